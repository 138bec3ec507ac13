/*
 * Screen state holding the bookmarks to show, empty by default.
 */
package acr.browser.lightning.bookmark.fragment

data class BookmarkUiState(
    val bookmarkList: List<BookmarkItem> = emptyList()
)
