/*
 * Tests first launch: the menu and top bar, the pack download and the sign-in intent started at
 * launch. It also tests that raising /packs/dataversion in the Realtime Database makes the app
 * replace its Room packs with the new data. The Room database is then read directly to check the
 * stored packs and quizzes.
 */
package com.melleria.headandtail;

import android.database.Cursor;
import android.widget.Button;

import com.google.firebase.database.FirebaseDatabase;
import com.melleria.headandtail.model.entities.Quiz;
import com.melleria.headandtail.model.room.AppDatabase;
import com.melleria.headandtail.util.PrefsUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsMenuAndTopBarAndDownloadsThePacks() {
        start();

        assertEquals("Head and Tail", text(R.id.title_tv));
        assertEquals("0/40", text(R.id.solved_count_tv));
        assertEquals("50", text(R.id.coins_count_tv));
        assertEquals("Play", ((Button) activity.findViewById(R.id.play_btn)).getText().toString());
        // A first start records data version 1 after downloading the packs.
        assertEquals(1, PrefsUtil.getDataVersion(activity));
        // Launch starts the sign-in intent, recognised by its action string.
        assertEquals("com.firebase.ui.auth.SIGN_IN",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void newerDataVersionReplacesThePacks() {
        start();
        Map<String, Object> riddle = new HashMap<>();
        riddle.put("word1", "EAR");
        riddle.put("sol", "RING");
        riddle.put("word2", "TONE");
        // Hebrew is deleted and an English pack 3 with one riddle is added before the version is
        // raised. The total becomes 21: English's 20 plus the new one, with Hebrew gone.
        FirebaseDatabase.getInstance().getReference("/packs/he").removeValue();
        FirebaseDatabase.getInstance().getReference("/packs/en/3/1").setValue(riddle);
        FirebaseDatabase.getInstance().getReference("/packs/dataversion").setValue(2);
        settle(500);

        assertEquals("0/21", text(R.id.solved_count_tv));
        assertEquals(2, PrefsUtil.getDataVersion(activity));
        String ids = "";
        for (com.melleria.headandtail.model.entities.Pack pack : AppDatabase.getDatabase(activity).packDao().getAllPacks()) {
            ids += pack.getId() + ":" + pack.getPackNum() + " ";
        }
        // Pack ids are the language code and pack number joined by "_", and the packs come back in
        // pack order.
        assertEquals("en_1:1 en_2:2 en_3:3 ", ids);

        // Inserting a quiz whose id already exists replaces the row: one row remains, and its quiz
        // column reads RINGS.
        AppDatabase.getDatabase(activity).quizDao().insert(new Quiz("en_3_1", "en_3", "EAR", "TONE", "RINGS", null));
        Cursor quiz = AppDatabase.getDatabase(activity).query("SELECT quiz FROM quizzes WHERE id = 'en_3_1'", null);
        assertTrue(quiz.moveToFirst());
        assertEquals("RINGS", quiz.getString(0));
        assertEquals(1, quiz.getCount());
    }
}
