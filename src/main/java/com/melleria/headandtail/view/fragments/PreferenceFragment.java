/*
 * Builds the settings screen in code: one checkbox per language from two parallel string arrays,
 * checked when the language is in the saved selection. The checkboxes do not persist themselves.
 * Each change rebuilds the selection list, stores it as one comma-separated string under the langs
 * key, and passes the new list to the host activity through AppNavigation.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.melleria.headandtail.R;
import com.melleria.headandtail.util.LangUtil;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.AppNavigation;

import java.util.Arrays;
import java.util.List;

/**
 * Settings: the languages of the game.
 */
public class PreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    public static final String TAG = "Preference Fragment Tag";

    private AppNavigation appNavigation;

    public static PreferenceFragment newInstance() {
        return new PreferenceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // appNavigation is set only when the host activity implements AppNavigation, which
        // onPreferenceChange relies on.
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = getPreferenceManager().getContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        String[] entries = getResources().getStringArray(R.array.available_langs_entries);
        String[] values = getResources().getStringArray(R.array.available_langs_entry_values);
        List<String> selectedLangs = Arrays.asList(PrefsUtil.getSelectedLanguages(context));

        // entries and values are matched by index, so entries[i] titles the language whose code is
        // values[i]; entries must be at least as long as values.
        for (int i = 0; i < values.length; i++) {
            CheckBoxPreference langPreference = new CheckBoxPreference(context);
            langPreference.setKey(values[i]);
            // Not persistent, so the checkbox writes no boolean of its own under the language key;
            // onPreferenceChange stores the whole list instead.
            langPreference.setPersistent(false);
            langPreference.setTitle(entries[i]);
            langPreference.setChecked(selectedLangs.contains(values[i]));
            langPreference.setOnPreferenceChangeListener(this);
            screen.addPreference(langPreference);
        }
        setPreferenceScreen(screen);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String[] langs = PrefsUtil.getSelectedLanguages(getContext());
        if ((Boolean) newValue) {
            langs = LangUtil.addLangToSelectedLangs(langs, preference.getKey());
        } else {
            langs = LangUtil.removeLangFromSelectedLangs(langs, preference.getKey());
            // Unchecking the last selected language is refused: returning false keeps the box
            // checked and saves nothing, so at least one language stays selected.
            if (langs.length == 0) {
                return false;
            }
        }
        getPreferenceManager().getSharedPreferences().edit()
                .putString(getString(R.string.langs_key), LangUtil.langsArrayToLangsStringSeparatedByComma(langs))
                .apply();
        appNavigation.updateLangs(langs);
        return true;
    }
}
