package acr.browser.lightning.search

import acr.browser.lightning.R
import acr.browser.lightning.search.suggestions.SearchSuggestionsClient
import android.app.Application
import android.util.Patterns
import android.webkit.URLUtil
import java.net.URLEncoder
import okhttp3.OkHttpClient

/**
 * The search engine: its suggestion client and the URL a query is searched with. Both base URLs
 * are string resources (suggestion_base_url, search_base_url).
 */
class SearchEngineProvider(private val application: Application) {

    private val okHttpClient by lazy { OkHttpClient() }

    fun provideSearchSuggestions(): SearchSuggestionsClient =
        SearchSuggestionsClient(okHttpClient, application.getString(R.string.suggestion_base_url), ::searchUrlFor)

    /**
     * The URL to load for what the user typed: a web address is loaded as it is (https:// added when
     * it has no scheme), anything else is searched with the engine.
     */
    fun searchUrlFor(query: String): String {
        val text = query.trim()
        return when {
            URLUtil.isValidUrl(text) && !text.contains(' ') -> text
            Patterns.WEB_URL.matcher(text).matches() -> "https://$text"
            else -> application.getString(R.string.search_base_url) + URLEncoder.encode(text, "UTF-8")
        }
    }
}
