/*
 * Declares how a quiz's saved progress is stored and looked up by quiz id; insert replaces any
 * existing row that has the same quiz_id.
 */
package com.melleria.headandtail.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melleria.headandtail.model.entities.QuizSavedState;

@Dao
public interface QuizSavedStateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QuizSavedState quizSavedState);

    @Query("SELECT * FROM quizzes_saved_state WHERE quiz_id = (:quizId)")
    QuizSavedState findQuizSavedState(String quizId);
}
