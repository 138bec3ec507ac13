package acr.browser.lightning.home

/**
 * One day of the trends reply; trendingSearches is null when the reply has none.
 */
data class TrendingDay(
    var trendingSearches: List<TrendingSearch>? = null,
)
