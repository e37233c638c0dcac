/*
 * Tests the tutorial. It opens in English with three pages, the language buttons swap the pager
 * adapter's language while keeping three pages, and done returns to the main menu.
 */
package com.melleria.headandtail;

import androidx.viewpager.widget.ViewPager;

import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.view.fragments.MainFragment;
import com.melleria.headandtail.view.viewpager.adapter.TutorialViewPagerAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TutorialTest extends AppTestBase {

    private TutorialViewPagerAdapter adapter() {
        return (TutorialViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
    }

    @Test
    public void tutorialShowsThreePagesInEitherLanguageUntilDone() {
        start();
        click(R.id.tutorial_btn);
        assertEquals("How to play", text(R.id.title_tv));
        // The adapter is fetched again after each click because a language switch may install a
        // new one.
        assertEquals(Lang.ENGLISH, adapter().getLang());
        assertEquals(3, adapter().getCount());

        click(R.id.tutorial_hebrew_btn);
        assertEquals(Lang.HEBREW, adapter().getLang());
        assertEquals(3, adapter().getCount());
        click(R.id.tutorial_english_btn);
        assertEquals(Lang.ENGLISH, adapter().getLang());

        click(R.id.done_btn);
        assertTrue(mainFragment() instanceof MainFragment);
    }
}
