/*
 * Drives the home screen interstitial through its callbacks and sends an analytics event at each
 * stage. When loading starts, the ad instance is stored on the fragment. A successful load resets
 * the fragment's retry counter and tries to show the ad. The display and hide callbacks run the
 * caller's action and close runnables. A failed load is retried with exponential backoff while the
 * fragment is resumed, until MAX_RETRY_ATTEMPT is reached; at that point both runnables run, so
 * the flow continues without an ad.
 */
package acr.browser.lightning.home

import acr.browser.lightning.ads.AdsWrapper
import acr.browser.lightning.utils.AnalyticUtils
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class InterstitialListener(
        placeName: String,
        private val homeFragment: HomeFragment,
        private val onActionRunnable: Runnable,
        private val onCloseAdRunnable: Runnable
    ) :
        AdsWrapper.InterstitialAdListener(placeName, "MAX_AD_UNIT_ID_PLACEHOLDER") {

        override fun onAdsStartInitialization() {
            AnalyticUtils.sendEvent("Home screen: ads start initialization")
            super.onAdsStartInitialization()
            Log.d("HomeFragment", "onAdsStartInitialization")
        }

        override fun onAdsStartLoading(maxInterstitialAd: MaxInterstitialAd) {
            AnalyticUtils.sendEvent("Home screen: ads start loading")
            super.onAdsStartLoading(maxInterstitialAd)
            homeFragment.maxInterstitialAd = maxInterstitialAd
        }

        override fun onAdLoaded(ad: MaxAd?) {
            AnalyticUtils.sendEvent("Home screen: inter ad loaded")
            super.onAdLoaded(ad)
            homeFragment.retryAttempt = 0
            homeFragment.tryShowInterstitial(onActionRunnable, onCloseAdRunnable)
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            AnalyticUtils.sendEvent("Home screen: inter ad displayed")
            super.onAdDisplayed(ad)
            // The action runs as soon as the ad appears, while the close runnable waits for
            // onAdHidden.
            onActionRunnable.run()
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            AnalyticUtils.sendEvent("Home screen: inter ad display failed")
            super.onAdDisplayFailed(ad, error)
            // Both runnables run here because the ad never showed, so the caller proceeds as if it
            // had been closed.
            onActionRunnable.run()
            onCloseAdRunnable.run()
        }

        override fun onAdHidden(ad: MaxAd?) {
            AnalyticUtils.sendEvent("Home screen: inter ad hidden")
            super.onAdHidden(ad)
            onCloseAdRunnable.run()
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
            super.onAdLoadFailed(adUnitId, error)

            Log.d("HomeFragment", "onAdLoadFailed: ${error?.message}")
            Log.d("HomeFragment", "retryAttempt: ${homeFragment.retryAttempt}")
            // Stop retrying once the counter reaches the limit; retryAttempt counts the failures
            // since the last successful load.
            if (homeFragment.retryAttempt >= HomeFragment.MAX_RETRY_ATTEMPT) {
                AnalyticUtils.sendEvent("Home screen: inter ad load failed. Max retry attempt")
                onActionRunnable.run()
                onCloseAdRunnable.run()
                return
            }
            // A retry is scheduled only while the fragment is resumed; otherwise this load ends
            // here and neither runnable runs.
            if (homeFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                homeFragment.retryAttempt++
                val map = mutableMapOf<String, Any>("retryAttempt" to homeFragment.retryAttempt)
                AnalyticUtils.sendEvent("Home screen: inter ad load failed", false, map)
                // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8
                // s, and from attempt 6 on it stays at 64 s.
                val delayMillis = TimeUnit.SECONDS.toMillis(
                    2.0.pow(min(6, homeFragment.retryAttempt)).toLong()
                ) //Milliseconds
                Handler().postDelayed({
                    // Skipped once the home screen has been left.
                    if (homeFragment.isAdded) homeFragment.loadInterstitial(placeName, onActionRunnable, onCloseAdRunnable)
                }, delayMillis)
            }
        }
    }
