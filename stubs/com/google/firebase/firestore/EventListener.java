/*
 * Stand-in for the Cloud Firestore client (not served here).
 */
package com.google.firebase.firestore;

import javax.annotation.Nullable;

public interface EventListener<T> {

    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
