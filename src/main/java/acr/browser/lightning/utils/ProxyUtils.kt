package acr.browser.lightning.utils

import acr.browser.lightning.BrowserApp
import acr.browser.lightning.browser.proxy.ProxyChoice
import acr.browser.lightning.browser.proxy.ProxyModel
import acr.browser.lightning.preference.UserPreferences
import android.app.Activity
import android.util.Log
import info.guardianproject.netcipher.webkit.WebkitProxy
import javax.inject.Inject

/**
 * Stores the chosen proxy in [UserPreferences] and applies the stored choice to the WebViews
 * through NetCipher's WebkitProxy.
 */
class ProxyUtils @Inject constructor(private val userPreferences: UserPreferences) {

    /**
     * Stores [proxy] as the manual proxy; null resets to no proxy. Apply with [updateProxySettings].
     */
    fun setProxySettings(proxy: ProxyModel?) {
        if (proxy == null) {
            resetProxySettings()
            return
        }
        userPreferences.proxyHost = proxy.ip
        userPreferences.proxyPort = proxy.port
        userPreferences.proxyName = proxy.name
        userPreferences.proxyChoice = ProxyChoice.MANUAL
    }

    /**
     * Back to no proxy: the stored server is cleared and the WebView proxy is reset.
     */
    fun resetProxySettings() {
        userPreferences.proxyChoice = ProxyChoice.NONE
        userPreferences.proxyHost = ""
        userPreferences.proxyName = ""
        BrowserApp.instance?.let { app ->
            try {
                WebkitProxy.resetProxy(BrowserApp::class.java.name, app)
            } catch (e: Exception) {
                Log.d(TAG, "error resetting web proxying", e)
            }
        }
    }

    /**
     * Applies the stored choice: the manual host and port, or no proxy. Failures are only logged.
     */
    fun updateProxySettings(activity: Activity) {
        try {
            if (userPreferences.proxyChoice == ProxyChoice.MANUAL) {
                WebkitProxy.setProxy(
                    BrowserApp::class.java.name,
                    activity.applicationContext, null, userPreferences.proxyHost, userPreferences.proxyPort
                )
            } else {
                WebkitProxy.resetProxy(BrowserApp::class.java.name, activity.applicationContext)
            }
        } catch (e: Exception) {
            Log.d(TAG, "error updating web proxying", e)
        }
    }

    companion object {
        private const val TAG = "ProxyUtils"
    }
}
