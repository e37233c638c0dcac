/*
 * Exposes the packs, with their quizzes, for a set of language codes. A switchMap runs a new DAO
 * query each time the language list changes and forwards that query's LiveData, which Room
 * refreshes when the tables it reads change.
 */
package com.melleria.headandtail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.melleria.headandtail.model.dao.PackDao;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.model.room.AppDatabase;

import java.util.List;

/**
 * The packs, with their quizzes, of the selected languages.
 */
public class PacksViewModel extends AndroidViewModel {

    private final MutableLiveData<String[]> langs = new MutableLiveData<>();
    private final LiveData<List<PackAndAllQuizzes>> allPacks;

    public PacksViewModel(@NonNull Application application, String[] langs) {
        super(application);
        final PackDao packDao = AppDatabase.getDatabase(application).packDao();
        allPacks = Transformations.switchMap(this.langs, new Function<String[], LiveData<List<PackAndAllQuizzes>>>() {
            @Override
            public LiveData<List<PackAndAllQuizzes>> apply(String[] langs) {
                return packDao.getAllPacks(langs);
            }
        });
        // Set after the switchMap is wired, so the first observer gets the initial query. setValue
        // must be called on the main thread, here and in setLangs.
        this.langs.setValue(langs);
    }

    public LiveData<List<PackAndAllQuizzes>> getAllPacks() {
        return allPacks;
    }

    public void setLangs(String[] langs) {
        this.langs.setValue(langs);
    }
}
