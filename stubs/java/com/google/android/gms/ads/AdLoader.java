// Stand-in for the Google Mobile Ads SDK, whose registry versions don't fit the code (19.0.1
// predates this API, 25.5.0 does not resolve). Offline, loadAd loads nothing: the ad listener
// hears onAdFailedToLoad on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR,
                    "Network error: no ad is loaded offline", "com.google.android.gms.ads");
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(error));
        }
    }

    public static final class Builder {

        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** No native ad ever loads here, so the listener is never called. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
