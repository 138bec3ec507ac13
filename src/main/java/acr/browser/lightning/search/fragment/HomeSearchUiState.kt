package acr.browser.lightning.search.fragment

import acr.browser.lightning.home.QueryData

/**
 * The search screen's suggestions and the fetched trend queries.
 */
data class HomeSearchUiState(
    val suggestions: List<SuggestionData> = emptyList(),
    val trendQueries: List<QueryData> = emptyList()
)
