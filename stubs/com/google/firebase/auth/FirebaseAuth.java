/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): it holds the user
 * that the stand-in sign-in screen signed in on this device.
 */
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in a new local user of that name (the stand-in sign-in screen's part). */
    public FirebaseUser signInLocally(String displayName) {
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), displayName);
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
