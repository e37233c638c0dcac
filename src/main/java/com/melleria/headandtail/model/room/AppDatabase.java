/*
 * Declares the Room database of packs, quizzes and saved quiz states at schema version 1, and
 * registers the converters that turn Lang and the list fields into text. It hands out one shared
 * instance, from which the repositories, view models and the pack loader get their DAOs.
 */
package com.melleria.headandtail.model.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.melleria.headandtail.model.dao.PackDao;
import com.melleria.headandtail.model.dao.QuizDao;
import com.melleria.headandtail.model.dao.QuizSavedStateDao;
import com.melleria.headandtail.model.entities.Pack;
import com.melleria.headandtail.model.entities.Quiz;
import com.melleria.headandtail.model.entities.QuizSavedState;
import com.melleria.headandtail.model.entities.typeconverters.BooleanListTypeConverter;
import com.melleria.headandtail.model.entities.typeconverters.LangTypeConverter;
import com.melleria.headandtail.model.entities.typeconverters.StringListTypeConverter;

@Database(entities = {Pack.class, Quiz.class, QuizSavedState.class}, version = 1, exportSchema = false)
@TypeConverters({LangTypeConverter.class, StringListTypeConverter.class, BooleanListTypeConverter.class})
public abstract class AppDatabase extends RoomDatabase {

    // Volatile, so a thread that sees it non-null also sees the fully built database.
    private static volatile AppDatabase INSTANCE;

    public abstract PackDao packDao();

    public abstract QuizDao quizDao();

    public abstract QuizSavedStateDao quizSavedStateDao();

    // Checks once without the lock, then again inside it, so two threads racing on the first call
    // build only one database. The application context is used so the singleton holds no activity.
    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The leaderboards, the backup and the game read the database on the main thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "head_and_tail_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
