// Stand-in for Google's User Messaging Platform (consent) SDK, which the registry does not serve:
// a consent form. None is ever needed here, so only its dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** A null error means the flow ended without a failure. */
        void onConsentFormDismissed(FormError formError);
    }
}
