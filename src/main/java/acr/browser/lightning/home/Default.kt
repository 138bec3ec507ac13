/*
 * Parsed trends payload: a list of trending days plus an optional end-date string.
 */
package acr.browser.lightning.home

data class Default (
    var trendingSearchesDays : List<TrendingDay> = emptyList(),
    var endDateForNextRequest : String? = "",
)
