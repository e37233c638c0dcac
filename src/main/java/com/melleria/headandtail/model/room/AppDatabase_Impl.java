/*
 * Implements AppDatabase for Room: it creates, drops and clears the tables packs, quizzes and
 * quizzes_saved_state, and builds the SQLite open helper whose callback runs table creation and
 * the open hooks. It names the tables the invalidation tracker watches, and lazily builds one DAO
 * of each kind bound to this database.
 */
package com.melleria.headandtail.model.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melleria.headandtail.model.dao.PackDao;
import com.melleria.headandtail.model.dao.PackDao_Impl;
import com.melleria.headandtail.model.dao.QuizDao;
import com.melleria.headandtail.model.dao.QuizDao_Impl;
import com.melleria.headandtail.model.dao.QuizSavedStateDao;
import com.melleria.headandtail.model.dao.QuizSavedStateDao_Impl;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile and is filled at most once by its getter below.
  private volatile PackDao _packDao;

  private volatile QuizDao _quizDao;

  private volatile QuizSavedStateDao _quizSavedStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the two strings after the delegate are the identity hashes Room checks
    // against room_master_table when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `packs` (`id` TEXT NOT NULL, `lang` TEXT, `pack_num` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quizzes` (`id` TEXT NOT NULL, `pack_id` TEXT, `word_1` TEXT, `word_2` TEXT, `quiz` TEXT, `attr` TEXT, PRIMARY KEY(`id`))");
        // One row per quiz_id, the primary key; the letter lists are TEXT because the list
        // converters store them as JSON text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quizzes_saved_state` (`quiz_id` TEXT NOT NULL, `key_letters` TEXT, `key_letters_visibility` TEXT, `saved_state` TEXT, PRIMARY KEY(`quiz_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records this schema's identity hash in a single fixed row, which later opens read to
        // check that the file matches this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1e0e3f8a2b4d6c9e7f1a3b5d7c9e1f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `packs`");
        _db.execSQL("DROP TABLE IF EXISTS `quizzes`");
        _db.execSQL("DROP TABLE IF EXISTS `quizzes_saved_state`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs any callbacks registered on the builder, in order; AppDatabase.getDatabase
        // registers none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker started before the callbacks run, so
        // a callback can already query and be observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room drops its full-text-search sync triggers before a migration; this schema has no FTS
        // tables, so the call finds none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c1e0e3f8a2b4d6c9e7f1a3b5d7c9e1f", "a4f2c6e8b0d1f3a5c7e9b1d3f5a7c9e2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views. The three listed tables are the ones whose writes notify
    // observers, such as the LiveData pack lists.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "packs","quizzes","quizzes_saved_state");
  }

  @Override
  public void clearAllTables() {
    // Passes even on the main thread, because the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `packs`");
      _db.execSQL("DELETE FROM `quizzes`");
      _db.execSQL("DELETE FROM `quizzes_saved_state`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the deletes commit, a full WAL checkpoint and a VACUUM shrink the file; VACUUM
      // cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PackDao packDao() {
    // Fast path without locking. The synchronized block creates the DAO once even if two threads
    // arrive together, and the same pattern repeats for the other two DAOs.
    if (_packDao != null) {
      return _packDao;
    } else {
      synchronized(this) {
        if(_packDao == null) {
          _packDao = new PackDao_Impl(this);
        }
        return _packDao;
      }
    }
  }

  @Override
  public QuizDao quizDao() {
    if (_quizDao != null) {
      return _quizDao;
    } else {
      synchronized(this) {
        if(_quizDao == null) {
          _quizDao = new QuizDao_Impl(this);
        }
        return _quizDao;
      }
    }
  }

  @Override
  public QuizSavedStateDao quizSavedStateDao() {
    if (_quizSavedStateDao != null) {
      return _quizSavedStateDao;
    } else {
      synchronized(this) {
        if(_quizSavedStateDao == null) {
          _quizSavedStateDao = new QuizSavedStateDao_Impl(this);
        }
        return _quizSavedStateDao;
      }
    }
  }
}
