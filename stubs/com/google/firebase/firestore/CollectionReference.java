/*
 * Stand-in for the Cloud Firestore client (not served here).
 */
package com.google.firebase.firestore;

import java.util.ArrayList;

/**
 * Takes any string as its path, whereas Firestore throws for a collection path with an even number
 * of segments.
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new ArrayList<String>(), new ArrayList<Direction>(), Long.MAX_VALUE);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, collectionPath, documentId);
    }
}
