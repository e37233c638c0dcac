/*
 * Tests the settings screen, where each language is a checkbox preference keyed by its code.
 * Toggling a box updates the selected languages in PrefsUtil, and the top bar's solved total
 * follows: 20 riddles per language, so 0/20 or 0/40. The last selected language cannot be
 * unchecked.
 */
package com.melleria.headandtail;

import androidx.preference.CheckBoxPreference;

import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.fragments.PacksFragment;
import com.melleria.headandtail.view.fragments.PreferenceFragment;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestBase {

    @Test
    public void languagesChosenInSettingsLeadTheTopBarAndPlay() {
        start();
        click(R.id.settings_btn);
        PreferenceFragment settings = (PreferenceFragment) mainFragment();
        CheckBoxPreference hebrew = settings.findPreference("he");
        assertEquals("Hebrew", hebrew.getTitle().toString());
        assertTrue(hebrew.isChecked());

        // Unchecking Hebrew leaves only English, and the total drops to English's 20.
        hebrew.performClick();
        settle(500);
        assertArrayEquals(new String[]{"en"}, PrefsUtil.getSelectedLanguages(activity));
        assertEquals("0/20", text(R.id.solved_count_tv));

        CheckBoxPreference english = settings.findPreference("en");
        // Clicking English, now the only language, leaves it checked and the selection unchanged.
        english.performClick();
        settle(500);
        assertTrue(english.isChecked());
        assertArrayEquals(new String[]{"en"}, PrefsUtil.getSelectedLanguages(activity));
        assertEquals("0/20", text(R.id.solved_count_tv));

        activity.onBackPressed();
        settle(500);
        click(R.id.play_btn);
        // With a single language, Play opens its packs directly.
        assertTrue(mainFragment() instanceof PacksFragment);

        activity.onBackPressed();
        settle(500);
        click(R.id.settings_btn);
        ((PreferenceFragment) mainFragment()).findPreference("he").performClick();
        settle(500);
        assertArrayEquals(new String[]{"en", "he"}, PrefsUtil.getSelectedLanguages(activity));
        assertEquals("0/40", text(R.id.solved_count_tv));
    }
}
