/*
 * Lists the leaderboards that are shown, each with its Firestore document id and a string resource
 * for its title.
 */
package com.melleria.headandtail.leaderboards;

import com.melleria.headandtail.R;

/**
 * This enum holds the data of each leaderboard, that we display.
 */
public enum LeaderboardType {
    /**
     * The path "all" is the same id that Leaderboards writes the combined score under.
     */
    ALL("all", R.string.leaderboard_all),
    ENGLISH("en", R.string.leaderboard_english),
    HEBREW("he", R.string.leaderboard_hebrew);

    private String firebasePath;
    private int titleResId;

    LeaderboardType(String firebasePath, int titleResId) {
        this.firebasePath = firebasePath;
        this.titleResId = titleResId;
    }

    public String getFirebasePath() {
        return firebasePath;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
