/*
 * Runs the clear-privacy action behind an interstitial ad: the dialog is hidden once the ad shows,
 * and the analytics event and snackbar follow only after the ad closes.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.R
import acr.browser.lightning.extensions.snackbar
import acr.browser.lightning.utils.AnalyticUtils

internal fun clearPrivacyDialog(activity: BrowserActivity)  {
    activity.waitInterstitialAd(
        "dialog_clear_privacy",
        showCallback = {
            activity.hideClearPrivacyDialog()
        },
        closeCallback = {
            AnalyticUtils.sendEvent("Browser screen: Clear privacy dialog clear junk files")
            activity.snackbar(activity.getString(R.string.junks_cleared))
        },
    )
}
