/*
 * Stand-in for the Cloud Firestore client (not served here).
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
