/*
 * Tests the search screen opened from home under Robolectric: history and engine suggestions, taps
 * on rows and icons, the clipboard row, pinned sites and the manual proxy. The EngineSetting
 * shadow makes the suggestion_base_url resource return the address of an HttpServer on a free
 * loopback port, so the app's suggestion requests reach that server. The server records each query
 * in asked and the proxy property in proxyDuringRequest for later checks. Each test builds a new
 * server in its field initializer, and stopEngine shuts it down and clears baseUrl and the proxy
 * system properties, so nothing set process-wide carries into the next test.
 */
package acr.browser.lightning.search

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.browser.proxy.ProxyChoice
import acr.browser.lightning.history.component
import acr.browser.lightning.history.loadedUrl
import acr.browser.lightning.history.rows
import acr.browser.lightning.history.screen
import acr.browser.lightning.history.text
import acr.browser.lightning.history.waitUntil
import acr.browser.lightning.home.HomeFragment
import acr.browser.lightning.search.fragment.HomeSearchFragment
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SearchScreenTest.EngineSetting::class])
class SearchScreenTest {

    /** The test's value for the string resource suggestion_base_url: the engine server below. */
    @Implements(Resources::class)
    class EngineSetting : ShadowResources() {
        /**
         * The shadowed Resources instance, needed so that ids other than suggestion_base_url can
         * be forwarded to the real implementation.
         */
        @RealObject
        private lateinit var resources: Resources

        /**
         * The override applies only when baseUrl is non-null and the id is suggestion_base_url.
         * Any other id, or a null baseUrl, goes to the real method, so for example search_base_url
         * keeps its resource value.
         */
        @Implementation
        protected fun getText(id: Int): CharSequence =
            baseUrl?.takeIf { id == R.string.suggestion_base_url } ?: reflector(Real::class.java, resources).getText(id)

        @ForType(Resources::class)
        interface Real {
            @Direct
            fun getText(id: Int): CharSequence
        }

        /**
         * Kept static because Robolectric creates the shadow objects itself, so tests can only
         * reach this value through the class.
         */
        companion object {
            /**
             * Volatile so that a value written on the test thread is seen by whichever thread
             * reads the resource while building a request.
             */
            @Volatile
            var baseUrl: String? = null
        }
    }

    /** The http.proxyHost system property when the engine last got a request. */
    @Volatile
    private var proxyDuringRequest: String? = null

    /** The queries the engine was asked for. */
    private val asked = CopyOnWriteArrayList<String>()

