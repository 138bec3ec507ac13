package acr.browser.lightning.browser.proxy

import android.app.Application
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the proxy servers shipped with the app in assets/[FILE_NAME].
 */
class ProxyFetcher(private val application: Application) {

    /**
     * Every server in the file, blocked ones included; empty when the file can't be read. Reads
     * the asset, so call it off the main thread.
     */
    fun getProxyList(): List<ProxyModel> = try {
        application.assets.open(FILE_NAME).bufferedReader().use { reader ->
            Gson().fromJson<List<ProxyModel>>(reader, object : TypeToken<List<ProxyModel>>() {}.type)
        } ?: emptyList()
    } catch (e: Exception) {
        Log.d(TAG, "getProxyList: ", e)
        emptyList()
    }

    /**
     * The non-blocked server with the highest priority (the first of equals), or null if none.
     */
    suspend fun getMostFreeProxy(): ProxyModel? = withContext(Dispatchers.IO) {
        getProxyList().filter { !it.isBlocked }.maxByOrNull { it.priority }
    }

    companion object {
        private const val TAG = "ProxyFetcher"
        const val FILE_NAME = "proxy_list.json"
    }
}
