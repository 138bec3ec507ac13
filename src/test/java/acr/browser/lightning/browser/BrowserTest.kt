/*
 * Tests BrowserActivity under Robolectric with native graphics. The extension helpers at the top
 * reach the foreground tab's WebView, fire its client callbacks by hand, tap the bottom bar or the
 * menu sheet, and poll the main looper. Most tests start from Launch.home, act through the
 * activity or the WebView's shadowed clients, and check the shadow's records, views and
 * repositories. A custom shadow records find calls, and tearDown undoes the IO scheduler hook and
 * the remote config after each test.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.DefaultBrowserActivity
import acr.browser.lightning.IncognitoBrowserActivity
import acr.browser.lightning.Launch
import acr.browser.lightning.ModalBottomSheet
import acr.browser.lightning.R
import acr.browser.lightning.ssl.SslState
import acr.browser.lightning.ssl.createSslDrawableForState
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.anthonycr.progress.AnimatedProgressBar
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * The page most tests open; it is https, so the SSL icon starts as valid.
 */
const val PAGE = "https://example.com/"

// Shared by the browser's test classes.
val BrowserActivity.webView: WebView get() = repository.foregroundTab!!.webView
/**
 * The shadow's record of the last loadUrl call, not what a page displays.
 */
val BrowserActivity.loaded: String? get() = shadowOf(webView).lastLoadedUrl
/**
 * The page counts as shown when the navigation host is hidden.
 */
val BrowserActivity.pageShown get() = !findViewById<View>(R.id.nav_host_fragment).isVisible
/**
 * The shadow loads nothing, so tests fire onPageFinished themselves and then idle so posted work
 * runs. The url defaults to the WebView's current URL, which must be non-null.
 */
fun BrowserActivity.finishLoad(url: String = webView.url!!) {
    shadowOf(webView).webViewClient.onPageFinished(webView, url)
    Launch.idle()
}
fun BrowserActivity.snackbarText(): String? =
    findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
/**
 * Reads history synchronously, so writes queued on the IO scheduler must already have run; the
 * tests that read it make IO run inline with trampoline.
 */
fun BrowserActivity.history() =
    (application as BrowserApp).applicationComponent.historyRepositoryProvider.get().lastHundredVisitedHistoryEntriesSync()
fun BrowserActivity.tapBottomBar(itemId: Int) {
    findViewById<View>(R.id.bottom_navigation).findViewById<View>(itemId).performClick()
    Launch.idle()
}
/** Opens the "more" menu from the bottom bar. */
fun BrowserActivity.sheet(): View {
    tapBottomBar(R.id.navigation_menu)
    // single() fails unless exactly one ModalBottomSheet is among the nav host's child fragments.
    return supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
        .filterIsInstance<ModalBottomSheet>().single().requireView()
}
fun BrowserActivity.tapInSheet(button: Int) {
    sheet().findViewById<View>(button).performClick()
    Launch.idle()
}
/** Lets the main looper run until [condition] holds, while other threads work (up to [seconds]). */
fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
    // Idles the looper 100 ms at a time against the wall clock, so background threads get real
    // time. Once the deadline passes, the final assertTrue fails the test.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition() && System.currentTimeMillis() < end) Launch.idle(100)
    assertTrue(condition())
}

/** Records the find calls the page gets (Robolectric's WebView drops them). */
@Implements(WebView::class)
class FindRecordingWebView : ShadowWebView() {
    /**
     * Calls in order, for example find word, next true, next false, clear.
     */
    val calls = mutableListOf<String>()
    @Implementation fun findAllAsync(find: String) { calls += "find $find" }
    @Implementation fun findNext(forward: Boolean) { calls += "next $forward" }
    @Implementation fun clearMatches() { calls += "clear" }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FindRecordingWebView::class])
class BrowserTest {

    @After
    fun tearDown() {
        // Removes the IO scheduler override that some tests install.
        RxJavaPlugins.reset()
        Launch.remoteConfig(emptyMap())
    }

    private fun BrowserActivity.sslBitmap() =
        (findViewById<ImageView>(R.id.search_ssl_status).drawable as? BitmapDrawable)?.bitmap

