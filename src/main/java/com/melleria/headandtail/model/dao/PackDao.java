/*
 * Room data access for the packs table: inserting, clearing, a language-filtered query that pairs
 * each pack with its quizzes, and a one-shot list of every pack.
 */
package com.melleria.headandtail.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.melleria.headandtail.model.entities.Pack;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;

import java.util.List;

/**
 * Room DAO for the Packs's table.
 */
@Dao
public interface PackDao {

    /**
     * ABORT makes inserting an existing id throw rather than replace the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Pack pack);

    @Query("DELETE FROM packs")
    void deleteAll();

    @Transaction
    @Query("SELECT * FROM packs WHERE lang IN (:langs)  ORDER BY id ASC")
    LiveData<List<PackAndAllQuizzes>> getAllPacks(String[] langs);

    @Transaction
    @Query("SELECT * FROM packs")
    List<Pack> getAllPacks();
}
