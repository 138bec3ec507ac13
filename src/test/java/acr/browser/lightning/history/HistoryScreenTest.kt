/*
 * Tests the history screen and defines helpers that other tests can use. waitUntil idles the main
 * looper one millisecond at a time until a condition holds, and fails after 60 seconds of wall
 * time. browse opens a URL and fires the WebView client's finished callback, so the app records
 * the visit. Tests seed history through visit, which waits until the repository holds as many
 * entries as URLs were passed. They can rewrite stored times with SQL. They then check the order
 * of rows, the age text, taps, deletes and clear-all behind interstitial gates, leaving during an
 * ad retry, and navigation to the paywall.
 */
package acr.browser.lightning.history

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.home.HomeFragment
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done] holds (background work runs on real threads), for at most 60 s. */
internal fun waitUntil(done: () -> Boolean) {
    // The deadline is fixed once from wall time, since idling the looper does not advance the real
    // clock.
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        // check throws IllegalStateException with "timed out" once the 60 seconds have passed.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each one-millisecond idle lets main-looper tasks posted by background threads run
        // between checks.
        Launch.idle(1)
    }
}

/** Opens [url] in the browser's tab and lets the WebView report the page as loaded. */
internal fun browse(activity: BrowserActivity, url: String) {
    activity.navigateToUrl(url)
    val webView = activity.currentTab!!.webView
    // Robolectric's WebView does not load pages, so the client's finished callback is called
    // directly to make the app treat the URL as loaded.
    shadowOf(webView).webViewClient.onPageFinished(webView, url)
}

/**
 * The shadow records the last URL given to loadUrl, and gives null if none was loaded.
 */
internal fun loadedUrl(activity: BrowserActivity): String? = shadowOf(activity.currentTab!!.webView).lastLoadedUrl

/**
 * Covers only attached children, so it sees rows that are laid out, not every adapter item.
 */
internal fun RecyclerView.rows(): List<View> = (0 until childCount).map(::getChildAt)

internal fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

internal val BrowserActivity.component get() = (application as BrowserApp).applicationComponent

/** Opens a screen as [open] does and waits until the screen [T] shows its view. */
internal inline fun <reified T : Fragment> screen(activity: BrowserActivity, open: () -> Unit): View {
    open()
    Launch.idle()
    waitUntil { (Launch.currentFragment(activity) as? T)?.view != null }
    return Launch.currentFragment(activity)!!.requireView()
}

