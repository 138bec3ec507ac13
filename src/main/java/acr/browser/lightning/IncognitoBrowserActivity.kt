/*
 * Sets up the incognito browser and gives callers a way to open it. It reuses the shared browser
 * screen with the incognito flag on, its own menu and home icon, and a dark theme. The companion
 * builds an Intent that carries an optional URL as its data. It then logs the start call and
 * launches that Intent from the caller.
 */
package acr.browser.lightning

import acr.browser.lightning.browser.BrowserActivity
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.safedk.android.utils.Logger

class IncognitoBrowserActivity : BrowserActivity() {

    override val isIncognito = true

    override val menu = R.menu.incognito

    override val homeIcon = R.drawable.incognito_mode

    /**
     * Incognito always uses the dark theme, whatever theme is set elsewhere.
     */
    override fun provideThemeOverride(): Int? = R.style.Theme_DarkTheme

    companion object {
        fun intent(activity: Activity, url: String? = null): Intent {
            return Intent(activity, IncognitoBrowserActivity::class.java).apply {
                // A null URL leaves the Intent data unset, so the screen opens with no page; any
                // other string is parsed into a Uri without being checked.
                data = when (url) {
                    null -> null
                    else -> Uri.parse(url)
                }
            }
        }

        /**
         * Builds the Intent and starts it from the given activity in one call.
         */
        fun launch(activity: Activity, url: String?) {
            safeDkStartActivity(activity, intent(activity, url))
        }

        // Logs the call before starting the activity; a null intent is ignored.
        @JvmStatic
        fun safeDkStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}
