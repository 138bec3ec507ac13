/*
 * Handles the load result of a preloaded AdMob interstitial for the activity. On success it stores
 * the ad, logs a paid impression, and attaches a full-screen callback. That callback clears the
 * stored ad once it shows, and after dismissal it preloads the next ad. lastInterstitialShowedTime
 * is stamped with the current time on load failure, show failure and dismissal, so each of these
 * outcomes counts as a showing for that timestamp.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.utils.AnalyticUtils

import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

import java.util.Date

internal class PreloadRedirectInterstitialLoadCallback(
    adId: String,
    private val activity: BrowserActivity
) :
    AdsWrapper.CustomInterstitialAdLoadCallback(adId) {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        activity.lastInterstitialShowedTime = Date().time
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        // The field is read back with safe calls below because it is a mutable property on the
        // activity rather than a local value.
        activity.mWebInterstitialAd = ad
        activity.mWebInterstitialAd?.let { AnalyticUtils.logPaidAdImpressionAdmobInterstitial(activity, it) }
        activity.mWebInterstitialAd?.fullScreenContentCallback =
            object : AdsWrapper.CustomFullScreenContentCallback(
                adId,
                AdsWrapper.CustomFullScreenContentCallback.AdType.INTERSTITIAL
            ) {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Log.d("BrowserActivity", "Ad was dismissed.")
                    // Once the activity is finishing, no new ad is preloaded and the timestamp is
                    // left as it was.
                    if (activity.isFinishing) return

                    activity.preloadRedirectInterstitial()
                    Log.d("BrowserActivityAd", "loadAd in addItemToHistory")
                    activity.lastInterstitialShowedTime = Date().time
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.d("BrowserActivity", "Ad failed to show.")
                    activity.lastInterstitialShowedTime = Date().time
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Log.d("BrowserActivity", "Ad showed fullscreen content.")
                    // Cleared once shown, so the activity no longer holds an ad that has already
                    // been displayed until the next preload replaces it.
                    activity.mWebInterstitialAd = null
                }
            }
    }
}
