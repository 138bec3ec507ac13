/*
 * Runs the interstitial load, display and close events for a placement and hands each one to
 * caller-supplied runnables. Unlike an auto-showing listener, loading only runs onLoadedRunnable,
 * so the caller decides when to show the ad. Display runs the action runnable, hiding runs the
 * close runnable, and a display failure runs both. Load failures retry through the activity at a
 * fixed two-second delay, up to twenty times, counted in the activity's retryAttempt field, which
 * other listeners also read and reset.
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

class LoadInterstitialWithCallbackAdListener(
    placeName: String,
    private val activity: BrowserActivity,
    private val onLoadedRunnable: Runnable,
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
        // The loading ad is kept on the activity so that the activity can show it later from
        // onLoadedRunnable.
        activity.maxInterstitialAd = ad
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Log.d(BrowserActivity.TAG_REDIRECT, "onAdLoaded: $placeName")
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad loaded")
        super.onAdLoaded(ad)
        // Resets the shared counter so that a later failure again gets the full twenty retries.
        activity.retryAttempt = 0
        onLoadedRunnable.run()
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.d(BrowserActivity.TAG_REDIRECT, "onAdDisplayed: $placeName")
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad displayed")
        super.onAdDisplayed(ad)
        onActionRunnable.run()
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad display failed")
        super.onAdDisplayFailed(ad, error)
        // The action runs before the close so that callers see the same order as a normal display
        // followed by a hide.
        onActionRunnable.run()
        onCloseAdRunnable.run()
    }

    override fun onAdHidden(ad: MaxAd?) {
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad hidden")
        super.onAdHidden(ad)
        onCloseAdRunnable.run()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.d(
            BrowserActivity.TAG_REDIRECT,
            "onAdLoadFailed: $placeName; ${error?.message}"
        )
        AnalyticUtils.sendEvent("Browser screen: Interstitial ad load failed")
        super.onAdLoadFailed(adUnitId, error)
        Log.d("BrowserActivity", "onAdLoadFailed: ${error?.message}")
        Log.d("BrowserActivity", "retryAttempt: ${activity.retryAttempt}")
        // With the counter incremented only here, retries stop after twenty failed loads; each
        // retry waits 2 seconds, so that is about 40 seconds of waiting in total.
        if (activity.retryAttempt < 20) {
            // Retries are skipped without counting while the activity is below RESUMED.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                activity.retryAttempt += 1
                AnalyticUtils.sendEvent(
                    "Browser screen: Interstitial ad load failed retry",
                    params = mutableMapOf("retryAttempt" to activity.retryAttempt)
                )
                val delayMillis = TimeUnit.SECONDS.toMillis(2)
                // The retry reuses all three runnables, so a later successful load still reaches
                // the caller's original onLoadedRunnable.
                Handler().postDelayed({
                    activity.loadInterstitial(
                        placeName,
                        onLoadedRunnable,
                        onActionRunnable,
                        onCloseAdRunnable
                    )
                }, delayMillis)
            }
        } else {
            AnalyticUtils.sendEvent("Browser screen: Interstitial ad load failed max retry attempt")
        }
    }
}
