/*
 * Stores and reads the saved progress of a quiz in quizzes_saved_state. The list and map fields
 * have no SQLite column type, so the writer turns each into a string with a type converter before
 * binding it. The reader turns the stored strings back with that same converter's fromString. The
 * two directions must use the same converter for a column, or a row will not come back as it was
 * written.
 */
package com.melleria.headandtail.model.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.headandtail.model.entities.QuizSavedState;
import com.melleria.headandtail.model.entities.typeconverters.BooleanListTypeConverter;
import com.melleria.headandtail.model.entities.typeconverters.IntegerToIntegerMapTypeConverter;
import com.melleria.headandtail.model.entities.typeconverters.StringListTypeConverter;

import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuizSavedStateDao_Impl implements QuizSavedStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QuizSavedState> __insertionAdapterOfQuizSavedState;

  public QuizSavedStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the query fixes bind indexes 1 to 4 below, and INSERT OR REPLACE on the
    // quiz_id primary key keeps one row per quiz.
    this.__insertionAdapterOfQuizSavedState = new EntityInsertionAdapter<QuizSavedState>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `quizzes_saved_state` (`quiz_id`,`key_letters`,`key_letters_visibility`,`saved_state`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizSavedState entity) {
        if (entity.getQuizId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getQuizId());
        }
        final String _tmp;
        // Whatever string the converter returns is bound, and a null result becomes SQL NULL.
        _tmp = StringListTypeConverter.toString(entity.getKeyLetters());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BooleanListTypeConverter.toString(entity.getKeyLettersVisibility());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = IntegerToIntegerMapTypeConverter.toString(entity.getSavedState());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
      }
    };
  }

  @Override
  public void insert(QuizSavedState quizSavedState) {
    __db.assertNotSuspendingTransaction();
    // The upsert is committed only if the adapter's insert returns without throwing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuizSavedState.insert(quizSavedState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public QuizSavedState findQuizSavedState(String quizId) {
    final String _sql = "SELECT * FROM quizzes_saved_state WHERE quiz_id = (?)";
    // The pooled query object has one argument slot and is released in finally, after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null quizId is bound as NULL, and since quiz_id = NULL is never true in SQL, the lookup
    // finds no row and returns null.
    if (quizId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quizId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and a missing column throws instead of reading
      // the wrong one.
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfKeyLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "key_letters");
      final int _cursorIndexOfKeyLettersVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "key_letters_visibility");
      final int _cursorIndexOfSavedState = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_state");
      final QuizSavedState _result;
      // Only the first row is read, and at most one row can match because quiz_id is the primary
      // key. With no matching row the method returns null, so callers must handle a quiz that has
      // no saved progress yet.
      if(_cursor.moveToFirst()) {
        final String _tmpQuizId;
        _tmpQuizId = _cursor.getString(_cursorIndexOfQuizId);
        final List<String> _tmpKeyLetters;
        _tmpKeyLetters = StringListTypeConverter.fromString(_cursor.getString(_cursorIndexOfKeyLetters));
        final List<Boolean> _tmpKeyLettersVisibility;
        _tmpKeyLettersVisibility = BooleanListTypeConverter.fromString(_cursor.getString(_cursorIndexOfKeyLettersVisibility));
        final Map<Integer, Integer> _tmpSavedState;
        _tmpSavedState = IntegerToIntegerMapTypeConverter.fromString(_cursor.getString(_cursorIndexOfSavedState));
        _result = new QuizSavedState(_tmpQuizId,_tmpKeyLetters,_tmpKeyLettersVisibility,_tmpSavedState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
