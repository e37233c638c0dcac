/*
 * Robolectric tests drive the riddle screen through the running activity: opening a pack, tapping
 * keyboard keys into the solution slots, buying hints, resuming a half-played riddle and the
 * dialog shown when a pack is finished. Each test first calls openPack, which starts the app and
 * opens a pack by its row index in the language list and the pack list. slotsText turns the
 * solution row into one string so that a whole row can be compared at once. Coins and solved
 * counts are read back through PrefsUtil as soon as a riddle is solved. Top-bar texts are checked
 * only after settle, once the screen has caught up.
 */
package com.melleria.headandtail;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.customviews.game.KeyLetter;
import com.melleria.headandtail.view.customviews.game.SolLetter;
import com.melleria.headandtail.view.fragments.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameTest extends AppTestBase {

    /**
     * Row 0 in the language list is English and row 1 is Hebrew, as the quiz texts asserted below
     * show; pack row 0 is pack 1 of that language.
     */
    private void openPack(int langRow, int packRow) {
        start();
        playPack(langRow, packRow);
    }

    private List<SolLetter> slots() {
        return views(activity.findViewById(R.id.solution_layout), SolLetter.class);
    }

    /**
     * Slots are read in the child order of solution_layout, and an empty slot becomes "_". So
     * "G____" means the first of five slots holds G and the other four are empty.
     */
    private String slotsText() {
        String text = "";
        for (SolLetter slot : slots()) {
            text += slot.getText().length() == 0 ? "_" : slot.getText();
        }
        return text;
    }

    @Test
    public void keysFillTheSlotsAndTheRightWordSolvesTheRiddle() {
        openPack(0, 0);
        assertEquals("Pack 1, riddle 1", text(R.id.title_tv));
        assertEquals("SUN", text(R.id.quiz_1_tv));
        assertEquals("HOUSE", text(R.id.quiz_2_tv));
        // The keyboard starts with 14 keys, the size RulesTest checks for LettersFillLogic.
        assertEquals(14, keys().size());

        // A tapped key leaves the keyboard (14 to 13) and fills the first empty slot. Clicking
        // that filled slot sends the letter back, so the count returns to 14.
        tapKey("G");
        assertEquals("G____", slotsText());
        assertEquals(13, keys().size());
        click(slots().get(0));
        assertEquals("_____", slotsText());
        assertEquals(14, keys().size());

        // Solving raises the pack's solved count to 1 and coins from the starting 50 (see
        // StartTest) to 65, a reward of 15.
        type("LIGHT");
        assertEquals(1, PrefsUtil.getGamesSolvedInPack(activity, "en_1"));
        assertEquals(65, PrefsUtil.getCoins(activity));
        // The prefs change at once, but the top bar and the next riddle are checked only after
        // this settle.
        settle(3000);
        assertEquals("65", text(R.id.coins_count_tv));
        // The total is 40 because English and Hebrew have 20 riddles each, as PlayAndPacksTest
        // shows.
        assertEquals("1/40", text(R.id.solved_count_tv));
        assertEquals("Pack 1, riddle 2", text(R.id.title_tv));
        assertEquals("RAIN", text(R.id.quiz_1_tv));
    }

    @Test
    public void hebrewKeysFillTheSlotsFromTheRight() {
        openPack(1, 0);
        assertEquals("בית", text(R.id.quiz_1_tv));

        // In Hebrew the first tapped letter lands in the last slot in child order, so the row
        // fills from the right: "__ס", then "_פס".
        tapKey("ס");
        assertEquals("__ס", slotsText());
        tapKey("פ");
        assertEquals("_פס", slotsText());
        // Slot 2 holds a correct letter, while the empty slot 0 reports isCorrect as false.
        assertTrue(slots().get(2).isCorrect());
        assertFalse(slots().get(0).isCorrect());
    }

    @Test
    public void hintsCostCoinsAndSayWhenTheyCannotHelp() {
        openPack(0, 0);

        // The reveal-letter hint costs 30 (50 to 20). It fills exactly one slot with its right
        // letter and uses up one key (14 to 13).
        click(R.id.hint_btn_reveal_ltr);
        assertEquals(20, PrefsUtil.getCoins(activity));
        assertEquals(1, slotsText().replace("_", "").length());
        for (SolLetter slot : slots()) {
            assertTrue(slot.getText().length() == 0 || slot.isCorrect());
        }
        assertEquals(13, keys().size());

        // With 20 coins the second reveal is refused with a toast, and no coins are taken.
        click(R.id.hint_btn_reveal_ltr);
        assertEquals("This hint costs 30 coins, you don't have enough", ShadowToast.getTextOfLatestToast());
        assertEquals(20, PrefsUtil.getCoins(activity));

        // Removing a key costs 15 (20 to 5) and takes one key off the keyboard (13 to 12).
        click(R.id.hint_btn_remove_key);
        assertEquals(5, PrefsUtil.getCoins(activity));
        assertEquals(12, keys().size());

        // The balance is raised so the eight removals can be paid for, leaving 12 − 8 = 4 keys.
        PrefsUtil.setCoins(activity, 1000);
        for (int i = 0; i < 8; i++) {
            click(R.id.hint_btn_remove_key);
        }
        assertEquals(4, keys().size());
        List<String> left = new ArrayList<>();
        for (KeyLetter key : keys()) {
            left.add(key.getLetter());
        }
        // Every slot that is not already correct must find its solution letter among the remaining
        // keys. Each match is removed from the list, so a repeated letter needs its own key. This
        // proves the removals took only letters the answer does not need.
        for (SolLetter slot : slots()) {
            assertTrue(slot.isCorrect() || left.remove(slot.getSolLetter()));
        }
        // A ninth removal finds nothing to remove, and the balance shows that only the eight
        // successful removals were charged (1000 − 120).
        click(R.id.hint_btn_remove_key);
        assertEquals("There is no wrong key left to remove", ShadowToast.getTextOfLatestToast());
        assertEquals(1000 - 8 * 15, PrefsUtil.getCoins(activity));
    }

    @Test
    public void halfPlayedRiddleComesBackAsItWasLeft() {
        openPack(0, 0);
        // The keyboard's letters are recorded in order before typing, so the resumed keyboard can
        // be compared with them.
        List<String> keyboard = new ArrayList<>();
        for (KeyLetter key : keys()) {
            keyboard.add(key.getLetter());
        }
        type("LI");
        // Going back and tapping pack row 0 reopens the same riddle rather than a fresh one.
        activity.onBackPressed();
        settle(500);
        click(((RecyclerView) activity.findViewById(R.id.packs_list)).getChildAt(0));

        assertEquals("LI___", slotsText());
        List<String> keyboardAgain = new ArrayList<>();
        for (KeyLetter key : keys()) {
            keyboardAgain.add(key.getLetter());
        }
        // 14 keys minus the two typed letters leaves 12. List.remove(Object) drops only the first
        // L and the first I, so equality also proves the remaining keys keep their order.
        assertEquals(12, keyboardAgain.size());
        keyboard.remove("L");
        keyboard.remove("I");
        assertEquals(keyboard, keyboardAgain);
        type("GHT");
        assertEquals(1, PrefsUtil.getGamesSolvedInPack(activity, "en_1"));
    }

    @Test
    public void finishedPackDialogGoesHomeOrToTheNextPack() {
        // The activity does not exist yet, so prefs are written through the application context.
        // With 14 solved, pack 1 opens on its last riddle, number 15. Pack 2 has 4 solved, so it
        // resumes at riddle 5.
        PrefsUtil.setGamesSolvedInPack(RuntimeEnvironment.getApplication(), "en_1", 14);
        PrefsUtil.setGamesSolvedInPack(RuntimeEnvironment.getApplication(), "en_2", 4);
        openPack(0, 0);
        // Solving the last riddle of pack 1 shows the finished-pack dialog.
        type("FISH");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Next-pack closes the dialog and opens pack 2 at its saved position.
        click(dialog.findViewById(R.id.dialog_next_pack_btn));
        assertFalse(dialog.isShowing());
        assertEquals("Pack 2, riddle 5", text(R.id.title_tv));
        assertEquals("RAIL", text(R.id.quiz_1_tv));

        // Pack 2 has five riddles, so this solve finishes it. With no further pack, next-pack only
        // shows a toast and the dialog stays open.
        type("ROAD");
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_next_pack_btn));
        assertEquals("You have finished all the packs", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The home button closes the dialog and returns to the main menu.
        click(dialog.findViewById(R.id.dialog_home_btn));
        assertFalse(dialog.isShowing());
        assertTrue(mainFragment() instanceof MainFragment);
        assertEquals("Head and Tail", text(R.id.title_tv));
    }
}
