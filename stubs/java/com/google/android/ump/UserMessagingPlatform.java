// Stand-in for Google's User Messaging Platform (consent) SDK, which the registry does not serve.
// Offline there is no consent message to show: an info update finds that no consent form is
// required, after which ads may be requested; answers come on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new LocalConsentInformation(context.getApplicationContext());
    }

    /** No form is required, so the listener hears at once that the flow ended without error. */
    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class LocalConsentInformation implements ConsentInformation {

        /** Like the real SDK, keeps in the app's storage whether an info update found the status. */
        private final SharedPreferences preferences;

        LocalConsentInformation(Context context) {
            preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(
                Activity activity,
                ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                preferences.edit().putBoolean("status_known", true).apply();
                onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean canRequestAds() {
            return preferences.getBoolean("status_known", false);
        }
    }
}
