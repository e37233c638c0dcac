/*
 * Stand-in for the Cloud Firestore client (not served here).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String documentId;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String documentId) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.documentId = documentId;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, this.collectionPath + "/" + documentId + "/" + collectionPath);
    }

    public Task<Void> set(Map<String, Object> data) {
        // The write is done before this returns and the task is already complete, whereas
        // Firestore's task completes only once the server has accepted the write.
        firestore.set(collectionPath, documentId, data);
        return Tasks.forResult(null);
    }
}
