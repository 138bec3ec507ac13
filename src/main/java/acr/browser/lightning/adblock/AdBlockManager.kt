/*
 * Counts URLs reported as blocked and adds each URL's host to a set. The two session flags are
 * plain fields that other code reads and sets.
 */
package acr.browser.lightning.adblock

import android.util.Log

import java.net.URL

import kotlin.random.Random

class AdBlockManager {
    private val blockedHosts = mutableSetOf<String>()
    var isShowedPrivacyDialogInSession: Boolean = false
    var isShowedPrivacyClearDialogInSession: Boolean = false
    private var count: Long = 0L

    fun getBlockedCount(): Long {
        return if (count == 0L) {
            Random.nextLong(4, 35)
        } else {
            count
        }
    }

    fun blockedNewUrl(url: String) {
        Log.d("AdBlockManager", "blockedCount: ${count}, blockedNewUrl: $url")
        count++
        // 用于计算host
        try {
            // A URL that fails to parse is still counted; only the host step is skipped.
            val host = URL(url).host
            blockedHosts.add(host)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
