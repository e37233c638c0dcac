/*
 * Runs on an AsyncTask background thread: it wipes the local packs and quizzes and rebuilds them
 * from a server snapshot in one database transaction, then calls the listener on the main thread.
 * Each language child whose key matches a Lang is read, each numeric pack key under it becomes a
 * Pack row, and each numeric quiz key under that becomes a Quiz row built from four child strings.
 */
package com.melleria.headandtail.model.room;

import android.content.Context;
import android.os.AsyncTask;

import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.model.dao.PackDao;
import com.melleria.headandtail.model.dao.QuizDao;
import com.melleria.headandtail.model.entities.Pack;
import com.melleria.headandtail.model.entities.Quiz;
import com.melleria.headandtail.util.PrefsUtil;
import com.google.firebase.database.DataSnapshot;

/**
 * Replaces the packs and quizzes in the local database with the ones of the server's "/packs"
 * snapshot: /packs/[lang code]/[pack number]/[quiz number] holds word1, word2, sol and attr.
 */
public class PopulateDbAsync extends AsyncTask<Void, Void, Void> {

    public interface OnCompleteListener {
        void onComplete();
    }

    private final AppDatabase db;
    private final DataSnapshot packsSnapshot;
    private final OnCompleteListener onCompleteListener;

    public PopulateDbAsync(Context context, DataSnapshot packsSnapshot, OnCompleteListener onCompleteListener) {
        this.db = AppDatabase.getDatabase(context);
        this.packsSnapshot = packsSnapshot;
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A single transaction: if any insert or key parse throws, nothing is marked successful.
        // The previous packs and quizzes then stay, and observers never see half-filled tables.
        db.runInTransaction(new Runnable() {
            @Override
            public void run() {
                PackDao packDao = db.packDao();
                QuizDao quizDao = db.quizDao();
                // Quizzes are deleted before the packs they refer to by pack id.
                quizDao.deleteAll();
                packDao.deleteAll();

                for (DataSnapshot langSnapshot : packsSnapshot.getChildren()) {
                    Lang lang = Lang.valueOfLangCode(langSnapshot.getKey());
                    if (lang == null) {
                        continue; // "dataversion" sits beside the languages
                    }
                    for (DataSnapshot packSnapshot : langSnapshot.getChildren()) {
                        // Pack and quiz keys must be decimal integers: a key "3" gives pack number
                        // 3, while a non-numeric key throws NumberFormatException.
                        int packNum = Integer.parseInt(packSnapshot.getKey());
                        String packId = PrefsUtil.getPackId(lang.getLangCode(), packNum);
                        packDao.insert(new Pack(packId, lang, packNum));

                        for (DataSnapshot quizSnapshot : packSnapshot.getChildren()) {
                            int quizNum = Integer.parseInt(quizSnapshot.getKey());
                            // A missing word1, word2, sol or attr child reads as null and is
                            // stored as a null column.
                            quizDao.insert(new Quiz(PrefsUtil.getQuizId(packId, quizNum), packId,
                                    quizSnapshot.child("word1").getValue(String.class),
                                    quizSnapshot.child("word2").getValue(String.class),
                                    quizSnapshot.child("sol").getValue(String.class),
                                    quizSnapshot.child("attr").getValue(String.class)));
                        }
                    }
                }
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after the transaction has committed; the listener is optional.
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }
}
