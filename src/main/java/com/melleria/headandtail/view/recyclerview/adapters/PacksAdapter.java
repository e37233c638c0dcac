/*
 * Lists the packs of one list in order and locks each pack until enough quizzes are solved across
 * the whole list. Pack n, counted from 1, needs (n-1)*15 solved quizzes in total. Unlocked rows
 * show the pack number and solved-of-available progress. Locked rows hide the pack content and
 * show how many more solves are needed, which a tap also shows as a toast. Solved counts are read
 * from preferences on each bind.
 */
package com.melleria.headandtail.view.recyclerview.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melleria.headandtail.R;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.util.PrefsUtil;

import java.util.List;

public class PacksAdapter extends RecyclerView.Adapter<PacksAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; getPacks returns the same list.
     */
    private List<PackAndAllQuizzes> packs;

    public PacksAdapter(Context context, List<PackAndAllQuizzes> packs) {
        this.context = context;
        this.packs = packs;
    }

    public List<PackAndAllQuizzes> getPacks() {
        return packs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_packs, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PackAndAllQuizzes pack = packs.get(position);
        // Recomputed on every bind by looping over all packs, so the cost of a full pass grows
        // with the square of the pack count.
        int totalSolvedCount = getTotalSolvedCount();
        int packNumber = position+1;
        int unlockCount = getUnlockCountOfPack(packNumber);
        // Example: the third pack needs 30; with 22 solved in total it is locked and the message
        // gets 30-22 = 8.
        if (totalSolvedCount >= unlockCount) {
            holder.packLayout.setVisibility(View.VISIBLE);
            holder.lockedLayout.setVisibility(View.GONE);
            int available = pack.quizzes.size();
            int solved = PrefsUtil.getGamesSolvedInPack(context, pack.pack.getId());
            holder.packTv.setText(context.getString(R.string.pack_num, packNumber));
            holder.progressBar.setMax(available);
            holder.progressBar.setProgress(solved);
            holder.progressTv.setText(context.getString(R.string.solved_divided_by_available, solved, available));
        } else {
            // INVISIBLE rather than GONE, so the pack content keeps its space under the locked
            // overlay.
            holder.packLayout.setVisibility(View.INVISIBLE);
            holder.lockedLayout.setVisibility(View.VISIBLE);
            final String lockedMsg = context.getString(R.string.packs_adapter_needed_to_unlock, unlockCount-totalSolvedCount);
            TextView lockedMsgTv = holder.lockedLayout.findViewById(R.id.needed_to_unlock_tv);
            lockedMsgTv.setText(lockedMsg);
            // The listener captures this bind's message, so a tap shows the count computed at the
            // last bind.
            holder.lockedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, lockedMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    private int getTotalSolvedCount() {
        int res = 0;
        for (PackAndAllQuizzes pack : packs) {
            res += PrefsUtil.getGamesSolvedInPack(context, pack.pack.getId());
        }

        return res;
    }

    private int getUnlockCountOfPack(int packNumber) {
        // The first pack, and any number below it, is always open.
        if (packNumber <= 1) return 0;

        return (packNumber-1) * 15;
    }

    /**
     * One view type per position, so a holder is never reused for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout packLayout;
        LinearLayout lockedLayout;
        TextView packTv;
        ProgressBar progressBar;
        TextView progressTv;

        ViewHolder(View v) {
            super(v);
            packLayout = v.findViewById(R.id.pack_layout);
            lockedLayout = v.findViewById(R.id.locked_layout);
            packTv = v.findViewById(R.id.pack_tv);
            progressBar = v.findViewById(R.id.progress_bar);
            progressTv = v.findViewById(R.id.progress_tv);

            Typeface myFont = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Rubik Bold.ttf");
            packTv.setTypeface(myFont);
            progressTv.setTypeface(myFont);
            // The locked message view lives inside lockedLayout and gets the same font as the
            // other texts.
            TextView tv = lockedLayout.findViewById(R.id.needed_to_unlock_tv);
            tv.setTypeface(myFont);
        }
    }
}
