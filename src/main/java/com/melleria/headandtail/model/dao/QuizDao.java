/*
 * Room data access for the quizzes table: insert one quiz or delete them all.
 */
package com.melleria.headandtail.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melleria.headandtail.model.entities.Quiz;

/**
 * Room DAO for the quiz's table.
 */
@Dao
public interface QuizDao {

    /**
     * REPLACE overwrites a stored quiz that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Quiz quiz);

    @Query("DELETE FROM quizzes")
    void deleteAll();
}
