/*
 * A native ad listener for the given unit that adds debug logging of a load error's message, code
 * and cause; clicks only defer to the base class.
 */
package acr.browser.lightning.home

import acr.browser.lightning.ads.AdsWrapper
import android.util.Log
import com.google.android.gms.ads.LoadAdError

internal class NativeAdLoaderListener(adUnitId: String) : AdsWrapper.CustomNativeAdListener(adUnitId) {

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            Log.d(
                "HomeFragment",
                "onAdFailedToLoad, error = ${error.message}, code = ${error.code}, cause = ${error.cause}"
            )
        }

        override fun onAdClicked() {
            super.onAdClicked()
        }
    }
