/*
 * Converts language codes to display names using two string-array resources, and keeps the array
 * of selected language codes in sorted order. The add and remove helpers return a new sorted array
 * when something changes, and return the same input array when nothing does. The joiner writes the
 * array as a comma-joined string, which is the form PrefsUtil.getSelectedLanguages splits back
 * apart.
 */
package com.melleria.headandtail.util;

import android.content.Context;

import com.melleria.headandtail.R;

import java.util.ArrayList;
import java.util.Arrays;

public class LangUtil {

    /**
     * Finds lang among the entry values and returns the entry name at the same index, so the two
     * resource arrays must stay in the same order. An unknown code throws instead of returning
     * null.
     */
    public static String getFullLanguageName(Context context, String lang) {
        String[] langFullNames = context.getResources().getStringArray(R.array.available_langs_entries);
        String[] langShortNames = context.getResources().getStringArray(R.array.available_langs_entry_values);
        for(int i = 0; i < langShortNames.length; ++i) {
            if(langShortNames[i].equals(lang)) {
                return langFullNames[i];
            }
        }
        throw new RuntimeException("Unavailable lang: " + lang);
    }

    /**
     * If lang is already present, the input array itself is returned. Otherwise a copy one slot
     * longer gets lang at the end and is sorted; for example, {"en","he"} plus "fr" gives
     * {"en","fr","he"}.
     */
    public static String[] addLangToSelectedLangs(String[] selectedLangs, String lang) {
        for(String selectedLang : selectedLangs) {
            if(selectedLang.equals(lang)) {
                return selectedLangs;
            }
        }
        String[] newSelectedLangs = Arrays.copyOf(selectedLangs, selectedLangs.length + 1);
        newSelectedLangs[selectedLangs.length] = lang;
        Arrays.sort(newSelectedLangs);
        return newSelectedLangs;
    }

    /**
     * Copies the parts before and after the first match, joins them and sorts the result. For
     * example, removing "fr" from {"en","fr","he"} gives {"en","he"}. A code that is not present
     * returns the input array unchanged.
     */
    public static String[] removeLangFromSelectedLangs(String[] selectedLangs, String lang) {
        for(int i = 0; i < selectedLangs.length; ++i) {
            if (selectedLangs[i].equals(lang)) {
                String[] newSelectedLangs1 = Arrays.copyOfRange(selectedLangs, 0, i);
                String[] newSelectedLangs2 = Arrays.copyOfRange(selectedLangs, i + 1, selectedLangs.length);
                ArrayList<String> array = new ArrayList<>(Arrays.asList(newSelectedLangs1));
                array.addAll(Arrays.asList(newSelectedLangs2));
                newSelectedLangs1 = new String[array.size()];
                newSelectedLangs1 = array.toArray(newSelectedLangs1);
                Arrays.sort(newSelectedLangs1);
                return newSelectedLangs1;
            }
        }
        return selectedLangs;
    }

    /**
     * A comma follows every element and the last one is then removed, so {"en","he"} becomes
     * "en,he" and an empty array gives "".
     */
    public static String langsArrayToLangsStringSeparatedByComma(String[] langs) {
        StringBuilder sb = new StringBuilder();
        for(String lang : langs) {
            sb.append(lang);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
