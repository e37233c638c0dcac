/*
 * Shows leaderboard users ranked by score, highest first. The first three rows get gold, silver
 * and bronze backgrounds. Later rows alternate between two colors. setUsers sorts the given list
 * in place and keeps that list, so rank is simply position + 1. One typeface, loaded when the
 * adapter is built, is shared by every holder.
 */
package com.melleria.headandtail.view.viewpager.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melleria.headandtail.R;
import com.melleria.headandtail.leaderboards.LeaderboardUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

    private List<LeaderboardUser> users;
    private Context context;
    private Typeface tf;

    public LeaderboardAdapter(Context context) {
        // Starts empty, so getItemCount returns 0 until setUsers is called.
        this.users = new ArrayList<>();
        this.context = context;
        this.tf =  Typeface.createFromAsset(context.getAssets(), "fonts/Rubik Bold.ttf");
    }

    /**
     * The caller's list itself is reordered and kept, not a copy. Collections.sort is stable, so
     * users with equal scores keep their input order.
     */
    public void setUsers(List<LeaderboardUser> users) {
        this.users = users;
        Collections.sort(users, new Comparator<LeaderboardUser>() {
            @Override
            public int compare(LeaderboardUser u1, LeaderboardUser u2) {
                // Negative when u1 has the higher score, which puts higher scores first, e.g. 120
                // ahead of 80.
                return u2.getScore() - u1.getScore();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_leaderboard, parent, false);
        return new ViewHolder(view, tf);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LeaderboardUser user = users.get(position);
        // Rank comes from position after sorting, e.g. position 0 is rank 1.
        holder.rankTv.setText(context.getString(R.string.adapter_leaderboard_rank, position+1));
        holder.scoreTv.setText(context.getString(R.string.adapter_leaderboard_score, user.getScore()));
        holder.nameTv.setText(context.getString(R.string.adapter_leaderboard_name, user.getName()));
        if (position == 0) { // gold
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gold));
        } else if (position == 1) { // silver
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.silver));
        } else if (position == 2) { // bronze
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bronze));
        } else {
            // From the fourth row on, even positions use color_1 and odd ones color_2, e.g.
            // position 3 gets color_2 and position 4 gets color_1.
            if (position%2 == 0)
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_1));
            else
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_2));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rankTv;
        TextView scoreTv;
        TextView nameTv;

        /**
         * Takes the adapter's shared typeface instead of loading the font asset once per holder.
         */
        ViewHolder(View view, Typeface tf) {
            super(view);
            rankTv = view.findViewById(R.id.rank_tv);
            scoreTv = view.findViewById(R.id.score_tv);
            nameTv = view.findViewById(R.id.name_tv);
            rankTv.setTypeface(tf);
            nameTv.setTypeface(tf);
            scoreTv.setTypeface(tf);
        }
    }
}
