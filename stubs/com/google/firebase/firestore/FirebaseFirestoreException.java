/*
 * Stand-in for the Cloud Firestore client (not served here): the in-memory store never fails a
 * query, so it makes none.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