    /**
     * A minimal GET request for shouldInterceptRequest in which only the URL varies.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun openingASiteLoadsItInANewTabAndShowsTheBrowsingBar() {
        val activity = Launch.home()
        assertTrue(activity.repository.getTabsList().isEmpty())
        activity.navigateToUrl(PAGE)

        assertEquals(1, activity.repository.getTabsList().size)
        assertEquals(PAGE, activity.loaded)
        assertTrue(activity.pageShown)
        // The tab's WebView sits as the first child of content_frame.
        assertEquals(activity.webView, activity.findViewById<ViewGroup>(R.id.content_frame).getChildAt(0))
        assertEquals(PAGE, activity.findViewById<EditText>(R.id.search).text.toString())
        // Progress from the chrome client reaches the progress bar unchanged, as 40.
        shadowOf(activity.webView).webChromeClient.onProgressChanged(activity.webView, 40)
        assertEquals(40, activity.findViewById<AnimatedProgressBar>(R.id.progress_view).progress)
        activity.findViewById<View>(R.id.search_refresh).performClick()
        // The refresh button reloads the WebView once.
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)
    }

    @Test
    fun theSslIconFollowsTheSchemeAndCertificateErrors() {
        val activity = Launch.home()
        val valid = (activity.createSslDrawableForState(SslState.Valid) as BitmapDrawable).bitmap
        val invalid = (activity.createSslDrawableForState(SslState.Invalid) as BitmapDrawable).bitmap
        // Both icons are rendered bitmaps, and comparing their pixels needs native graphics mode.
        assertFalse(valid.sameAs(invalid))

        activity.navigateToUrl(PAGE)
        assertTrue(activity.sslBitmap()!!.sameAs(valid))
        val error = SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, PAGE)
        // An untrusted-certificate error on the page switches the icon to the invalid bitmap.
        shadowOf(activity.webView).webViewClient.onReceivedSslError(activity.webView, object : SslErrorHandler() {}, error)
        assertTrue(activity.sslBitmap()!!.sameAs(invalid))
        activity.navigateToUrl("http://example.com/")
        // A plain http page gets no icon at all.
        assertNull(activity.sslBitmap())
    }

    @Test
    fun searchLoadsAddressesAsTheyAreAndOtherTextWithTheSearchEngine() {
        val activity = Launch.home()
        val engine = activity.getString(R.string.search_base_url)
        mapOf("https://example.com/a?b=c" to "https://example.com/a?b=c", "example.org" to "https://example.org",
            "cats and dogs" to engine + "cats+and+dogs").forEach { (text, url) ->
            activity.browserSearch(text)
            assertEquals(url, activity.loaded)
        }

        val bar = activity.findViewById<EditText>(R.id.search)
        bar.setText("weather")
        // The keyboard's Go action submits the address box, and the page is shown.
        bar.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals(engine + "weather", activity.loaded)
        assertTrue(activity.pageShown)
    }

    @Test
    fun backGoesThroughThePageHistoryThenHomeThenTheExitDialog() {
        val activity = Launch.home()
        activity.navigateToUrl(PAGE)
        // With page history, back calls goBack once and stays on the page.
        shadowOf(activity.webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        assertTrue(activity.pageShown)

        shadowOf(activity.webView).setCanGoBack(false)
        // Without page history, back leaves the page for home. A further back shows the exit
        // dialog, whose close button moves the task to the back.
        activity.onBackPressed()
        Launch.idle()
        assertFalse(activity.pageShown)
        assertEquals(R.id.homeFragment, Launch.navController(activity).currentDestination?.id)

        activity.onBackPressed()
        val home = Launch.currentFragment(activity)!!.requireView()
        assertTrue(home.findViewById<View>(R.id.dialog_exit).isVisible)
        home.findViewById<View>(R.id.close_browser_button).performClick()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun visitsAreRecordedAndClearedOnCloseWithTheHistorySwitchOn() {
        // Built directly instead of through Launch.home, so the controller is kept for pause, stop
        // and destroy.
        val controller = Robolectric.buildActivity(DefaultBrowserActivity::class.java, Launch.launcherIntent()).setup()
        Launch.idle(20_000)
        val activity = controller.get()
        // Installed after startup, so only later IO work runs inline on this thread and the
        // history write finishes before the assertion.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        activity.navigateToUrl(PAGE)
        activity.finishLoad()
        assertEquals(listOf(PAGE), activity.history().map { it.url })

        // With the history switch on, finishing and destroying the activity leaves the history
        // empty.
        activity.userPreferences.privacySettingsHistoryEnabled = true
        activity.finish()
        controller.pause().stop().destroy()
        assertTrue(activity.history().isEmpty())
    }

    @Test
    fun adBlockingStopsRequestsToListedHostsAndCountsThem() {
        val activity = Launch.home()
        activity.userPreferences.adBlockEnabled = true
        activity.navigateToUrl(PAGE)
        val client = shadowOf(activity.webView).webViewClient
        // ads.doubleclick.net gets a replacement response (non-null). Other hosts, including
        // notdoubleclick.net, whose name only ends in doubleclick.net, pass through (null).
        assertNotNull(client.shouldInterceptRequest(activity.webView, request("https://ads.doubleclick.net/ad.js")))
        assertNull(client.shouldInterceptRequest(activity.webView, request("https://example.com/app.js")))
        assertNull(client.shouldInterceptRequest(activity.webView, request("https://notdoubleclick.net/")))
        activity.finishLoad()
        assertTrue(activity.findViewById<View>(R.id.rl_ads_label).isVisible)
        // After the load finishes, the ads label shows the one blocked request.
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_ads_count).text.toString())

        activity.userPreferences.adBlockEnabled = false
        // Turning the preference off stops blocking at once on the same client.
        assertNull(client.shouldInterceptRequest(activity.webView, request("https://doubleclick.net/ad.js")))
    }

    @Test
    fun findFromTheMenuOpensTheFindBarWhichSearchesThePageAndStepsThroughMatches() {
        val activity = Launch.home()
        activity.navigateToUrl(PAGE)
        // Shadow.extract returns the recording shadow, because the test config installs
        // FindRecordingWebView for WebView.
        val page = Shadow.extract<FindRecordingWebView>(activity.webView)
        activity.tapInSheet(R.id.button_search)
        assertTrue(activity.findViewById<View>(R.id.find_bar).isVisible && activity.pageShown)
        activity.findViewById<EditText>(R.id.find_query).setText("word")
        activity.findViewById<View>(R.id.find_next).performClick()
        activity.findViewById<View>(R.id.find_previous).performClick()
        activity.findViewById<View>(R.id.find_quit).performClick()
        // The query is sent as one find, next and previous step forward and backward, and quit
        // clears the matches and hides the bar.
        assertEquals(listOf("find word", "next true", "next false", "clear"), page.calls)
        assertFalse(activity.findViewById<View>(R.id.find_bar).isVisible)
    }

    @Test
    fun theMenuTogglesTheDesktopAgentAndAdBlockingAndReloads() {
        val activity = Launch.home()
        activity.navigateToUrl(PAGE)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        val settings = activity.webView.settings
        menu.performIdentifierAction(R.id.desktop_mode, 0)
        // Desktop mode sets the presenter's desktop user agent and checks the item; toggling again
        // swaps in a different agent and unchecks it.
        assertEquals(BrowserPresenter.DESKTOP_USER_AGENT, settings.userAgentString)
        assertTrue(menu.findItem(R.id.desktop_mode).isChecked)
        menu.performIdentifierAction(R.id.desktop_mode, 0)
        assertNotEquals(BrowserPresenter.DESKTOP_USER_AGENT, settings.userAgentString)
        assertFalse(menu.findItem(R.id.desktop_mode).isChecked)

        val blocking = activity.userPreferences.adBlockEnabled
        menu.performIdentifierAction(R.id.ad_block, 0)
        assertEquals(!blocking, activity.userPreferences.adBlockEnabled)
        assertEquals(!blocking, menu.findItem(R.id.ad_block).isChecked)
        // The ad-block item flips the preference and its check mark. Three reloads are recorded
        // across the three toggles.
        assertEquals(3, shadowOf(activity.webView).reloadInvocations)
    }

    @Test
    fun aLongPressedLinkOpensInANewTab() {
        val activity = Launch.home()
        activity.navigateToUrl(PAGE)
        val page = activity.webView
        // A long press on something that is not a link is not consumed and opens no tab.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null))
        assertFalse(shadowOf(page).onLongClickListener.onLongClick(page))
        assertEquals(1, activity.repository.getTabsList().size)

        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/next"))
        // A long-pressed anchor is consumed and opens its URL in a second tab, which becomes the
        // loaded one.
        assertTrue(shadowOf(page).onLongClickListener.onLongClick(page))
        assertEquals(2, activity.repository.getTabsList().size)
        assertEquals("https://example.com/next", activity.loaded)
    }

    @Test
    fun incognitoOpensTheDarkBrowserOnTheUrlAndRecordsNoHistory() {
        val home = Launch.home()
        IncognitoBrowserActivity.launch(home, PAGE)
        // launch only starts an intent; the test builds the incognito activity from that intent.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(IncognitoBrowserActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(IncognitoBrowserActivity::class.java, intent).setup().get()
        Launch.idle(20_000)

        val background = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }
        // The incognito theme resolves colorBackground to the dark background colour.
        assertEquals(activity.getColor(R.color.background_dark), background.data)
        assertEquals(PAGE, activity.loaded)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        activity.finishLoad()
        // Even with IO running inline, the incognito load records no history.
        assertTrue(activity.history().isEmpty())
    }

    @Test
    fun withTheOpenSiteAdOnTheFailedPreloadIsStampedAndTheSiteOpens() {
        val activity = Launch.home()
        Launch.remoteConfig(mapOf("ads_inter_open_site" to true))
        // Zero until an interstitial attempt is stamped.
        assertEquals(0L, activity.lastInterstitialShowedTime)
        activity.navigateToUrl(PAGE)
        assertEquals(PAGE, activity.loaded)
        Launch.idle()
        // With the open-site interstitial on and no ad able to load, the site still opens and the
        // show time is stamped.
        assertTrue(activity.lastInterstitialShowedTime > 0)
    }
}
