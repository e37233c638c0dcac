/*
 * Stand-in for FirebaseUI Auth (a sign-in service, not served here).
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        // Any non-null intent gives an empty response here, while FirebaseUI reads it from the
        // intent's extras.
        return resultIntent == null ? null : new IdpResponse();
    }
}
