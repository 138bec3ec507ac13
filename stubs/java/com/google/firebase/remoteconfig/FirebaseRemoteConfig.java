// Stand-in for the Firebase Remote Config SDK, which the registry does not serve: the "fetched"
// values are the JSON object in the class path resource remote_config.json (stubs/resources/),
// read at getInstance and again by fetchAndActivate; defaults come from setDefaultsAsync.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final String RESOURCE = "remote_config.json";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active;

    private FirebaseRemoteConfig(Map<String, String> active) {
        this.active = active;
    }

    /** Values of the file count as activated by an earlier run, so reads see them at once. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            Map<String, String> values;
            try {
                values = readResource();
            } catch (IOException | JSONException e) {
                Log.w(TAG, "getInstance: " + RESOURCE + " unreadable, no remote values", e);
                values = new HashMap<>();
            }
            instance = new FirebaseRemoteConfig(values);
        }
        return instance;
    }

    /** The callers pass the default settings, which change nothing here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Values given here are read for keys that the fetched values lack. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Reads the file again; the result tells whether the activated values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        try {
            Map<String, String> fetched = readResource();
            boolean changed = !fetched.equals(active);
            active = fetched;
            return Tasks.forResult(changed);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, getValue(key));
        }
        for (String key : active.keySet()) {
            all.put(key, getValue(key));
        }
        return all;
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    /** An activated value, else a default, else an empty static value. */
    private synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new Value(active.get(key));
        }
        if (defaults.containsKey(key)) {
            return new Value(defaults.get(key));
        }
        return new Value(null);
    }

    /** One value, kept as text and converted on read as the real SDK does. */
    private static final class Value implements FirebaseRemoteConfigValue {

        private final String text;

        /** A null text is a key with no value: "", false and 0. */
        Value(String text) {
            this.text = text;
        }

        @Override
        public boolean asBoolean() {
            if (text == null) {
                return false;
            }
            switch (text.trim().toLowerCase(Locale.ROOT)) {
                case "1": case "true": case "t": case "yes": case "y": case "on":
                    return true;
                case "0": case "false": case "f": case "no": case "n": case "off":
                    return false;
                default:
                    throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a boolean.");
            }
        }

        @Override
        public String asString() {
            return text == null ? "" : text;
        }

        @Override
        public long asLong() {
            if (text == null) {
                return 0L;
            }
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public String toString() {
            return asString();
        }
    }

    private static Map<String, String> readResource() throws IOException, JSONException {
        Map<String, String> values = new HashMap<>();
        InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            return values;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
        }
        return values;
    }
}
