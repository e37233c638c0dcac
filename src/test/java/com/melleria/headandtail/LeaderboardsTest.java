/*
 * Tests the leaderboard screen, whose rows come from Firestore documents at
 * leaderboards/{board}/scores/{uid}. score seeds those documents before the app starts. tabs reads
 * the tab titles in display order. board finds the page whose LeaderboardFragment was given the
 * matching "Leaderboard Path Key" argument and returns its list. Solving a riddle while signed in
 * is checked against both the Realtime Database backup and the ranking shown.
 */
package com.melleria.headandtail;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melleria.headandtail.view.fragments.LeaderboardFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LeaderboardsTest extends AppTestBase {

    /**
     * Each record holds a name, a score and a server timestamp. set replaces any earlier document
     * for the same uid.
     */
    private static void score(String board, String uid, String name, int score) {
        Map<String, Object> record = new HashMap<>();
        record.put("name", name);
        record.put("score", score);
        record.put("time", FieldValue.serverTimestamp());
        FirebaseFirestore.getInstance().collection("leaderboards").document(board)
                .collection("scores").document(uid).set(record);
    }

    private List<String> tabs() {
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(tabLayout.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    /**
     * Pages are searched among the child fragments of the main fragment. A missing path fails the
     * test with the path in the message instead of returning null.
     */
    private RecyclerView board(String path) {
        for (Fragment fragment : mainFragment().getChildFragmentManager().getFragments()) {
            if (fragment instanceof LeaderboardFragment
                    && path.equals(fragment.getArguments().getString("Leaderboard Path Key"))) {
                return fragment.getView().findViewById(R.id.leaders_list);
            }
        }
        throw new AssertionError("no leaderboard " + path);
    }

    @Test
    public void solvingWhileSignedInPutsTheUserOnTheLeaderboardsHighestFirst() {
        score("all", "u1", "Avi", 3);
        score("all", "u2", "Ben", 7);
        // Gil's score of 0 does not appear among the three rows asserted below.
        score("all", "u3", "Gil", 0);
        start();
        signIn("Dana");
        playPack(0, 0);
        type("LIGHT");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The pack count is backed up as soon as the riddle is solved; the coin total is checked
        // only after settling.
        assertEquals(1, (int) read("users/" + uid + "/backup/packs/en_1").getValue(Integer.class));
        settle(1000);
        assertEquals(65, (int) read("users/" + uid + "/backup/coins").getValue(Integer.class));

        // Three back presses climb from the game through packs and languages to the main menu.
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        settle(500);
        click(R.id.leaderboards_btn);
        assertEquals("[All, English, Hebrew]", tabs().toString());
        RecyclerView all = board("all");
        assertEquals(3, all.getChildCount());
        // Rows are ordered by score, highest first. Dana's 1 comes from the single riddle just
        // solved.
        String[] expected = {"1.|Ben|7", "2.|Avi|3", "3.|Dana|1"};
        // Each of the first three rows must carry its own background colour, compared as an ARGB
        // int.
        int[] colors = {0xFFFFD700, 0xFFC0C0C0, 0xFFCD7F32};
        for (int i = 0; i < 3; i++) {
            List<String> texts = new ArrayList<>();
            for (TextView tv : views(all.getChildAt(i), TextView.class)) {
                texts.add(tv.getText().toString());
            }
            assertEquals(expected[i], String.join("|", texts));
            assertEquals(colors[i], ((ColorDrawable) all.getChildAt(i).getBackground()).getColor());
        }
        // The English board holds only Dana, the one player who solved an English riddle.
        assertEquals(1, board("en").getChildCount());

        // Leaving the screen must remove every LeaderboardFragment, and reopening it builds the
        // "all" board again with the same three rows.
        activity.onBackPressed();
        settle(500);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof LeaderboardFragment);
        }
        click(R.id.leaderboards_btn);
        assertEquals(3, board("all").getChildCount());
    }

    @Test
    @Config(qualifiers = "iw-ldrtl")
    public void rightToLeftReversesTheTabsAndOpensOnAll() {
        start();
        click(R.id.leaderboards_btn);
        assertEquals("[Hebrew, English, All]", tabs().toString());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
