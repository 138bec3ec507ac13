/*
 * Title and url of one bookmark; removeItem matches items by both.
 */
package acr.browser.lightning.bookmark.fragment

data class BookmarkItem(val title: String, val url: String)
