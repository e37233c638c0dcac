/*
 * Holds the saved progress of one quiz in quizzes_saved_state, with one row per quiz id. It keeps
 * a list of key letters, a list of booleans for key letter visibility, and an integer-to-integer
 * map of saved state. The lists and the map are stored as text through type converters.
 */
package com.melleria.headandtail.model.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.melleria.headandtail.model.entities.typeconverters.IntegerToIntegerMapTypeConverter;

import java.util.List;
import java.util.Map;

@Entity(tableName = "quizzes_saved_state")
public class QuizSavedState {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "quiz_id")
    private String quizId;

    @ColumnInfo(name = "key_letters")
    private List<String> keyLetters;

    @ColumnInfo(name = "key_letters_visibility")
    private List<Boolean> keyLettersVisibility;

    /**
     * The converter is declared on this field, and the DAO uses it both to store the map and to
     * rebuild it.
     */
    @TypeConverters({IntegerToIntegerMapTypeConverter.class})
    @ColumnInfo(name = "saved_state")
    private Map<Integer, Integer> savedState;

    public QuizSavedState(@NonNull String quizId, List<String> keyLetters, List<Boolean> keyLettersVisibility, Map<Integer, Integer> savedState) {
        this.quizId = quizId;
        this.keyLetters = keyLetters;
        this.keyLettersVisibility = keyLettersVisibility;
        this.savedState = savedState;
    }


    @NonNull
    public String getQuizId() {
        return quizId;
    }

    public List<String> getKeyLetters() {
        return keyLetters;
    }

    public List<Boolean> getKeyLettersVisibility() {
        return keyLettersVisibility;
    }

    public Map<Integer, Integer> getSavedState() {
        return savedState;
    }
}
