/*
 * Writes quiz rows to the quizzes table: one method upserts a single quiz and the other clears the
 * whole table. The constructor prepares two reusable statements on the shared RoomDatabase. Each
 * public method runs its statement inside its own transaction, so a failure rolls back instead of
 * leaving a partial write.
 */
package com.melleria.headandtail.model.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.headandtail.model.entities.Quiz;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuizDao_Impl implements QuizDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Quiz> __insertionAdapterOfQuiz;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QuizDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a quiz whose id already exists overwrite the old row instead of
    // failing.
    this.__insertionAdapterOfQuiz = new EntityInsertionAdapter<Quiz>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `quizzes` (`id`,`pack_id`,`word_1`,`word_2`,`quiz`,`attr`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quiz entity) {
        // The six fields are bound at indexes 1 to 6, in the column order of the query, and a null
        // field is bound as SQL NULL rather than passed to bindString.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getId());
        }
        if (entity.getPackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getPackId());
        }
        if (entity.getWord1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getWord1());
        }
        if (entity.getWord2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getWord2());
        }
        if (entity.getQuiz() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getQuiz());
        }
        if (entity.getAttribution() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getAttribution());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM quizzes";
        return _query;
      }
    };
  }

  @Override
  public void insert(Quiz quiz) {
    // Room's assertion throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuiz.insert(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
