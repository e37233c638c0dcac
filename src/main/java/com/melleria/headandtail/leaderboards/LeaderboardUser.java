/*
 * Holds one leaderboard row's name and score; a null or empty name reads as Anonymous.
 */
package com.melleria.headandtail.leaderboards;

/**
 * Leaderboard user entity.
 */
public class LeaderboardUser {
    private String name;
    private int score;

    public String getName() {
        return (name == null || name.equals("") ? "Anonymous" : name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }
}
