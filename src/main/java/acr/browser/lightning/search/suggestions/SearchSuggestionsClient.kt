package acr.browser.lightning.search.suggestions

import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A suggestion for a query: its text and the URL that searches it.
 */
data class SearchSuggestion(val title: String, val url: String)

/**
 * Asks the engine's suggestion endpoint ([baseUrl] followed by the encoded query), which answers
 * with a JSON array such as ["query", ["suggestion 1", "suggestion 2"]]. Any failure gives an empty
 * list. The request runs on the IO scheduler.
 */
class SearchSuggestionsClient(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String,
    private val searchUrlFor: (String) -> String
) {

    fun resultsForSearch(query: String): Single<List<SearchSuggestion>> = Single.fromCallable {
        val text = query.trim()
        if (text.isEmpty()) return@fromCallable emptyList<SearchSuggestion>()
        val request = Request.Builder().url(baseUrl + URLEncoder.encode(text, "UTF-8")).build()
        okHttpClient.newCall(request).execute().use { response ->
            val body = response.body?.string()
            if (!response.isSuccessful || body == null) return@fromCallable emptyList<SearchSuggestion>()
            JsonParser.parseString(body).asJsonArray[1].asJsonArray
                .map { it.asString }
                .filter { it.isNotBlank() }
                .map { SearchSuggestion(it, searchUrlFor(it)) }
        }
    }.subscribeOn(Schedulers.io()).onErrorReturnItem(emptyList())
}
