/*
 * Plain value for one visited page, compared by all three fields.
 */
package acr.browser.lightning.history

data class HistoryItem(
    val title: String,
    val url: String,
    val date: String
)
