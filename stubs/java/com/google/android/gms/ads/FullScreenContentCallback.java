// Stand-in for the Google Mobile Ads SDK, whose registry versions don't fit the code (19.0.1
// predates this API, 25.5.0 does not resolve): events of a full screen ad, each ignored unless
// overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
