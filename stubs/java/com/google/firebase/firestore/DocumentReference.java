// Stand-in for the Cloud Firestore SDK, which the registry does not serve: a document of the
// in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DocumentReference {

    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Succeeds with the stored fields; a missing document gives a snapshot without fields. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.read(path)));
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
