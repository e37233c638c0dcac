/*
 * Sums solved-game counts from preferences over every pack in the local Room database, overall and
 * for one language, and writes each positive total to Firestore. The private writer stores one
 * document per user at leaderboards/<id>/scores/<uid>.
 */
package com.melleria.headandtail.firebase.database;

import android.content.Context;

import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.model.entities.Pack;
import com.melleria.headandtail.model.room.AppDatabase;
import com.melleria.headandtail.util.PrefsUtil;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * This class performs all leaderboards related updates.
 */
public class Leaderboards {

    /**
     * Update leaderboard on firestore cloud.
     */
    public static void updateLeaderboard(Context context, FirebaseUser user, Lang lang) {
        int allScore = 0;
        int langScore = 0;

        for (Pack pack : AppDatabase.getDatabase(context).packDao().getAllPacks()) {
            int score = PrefsUtil.getGamesSolvedInPack(context, pack.getId());

            allScore += score;
            // Example: 5 games solved in a pack of lang and 3 in a pack of another language give
            // allScore 8 and langScore 5.
            if (pack.getLang().equals(lang)) {
                langScore += score;
            }
        }

        // Zero totals are skipped, so a user with nothing solved gets no entry.
        if (allScore > 0) {
            updateLeaderboard(user, "all", allScore);
        }

        if (langScore > 0) {
            updateLeaderboard(user, lang.getLangCode(), langScore);
        }
    }

    // Update a leaderboard in the firestore cloud.
    private static void updateLeaderboard(FirebaseUser user, String leaderboardId, int score) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Map<String, Object> record = new HashMap<>();

        record.put("score", score);
        record.put("time", FieldValue.serverTimestamp());
        record.put("name", PrefsUtil.getUsername(user));

        // set replaces the whole uid-keyed document, so each user keeps one entry per leaderboard.
        firestore.collection("leaderboards")
                .document(leaderboardId)
                .collection("scores")
                .document(user.getUid())
                .set(record);
    }
}
