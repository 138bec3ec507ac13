package acr.browser.lightning.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Types the query into the search hint one character at a time
internal class SearchHintCollector(private val homeFragment: HomeFragment) :
        FlowCollector<String> {
        /**
         * Reveals one more hint character every 20 ms; "abc" takes 60 ms, empty input changes
         * nothing.
         */
        override suspend fun emit(value: String) {
            val chars = value.toCharArray()

            for (index in chars.indices) {
                delay(20)
                homeFragment.binding.etSearchInput.hint = value.substring(0, index + 1)
            }
        }
    }