@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {

    @After
    fun resetConfig() = Launch.remoteConfig(emptyMap())

    private fun View.list() = findViewById<RecyclerView>(R.id.rv_today_history)
    /** The history rows, without the ad placer's slots. */
    private fun View.items() = list().rows().filter { it.findViewById<View>(R.id.tv_site_title) != null }
    private fun View.titles() = items().map { it.text(R.id.tv_site_title) }
    private fun View.row(title: String) = items().first { it.text(R.id.tv_site_title) == title }
    /**
     * The empty state needs both conditions: the error view is visible and the clear-history
     * button is hidden.
     */
    private fun View.emptyShown() =
        findViewById<View>(R.id.error_data).isVisible && !findViewById<View>(R.id.cv_clear_history).isVisible

    private fun visit(activity: BrowserActivity, vararg urls: String) {
        urls.forEach { browse(activity, it) }
        // History is written on background threads, so this waits for the entry count to match the
        // number of URLs.
        waitUntil { activity.component.historyRepositoryProvider.get().lastHundredVisitedHistoryEntriesSync().size == urls.size }
    }

    @Test
    fun listsVisitedPagesNewestFirstWithTheirAgeOrTheEmptyState() {
        val activity = Launch.home()
        val empty = screen<HistoryFragment>(activity) { activity.showHistory() }
        // With no visits yet, the screen must show the empty state.
        waitUntil { empty.emptyShown() }
        activity.navigateBack()

        // Ages are in milliseconds and each one goes past a whole unit: 310_000 is 5 min 10 s, the
        // third is 3 h 1 min and the fourth is 2 days 1 h. They should read "5 minutes", "3 hours"
        // and "2 days". The linked map keeps insertion order, so the keys run from newest to
        // oldest.
        val ages = linkedMapOf("https://a.example/" to 0L, "https://b.example/" to 310_000L,
            "https://c.example/" to 3 * 3_600_000L + 60_000, "https://d.example/" to 2 * 86_400_000L + 3_600_000)
        visit(activity, *ages.keys.toTypedArray())
        val now = System.currentTimeMillis()
        val database = activity.component.historyRepositoryProvider.get().writableDatabase
        // Backdates each row's time column by its age, counted from a single now value.
        ages.forEach { (url, age) -> database.execSQL("UPDATE history SET time = ? WHERE url = ?", arrayOf(now - age, url)) }

        val list = screen<HistoryFragment>(activity) { activity.showHistory() }
        waitUntil { list.items().size == 4 }
        assertEquals(ages.keys.toList(), list.titles())
        val times = list.items().map { it.text(R.id.tv_time) }
        // An age of zero is shown in seconds, and the count depends on elapsed time, so only the
        // pattern is checked.
        assertTrue(times[0], times[0].matches(Regex("\\d+ seconds ago")))
        assertEquals(listOf("5 minutes ago", "3 hours ago", "2 days ago"), times.drop(1))
        assertTrue(!list.emptyShown())
    }

    @Test
    fun tappingARowOpensItsPage() {
        val activity = Launch.home()
        visit(activity, "https://kotlinlang.org/", "https://example.org/")
        val list = screen<HistoryFragment>(activity) { activity.showHistory() }
        waitUntil { list.items().size == 2 }

        // Tapping a row must return to the home fragment and load that row's URL in the current
        // tab.
        list.row("https://kotlinlang.org/").performClick()
        waitUntil { Launch.currentFragment(activity) is HomeFragment }
        assertEquals("https://kotlinlang.org/", loadedUrl(activity))
    }

    @Test
    fun deletingRowsAfterTheInterstitialGateRemovesThemAndTheLastLeavesTheEmptyState() {
        val activity = Launch.home()
        Launch.remoteConfig(mapOf("ads_inter_clear_history_item" to true))
        visit(activity, "https://kotlinlang.org/", "https://example.org/")
        val history = activity.component.historyRepositoryProvider.get()
        val list = screen<HistoryFragment>(activity) { activity.showHistory() }
        waitUntil { list.items().size == 2 }

        list.row("https://kotlinlang.org/").findViewById<View>(R.id.iv_site_remove).performClick()
        Launch.idle(1000)
        // With the item-delete gate on, the loading indicator shows and both entries still exist
        // one second after the tap.
        assertTrue(list.findViewById<View>(R.id.pb_loading).isVisible)
        assertEquals(2, history.lastHundredVisitedHistoryEntriesSync().size)
        // Sixteen seconds of looper time let the gate's wait run out before the list is checked.
        Launch.idle(16_000)
        waitUntil { list.titles() == listOf("https://example.org/") }
        assertEquals(listOf("https://example.org/"), history.lastHundredVisitedHistoryEntriesSync().map { it.url })

        list.row("https://example.org/").findViewById<View>(R.id.iv_site_remove).performClick()
        Launch.idle(17_000)
        // Deleting the last row must leave no items and show the empty state.
        waitUntil { list.items().isEmpty() && list.emptyShown() }
        assertTrue(history.lastHundredVisitedHistoryEntriesSync().isEmpty())
    }

    @Test
    fun clearAllAfterTheInterstitialGateEmptiesTheDatabaseAndShowsTheEmptyState() {
        val activity = Launch.home()
        Launch.remoteConfig(mapOf("ads_inter_clear_history_all" to true))
        visit(activity, "https://kotlinlang.org/", "https://example.org/")
        val history = activity.component.historyRepositoryProvider.get()
        val list = screen<HistoryFragment>(activity) { activity.showHistory() }
        waitUntil { list.items().size == 2 }

        list.findViewById<View>(R.id.cv_clear_history).performClick()
        Launch.idle(1000)
        // Clear-all is held by its gate too: both entries survive the first second.
        assertEquals(2, history.lastHundredVisitedHistoryEntriesSync().size)
        Launch.idle(16_000)
        waitUntil { list.items().isEmpty() && list.emptyShown() }
        assertTrue(history.lastHundredVisitedHistoryEntriesSync().isEmpty())
    }

    @Test
    fun leavingWhileTheInterstitialWaitsToRetryIsQuiet() {
        val activity = Launch.home()
        Launch.remoteConfig(mapOf("ads_inter_clear_history_all" to true))
        visit(activity, "https://kotlinlang.org/")
        val list = screen<HistoryFragment>(activity) { activity.showHistory() }
        waitUntil { list.items().size == 1 }
        // Only events reported after the click count toward the retry check.
        val before = YandexMetrica.getReportedEvents().size
        list.findViewById<View>(R.id.cv_clear_history).performClick()
        waitUntil { YandexMetrica.getReportedEvents().drop(before).any { it.name == "History screen: interstitial ad load failed. Retry attempt" } }

        // Leaving during the retry wait must still end on the home fragment after three more
        // seconds.
        activity.navigateBack()
        Launch.idle(3000)
        assertTrue(Launch.currentFragment(activity) is HomeFragment)
    }

    @Test
    fun backReturnsThePremiumButtonOpensThePaywallAndNativeAdsStayOutOffline() {
        val activity = Launch.home()
        Launch.remoteConfig(mapOf("ads_native_history" to true))
        visit(activity, "https://kotlinlang.org/", "https://example.org/", "https://example.com/")
        var list = screen<HistoryFragment>(activity) { activity.showHistory() }
        waitUntil { list.items().size == 3 }
        // Two seconds of idling give native ad requests time to finish before the ad slots are
        // measured.
        Launch.idle(2000)
        // Every row that is not a history row is an ad slot, and each must have zero height.
        assertTrue(list.list().rows().minus(list.items().toSet()).all { it.height == 0 })

        list.findViewById<View>(R.id.iv_back_button).performClick()
        waitUntil { Launch.currentFragment(activity) is HomeFragment }
        // The screen is opened again, so the returned view belongs to a new fragment view and
        // replaces the old reference.
        list = screen<HistoryFragment>(activity) { activity.showHistory() }
        list.findViewById<View>(R.id.premium_lottie_animation).performClick()
        waitUntil { Launch.navController(activity).currentDestination?.id == R.id.viewPagerPaywallFragment }
    }
}
