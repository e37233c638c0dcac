/*
 * Shows one row per language stored in preferences, using a PacksViewModel built from those
 * languages, and sends a tapped row's language and image view to the host's AppNavigation. The
 * adapter is created on the first data delivery and refreshed in place after that. The first time
 * the screen opens, a tooltip is shown over the list, and the preference flag is cleared at once
 * so later openings skip it. The tooltip is closed by a tap on the root view, by a row tap, or
 * when the view is destroyed.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.headandtail.R;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.util.ItemClickSupport;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.AppNavigation;
import com.melleria.headandtail.view.recyclerview.adapters.LanguagePacksAdapter;
import com.melleria.headandtail.view.recyclerview.itemdecorations.SpacesItemDecoration;
import com.melleria.headandtail.viewmodel.PacksViewModel;
import com.melleria.headandtail.viewmodel.factory.PacksViewModelFactory;
import com.github.florent37.viewtooltip.ViewTooltip;

import java.util.List;

public class LanguagePacksFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "Language Packs Fragment Tag";
    private PacksViewModel packsViewModel;
    /**
     * Non-null while a first-launch tooltip may be open; each of the three close paths calls close
     * and then resets it to null.
     */
    private ViewTooltip.TooltipView tooltipView;
    /**
     * Stays null if the host does not implement AppNavigation, but onResume and row taps use it
     * unchecked, so the host is expected to implement it.
     */
    private AppNavigation appNavigation;
    private RecyclerView langsList;

    public static LanguagePacksFragment newInstance(){
        return new LanguagePacksFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back after returning from a later screen.
        appNavigation.setTitle(getString(R.string.title_languages));
    }

    @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                       Bundle savedInstanceState) {
        View toReturn = inflater.inflate(R.layout.fragment_lang_packs, container, false);
        // Lets a tap on the root, outside the rows, reach onClick and dismiss the tooltip.
        toReturn.setOnClickListener(this);

        langsList = toReturn.findViewById(R.id.langs_list);
        SpacesItemDecoration decoration = new SpacesItemDecoration(25);
        langsList.addItemDecoration(decoration);

        langsList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The factory is only used when this fragment has no PacksViewModel yet; an existing
        // instance keeps the languages it was first built with.
        String[] selectedLangs = PrefsUtil.getSelectedLanguages(getContext());
        packsViewModel = ViewModelProviders.of(this, new PacksViewModelFactory(getActivity().getApplication(),
                selectedLangs)).get(PacksViewModel.class);
        // Observing with the view's lifecycle drops the observer when the view is destroyed, and
        // LiveData gives the latest list to the observer added on the next onCreateView.
        packsViewModel.getAllPacks().observe(getViewLifecycleOwner(), new Observer<List<PackAndAllQuizzes>>() {
            @Override public void onChanged(final List<PackAndAllQuizzes> packsList) {
                // First delivery, or any other adapter type, installs a new adapter; later
                // deliveries refresh it and redraw every row.
                if(langsList.getAdapter() == null || !(langsList.getAdapter() instanceof LanguagePacksAdapter)) {
                    langsList.setAdapter(new LanguagePacksAdapter(getContext(), packsList));
                } else {
                    ((LanguagePacksAdapter)langsList.getAdapter()).refreshPacks(packsList);
                    langsList.getAdapter().notifyDataSetChanged();
                }
            }
        });
        ItemClickSupport.addTo(langsList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if(recyclerView != null && recyclerView.getAdapter() != null) {
                    // The language comes from the adapter's getLangs array at the tapped position,
                    // so that array's order must match the row order.
                    String lang = ((LanguagePacksAdapter)langsList.getAdapter()).getLangs()[position];
                    // The tapped row's image view goes to goToPack together with the language.
                    LanguagePacksAdapter.ViewHolder viewHolder = (LanguagePacksAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    appNavigation.goToPack(lang, viewHolder.langIv);
                    // Leaving the screen closes the tooltip so it does not stay over the next one.
                    if(tooltipView != null) {
                        tooltipView.close();
                        tooltipView = null;
                    }
                }
            }
        });

        // The default of true means a missing preference counts as a first launch; the flag is
        // cleared before the tooltip is shown.
        if(PrefsUtil.getBoolPref(getContext(), R.string.first_time_lang_packs_launched, true)) {
            PrefsUtil.setBoolPref(getContext(), R.string.first_time_lang_packs_launched, false);
            // Anchored below the list, it hides itself after 7000 ms or when tapped.
            tooltipView = ViewTooltip
                    .on(this, langsList)
                    .autoHide(true, 7000)
                    .corner(30)
                    .position(ViewTooltip.Position.BOTTOM)
                    .text(getString(R.string.fragment_lang_packs_first_time_tooltip))
                    .clickToHide(true)
                    .show();
        }

        return toReturn;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
    }

    @Override
    public void onClick(View view) {
        if (tooltipView != null) {
            tooltipView.close();
            tooltipView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here stops the tooltip from outliving the list it is anchored to.
        if(tooltipView != null) {
            tooltipView.close();
            tooltipView = null;
        }
    }
}
