/*
 * Drives the tab screen under Robolectric. Each test starts on the home screen, opens the tab list
 * from the bottom bar, and checks the list against the activity's tab repository and content frame
 * as tabs are added, selected and closed. Two tests turn on the remote-config flag for the
 * close-all interstitial. They follow it through its loading indicator, its wait and the analytics
 * event it logs when an ad load is retried. The teardown resets remote config to an empty map so
 * one test's flags do not leak into the next.
 */
package acr.browser.lightning.browser.tab

import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.browser.PAGE
import acr.browser.lightning.browser.pageShown
import acr.browser.lightning.browser.snackbarText
import acr.browser.lightning.browser.tapBottomBar
import acr.browser.lightning.browser.waitFor
import acr.browser.lightning.browser.webView
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes Robolectric draw views with real graphics instead of no-op shadows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabsScreenTest {

    @After
    fun tearDown() = Launch.remoteConfig(emptyMap())

    /**
     * Throws ClassCastException if the tap did not land on a TabsFragment. Call it again after
     * each navigation, because the screen's view may be a new one.
     */
    private fun BrowserActivity.openTabs(): View {
        tapBottomBar(R.id.navigation_tabs)
        val screen = Launch.currentFragment(this) as TabsFragment
        return screen.requireView()
    }

    /**
     * A view holder exists only after the RecyclerView has laid out that position, so this waits
     * before the cast.
     */
    private fun View.row(position: Int): ChromeTabRecyclerViewAdapter.TabViewHolder {
        val list = findViewById<RecyclerView>(R.id.rv_tabs)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position) as ChromeTabRecyclerViewAdapter.TabViewHolder
    }

    @Test
    fun theTabsScreenShowsEachTabAndAddsSelectsAndClosesTabs() {
        val activity = Launch.home()
        activity.navigateToUrl(PAGE)
        val page = activity.webView

        activity.openTabs().findViewById<View>(R.id.ll_tab_add_new).performClick()
        // One second of idling lets the new tab and the move to the home destination finish before
        // the repository is read.
        Launch.idle(1000)
        assertEquals(2, activity.repository.getTabsList().size)
        assertEquals(R.id.homeFragment, Launch.navController(activity).currentDestination?.id)
        assertFalse(activity.pageShown)

        val screen = activity.openTabs()
        // Rows follow the order in which tabs were created: row 0 is the visited page and row 1 is
        // the tab just added.
        val pageRow = screen.row(0)
        val homeRow = screen.row(1)
        assertEquals(PAGE, pageRow.txtTitle.text.toString())
        assertNotNull(pageRow.favicon.drawable)
        assertEquals(activity.getString(R.string.home), homeRow.txtTitle.text.toString())
        assertNotNull(homeRow.favicon.drawable)
        // assertSame checks identity, so the preview must be the exact bitmap the activity holds,
        // not a copy.
        assertSame(activity.homeViewBitmap!!, (homeRow.previewTab.drawable as BitmapDrawable).bitmap)

        // Selecting the page row must bring back the same WebView instance and make it the content
        // frame's first child.
        pageRow.layout.performClick()
        Launch.idle()
        assertTrue(activity.pageShown)
        assertSame(page, activity.webView)
        assertSame(page, activity.findViewById<ViewGroup>(R.id.content_frame).getChildAt(0))

        // Closing the home row leaves only the page's WebView, and a fresh tab list shows one
        // item.
        activity.openTabs().row(1).exitButton.performClick()
        Launch.idle()
        assertEquals(listOf(page), activity.repository.getTabsList().map { it.webView })
        assertEquals(1, activity.openTabs().findViewById<RecyclerView>(R.id.rv_tabs).adapter!!.itemCount)
    }

    @Test
    fun closeAllWaitsForItsAdThenClosesEveryTab() {
        Launch.remoteConfig(mapOf("ads_inter_close_all_tabs" to true))
        val activity = Launch.home()
        activity.navigateToUrl(PAGE)
        activity.addTab()
        val screen = activity.openTabs()
        screen.findViewById<View>(R.id.cv_close_all_tabs).performClick()
        // After one second the loading indicator is up and both tabs still exist, so closing is
        // held back until the ad gate finishes.
        Launch.idle(1000)
        assertTrue(screen.findViewById<View>(R.id.pb_loading).isVisible)
        assertEquals(2, activity.repository.getTabsList().size)

        // The wait is a coroutine delay on the lifecycle's pausing dispatcher, which runs on real time.
        waitFor(30) { activity.repository.getTabsList().isEmpty() && activity.snackbarText() != null }
        assertEquals(activity.getString(R.string.tabs_are_closed), activity.snackbarText())
        assertFalse(screen.findViewById<View>(R.id.pb_loading).isVisible)
    }

    @Test
    fun leavingWhileTheInterstitialWaitsToRetryIsQuiet() {
        Launch.remoteConfig(mapOf("ads_inter_close_all_tabs" to true))
        val activity = Launch.home()
        // Taking the event count first means only events reported after the click are searched.
        val before = YandexMetrica.getReportedEvents().size
        activity.openTabs().findViewById<View>(R.id.cv_close_all_tabs).performClick()
        waitFor(30) { YandexMetrica.getReportedEvents().drop(before).any { it.name == "Tabs screen: interstitial load failed: retry attempt" } }

        // Leaving while the retry is pending must not move the app off the home destination, even
        // after three more seconds of idling.
        activity.navigateBack()
        Launch.idle(3000)
        assertEquals(R.id.homeFragment, Launch.navController(activity).currentDestination?.id)
    }
}
