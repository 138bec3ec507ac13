// Stand-in for the Google Mobile Ads SDK, whose registry versions don't fit the code (19.0.1
// predates this API, 25.5.0 does not resolve): which mediation adapter served an ad.
package com.google.android.gms.ads;

public final class ResponseInfo {

    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
