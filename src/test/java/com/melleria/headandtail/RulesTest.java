/*
 * Plain JVM tests with no activity check three pieces of logic. They cover the keyboard that
 * LettersFillLogic builds for a solution word, LangUtil's operations on the selected-language
 * array, and the round trip of Room's type converters between values and their stored strings.
 */
package com.melleria.headandtail;

import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.logic.LettersFillLogic;
import com.melleria.headandtail.model.entities.Quiz;
import com.melleria.headandtail.model.entities.typeconverters.BooleanListTypeConverter;
import com.melleria.headandtail.model.entities.typeconverters.IntegerToIntegerMapTypeConverter;
import com.melleria.headandtail.model.entities.typeconverters.LangTypeConverter;
import com.melleria.headandtail.model.entities.typeconverters.StringListTypeConverter;
import com.melleria.headandtail.util.LangUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RulesTest {

    @Test
    public void keyboardHoldsEverySolutionLetterAndFourteenKeysWithNoAddedLetterTwice() {
        // Both words repeat letters. Removing each solution character once from a copy of the keys
        // proves every occurrence has a key. For the 7-letter BALLOON that leaves 7 added keys,
        // which must all differ and come from the language's own character set.
        for (Lang lang : Lang.values()) {
            String sol = lang == Lang.ENGLISH ? "BALLOON" : "שוקולד";
            List<String> keys = new LettersFillLogic(lang, new Quiz("q", "p", "a", "b", sol, null)).execute();
            assertEquals(14, keys.size());
            List<String> added = new ArrayList<>(keys);
            for (char c : sol.toCharArray()) {
                assertTrue(added.remove(String.valueOf(c)));
            }
            assertEquals(added.size(), new HashSet<>(added).size());
            for (String key : added) {
                assertTrue(new String(lang.getCharsForLang()).contains(key));
            }
        }
    }

    @Test
    public void languagesAreAddedRemovedAndJoinedSorted() {
        String[] langs = {"en"};
        // Adding keeps the array sorted: "en" added to ["he"] gives ["en", "he"].
        assertArrayEquals(new String[]{"en", "he"}, LangUtil.addLangToSelectedLangs(new String[]{"he"}, "en"));
        // Adding a language already present returns the very same array instance, not a copy.
        assertSame(langs, LangUtil.addLangToSelectedLangs(langs, "en"));
        assertArrayEquals(new String[]{"en"}, LangUtil.removeLangFromSelectedLangs(new String[]{"en", "he"}, "he"));
        // Removing the only language gives an empty array. Removing an absent one returns the same
        // instance.
        assertArrayEquals(new String[]{}, LangUtil.removeLangFromSelectedLangs(langs, "en"));
        assertSame(langs, LangUtil.removeLangFromSelectedLangs(langs, "he"));
        assertEquals("en,he", LangUtil.langsArrayToLangsStringSeparatedByComma(new String[]{"en", "he"}));
        // An empty selection joins to an empty string.
        assertEquals("", LangUtil.langsArrayToLangsStringSeparatedByComma(new String[]{}));
    }

    @Test
    public void typeConvertersRoundTrip() {
        for (Lang lang : Lang.values()) {
            assertSame(lang, LangTypeConverter.fromString(LangTypeConverter.toString(lang)));
        }
        // A null Lang must come back as null, not as a default language.
        assertNull(LangTypeConverter.fromString(LangTypeConverter.toString(null)));

        // null, an empty list and a list holding a quote and a comma must each come back equal.
        // Characters that could act as delimiters must survive, and null must stay distinct from
        // empty.
        for (List<String> list : Arrays.asList(null, Collections.<String>emptyList(), Arrays.asList("א", "B", "\"", ","))) {
            assertEquals(list, StringListTypeConverter.fromString(StringListTypeConverter.toString(list)));
        }
        for (List<Boolean> list : Arrays.asList(null, Collections.<Boolean>emptyList(), Arrays.asList(true, false, true))) {
            assertEquals(list, BooleanListTypeConverter.fromString(BooleanListTypeConverter.toString(list)));
        }
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 13);
        map.put(4, 2);
        // Maps are compared by content, so HashMap key order does not matter.
        for (Map<Integer, Integer> m : Arrays.asList(null, Collections.<Integer, Integer>emptyMap(), map)) {
            assertEquals(m, IntegerToIntegerMapTypeConverter.fromString(IntegerToIntegerMapTypeConverter.toString(m)));
        }
    }
}
