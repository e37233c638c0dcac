/*
 * Tests signing in, merging the local progress with the Realtime Database backup at
 * users/{uid}/backup, and then signing out and deleting the account. The user is created once
 * locally only to learn the uid, and is signed out so the backup can be seeded before start. The
 * cancel test checks that declining the sign-in intent started at launch changes nothing.
 */
package com.melleria.headandtail;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.melleria.headandtail.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserTest extends AppTestBase {

    @Test
    public void signInMergesTheBackupHigherWinsThenSignOutAndDelete() {
        // Local progress is 4 in en_1 and 2 in he_1, set through the application context because
        // no activity exists yet.
        PrefsUtil.setGamesSolvedInPack(RuntimeEnvironment.getApplication(), "en_1", 4);
        PrefsUtil.setGamesSolvedInPack(RuntimeEnvironment.getApplication(), "he_1", 2);
        String uid = FirebaseAuth.getInstance().signInLocally("Dana").getUid();
        FirebaseAuth.getInstance().signOut();
        // The backup is lower for en_1 (3), higher for he_1 (5) and higher for coins (120 against
        // the starting 50).
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/backup/packs/en_1").setValue(3);
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/backup/packs/he_1").setValue(5);
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/backup/coins").setValue(120);

        start();
        signIn("Dana");
        // The merge keeps the higher value on each side: 4 and 5, a total of 9/40, and 120 coins.
        // The merged values are then written back with a positive lastSyncTime.
        assertEquals(4, PrefsUtil.getGamesSolvedInPack(activity, "en_1"));
        assertEquals(5, PrefsUtil.getGamesSolvedInPack(activity, "he_1"));
        assertEquals(120, PrefsUtil.getCoins(activity));
        assertEquals("9/40", text(R.id.solved_count_tv));
        assertEquals("120", text(R.id.coins_count_tv));
        DataSnapshot backup = read("users/" + uid + "/backup");
        assertEquals(4, (int) backup.child("packs/en_1").getValue(Integer.class));
        assertEquals(120, (int) backup.child("coins").getValue(Integer.class));
        assertTrue(backup.child("lastSyncTime").getValue(Long.class) > 0);

        click(R.id.user_info_btn);
        assertEquals("Welcome, Dana!", text(R.id.user_welcome_tv));
        assertEquals("Sign out", text(R.id.login_btn));
        // Signing out clears the current user and hides the delete button.
        click(R.id.login_btn);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Sign in", text(R.id.login_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.delete_btn).getVisibility());

        click(R.id.login_btn);
        signIn("Dana");
        assertEquals("Welcome, Dana!", text(R.id.user_welcome_tv));
        // Deleting signs the user out and removes the whole users/{uid} node.
        click(R.id.delete_btn);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(read("users").hasChild(uid));
        assertEquals("Sign in", text(R.id.login_btn));
    }

    @Test
    public void cancelledSignInLeavesTheUserOut() {
        start();
        // The sign-in intent started at launch is answered with RESULT_CANCELED, so the user stays
        // out and coins keep the starting 50.
        shadowOfActivity().receiveResult(shadowOfActivity().getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);
        settle(100);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(50, PrefsUtil.getCoins(activity));
    }

    private org.robolectric.shadows.ShadowActivity shadowOfActivity() {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
