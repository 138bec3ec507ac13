// Stand-in for the Google Mobile Ads SDK, whose registry versions don't fit the code (19.0.1
// predates this API, 25.5.0 does not resolve): why an ad did not load.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
