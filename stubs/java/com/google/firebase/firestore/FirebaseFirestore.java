// Stand-in for the Cloud Firestore SDK, which the registry does not serve: an in-memory document
// store keyed by "collection/document" paths, first filled from the class path resource
// firestore_seed.json (stubs/resources/: {collection: {document id: {field: value}}}).
package com.google.firebase.firestore;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads hand back copies taken under the instance lock, and writes replace a document's fields
 * whole. Unlike the real SDK, getInstance does not require a default FirebaseApp, and
 * setFirestoreSettings is accepted even after the store is in use.
 */
public final class FirebaseFirestore {

    private static final String TAG = "FirebaseFirestore";
    private static final String SEED = "firestore_seed.json";

    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private FirebaseFirestoreSettings firestoreSettings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            try {
                instance.seed();
            } catch (IOException | JSONException e) {
                Log.w(TAG, "getInstance: " + SEED + " unreadable, the store starts empty", e);
            }
        }
        return instance;
    }

    public synchronized FirebaseFirestoreSettings getFirestoreSettings() {
        return firestoreSettings;
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        firestoreSettings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** A copy of the document's fields, or null when there is no such document. */
    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : new LinkedHashMap<>(data);
    }

    /** For tests only: the fields of each document of a collection, by document id. */
    public synchronized Map<String, Map<String, Object>> testDocuments(String collectionPath) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            if (entry.getKey().startsWith(collectionPath + "/")) {
                found.put(entry.getKey().substring(collectionPath.length() + 1), new LinkedHashMap<>(entry.getValue()));
            }
        }
        return found;
    }

    /** For tests only: stores a document as the project's own back end would have. */
    public void testPut(String documentPath, Map<String, Object> fields) {
        write(documentPath, fields);
    }

    /** Stores the fields of a map or of a Java bean (its getters), as the real SDK maps them. */
    synchronized void write(String path, Object data) {
        documents.put(path, toFields(data));
    }

    private static Map<String, Object> toFields(Object data) {
        Map<String, Object> fields = new LinkedHashMap<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                fields.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return fields;
        }
        // Only public getters are read here, while the real SDK also maps public fields and honors
        // annotations such as @Exclude.
        for (Method method : data.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            try {
                fields.put(property, toValue(method.invoke(data)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not read " + name + " of " + data.getClass(), e);
            }
        }
        return fields;
    }

    private static Object toValue(Object value) {
        if (value instanceof FieldValue) {
            // The "server" is this process, so its clock gives the timestamp.
            return new Date();
        }
        // Numbers are kept as given, so an Integer written here reads back as an Integer, where
        // the real SDK gives a Long. A Date also reads back as a Date rather than the real SDK's
        // Timestamp.
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Date) {
            return value;
        }
        // Lists inside lists are accepted here, while the real SDK rejects nested arrays.
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toValue(item));
            }
            return list;
        }
        return toFields(value);
    }

    private void seed() throws IOException, JSONException {
        InputStream in = FirebaseFirestore.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            return;
        }
        String text;
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
        JSONObject collections = new JSONObject(text);
        Iterator<String> collectionIds = collections.keys();
        while (collectionIds.hasNext()) {
            String collectionId = collectionIds.next();
            JSONObject docs = collections.getJSONObject(collectionId);
            Iterator<String> docIds = docs.keys();
            while (docIds.hasNext()) {
                String docId = docIds.next();
                documents.put(collectionId + "/" + docId, fromJson(docs.getJSONObject(docId)));
            }
        }
    }

    private static Map<String, Object> fromJson(JSONObject json) throws JSONException {
        Map<String, Object> fields = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            fields.put(key, fromJsonValue(json.get(key)));
        }
        return fields;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        if (value instanceof Integer) {
            // Firestore hands whole numbers back as Long.
            return ((Integer) value).longValue();
        }
        return value;
    }
}
