/*
 * Stand-in for the Cloud Firestore client (not served here).
 */
package com.google.firebase.firestore;

public class FieldValue {

    private FieldValue() {
    }

    /** Written as the time of the write. */
    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
