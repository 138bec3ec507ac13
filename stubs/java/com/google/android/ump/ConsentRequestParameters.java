// Stand-in for Google's User Messaging Platform (consent) SDK, which the registry does not serve:
// the parameters of a consent info request, of which the callers set none.
package com.google.android.ump;

public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
