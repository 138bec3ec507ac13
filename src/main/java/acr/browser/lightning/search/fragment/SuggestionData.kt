package acr.browser.lightning.search.fragment

/**
 * One suggestion row. For HISTORY the subtitle is the page's URL.
 */
data class SuggestionData(
    val title: String,
    val subtitle: String,
    val type: Type
) {
    enum class Type { HISTORY, SEARCH, HOT }
}
