package acr.browser.lightning.browser.proxy

import acr.browser.lightning.R
import android.content.Context

/**
 * One proxy server of the shipped list (assets/proxy_list.json). A higher [priority] is a better
 * server; [isBlocked] servers are never offered. The two flags are screen state, not data.
 */
class ProxyModel(
    val name: String = "",
    val ip: String = "",
    val port: Int = 0,
    val countryCode: String = "",
    val priority: Int = 0,
    val isBlocked: Boolean = false,
) {
    @Transient
    var isConnected: Boolean = false

    @Transient
    var isConnecting: Boolean = false

    /**
     * The flag drawable for [countryCode]; a globe for a country without one.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getFlagByCountryCode(context: Context): Int = when (countryCode.uppercase()) {
        "US" -> R.drawable.flag_us
        "CA" -> R.drawable.flag_ca
        "DE" -> R.drawable.flag_de
        "NL" -> R.drawable.flag_nl
        "GB" -> R.drawable.flag_gb
        "FR" -> R.drawable.flag_fr
        "JP" -> R.drawable.flag_jp
        else -> R.drawable.ic_globe
    }
}
