// Stand-in for the Firebase Installations SDK: the registry's copy needs the real Firebase core
// and a Firebase project online. Makes an installation id on this device
// and keeps it for the process.
package com.google.firebase.installations;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public final class FirebaseInstallations {

    private static FirebaseInstallations instance;

    private final String id;

    private FirebaseInstallations(String id) {
        this.id = id;
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            // 22 URL-safe base64 characters, the shape of a real installation id.
            byte[] bytes = new byte[17];
            new SecureRandom().nextBytes(bytes);
            String text = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            instance = new FirebaseInstallations(text.substring(0, 22));
        }
        return instance;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }
}
