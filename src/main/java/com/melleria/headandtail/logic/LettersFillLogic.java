package com.melleria.headandtail.logic;

import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.model.entities.Quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * This logic class is running over characters (letters) to add to the keyboard of the game.
 * It adds letters from the solution and random letters from the list of letters for the requested
 * language, to fill the keyboard.
 */
public class LettersFillLogic {
    /**
     * Target keyboard size. A solution longer than this yields all its letters and no random ones.
     */
    private static final int KEYBOARD_CHARACTERS_COUNT = 14;

    private Lang lang;
    private Quiz quiz;

    public LettersFillLogic(Lang lang, Quiz quiz) {
        this.lang = lang;
        this.quiz = quiz;
    }

    /**
     * Runs the logic and extracts optional characters for the keyboard, based on the solution, and
     * adds random characters from the list of letters until there are KEYBOARD_CHARACTERS_COUNT
     * characters.
     */
    public List<String> execute() {
        List<String> chars = new ArrayList<>();

        // first, add all letters from the solution.
        for (char solChar : quiz.getQuiz().toCharArray()) {
            chars.add(Character.toString(solChar));
        }

        // fill the remaining slots with random characters of the requested language.
        char[] langChars = lang.getCharsForLang();
        Random rnd = new Random();
        List<Character> addedChars = new ArrayList<>();
        // Ends only if langChars has at least as many distinct characters as there are slots left;
        // for example, a 6-letter solution needs 8.
        while (chars.size() < KEYBOARD_CHARACTERS_COUNT) {
            char c = langChars[rnd.nextInt(langChars.length)];

            // Only random picks are de-duplicated, so a random letter may still match a solution
            // letter.
            if (addedChars.contains(c)) {
                continue;
            }

            chars.add(Character.toString(c));
            addedChars.add(c); // prevent repeated characters
        }

        // the characters in the solution would be in order, so we need to mix them up.
        Collections.shuffle(chars);

        return chars;
    }
}
