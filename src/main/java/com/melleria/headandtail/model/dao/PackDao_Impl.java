/*
 * Implements PackDao on a RoomDatabase with SQLite statements and cursors. Writes use a reusable
 * insert adapter or a shared delete statement, each in a transaction that commits only if the
 * statement finishes. The language query is rebuilt per call and returned as LiveData that re-runs
 * whenever packs or quizzes change; each run reads the pack rows, collects their ids, loads the
 * matching quizzes in batched queries and pairs them up.
 */
package com.melleria.headandtail.model.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.model.entities.Pack;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.model.entities.Quiz;
import com.melleria.headandtail.model.entities.typeconverters.LangTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PackDao_Impl implements PackDao {
  private final RoomDatabase __db;

  // Built once here and reused for each insert; it prepares the SQL from createQuery and fills it
  // with bind.
  private final EntityInsertionAdapter<Pack> __insertionAdapterOfPack;

  // Shared delete statement; each call acquires it and must release it afterwards so it can be
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPack = new EntityInsertionAdapter<Pack>(__db) {
      @Override
      public String createQuery() {
        // The three placeholders are filled by bind in this column order: id, lang, pack_num. OR
        // ABORT makes a duplicate id raise a constraint error.
        return "INSERT OR ABORT INTO `packs` (`id`,`lang`,`pack_num`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pack value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // Lang is stored as text through LangTypeConverter, the same converter the read methods
        // use to turn the column back into a Lang.
        _tmp = LangTypeConverter.toString(value.getLang());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getPackNum());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM packs";
        return _query;
      }
    };
  }

  @Override
  public void insert(Pack pack) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, for example on a duplicate id, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPack.insert(pack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally after endTransaction, so the
    // statement returns to the pool even if the delete fails.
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

  @Override
  public LiveData<List<PackAndAllQuizzes>> getAllPacks(String[] langs) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM packs WHERE lang IN (");
    // One placeholder per language: {"en", "he"} gives lang IN (?,?) and binds the two values at
    // indices 1 and 2.
    final int _inputSize = langs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")  ORDER BY id ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : langs) {
      // A null entry binds NULL, which no lang value matches under IN.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Both tables are watched, so inserting or deleting a quiz re-runs the query just as a change
    // to packs does. The bound statement is kept for every re-run and freed only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"quizzes","packs"}, true, new Callable<List<PackAndAllQuizzes>>() {
      @Override
      public List<PackAndAllQuizzes> call() throws Exception {
        // The pack query and the quiz lookup run in one transaction so both read the same state of
        // the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfPackNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_num");
            // First pass: one empty list per distinct non-null pack id; rows that repeat an id
            // share that list.
            final ArrayMap<String, ArrayList<Quiz>> _collectionQuizzes = new ArrayMap<String, ArrayList<Quiz>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                if (_collectionQuizzes.get(_tmpKey) == null) {
                  _collectionQuizzes.put(_tmpKey, new ArrayList<Quiz>());
                }
              }
            }
            // Rewind to before the first row so the second pass starts from the beginning once the
            // quizzes are loaded.
            _cursor.moveToPosition(-1);
            __fetchRelationshipquizzesAscomMelleriaHeadandtailModelEntitiesQuiz(_collectionQuizzes);
            final List<PackAndAllQuizzes> _result = new ArrayList<PackAndAllQuizzes>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Pack _tmpPack;
              // A pack is left null only when all three columns are null; otherwise a Pack is
              // built even if some columns are null.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLang) && _cursor.isNull(_cursorIndexOfPackNum)) {
                _tmpPack = null;
              } else {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final Lang _tmpLang;
                _tmpLang = LangTypeConverter.fromString(_cursor.getString(_cursorIndexOfLang));
                final int _tmpPackNum;
                _tmpPackNum = _cursor.getInt(_cursorIndexOfPackNum);
                _tmpPack = new Pack(_tmpId,_tmpLang,_tmpPackNum);
              }
              ArrayList<Quiz> _tmpQuizzesCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpQuizzesCollection = _collectionQuizzes.get(_tmpKey_1);
              } else {
                _tmpQuizzesCollection = null;
              }
              // Rows with a null id, and so no map entry, still get an empty list, so quizzes is
              // never null.
              if (_tmpQuizzesCollection == null) {
                _tmpQuizzesCollection = new ArrayList<Quiz>();
              }
              final PackAndAllQuizzes _item_1 = new PackAndAllQuizzes();
              _item_1.pack = _tmpPack;
              _item_1.quizzes = _tmpQuizzesCollection;
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Frees the statement when this callable is garbage collected, since every re-run reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Pack> getAllPacks() {
    // No WHERE or ORDER BY, so every pack in any language is returned in whatever order SQLite
    // yields.
    final String _sql = "SELECT * FROM packs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
        final int _cursorIndexOfPackNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_num");
        final List<Pack> _result = new ArrayList<Pack>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Pack _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final Lang _tmpLang;
          _tmpLang = LangTypeConverter.fromString(_cursor.getString(_cursorIndexOfLang));
          final int _tmpPackNum;
          _tmpPackNum = _cursor.getInt(_cursorIndexOfPackNum);
          _item = new Pack(_tmpId,_tmpLang,_tmpPackNum);
          _result.add(_item);
        }
        // Nothing is written, but the transaction is still marked successful so endTransaction
        // commits instead of rolling back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released right after use because this statement serves a single call, unlike the one
        // held by the LiveData.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Appends to each list in the map the quizzes whose pack_id equals its key. Example: keys en-1
  // and en-2 run pack_id IN (?,?), and a row with pack_id en-2 goes to the en-2 list. Rows with
  // any other pack_id are skipped.
  private void __fetchRelationshipquizzesAscomMelleriaHeadandtailModelEntitiesQuiz(final ArrayMap<String, ArrayList<Quiz>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no pack rows, so no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // split into batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: keys are copied in order into batches of
      // MAX_BIND_PARAMETER_CNT and each batch is fetched recursively into the same list objects.
      // With a limit L and 2L+5 keys this gives two full batches, then one of 5.
      ArrayMap<String, ArrayList<Quiz>> _tmpInnerMap = new ArrayMap<String, ArrayList<Quiz>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipquizzesAscomMelleriaHeadandtailModelEntitiesQuiz(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Quiz>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetch the last partial batch; it is empty only when the key count is an exact multiple of
      // the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipquizzesAscomMelleriaHeadandtailModelEntitiesQuiz(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`pack_id`,`word_1`,`word_2`,`quiz`,`attr` FROM `quizzes` WHERE `pack_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a pack_id column no row can be matched, so the lists are left as they are; finally
      // still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "pack_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_id");
      final int _cursorIndexOfWord1 = CursorUtil.getColumnIndexOrThrow(_cursor, "word_1");
      final int _cursorIndexOfWord2 = CursorUtil.getColumnIndexOrThrow(_cursor, "word_2");
      final int _cursorIndexOfQuiz = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz");
      final int _cursorIndexOfAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "attr");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<Quiz> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Quiz _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpPackId;
            _tmpPackId = _cursor.getString(_cursorIndexOfPackId);
            final String _tmpWord1;
            _tmpWord1 = _cursor.getString(_cursorIndexOfWord1);
            final String _tmpWord2;
            _tmpWord2 = _cursor.getString(_cursorIndexOfWord2);
            final String _tmpQuiz;
            _tmpQuiz = _cursor.getString(_cursorIndexOfQuiz);
            final String _tmpAttr;
            _tmpAttr = _cursor.getString(_cursorIndexOfAttr);
            // Constructor arguments follow the selected column order: id, pack_id, word_1, word_2,
            // quiz, attr.
            _item_1 = new Quiz(_tmpId,_tmpPackId,_tmpWord1,_tmpWord2,_tmpQuiz,_tmpAttr);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
