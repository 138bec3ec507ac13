// Stand-in for the Cloud Firestore SDK, which the registry does not serve: a sentinel that the
// store replaces with the time of the write.
package com.google.firebase.firestore;

public final class FieldValue {

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
