/*
 * Reads and writes saved quiz states through the DAO of the shared database singleton, on the
 * caller's thread. The database is built to allow main-thread queries, so these calls block until
 * the DAO returns.
 */
package com.melleria.headandtail.model.repository;

import android.app.Application;

import com.melleria.headandtail.model.dao.QuizSavedStateDao;
import com.melleria.headandtail.model.entities.QuizSavedState;
import com.melleria.headandtail.model.room.AppDatabase;

/**
 * Keeps the state of half played quizzes.
 */
public class QuizSavedStateRepository {

    private final QuizSavedStateDao quizSavedStateDao;

    public QuizSavedStateRepository(Application application) {
        quizSavedStateDao = AppDatabase.getDatabase(application).quizSavedStateDao();
    }

    public void insert(QuizSavedState quizSavedState) {
        quizSavedStateDao.insert(quizSavedState);
    }

    public QuizSavedState findQuizSavedState(String quizId) {
        return quizSavedStateDao.findQuizSavedState(quizId);
    }
}
