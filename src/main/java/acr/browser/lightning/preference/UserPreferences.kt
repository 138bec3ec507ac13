/*
 * Exposes browser settings as properties that read SharedPreferences on every get and write on
 * every set, with nothing cached in between. Setters use apply(), so a later get sees the new
 * value at once while the disk write finishes in the background. All keys are private constants in
 * the companion.
 */
package acr.browser.lightning.preference

import acr.browser.lightning.browser.proxy.ProxyChoice
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * The user's browser settings, kept in [preferences].
 */
class UserPreferences @Inject constructor(private val preferences: SharedPreferences) {

    var adBlockEnabled: Boolean
        get() = preferences.getBoolean(AD_BLOCK, false)
        set(value) = preferences.edit().putBoolean(AD_BLOCK, value).apply()

    var privacySettingsHistoryEnabled: Boolean
        get() = preferences.getBoolean(CLEAR_HISTORY_ON_EXIT, false)
        set(value) = preferences.edit().putBoolean(CLEAR_HISTORY_ON_EXIT, value).apply()

    /**
     * Stored as the enum ordinal, so reordering ProxyChoice changes what saved values mean. With
     * nothing saved, the value is NONE.
     */
    var proxyChoice: ProxyChoice
        get() = ProxyChoice.values()[preferences.getInt(PROXY_CHOICE, ProxyChoice.NONE.ordinal)]
        set(value) = preferences.edit().putInt(PROXY_CHOICE, value.ordinal).apply()

    /**
     * getString can return null when the key holds null, so the empty string is the fallback in
     * both that case and the unset case.
     */
    var proxyHost: String
        get() = preferences.getString(PROXY_HOST, "") ?: ""
        set(value) = preferences.edit().putString(PROXY_HOST, value).apply()

    /**
     * Returns 8118 until a port has been saved.
     */
    var proxyPort: Int
        get() = preferences.getInt(PROXY_PORT, 8118)
        set(value) = preferences.edit().putInt(PROXY_PORT, value).apply()

    var proxyName: String
        get() = preferences.getString(PROXY_NAME, "") ?: ""
        set(value) = preferences.edit().putString(PROXY_NAME, value).apply()

    companion object {
        const val NAME = "settings"
        private const val AD_BLOCK = "AdBlock"
        private const val CLEAR_HISTORY_ON_EXIT = "clearHistoryExit"
        private const val PROXY_CHOICE = "proxyChoice"
        private const val PROXY_HOST = "useProxyHost"
        private const val PROXY_PORT = "useProxyPort"
        private const val PROXY_NAME = "useProxyName"
    }
}
