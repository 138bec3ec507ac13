/*
 * Fetches daily trending searches for the user's region and flattens them into one list of related
 * query items. It runs on the IO dispatcher and takes the region from the mobile network's
 * country, falling back to the device locale. It then makes a blocking HTTP request and parses the
 * body with Gson into Root, Default and the nested day and search entries. A failure inside the
 * try block, a null body or a missing section all produce an empty list.
 */
package acr.browser.lightning.home

import android.content.Context
import android.net.TrafficStats
import android.os.Build
import android.telephony.TelephonyManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class GoggleTrendQueriesFetcher(private val context: Context) {
    suspend fun getTrendQueriesSync(): List<QueryData> = withContext(Dispatchers.IO) {
        val tm: TelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // networkCountryIso is a lowercase code that can be empty with no network; uppercasing
        // turns "us" into "US" for the geo parameter.
        var gl: String = tm.networkCountryIso.uppercase()

        if (gl.isEmpty()) {
            // The locale list API exists from API 24; older releases use the single deprecated
            // locale field, whose country may itself be empty.
            gl = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0).country
            } else {
                context.resources.configuration.locale.country
            }
        }

        try {
            val client: OkHttpClient = OkHttpClient()
            val request: Request = Request.Builder()
                .url("https://trends.google.com/trends/api/dailytrends?geo=$gl")
                .build()
            // Tags this thread's socket traffic for TrafficStats, using the thread id cut down to
            // Int.
            TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
            val call = client.newCall(request)
            // execute() blocks until the response arrives, which is why the whole body runs on
            // Dispatchers.IO.
            val response = call.execute()
            response.body?.run {
                // Strips the guard prefix that the response starts with so Gson sees plain JSON;
                // removePrefix leaves the text unchanged when the prefix is absent.
                val json = string().removePrefix(")]}',\n")
                val root = Gson().fromJson(json, Root::class.java)

                root.default?.run {
                    if (this.trendingSearchesDays.isNotEmpty()) {
                        val list: MutableList<QueryData> = mutableListOf()
                        // A null day or null search list adds nothing; every search's
                        // relatedQueries are appended in order, so the result may still be empty.
                        this.trendingSearchesDays.forEach {
                            it?.trendingSearches?.let {
                                if (it.isNotEmpty()) {
                                    it.forEach {
                                        list.addAll(it.relatedQueries)
                                    }
                                }
                            }
                        }
                        return@withContext list
                    }
                    return@withContext emptyList()
                }
            }
            // Reached when the response body is null or the parsed Root has no default section.
            return@withContext emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext emptyList()
        }
    }
}
