package acr.browser.lightning.database

/**
 * A visited page as stored in the history database; lastTimeVisited is in milliseconds.
 */
data class HistoryEntry(
    val url: String,
    val title: String,
    val lastTimeVisited: Long
)
