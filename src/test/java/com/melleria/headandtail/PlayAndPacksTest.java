/*
 * Tests navigation from Play through the language list to a language's packs, including how packs
 * lock and resume. rowTexts flattens each visible list row into its TextView texts, each followed
 * by "|", so a row reads like "English|0/20|". Solved counts are set through PrefsUtil, and the
 * lists are then refreshed or rebuilt by going back, so that rows, toasts and the riddle opened
 * can be asserted.
 */
package com.melleria.headandtail;

import android.content.Context;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.github.florent37.viewtooltip.ViewTooltip;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.fragments.GameFragment;
import com.melleria.headandtail.view.fragments.LanguagePacksFragment;
import com.melleria.headandtail.view.fragments.PacksFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayAndPacksTest extends AppTestBase {

    private List<String> rowTexts(int listId) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = "";
            for (TextView tv : views(list.getChildAt(i), TextView.class)) {
                row += tv.getText() + "|";
            }
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void playListsTheLanguagesThenTheTappedLanguagesPacks() {
        start();
        click(R.id.play_btn);

        assertTrue(mainFragment() instanceof LanguagePacksFragment);
        assertEquals("Languages", text(R.id.title_tv));
        // The count changes after the list is already drawn, so the adapter is told to rebind and
        // given time before the rows are read.
        PrefsUtil.setGamesSolvedInPack(activity, "he_1", 2);
        ((RecyclerView) activity.findViewById(R.id.langs_list)).getAdapter().notifyDataSetChanged();
        settle(100);
        assertEquals(2, rowTexts(R.id.langs_list).size());
        assertEquals("English|0/20|", rowTexts(R.id.langs_list).get(0));
        assertEquals("Hebrew|2/20|", rowTexts(R.id.langs_list).get(1));
        // The languages screen shows exactly one tooltip. Opening a language's packs leaves none.
        assertEquals(1, views(activity.getWindow().getDecorView(), ViewTooltip.TooltipView.class).size());

        click(((RecyclerView) activity.findViewById(R.id.langs_list)).getChildAt(1));
        assertTrue(mainFragment() instanceof PacksFragment);
        // Hebrew pack 1 holds 15 riddles, and the 2 solved earlier show here.
        assertEquals("Pack 1|2/15|", rowTexts(R.id.packs_list).get(0));
        assertEquals(0, views(activity.getWindow().getDecorView(), ViewTooltip.TooltipView.class).size());
    }

    @Test
    public void playWithOneLanguageOpensItsPacks() {
        Context context = RuntimeEnvironment.getApplication();
        // The preference is written with commit so it is on disk before start. With only English
        // selected, Play skips the language list and opens English packs directly.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("langs", "en").commit();
        start();
        click(R.id.play_btn);

        assertTrue(mainFragment() instanceof PacksFragment);
        assertEquals("Packs", text(R.id.title_tv));
    }

    @Test
    public void packUnlocksAfterFifteenSolvedAndOpenPackStartsItsNextRiddle() {
        start();
        // With 14 of pack 1's 15 solved, pack 2 stays locked and its row shows how many are
        // missing (15 − 14 = 1).
        PrefsUtil.setGamesSolvedInPack(activity, "en_1", 14);
        activity.goToPack("en", null);
        settle(500);

        RecyclerView packs = activity.findViewById(R.id.packs_list);
        assertEquals("Solve 1 more riddles to unlock this pack|", rowTexts(R.id.packs_list).get(1));
        click(packs.getChildAt(1).findViewById(R.id.locked_layout));
        assertEquals("Solve 1 more riddles to unlock this pack", ShadowToast.getTextOfLatestToast());

        // Opening pack 1 resumes at its first unsolved riddle, number 15.
        click(packs.getChildAt(0));
        assertTrue(mainFragment() instanceof GameFragment);
        assertEquals("STAR", text(R.id.quiz_1_tv));
        assertEquals("Pack 1, riddle 15", text(R.id.title_tv));

        // The 15th solve unlocks pack 2 (0/5) once the list is rebuilt. Pack 1 is now complete, so
        // tapping it gives a toast instead of a game.
        PrefsUtil.setGamesSolvedInPack(activity, "en_1", 15);
        activity.onBackPressed();
        settle(500);
        assertEquals("Pack 2|0/5|", rowTexts(R.id.packs_list).get(1));
        click(((RecyclerView) activity.findViewById(R.id.packs_list)).getChildAt(0));
        assertEquals("You have solved this pack", ShadowToast.getTextOfLatestToast());
    }
}
