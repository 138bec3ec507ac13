/*
 * Handles interstitial ad events for one placement, logging each to analytics, storing the ad on
 * the activity, and trying to show it as soon as it loads. The action runnable runs once the ad is
 * displayed and the close runnable once it is hidden. If display fails, both run in that order, so
 * the caller's flow still finishes. Load failures retry through the activity with exponential
 * backoff, using a retry counter kept on the activity.
 */
package acr.browser.lightning.browser

import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.utils.AnalyticUtils

import android.os.Handler
import android.util.Log

import androidx.lifecycle.Lifecycle

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

import java.util.concurrent.TimeUnit

import kotlin.math.pow

class LoadInterstitialAdListener(
    placeName: String,
    private val activity: BrowserActivity,
    private val onActionRunnable: Runnable,
    private val onCloseAdRunnable: Runnable,
) : AdsWrapper.InterstitialAdListener(
    placeName,
    "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID"
) {
    override fun onAdsStartInitialization() {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad start initialization")
        super.onAdsStartInitialization()
    }

    override fun onAdsStartLoading(ad: MaxInterstitialAd) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad start loading")
        super.onAdsStartLoading(ad)
        activity.maxInterstitialAd = ad
    }

    override fun onAdLoaded(ad: MaxAd?) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad loaded")
        super.onAdLoaded(ad)
        // Resets the shared counter so that a later load failure restarts the backoff at its first
        // step.
        activity.retryAttempt = 0
        activity.tryShowInterstitial(onActionRunnable, onCloseAdRunnable)
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad displayed")
        super.onAdDisplayed(ad)
        onActionRunnable.run()
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad display failed")
        super.onAdDisplayFailed(ad, error)
        // Display failure never reaches onAdHidden, so both runnables are run here to stand in for
        // the display and the close.
        onActionRunnable.run()
        onCloseAdRunnable.run()
    }

    override fun onAdHidden(ad: MaxAd?) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad hidden")
        super.onAdHidden(ad)
        onCloseAdRunnable.run()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad load failed")
        super.onAdLoadFailed(adUnitId, error)
        Log.d("BrowserActivity", "onAdLoadFailed: ${error?.message}")
        Log.d("BrowserActivity", "retryAttempt: ${activity.retryAttempt}")
        // The counter is incremented only inside this branch, so at most three retries are
        // scheduled and the exponent stays at 3 or below: attempts 1, 2 and 3 wait 2, 4 and 8
        // seconds.
        if (activity.retryAttempt < 3) {
            // If the activity is not resumed, no retry is scheduled and the counter is left
            // unchanged, so the failure simply ends the flow.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                activity.retryAttempt += 1
                AnalyticUtils.sendEvent(
                    "Browser screen: Interstitial ad load failed retry",
                    params = mutableMapOf("retryAttempt" to activity.retryAttempt)
                )
                // Exponential backoff: 2^attempt seconds, exponent capped at 6
                val delayMillis = TimeUnit.SECONDS.toMillis(
                    2.0.pow(6.coerceAtMost(activity.retryAttempt)).toLong()
                )
                // Posts to the looper of the thread running this callback, then rebuilds the load
                // with the same placement and runnables.
                Handler().postDelayed({
                    activity.loadInterstitial(placeName, onActionRunnable, onCloseAdRunnable)
                }, delayMillis)
            }
        } else {
            AnalyticUtils.sendEvent("Browser screen: Interstitial ad load failed max retry attempt")
        }
    }
}
