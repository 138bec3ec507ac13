/*
 * Supplies the home search screen with query suggestions and a rotating trend query, both through
 * StateFlows. Each queryChanged call disposes the earlier RxJava subscriptions, then zips up to
 * three history matches with up to three search-engine suggestions. The combined list is put after
 * a fixed local list, when the app's install source qualifies, and capped at five entries. If both
 * sources return nothing, recently visited history is fetched as a fallback. At construction,
 * trend queries are fetched once in viewModelScope; if any arrive, they are stored in the UI state
 * and a loop publishes a random one every three seconds until the scope is cancelled.
 */
@file:JvmName("HomeSearchViewModelKt")

package acr.browser.lightning.search.fragment

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.database.history.HistoryRepository
import acr.browser.lightning.home.GoggleTrendQueriesFetcher
import acr.browser.lightning.home.QueryData
import acr.browser.lightning.search.SearchEngineProvider
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Public top-level constant; inside HomeSearchViewModel the companion's private TAG, which has the
 * same text, shadows it.
 */
const val TAG = "HomeSearchViewModel"

class HomeSearchViewModel @Inject constructor(
    private val searchEngineProvider: SearchEngineProvider,
    private val historyModel: HistoryRepository,
    private val trendQueriesFetcher: GoggleTrendQueriesFetcher,
) : ViewModel() {

    companion object {
        private const val TAG = "HomeSearchViewModel"
    }

    /**
     * Every write goes through update, so each callback copies the latest state and changes only
     * its own field, either suggestions or trendQueries.
     */
    private val _uiState = MutableStateFlow(HomeSearchUiState())
    val uiState: StateFlow<HomeSearchUiState> = _uiState.asStateFlow()

    /**
     * Starts empty and stays so until the first three-second tick after trend queries load, or for
     * good if none load.
     */
    private val _randomTrendQuery =
        MutableStateFlow("")

    val randomTrendQuery: StateFlow<String> = _randomTrendQuery.asStateFlow()

    /**
     * Synchronized because the fallback subscription is added from inside a subscribe callback
     * rather than from queryChanged itself.
     */
    private val disposableList = Collections.synchronizedList(arrayListOf<Disposable>())

    init {
        Log.d(TAG, "init")
        // Trend loading starts once, here, so the screen never has to request it.
        updateGoogleTrendQueryList()
    }

    fun queryChanged(query: String) {
        Log.d(TAG, "queryChanged $query")
        // An earlier query's results, still on their way, must not replace this one's.
        synchronized(disposableList) {
            disposableList.forEach { it.dispose() }
            disposableList.clear()
        }
        // zipWith joins one history emission with one search emission, so nothing is shown until
        // both respond; with each side cut to three, up to six entries reach modifySuggestionList,
        // history first.
        val suggestionsDisposable = historyModel.findHistoryEntriesContaining(query)
            .map { list ->
                list.map { item ->
                    SuggestionData(item.title, item.url, SuggestionData.Type.HISTORY)
                }.take(3)
            }.zipWith(searchEngineProvider.provideSearchSuggestions().resultsForSearch(query).map { list ->
                list.map { item -> SuggestionData(item.title, item.url, SuggestionData.Type.SEARCH) }.take(3)
            }) { historyResults, searchResults ->
                historyResults + searchResults
            }.subscribe({ finalList ->
                Log.d(TAG, "queryChanged subscribe $finalList")

                // Replaces the whole suggestion list, so entries from a previous query never mix
                // with this one's.
                _uiState.update { currentState ->
                    currentState.copy(
                        suggestions = modifySuggestionList(
                            query,
                            finalList
                        )
                    )
                }

                // The fallback is asynchronous; the unconditional update above runs first,
                // so local suggestions show until this list replaces them.
                if (finalList.isEmpty()) {
                    //fall back to recently visited history if search produces no results
                    val fallbackDisposable = historyModel.getVisitedHistoryEntries(5)
                        .map { list ->
                            list.map { item ->
                                SuggestionData(
                                    item.title,
                                    item.url,
                                    SuggestionData.Type.HISTORY
                                )
                            }
                                .take(5)
                        }.subscribe({ historyList ->
                            _uiState.update { currentState ->
                                currentState.copy(
                                    suggestions = modifySuggestionList(
                                        query,
                                        historyList
                                    )
                                )
                            }
                        }, { error: Throwable ->
                            error.printStackTrace()
                        })
                    // Joins the same list, so the next queryChanged or onCleared cancels the
                    // fallback as well.
                    disposableList.add(fallbackDisposable)
                }
            }) { error ->
                error.printStackTrace()
            }

        // Registered so a later queryChanged or onCleared can dispose it before a stale result
        // lands.
        disposableList.add(suggestionsDisposable)
    }

    /**
     * Local entries are placed first, so they take slots from remote ones. For example, three
     * local entries plus six remote ones keep the three local and the first two remote, which are
     * history items. When there are no local entries, only the first five of suggestionList
     * remain.
     */
    @VisibleForTesting
    internal fun modifySuggestionList(
        query: String,
        suggestionList: List<SuggestionData>,
    ): List<SuggestionData> {
        val localSuggestions = getLocalSuggestions(query)

        val list = mutableListOf<SuggestionData>()
        localSuggestions?.let { list.addAll(it) }
        list.addAll(suggestionList)
        return list.take(5)
    }

    /**
     * Returns null, not an empty list, when the app instance is missing or fails the
     * install-source check, and for any unmatched query.
     */
    private fun getLocalSuggestions(query: String): List<SuggestionData>? {
        val context = BrowserApp.instance
        if (context == null || !BrowserApp.isValidUtmSource(context)) {
            Log.d(
                TAG,
                "getLocalSuggestions: context=${context} or invalid utm source"
            )
            return null
        }

        // Matching is exact and case-sensitive on the whole query, so a prefix not listed as a key
        // gets nothing; every entry has an empty URL and type HOT.
        return when (query) {
            "por", "porn", "porno" -> listOf(
                SuggestionData(
                    "porn",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "porno",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "xxx video",
                    "",
                    SuggestionData.Type.HOT
                )
            )

            "xnx", "xnxx" -> listOf(
                SuggestionData(
                    "xnxx",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "xnxx.com",
                    "",
                    SuggestionData.Type.HOT
                )
            )

            "xx", "xxx" -> listOf(
                SuggestionData(
                    "xxx",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "xxxx",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "xnxx",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "xxx video",
                    "",
                    SuggestionData.Type.HOT
                )
            )
            "xn" -> listOf(
                SuggestionData(
                    "xnxx",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "xxx",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "xxxx",
                    "",
                    SuggestionData.Type.HOT
                )
            )

            "sex" -> listOf(
                SuggestionData(
                    "sex",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "sexy",
                    "",
                    SuggestionData.Type.HOT
                ),
                SuggestionData(
                    "sex video",
                    "",
                    SuggestionData.Type.HOT
                )
            )

            else -> {
                null
            }
        }
    }

    private fun updateGoogleTrendQueryList() {
        Log.d(TAG, "updateGoogleTrendQueryList")
        // Runs in viewModelScope, so the fetch is cancelled with the ViewModel and never touches
        // the UI state afterwards.
        viewModelScope.launch {
            val trendQueries = trendQueriesFetcher.getTrendQueriesSync()
            // An empty result returns early, so neither the trendQueries field nor the rotation is
            // set up; this also keeps random() from being called on an empty list.
            if (trendQueries.isEmpty()) {
                Log.d("HomeSearchFragment.TAG", "updateTrendSearchQuery trendQueries.isEmpty")
                return@launch
            }
            // Launches a separate coroutine whose first publish waits three seconds, so the
            // trendQueries update below runs without waiting on it.
            generateRandomQuery(trendQueries)
            _uiState.update { currentState ->
                currentState.copy(
                    trendQueries = trendQueries
                )
            }
        }
    }

    /**
     * Publishes a random entry every 3000 ms, and the same query may repeat. The caller passes
     * only non-empty lists, which random() requires.
     */
    private fun generateRandomQuery(googleTrendsQueriesList: List<QueryData>) {
        Log.d(TAG, "generateRandomQuery")
        viewModelScope.launch {
            try {
                while (true) {
                    // The check runs before each delay; cancellation during the delay ends the
                    // loop through the exception below instead.
                    if (!viewModelScope.isActive) break
                    delay(3000)
                    val randomQuery = googleTrendsQueriesList.random().query
                    _randomTrendQuery.update { _ ->
                        randomQuery
                    }
                }
            } catch (e: Exception) {
                // When viewModelScope is cancelled, delay throws CancellationException, which is
                // an Exception, so it is logged here and the coroutine ends.
                Log.e(TAG, "updateTrendSearchQuery error: $e")
            }
        }
    }

    /**
     * viewModelScope is cancelled by ViewModel itself, which stops the trend loop; only the Rx
     * subscriptions need disposing by hand.
     */
    override fun onCleared() {
        Log.d(TAG, "onCleared")
        super.onCleared()
        disposableList.forEach {
            it.dispose()
        }
    }
}
