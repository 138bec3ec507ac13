// Stand-in for the Cloud Firestore SDK, which the registry does not serve: the fields of a
// document as read from the in-memory store.
package com.google.firebase.firestore;

import java.util.Map;

public final class DocumentSnapshot {

    private final Map<String, Object> data;

    /** A null data is a document that does not exist. */
    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    /** Null when absent; a value of another type fails, as in the real SDK. */
    public String getString(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }
}
