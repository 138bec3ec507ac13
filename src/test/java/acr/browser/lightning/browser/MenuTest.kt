/*
 * Tests the browser's bottom-sheet menu and the dialogs laid over the browser screen under
 * Robolectric. Each test starts an activity through Launch, either on the home screen or after
 * navigating to PAGE, then taps sheet entries with tapInSheet. It then checks the result: the
 * intent the shadow activity recorded, the clipboard, stored bookmarks, the nav controller's
 * destination, snackbar text or whether dialog views are visible. Main-looper work is flushed with
 * Launch.idle or waitFor before each assertion. Feedback documents written to Firestore outlive a
 * test, so tearDown deletes every key under feedback/ after each one.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.Launch
import acr.browser.lightning.R
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    /**
     * Reads the text field of every document in the feedback collection; a document without text
     * yields a null entry rather than being skipped.
     */
    private fun feedback() = FirebaseFirestore.getInstance().testDocuments("feedback").values.map { it["text"] }

    /**
     * The documents map is reached by reflection on its private field, and only keys beginning
     * with feedback/ are removed, so documents in other collections stay.
     */
    @After
    @Suppress("UNCHECKED_CAST")
    fun tearDown() {
        // The stand-in's store lives as long as the JVM: drop the feedback this class sent.
        (FirebaseFirestore::class.java.getDeclaredField("documents").apply { isAccessible = true }
            .get(FirebaseFirestore.getInstance()) as MutableMap<String, Any>).keys.removeIf { it.startsWith("feedback/") }
    }

    /**
     * Home activity with PAGE loaded, the state in which the sheet's page actions (copy, share,
     * bookmark) apply.
     */
    private fun browsing() = Launch.home().apply { navigateToUrl(PAGE) }

    @Test
    fun shareOffersThePageUrlToAndroidsChooser() {
        val activity = browsing()
        activity.tapInSheet(R.id.button_share)
        // The share tap starts a chooser whose wrapped intent sits in EXTRA_INTENT; the !! fails
        // the test if that extra is absent.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(PAGE, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun addBookmarkStoresThePageAndTheBookmarksScreenShowsIt() {
        val activity = browsing()
        val bookmarks = (activity.application as BrowserApp).applicationComponent.bookmarkRepositoryProvider.get()
        activity.tapInSheet(R.id.button_add_bookmark)
        // Saving the bookmark finishes asynchronously, so the test waits for the snackbar before
        // reading the repository synchronously.
        waitFor { activity.snackbarText() != null }
        assertEquals(activity.getString(R.string.bookmark_added), activity.snackbarText())
        // Exactly one stored bookmark with PAGE as its url is expected; any extra bookmark fails
        // this list comparison.
        assertEquals(listOf(PAGE), bookmarks.getAllBookmarksSync().map { it.url })

        activity.tapInSheet(R.id.all_bookmarks)
        // all_bookmarks navigates to the bookmark fragment; waitFor covers the recycler being
        // filled after it is shown.
        val list = Launch.currentFragment(activity)!!.requireView().findViewById<RecyclerView>(R.id.bookmark_recycler_view)
        waitFor { list.findViewById<TextView>(R.id.tv_site_title) != null }
        // The shown title is compared with whatever title the repository stored, not with a fixed
        // string.
        assertEquals(bookmarks.getAllBookmarksSync().single().title, list.findViewById<TextView>(R.id.tv_site_title).text.toString())
    }

    @Test
    fun copyLinkPutsThePageUrlOnTheClipboard() {
        val activity = browsing()
        activity.tapInSheet(R.id.button_copy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first item of the primary clip is checked.
        assertEquals(PAGE, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun settingsPrivacyAndDownloadsOpenAndroidsScreens() {
        val activity = Launch.home()
        activity.tapInSheet(R.id.button_settings)
        // nextStartedActivity hands out started intents in order, so each tap's intent is read
        // before the next tap.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The details screen is scoped to this app by a package: URI built from packageName.
        assertEquals("package:" + activity.packageName, settings.dataString)
        activity.tapInSheet(R.id.button_privacy)
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        activity.tapInSheet(R.id.button_download)
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun atHomeTheSheetHidesPageActionsAndOpensBookmarksHistoryAndPremium() {
        val activity = Launch.home()
        val sheet = activity.sheet()
        // Page-only actions must be hidden while no page is loaded.
        listOf(R.id.button_copy, R.id.button_search, R.id.button_share, R.id.button_add_bookmark)
            .forEach { assertFalse(sheet.findViewById<View>(it).isVisible) }
        // Clicked on the sheet view directly, so Launch.idle lets the resulting navigation run
        // before the destination is read.
        sheet.findViewById<View>(R.id.all_bookmarks).performClick()
        Launch.idle()
        // A lambda, so each assertion reads the destination current at that moment.
        val destination = { Launch.navController(activity).currentDestination?.id }
        assertEquals(R.id.bookmarkFragment, destination())
        activity.tapInSheet(R.id.button_history)
        assertEquals(R.id.historyFragment, destination())
        activity.tapInSheet(R.id.button_premium)
        assertEquals(R.id.viewPagerPaywallFragment, destination())

        // commit writes synchronously, so the flag is stored before the home screen is shown
        // again; the premium entry must then be hidden.
        activity.getSharedPreferences("adRemoved", Context.MODE_PRIVATE).edit().putBoolean("adRemoved", true).commit()
        activity.navigateToHome()
        assertFalse(activity.sheet().findViewById<View>(R.id.button_premium).isVisible)
    }

    @Test
    fun feedbackWithTextIsSentAndThanked() {
        val activity = Launch.home()
        // The dialog is already part of the activity layout and is shown or hidden by visibility,
        // so it can be found before the sheet is opened.
        val dialog = activity.findViewById<View>(R.id.dialog_feedback)
        activity.tapInSheet(R.id.button_feedback)
        assertTrue(dialog.isVisible && dialog.findViewById<View>(R.id.flFeedback).isVisible)
        val send = dialog.findViewById<View>(R.id.buttonSendFeedback)
        // Sending with an empty field must store nothing and keep the form (flFeedback) showing.
        send.performClick()
        Launch.idle()
        assertTrue(feedback().isEmpty())
        assertTrue(dialog.findViewById<View>(R.id.flFeedback).isVisible)

        dialog.findViewById<EditText>(R.id.etFeedback).setText("Pages load fast")
        send.performClick()
        Launch.idle()
        // With text entered, exactly one document with that text exists and the thank-you panel is
        // shown.
        assertEquals(listOf("Pages load fast"), feedback())
        assertTrue(dialog.findViewById<View>(R.id.flThankYou).isVisible)
        dialog.findViewById<View>(R.id.buttonCloseThankYou).performClick()
        assertFalse(dialog.isVisible)

        // Both the background and the close icon must dismiss the dialog; each is tried on a
        // freshly reopened dialog.
        for (close in listOf(R.id.fadeBackground, R.id.ivCloseFeedback)) {
            activity.tapInSheet(R.id.button_feedback)
            assertTrue(dialog.isVisible)
            dialog.findViewById<View>(close).performClick()
            assertFalse(dialog.isVisible)
        }
    }

    @Test
    fun thePrivacyDialogsShowOnceASessionAndCloseButtonsHideThem() {
        val activity = browsing()
        // With ad blocking off, the first finished load offers the privacy dialog; with it on, the
        // later test shows that this dialog is skipped.
        activity.userPreferences.adBlockEnabled = false
        val privacy = activity.findViewById<View>(R.id.dialog_privacy)
        val clear = activity.findViewById<View>(R.id.dialog_clear_privacy)
        // Successive finishLoad calls show the privacy dialog first, then the clear-privacy
        // dialog, then neither, since each one appears once per session.
        activity.finishLoad()
        assertTrue(privacy.isVisible)
        assertFalse(clear.isVisible)
        privacy.findViewById<View>(R.id.iv_close_button).performClick()
        assertFalse(privacy.isVisible)

        activity.finishLoad()
        assertFalse(privacy.isVisible)
        assertTrue(clear.isVisible)
        clear.findViewById<View>(R.id.button_cancel).performClick()
        assertFalse(clear.isVisible)

        activity.finishLoad()
        assertFalse(privacy.isVisible || clear.isVisible)
    }

    @Test
    fun continuingThePrivacyDialogTurnsAdBlockingOn() {
        val activity = browsing()
        activity.userPreferences.adBlockEnabled = false
        val privacy = activity.findViewById<View>(R.id.dialog_privacy)
        activity.finishLoad()
        // Continue turns ad blocking on in preferences and confirms with a snackbar once the main
        // looper has run.
        privacy.findViewById<View>(R.id.continue_button).performClick()
        Launch.idle()
        assertFalse(privacy.isVisible)
        assertTrue(activity.userPreferences.adBlockEnabled)
        assertEquals(activity.getString(R.string.ad_block_enabled), activity.snackbarText())
    }

    @Test
    fun continuingTheClearPrivacyDialogClearsJunk() {
        val activity = browsing()
        // With ad blocking already on, the first load skips the privacy dialog and shows the clear
        // dialog.
        activity.userPreferences.adBlockEnabled = true
        val clear = activity.findViewById<View>(R.id.dialog_clear_privacy)
        activity.finishLoad()
        assertFalse(activity.findViewById<View>(R.id.dialog_privacy).isVisible)
        clear.findViewById<View>(R.id.continue_button).performClick()
        Launch.idle()
        assertFalse(clear.isVisible)
        assertEquals(activity.getString(R.string.junks_cleared), activity.snackbarText())
    }
}
