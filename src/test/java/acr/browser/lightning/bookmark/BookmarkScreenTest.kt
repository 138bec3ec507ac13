/*
 * Drives the bookmarks screen end to end under Robolectric. Bookmarks are added the way a user
 * adds them, by browsing to a page and choosing Add bookmark in the menu, and tests poll the
 * repository or the list before asserting. The row helpers pick rows by their title view, so ad
 * slots placed between bookmarks are left out. Remote config is emptied after each test so ad
 * flags do not carry over.
 */
package acr.browser.lightning.bookmark

import acr.browser.lightning.Launch
import acr.browser.lightning.R
import acr.browser.lightning.bookmark.fragment.BookmarkFragment
import acr.browser.lightning.browser.BrowserActivity
import acr.browser.lightning.browser.menu.MenuSelection
import acr.browser.lightning.history.browse
import acr.browser.lightning.history.component
import acr.browser.lightning.history.loadedUrl
import acr.browser.lightning.history.rows
import acr.browser.lightning.history.screen
import acr.browser.lightning.history.text
import acr.browser.lightning.history.waitUntil
import acr.browser.lightning.home.HomeFragment
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarkScreenTest {

    @After
    fun resetConfig() = Launch.remoteConfig(emptyMap())

    private fun openBookmarks(activity: BrowserActivity) = screen<BookmarkFragment>(activity) { activity.showBookmarks() }
    private fun View.list() = findViewById<RecyclerView>(R.id.bookmark_recycler_view)
    /** The bookmark rows, without the ad placer's slots. */
    private fun View.items() = list().rows().filter { it.findViewById<View>(R.id.tv_site_title) != null }
    private fun View.titles() = items().map { it.text(R.id.tv_site_title) }
    /**
     * first throws when no row has that title, which fails the test at once.
     */
    private fun View.row(title: String) = items().first { it.text(R.id.tv_site_title) == title }

    /** Bookmarks each page from the browser menu, as the user does while on the page. */
    private fun bookmark(activity: BrowserActivity, vararg urls: String) {
        urls.forEach {
            browse(activity, it)
            activity.bottomSheetMenuClicked(MenuSelection.ADD_BOOKMARK)
        }
        // Compares the repository's total count with the number of URLs, so it holds only when the
        // repository starts empty and every URL is different.
        waitUntil { activity.component.bookmarkRepositoryProvider.get().getAllBookmarksSync().size == urls.size }
    }

    @Test
    fun bookmarksAddedFromTheMenuShowTitleAndIconElseTheEmptyText() {
        val activity = Launch.home()
        val empty = openBookmarks(activity)
        // With no bookmarks, the error_data view appears and carries the empty text.
        waitUntil { empty.findViewById<View>(R.id.error_data).isVisible }
        assertEquals(activity.getString(R.string.here_will_be_your_bookmarks), empty.text(R.id.textViewSubtitle))
        activity.navigateBack()

        bookmark(activity, "https://kotlinlang.org/")
        val list = openBookmarks(activity)
        waitUntil { list.items().size == 1 }
        val row = list.items()[0]
        assertEquals("https://kotlinlang.org/", row.text(R.id.tv_site_title))
        // The icon is set asynchronously, so the test waits until a bitmap drawable has arrived.
        waitUntil { row.findViewById<ImageView>(R.id.iv_site_icon).drawable is BitmapDrawable }
        assertFalse(list.findViewById<View>(R.id.error_data).isVisible)
    }

    @Test
    fun tappingABookmarkOpensItAndRemovingOneDeletesIt() {
        val activity = Launch.home()
        bookmark(activity, "https://kotlinlang.org/", "https://example.org/")
        val list = openBookmarks(activity)
        waitUntil { list.items().size == 2 }

        // Removing example.org must leave only kotlinlang.org, both on screen and in the
        // repository.
        list.row("https://example.org/").findViewById<View>(R.id.iv_site_remove).performClick()
        waitUntil { list.titles() == listOf("https://kotlinlang.org/") }
        assertEquals(listOf("https://kotlinlang.org/"),
            activity.component.bookmarkRepositoryProvider.get().getAllBookmarksSync().map { it.url })

        list.row("https://kotlinlang.org/").performClick()
        // Tapping a row leaves the bookmarks screen for home, and that URL is loaded in the
        // browser.
        waitUntil { Launch.currentFragment(activity) is HomeFragment }
        assertEquals("https://kotlinlang.org/", loadedUrl(activity))
    }

    @Test
    fun backReturnsThePremiumButtonOpensThePaywallAndNativeAdsStayOutOffline() {
        val activity = Launch.home()
        // Turns on native ads for the bookmarks list before the bookmarks are added.
        Launch.remoteConfig(mapOf("ads_native_bookmarks" to true))
        bookmark(activity, "https://kotlinlang.org/", "https://example.org/", "https://example.com/")
        var list = openBookmarks(activity)
        waitUntil { list.items().size == 3 }
        Launch.idle(2000)
        // Rows minus bookmark items are the ad slots. With no ad loaded, every one of them must
        // have zero height.
        assertTrue(list.list().rows().minus(list.items().toSet()).all { it.height == 0 })

        list.findViewById<View>(R.id.iv_back_button).performClick()
        waitUntil { Launch.currentFragment(activity) is HomeFragment }
        list = openBookmarks(activity)
        list.findViewById<View>(R.id.premium_lottie_animation).performClick()
        // The premium animation leads to the paywall destination.
        waitUntil { Launch.navController(activity).currentDestination?.id == R.id.viewPagerPaywallFragment }

        // Back on the list, its new view gets the bookmarks once.
        Launch.idle(500)
        // Counts only the analytics events reported after this point, so the return trip must send
        // the bookmarks update exactly once.
        val before = YandexMetrica.getReportedEvents().size
        activity.navigateBack()
        // Empty block: nothing is triggered; the call only fetches the BookmarkFragment's new view
        // after going back.
        list = screen<BookmarkFragment>(activity) {}
        waitUntil { list.items().size == 3 }
        Launch.idle(500)
        assertEquals(1, YandexMetrica.getReportedEvents().drop(before).count { it.name == "Bookmark screen: bookmarks update" })
    }
}
