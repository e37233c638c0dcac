/*
 * Walks the riddle-sending screen from the main menu. Sending is refused while signed out, and the
 * form is prefilled with the user's name after sign-in. Empty words or a two-word solution are
 * rejected with a toast. A valid riddle is then accepted, written to the server with the user's id
 * and marked in the user's sent list, and further sending is locked behind a countdown.
 */
package com.melleria.headandtail;

import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddQuizTest extends AppTestBase {

    /**
     * Arguments go in the order first word, solution, second word.
     */
    private void fill(String word1, String sol, String word2) {
        ((EditText) activity.findViewById(R.id.word1_et)).setText(word1);
        ((EditText) activity.findViewById(R.id.sol_et)).setText(sol);
        ((EditText) activity.findViewById(R.id.word2_et)).setText(word2);
    }

    @Test
    public void signedInUserSendsACheckedRiddleThenWaits() {
        start();
        click(R.id.add_quiz_btn);
        fill("SUN", "LIGHT", "HOUSE");
        click(R.id.send_btn);
        assertEquals("Please sign in to send a riddle", ShadowToast.getTextOfLatestToast());

        // Goes back to the main menu so the add button can be reached again once signed in.
        activity.onBackPressed();
        signIn("Dana");
        click(R.id.add_quiz_btn);
        assertEquals("Dana", text(R.id.attr_et));

        fill("", "LIGHT", "");
        click(R.id.send_btn);
        assertEquals("First word is empty, Second word is empty", ShadowToast.getTextOfLatestToast());
        fill("SUN", "LIGHT BULB", "HOUSE");
        click(R.id.send_btn);
        assertEquals("Solution must be one word", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt may have written anything under riddles.
        assertFalse(read("riddles").getChildren().iterator().hasNext());

        fill("SUN", "LIGHT", "HOUSE");
        click(R.id.send_btn);
        assertEquals("Thank you, your riddle was sent", ShadowToast.getTextOfLatestToast());
        DataSnapshot riddle = read("riddles").getChildren().iterator().next();
        assertEquals("SUN", riddle.child("word1").getValue(String.class));
        assertEquals("LIGHT", riddle.child("sol").getValue(String.class));
        assertEquals("HOUSE", riddle.child("word2").getValue(String.class));
        assertEquals("Dana", riddle.child("attr").getValue(String.class));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, riddle.child("uid").getValue(String.class));
        // The sender's list holds the new riddle's key with the value false.
        assertEquals(false, read("users/" + uid + "/sentRiddles/" + riddle.getKey()).getValue(Boolean.class));
        assertEquals("", text(R.id.word1_et));

        settle(1500);
        // After 1.5 seconds the send button shows the remaining wait as mm:ss, anything from 04:00
        // to 05:59 by the pattern, e.g. 04:58.
        assertTrue(((Button) activity.findViewById(R.id.send_btn)).getText().toString().matches("0[45]:\\d\\d"));
        fill("RAIN", "BOW", "TIE");
        click(R.id.send_btn);
        assertEquals("Please wait 5 minutes before sending another riddle", ShadowToast.getTextOfLatestToast());
    }
}