    /** A suggestion endpoint that answers a query q with "q 1" to "q 4", the query "slow" 2 s late. */
    private val engine = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A cached pool gives each exchange its own thread. The two-second "slow" handler then
        // cannot hold back a later "fast" request.
        executor = Executors.newCachedThreadPool()
        // Requests reach this handler only under the /complete/search path, which the URL set into
        // baseUrl below points at.
        createContext("/complete/search") { exchange ->
            val query = URLDecoder.decode(exchange.requestURI.rawQuery.substringAfter("q="), "UTF-8")
            // Recorded before the delay, so a test can see that a "slow" request has arrived while
            // its answer is still pending.
            asked += query
            // This delay is shorter than the 2500 ms that
            // anEarlierQueryAnsweredLateLeavesTheLatestSuggestions waits, so the late reply lands
            // inside that test.
            if (query == "slow") Thread.sleep(2000)
            // Reads the JVM-wide property while the request is being served in the same process,
            // so it shows what the app had set at that moment. It is null if the property is
            // unset.
            proxyDuringRequest = System.getProperty("http.proxyHost")
            // For "kotlin" the body is ["kotlin",["kotlin 1","kotlin 2","kotlin 3","kotlin 4"]].
            val reply = "[\"$query\",[${(1..4).joinToString(",") { "\"$query $it\"" }}]]".toByteArray()
            // The length passed is the byte count of the encoded reply, which matches what is then
            // written.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        // Binding to port 0 lets the system choose a free port, which address.port reports once
        // the server has started.
        start()
        // The app appends the query to this URL, which puts it after the "q=" that the handler
        // splits on.
        EngineSetting.baseUrl = "http://127.0.0.1:${address.port}/complete/search?client=firefox&q="
    }

    @After
    fun stopEngine() {
        // A delay of 0 closes the server at once, without waiting for exchanges still in progress.
        engine.stop(0)
        // Cleared so that getText falls back to the real resource for anything that runs after
        // this test.
        EngineSetting.baseUrl = null
        // Both the dotted and undotted forms are cleared because the manual-proxy test leaves
        // proxy values in the process-wide system properties.
        listOf("proxyHost", "proxyPort", "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "socks.proxyHost", "socks.proxyPort", "socksProxyHost", "socksProxyPort").forEach(System::clearProperty)
    }

    /**
     * Clicks cl_search on the fragment currently shown and returns what screen yields for the
     * HomeSearchFragment. The helpers below use that result as a View.
     */
    private fun openSearch(activity: BrowserActivity) = screen<HomeSearchFragment>(activity) {
        Launch.currentFragment(activity)!!.requireView().findViewById<View>(R.id.cl_search).performClick()
    }

    private fun View.box() = findViewById<EditText>(R.id.et_search_input)
    private fun View.suggestions(): List<View> = findViewById<RecyclerView>(R.id.rv_suggestion).rows()
    private fun View.titles() = suggestions().map { it.text(R.id.tv_title) }
    /**
     * first throws NoSuchElementException if no row has that title, which fails the test at that
     * point.
     */
    private fun View.row(title: String) = suggestions().first { it.text(R.id.tv_title) == title }
    /**
     * The search URL the app is expected to load: the search_base_url prefix plus the query with
     * spaces already written as "+".
     */
    private fun searched(activity: BrowserActivity, query: String) = activity.getString(R.string.search_base_url) + query

    @Test
    fun typingListsThreeHistoryMatchesThenEngineSuggestionsUpToFiveElseTheLastFiveVisited() {
        val activity = Launch.home()
        val history = activity.component.historyRepositoryProvider.get()
        (1..6).forEach { history.visitHistoryEntry("https://kotlinlang.org/docs/$it", "Kotlin docs $it").blockingAwait() }
        // Moves entry 1 a minute back so that it is the oldest. The empty box should then list
        // entries 2 to 6, the five most recently visited.
        history.writableDatabase.execSQL("UPDATE history SET time = time - 60000 WHERE url = ?", arrayOf("https://kotlinlang.org/docs/1"))

        val search = openSearch(activity)
        waitUntil { search.suggestions().size == 5 }
        assertEquals((2..6).map { "Kotlin docs $it" }.toSet(), search.titles().toSet())

        // Typing should list the three history matches with their URLs as subtitles, followed by
        // engine suggestions "kotlin 1" and "kotlin 2", for five rows in all.
        search.box().setText("kotlin")
        waitUntil { search.titles().takeLast(2) == listOf("kotlin 1", "kotlin 2") }
        val rows = search.suggestions()
        assertEquals(5, rows.size)
        rows.take(3).forEach {
            assertTrue(it.text(R.id.tv_title).startsWith("Kotlin docs "))
            assertTrue(it.findViewById<View>(R.id.tv_subtitle).isVisible)
            assertTrue(it.text(R.id.tv_subtitle).startsWith("https://kotlinlang.org/docs/"))
        }
        // The fourth row is an engine suggestion, which has no visible subtitle.
        assertFalse(rows[3].findViewById<View>(R.id.tv_subtitle).isVisible)
    }

    @Test
    fun anEarlierQueryAnsweredLateLeavesTheLatestSuggestions() {
        val search = openSearch(Launch.home())
        search.box().setText("slow")
        // Waiting until the server has the "slow" request ensures that it is still pending when
        // "fast" is typed.
        waitUntil { "slow" in asked }
        search.box().setText("fast")
        // With no history, only the first three engine suggestions are shown.
        waitUntil { search.titles() == listOf("fast 1", "fast 2", "fast 3") }
        // 2500 ms is longer than the handler's 2000 ms delay, so the stale reply has arrived by
        // now. The idle lets the main looper handle it before the check.
        Thread.sleep(2500)
        Launch.idle(100)
        assertEquals(listOf("fast 1", "fast 2", "fast 3"), search.titles())
    }

    @Test
    fun anUnreachableEngineStillListsTheHistoryMatches() {
        val activity = Launch.home()
        val history = activity.component.historyRepositoryProvider.get()
        history.visitHistoryEntry("https://kotlinlang.org/docs", "Kotlin docs").blockingAwait()
        history.visitHistoryEntry("https://example.org/", "Example").blockingAwait()
        // Port 1 on loopback is assumed to have nothing listening, so suggestion requests for this
        // test fail.
        EngineSetting.baseUrl = "http://127.0.0.1:1/complete/search?q="

        val search = openSearch(activity)
        // Both history entries are listed while the box is still empty.
        waitUntil { search.suggestions().size == 2 }
        search.box().setText("kotlin")
        // After typing, only the matching history entry remains, even though the engine request
        // fails.
        waitUntil { search.titles() == listOf("Kotlin docs") }
    }

    @Test
    fun hotSuggestionsComeFirstOnlyForAValidUtmSource() {
        val activity = Launch.home()
        val search = openSearch(activity)
        search.box().setText("sex")
        // Without a valid utm source, the list holds only the three engine suggestions.
        waitUntil { search.titles() == listOf("sex 1", "sex 2", "sex 3") }

        BrowserApp.setValidUtmSource(activity, true)
        // The same text is set again so that the list is rebuilt after the flag changes. The test
        // then expects three fixed entries ahead of two engine ones.
        search.box().setText("sex")
        waitUntil { search.titles() == listOf("sex", "sexy", "sex video", "sex 1", "sex 2") }
    }

    @Test
    fun suggestionsSearchOnTapInsertOnTheArrowAndHistoryOnesDelete() {
        val activity = Launch.home()
        val history = activity.component.historyRepositoryProvider.get()
        history.visitHistoryEntry("https://kotlinlang.org/docs", "Kotlin docs").blockingAwait()
        history.visitHistoryEntry("https://kotlinlang.org/api", "Kotlin API").blockingAwait()
        var search = openSearch(activity)
        waitUntil { search.suggestions().size == 2 }
        search.box().setText("kotlin")
        waitUntil { search.titles().size == 5 }

        // The delete button on a history row should drop it from the list and from the history
        // database. The database part is polled separately because it may finish later.
        search.row("Kotlin docs").findViewById<View>(R.id.delete_button).performClick()
        waitUntil { "Kotlin docs" !in search.titles() }
        waitUntil { history.lastHundredVisitedHistoryEntriesSync().map { it.url } == listOf("https://kotlinlang.org/api") }

        // The insert arrow puts the suggestion into the box with a trailing space and the cursor
        // at the end: "kotlin 2 " is 9 characters long.
        search.row("kotlin 2").findViewById<View>(R.id.iv_insert_query).performClick()
        assertEquals("kotlin 2 ", search.box().text.toString())
        assertEquals(9, search.box().selectionStart)

        waitUntil { "kotlin 2 1" in search.titles() }
        // Tapping an engine suggestion should search it and return home, loading the search URL
        // with "+" for spaces.
        search.row("kotlin 2 1").performClick()
        waitUntil { Launch.currentFragment(activity) is HomeFragment }
        assertEquals(searched(activity, "kotlin+2+1"), loadedUrl(activity))

        // navigateToSearch opens the search screen again without clicking through the home view.
        search = screen<HomeSearchFragment>(activity) { activity.navigateToSearch() }
        waitUntil { search.suggestions().isNotEmpty() }
        search.box().setText("kotlin")
        waitUntil { "Kotlin API" in search.titles() }
        // A history row loads its own URL rather than a search URL.
        search.row("Kotlin API").performClick()
        assertEquals("https://kotlinlang.org/api", loadedUrl(activity))
    }

    @Test
    fun keyboardSearchActionAndSearchIconSearchTheTypedText() {
        val activity = Launch.home()
        var search = openSearch(activity)
        search.box().setText("cats and dogs")
        // The keyboard's search action submits the box text: "cats and dogs" becomes cats+and+dogs
        // in the search URL.
        search.box().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { Launch.currentFragment(activity) is HomeFragment }
        assertEquals(searched(activity, "cats+and+dogs"), loadedUrl(activity))

        search = screen<HomeSearchFragment>(activity) { activity.navigateToSearch() }
        // With an empty box, the icon is expected to stay on the search screen and leave the
        // previous search loaded. The idle gives any navigation time to happen first.
        search.box().setText("")
        search.findViewById<View>(R.id.iv_search_action_icon).performClick()
        Launch.idle(500)
        assertTrue(Launch.currentFragment(activity) is HomeSearchFragment)
        assertEquals(searched(activity, "cats+and+dogs"), loadedUrl(activity))

        search.box().setText("kotlin flow")
        search.findViewById<View>(R.id.iv_search_action_icon).performClick()
        // Checked right after the click with no wait, so the test expects the load to happen
        // during the click itself.
        assertEquals(searched(activity, "kotlin+flow"), loadedUrl(activity))
    }

    @Test
    fun copiedTextRowOffersTheClipboardTextAndSearchesIt() {
        val activity = Launch.home()
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("copied", "robolectric tips"))
        val search = openSearch(activity)
        val copied = search.findViewById<View>(R.id.copied_text_root)
        waitUntil { copied.isVisible }
        assertEquals("robolectric tips", search.text(R.id.tv_copied_text))

        // Like the suggestion arrow, this inserts the copied text with a trailing space.
        search.findViewById<View>(R.id.iv_insert_copied).performClick()
        assertEquals("robolectric tips ", search.box().text.toString())
        copied.performClick()
        assertEquals(searched(activity, "robolectric+tips"), loadedUrl(activity))
    }

    @Test
    fun aTapOutsideGoesBackAndPinnedSitesOpen() {
        val activity = Launch.home()
        var search = openSearch(activity)
        // constraint_search is the area around the search controls. A click on it should return to
        // home.
        search.findViewById<View>(R.id.constraint_search).performClick()
        waitUntil { Launch.currentFragment(activity) is HomeFragment }

        search = openSearch(activity)
        val sites = search.findViewById<RecyclerView>(R.id.rv_pinned_sites)
        // Pinned sites are filled in asynchronously, so the test waits for the first child before
        // clicking it.
        waitUntil { sites.childCount > 0 }
        sites.getChildAt(0).performClick()
        assertEquals("https://facebook.com", loadedUrl(activity))
    }

    @Test
    fun offlineNoTrendQueriesSoTheHomeHintStays() {
        val activity = Launch.home()
        // Four seconds give any trend query time to replace the hint. With no answer, the home box
        // should keep search_hint.
        Launch.idle(4000)
        val box = Launch.currentFragment(activity)!!.requireView().findViewById<TextView>(R.id.et_search_input)
        assertEquals(activity.getString(R.string.search_hint), box.hint.toString())
    }

    @Test
    fun manualProxyIsResetForTheQueryAndSetAgainWithTheSuggestions() {
        val activity = Launch.home()
        // Manual proxy pointing to port 9 on loopback.
        activity.userPreferences.apply {
            proxyChoice = ProxyChoice.MANUAL
            proxyHost = "127.0.0.1"
            proxyPort = 9
        }
        val search = openSearch(activity)
        search.box().setText("kotlin")
        waitUntil { "kotlin 1" in search.titles() }
        // The request arrived with http.proxyHost set to "", so the query went out with the proxy
        // cleared. The host and port are set again once the suggestions are shown.
        assertEquals("", proxyDuringRequest)
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"))
        assertEquals("9", System.getProperty("http.proxyPort"))
    }
}
