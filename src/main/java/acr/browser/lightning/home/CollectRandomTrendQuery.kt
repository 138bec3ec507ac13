package acr.browser.lightning.home

/**
 * Suspends while collecting; each query finishes typing before the next.
 */
private suspend fun HomeFragment.collectRandomTrendQuery() {
        searchViewModel.randomTrendQuery.collect(SearchHintCollector(this))
    }
