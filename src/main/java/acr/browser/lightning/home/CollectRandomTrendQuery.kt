/*
 * Passes each emitted random trend query to SearchHintCollector and suspends while collecting.
 */
package acr.browser.lightning.home

internal suspend fun HomeFragment.collectRandomTrendQuery() {
        searchViewModel.randomTrendQuery.collect(SearchHintCollector(this))
    }
