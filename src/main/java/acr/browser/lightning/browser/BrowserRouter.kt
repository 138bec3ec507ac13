/*
 * Declares the navigation actions the browser screen can request: paywall, bookmarks, history,
 * bottom-sheet items, URLs, proxy, search, home and onboarding. Callers pick an action and pass
 * any selected item, URL or query. Implementations decide how each destination is reached.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.bookmark.fragment.BookmarkItem
import acr.browser.lightning.browser.menu.MenuSelection
import acr.browser.lightning.history.HistoryItem
import acr.browser.lightning.paywall.PaywallType

interface BrowserRouter {
    /**
     * Callers that omit the argument get PaywallType.DEFAULT.
     */
    fun navigateToPaywall(paywallType: PaywallType = PaywallType.DEFAULT)
    fun showBookmarks()
    fun showHistory()
    fun navigateBack()
    fun minimizeBrowser()
    fun bottomSheetFeedbackClicked()
    fun bottomSheetMenuClicked(menuSelection: MenuSelection)
    fun bottomSheetHistoryClicked()
    fun openBookmark(bookmarkItem: BookmarkItem)
    fun openHistoryItem(historyItem: HistoryItem)
    fun navigateToUrl(url: String)
    fun navigateToProxy()
    fun browserSearch(query: String)
    fun navigateToHome()
    fun navigateToSearch()
    fun closeOnboarding()
}
