// Stand-in for the Google Mobile Ads SDK, whose registry versions don't fit the code (19.0.1
// predates this API, 25.5.0 does not resolve): hears how an interstitial load ended.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
