/*
 * Shows one row per language the user has selected, each with the language's full name, a flag
 * drawable looked up by a name built from the language code, and solved-versus-available progress
 * summed over that language's packs. refreshPacks reads the selected languages from preferences
 * and groups the given packs by language code into a map. onBindViewHolder reads that map for each
 * row. If refreshPacks gets a null or empty list, the language list is still refreshed but the
 * earlier grouping stays, so rows may bind with no progress.
 */
package com.melleria.headandtail.view.recyclerview.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melleria.headandtail.R;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.util.LangUtil;
import com.melleria.headandtail.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguagePacksAdapter extends RecyclerView.Adapter<LanguagePacksAdapter.ViewHolder> {

    private Context context;
    /**
     * Key is the language code; value holds every pack in that language, in input order. Stays
     * null until a non-empty pack list is given.
     */
    private Map<String, List<PackAndAllQuizzes>> langToPacks;
    /**
     * Row order and item count come from this array, not from the map.
     */
    private String[] langs;

    public LanguagePacksAdapter(Context context, List<PackAndAllQuizzes> packs) {
        this.context = context;
        refreshPacks(packs);
    }

    public void refreshPacks(List<PackAndAllQuizzes> packs) {
        // Read before the empty check, so the visible rows follow the current preferences even
        // when no packs are passed.
        langs = PrefsUtil.getSelectedLanguages(context);
        if (packs == null || packs.size() == 0)
            return;
        langToPacks = new HashMap<>();
        for (PackAndAllQuizzes pack : packs) {
            if (!langToPacks.containsKey(pack.pack.getLang().getLangCode())) {
                langToPacks.put(pack.pack.getLang().getLangCode(), new ArrayList<PackAndAllQuizzes>());
            }
            langToPacks.get(pack.pack.getLang().getLangCode()).add(pack);
        }
    }

    public String[] getLangs() {
        return langs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_language_packs, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String lang = langs[position];
        holder.langTv.setText(LangUtil.getFullLanguageName(context, lang));
        // The drawable is found by name, e.g. code "en" looks for drawable "lang_en".
        // Resources.getIdentifier returns 0 when no such drawable exists.
        int resource = context.getResources().getIdentifier("lang_"+lang, "drawable", context.getPackageName());
        holder.langIv.setImageResource(resource);

        // lang image transition name
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each row's flag gets its own name, e.g. "lang_flag_transition_2" for the third row,
            // so a shared-element transition can match that flag. Transition names need API 21,
            // hence the version check.
            String langImageTransitionName = "lang_flag_transition_" + position;
            holder.langIv.setTransitionName(langImageTransitionName);
        }

        // set progress
        List<PackAndAllQuizzes> packs = langToPacks == null ? null : langToPacks.get(lang);
        // A language with no packs keeps whatever the progress views already show.
        if (packs == null) return;
        int maxProgress = 0;
        int curProgress = 0;
        // Sums over all packs of the language, e.g. packs with 20 and 15 quizzes and 5 and 3
        // solved give 8 of 35.
        for (PackAndAllQuizzes pack : packs) {
            maxProgress += pack.quizzes.size();
            curProgress += PrefsUtil.getGamesSolvedInPack(context, pack.pack.getId());
        }
        holder.progressBar.setMax(maxProgress);
        holder.progressBar.setProgress(curProgress);
        holder.progressTv.setText(context.getString(R.string.solved_divided_by_available, curProgress, maxProgress));
    }

    @Override
    public int getItemCount() {
        return langs.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView langTv;
        public ImageView langIv;
        ProgressBar progressBar;
        TextView progressTv;

        ViewHolder(View v) {
            super(v);
            langTv = v.findViewById(R.id.lang_tv);
            langIv = v.findViewById(R.id.lang_iv);
            progressBar = v.findViewById(R.id.progress_bar);
            progressTv = v.findViewById(R.id.progress_tv);
            // The font asset is loaded again for every holder created.
            Typeface myFont = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Rubik Bold.ttf");
            langTv.setTypeface(myFont);
            progressTv.setTypeface(myFont);
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
