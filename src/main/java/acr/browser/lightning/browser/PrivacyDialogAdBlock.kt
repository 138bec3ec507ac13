/*
 * Handles the privacy dialog's ad-block choice on BrowserActivity by handing waitInterstitialAd
 * the key "dialog_privacy", a dialog-hiding runnable and an ad-block action.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.R
import acr.browser.lightning.extensions.snackbar
import acr.browser.lightning.utils.AnalyticUtils

fun BrowserActivity.showPrivacyDialogAdBlock() {
    val adBlockRunnable = Runnable {
        hidePrivacyDialog()
    }
    waitInterstitialAd("dialog_privacy", adBlockRunnable) {
        // If blocking is already on, the action only logs. Otherwise it logs, turns blocking on
        // and shows a snackbar.
        if (userPreferences.adBlockEnabled) {
            AnalyticUtils.sendEvent("Browser screen: Privacy dialog ad block already enabled")
        } else {
            AnalyticUtils.sendEvent("Browser screen: Privacy dialog ad block enabled")
            userPreferences.adBlockEnabled = true
            snackbar(getString(R.string.ad_block_enabled))
        }
    }
}
