/*
 * Lists the packs of one language, given through the newInstance arguments, with that language's
 * image at the top and a shared-element transition on enter and return. Tapping a pack that is not
 * fully solved opens its game and records its position. goToNextPack continues from the pack after
 * the last one entered and opens the first one that is not fully solved. A pack counts as solved
 * once the solved count stored in preferences reaches its number of quizzes.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;
import androidx.transition.TransitionSet;

import com.melleria.headandtail.R;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.util.ItemClickSupport;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.AppNavigation;
import com.melleria.headandtail.view.recyclerview.adapters.PacksAdapter;
import com.melleria.headandtail.view.recyclerview.itemdecorations.SpacesItemDecoration;
import com.melleria.headandtail.viewmodel.PacksViewModel;
import com.melleria.headandtail.viewmodel.factory.PacksViewModelFactory;

import java.util.List;

public class PacksFragment extends Fragment {

    public static final String TAG = "Packs Fragment Tag";
    private PacksViewModel packsViewModel;
    private AppNavigation appNavigation;
    private static final String LANG_KEY = "Lang key";
    private String lang;
    private RecyclerView packsList;
    private ImageView langIv;
    /**
     * Index of the last pack opened, or -1 for none, so that goToNextPack starts at index 0; it is
     * held only in this instance and is not saved in the arguments or state.
     */
    private int lastPackEntered = -1;

    public static PacksFragment newInstance(String lang){
        PacksFragment packsFragment = new PacksFragment();

        Bundle bundle = new Bundle();
        bundle.putString(LANG_KEY, lang);
        packsFragment.setArguments(bundle);

        return packsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lang = getArguments().getString(LANG_KEY);

        // The same 600 ms set changes the image matrix, the bounds and the transform, and is used
        // for both entering and returning.
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new ChangeImageTransform())
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform());
        transition.setDuration(600);
        setSharedElementEnterTransition(transition);
        setSharedElementReturnTransition(transition);
    }

    @Override
    public void onResume() {
        super.onResume();
        appNavigation.setTitle(getString(R.string.title_packs));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
    }

    /**
     * Returns true only when a game was opened. It returns false when there is no list or adapter,
     * when the last entered pack is the final one (after a toast), or when no later pack is
     * unsolved. Example with 5 packs and lastPackEntered 1: pack 2 solved and pack 3 unsolved
     * opens pack 3 and sets the index to 3.
     */
    public boolean goToNextPack() {
        if(packsList == null || packsList.getAdapter() == null)
            return false;

        PacksAdapter adapter = (PacksAdapter)packsList.getAdapter();
        // With an empty list, size()-1 is -1, and -1 >= -1 is true, so the toast also shows when
        // there are no packs.
        if(lastPackEntered >= adapter.getPacks().size() -1) {
            Toast.makeText(getContext(), R.string.dialog_pack_finished_all_packs, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The scan starts after the last entered pack and does not wrap around, so unsolved packs
        // before it are never chosen.
        for (int i = lastPackEntered + 1; i < adapter.getPacks().size(); i++) {
            PackAndAllQuizzes pack = adapter.getPacks().get(i);
            String packId = pack.pack.getId();
            if(PrefsUtil.getGamesSolvedInPack(getContext(), packId) < pack.quizzes.size()) {
                lastPackEntered = i;
                // Passes true, where a row tap passes false.
                appNavigation.goToGame(pack, true);
                return true;
            }
        }
        return false;
    }

    @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_packs, container, false);
        langIv = view.findViewById(R.id.lang_iv);
        packsList = view.findViewById(R.id.packs_list);

        SpacesItemDecoration decoration = new SpacesItemDecoration(25);
        packsList.addItemDecoration(decoration);

        packsList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The drawable is looked up by name, so lang "en" needs a drawable called lang_en;
        // getIdentifier returns 0 when no drawable has that name.
        String imgUrlName = "lang_" + lang;
        int resId = getContext().getResources().getIdentifier(imgUrlName, "drawable", getContext().getPackageName());
        langIv.setImageResource(resId);

        // The factory gets a one-element array holding just this screen's language.
        String[] langsArr = {lang};
        packsViewModel = ViewModelProviders.of(this, new PacksViewModelFactory(getActivity().getApplication(),
                langsArr)).get(PacksViewModel.class);
        packsViewModel.getAllPacks().observe(getViewLifecycleOwner(), new Observer<List<PackAndAllQuizzes>>() {
            @Override public void onChanged(final List<PackAndAllQuizzes> packsList) {
                // Every delivery installs a new adapter rather than refreshing one; the qualified
                // field name is needed because the parameter shadows it.
                PacksFragment.this.packsList.setAdapter(new PacksAdapter(getContext(), packsList));
            }
        });

        ItemClickSupport.addTo(packsList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // getContext is null once the fragment is detached, and the preference read and
                // toast below both need it.
                if(getContext() != null && recyclerView != null && recyclerView.getAdapter() != null) {
                    PackAndAllQuizzes pack = ((PacksAdapter)PacksFragment.this.packsList.getAdapter()).getPacks().get(position);
                    String packId = pack.pack.getId();
                    // A count at or above the quiz count means solved, so a toast is shown instead
                    // of opening the game.
                    if(PrefsUtil.getGamesSolvedInPack(getContext(), packId) >= pack.quizzes.size()) {
                        Toast.makeText(getContext(), R.string.fragment_packs_pack_is_solved, Toast.LENGTH_SHORT).show();
                    } else {
                        // Recording the position lets goToNextPack continue from the pack after
                        // this one.
                        lastPackEntered = position;
                        appNavigation.goToGame(pack, false);
                    }
                }
            }
        });

        return view;
    }


}
