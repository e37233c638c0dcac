/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): it holds the user
 * that the stand-in sign-in screen signed in on this device.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /**
     * Kept in memory only, while Firebase Authentication keeps the sign-in across app restarts.
     */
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

    /** Signs in the local user of that name, the same uid for the same name (the stand-in sign-in screen's part). */
    public FirebaseUser signInLocally(String displayName) {
        String uid = UUID.nameUUIDFromBytes(displayName.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        currentUser = new FirebaseUser(uid, displayName);
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
