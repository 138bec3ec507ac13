package acr.browser.lightning.home

/**
 * One trending search with the queries related to it and its news articles.
 */
data class TrendingSearch(
    var relatedQueries: List<QueryData> = emptyList(),
    var articles: List<Article> = emptyList(),
)
