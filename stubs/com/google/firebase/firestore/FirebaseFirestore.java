/*
 * Stand-in for the Cloud Firestore client (not served here): the game's leaderboards kept in
 * memory. It stores documents, answers ordered and limited queries and tells snapshot listeners
 * on the main thread after the call that changed their collection has returned.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public static void setLoggingEnabled(boolean loggingEnabled) {
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void set(String collectionPath, String documentId, Map<String, Object> data) {
        Map<String, Object> document = new HashMap<>(data);
        for (Map.Entry<String, Object> entry : document.entrySet()) {
            if (entry.getValue() instanceof FieldValue) {
                // Every FieldValue becomes a java.util.Date of the write time, and only at the top
                // level of the document, whereas Firestore reads a server timestamp back as a
                // Timestamp and resolves it in nested maps too.
                entry.setValue(new java.util.Date());
            }
        }
        Map<String, Map<String, Object>> collection = collections.get(collectionPath);
        if (collection == null) {
            collection = new TreeMap<>();
            collections.put(collectionPath, collection);
        }
        collection.put(documentId, document);
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            if (registration.query.collectionPath.equals(collectionPath)) {
                post(registration);
            }
        }
    }

    synchronized List<DocumentSnapshot> documents(String collectionPath) {
        List<DocumentSnapshot> documents = new ArrayList<>();
        Map<String, Map<String, Object>> collection = collections.get(collectionPath);
        if (collection != null) {
            for (Map.Entry<String, Map<String, Object>> entry : collection.entrySet()) {
                documents.add(new DocumentSnapshot(entry.getKey(), new HashMap<>(entry.getValue())));
            }
        }
        return documents;
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        post(registration);
    }

    synchronized void unregister(Query.Registration registration) {
        registrations.remove(registration);
    }

    private void post(final Query.Registration registration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (FirebaseFirestore.this) {
                    registered = registrations.contains(registration);
                }
                if (registered) {
                    registration.listener.onEvent(new QuerySnapshot(registration.query.run()), null);
                }
            }
        });
    }
}
