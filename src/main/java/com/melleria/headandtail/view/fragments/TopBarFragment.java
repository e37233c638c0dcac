/*
 * Renders a header bar with a title, overall quiz progress and the coin balance, and animates
 * changes to them. The bar observes the pack list from PacksViewModel, caches it in packs and
 * recomputes progress in refresh from quiz counts and the per-pack solved counts in PrefsUtil. A
 * coin change first writes the new balance through PrefsUtil, then pulses the coin icon. It pushes
 * the new total to UserBackup when a Firebase user is signed in, and floats a delta label. The
 * host must call setTitle, setLangs, addStar and the coin methods only after onCreateView has
 * bound the views and the view model.
 */
package com.melleria.headandtail.view.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.melleria.headandtail.R;
import com.melleria.headandtail.firebase.database.UserBackup;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.viewmodel.PacksViewModel;
import com.melleria.headandtail.viewmodel.factory.PacksViewModelFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

public class TopBarFragment extends Fragment {

    public static final String TAG = "Top Bar Fragment Tag";

    private PacksViewModel packsViewModel;
    /**
     * Last pack list delivered by the LiveData observer; it stays null until the first emission,
     * and both refresh and addStar read it directly.
     */
    private List<PackAndAllQuizzes> packs;

    private ImageView starIv;
    private ImageView coinIv;
    private TextView titleTv;
    private TextView solvedCountTv;
    private TextView coinsCountTv;
    private TextView coinsIncreaseTv;
    private TextView coinsDecreaseTv;
    private ProgressBar progressBar;

    public TopBarFragment() {
        // Required empty public constructor
    }

    public static TopBarFragment newInstance() {
        return new TopBarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_top_bar, container, false);

        titleTv = v.findViewById(R.id.title_tv);
        solvedCountTv = v.findViewById(R.id.solved_count_tv);
        coinsCountTv = v.findViewById(R.id.coins_count_tv);
        coinsIncreaseTv = v.findViewById(R.id.coins_increase_tv);
        coinsDecreaseTv = v.findViewById(R.id.coins_decrease_tv);
        progressBar = v.findViewById(R.id.progress_bar);
        starIv = v.findViewById(R.id.star);
        coinIv = v.findViewById(R.id.coin);

        Typeface typeface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Rubik Bold.ttf");
        titleTv.setTypeface(typeface);
        solvedCountTv.setTypeface(typeface);
        coinsCountTv.setTypeface(typeface);

        // The view model is scoped to this fragment and built with the languages currently stored
        // in PrefsUtil; setLangs changes them later.
        PacksViewModelFactory packsViewModelFactory = new PacksViewModelFactory(
                getActivity().getApplication(), PrefsUtil.getSelectedLanguages(getContext()));
        packsViewModel = ViewModelProviders.of(this, packsViewModelFactory).get(PacksViewModel.class);
        // With the fragment as owner, each new list is delivered while the fragment is started,
        // and every delivery caches the list and redraws progress and coins.
        packsViewModel.getAllPacks().observe(this, new Observer<List<PackAndAllQuizzes>>() {
            @Override
            public void onChanged(List<PackAndAllQuizzes> packs) {
                TopBarFragment.this.packs = packs;
                refreshPacks(packs);
            }
        });

        // Shows the stored balance straight away, since refresh only runs once the first pack list
        // arrives.
        coinsCountTv.setText(getString(R.string.fragment_top_bar_coins_count, PrefsUtil.getCoins(getContext())));

        return v;
    }

    private void refreshPacks(List<PackAndAllQuizzes> packs) {
        this.packs = packs;
        refresh();
    }

    /**
     * Each pack adds its quiz count to the bar maximum and its solved count from PrefsUtil to the
     * progress. For packs of 10 and 5 quizzes with 3 and 5 solved, the bar gets max 15 and
     * progress 8, and the label is formatted with 8 then 15.
     */
    public void refresh() {
        int totalQuizzesInPack = 0;
        int totalSolvedQuizzesInPack = 0;
        for (PackAndAllQuizzes packAndAllQuizzes : packs) {
            totalQuizzesInPack += packAndAllQuizzes.quizzes.size();
            totalSolvedQuizzesInPack += PrefsUtil.getGamesSolvedInPack(getContext(), packAndAllQuizzes.pack.getId());
        }
        progressBar.setMax(totalQuizzesInPack);
        progressBar.setProgress(totalSolvedQuizzesInPack);

        solvedCountTv.setText(getString(R.string.solved_divided_by_available, totalSolvedQuizzesInPack, totalQuizzesInPack));
        coinsCountTv.setText(getString(R.string.fragment_top_bar_coins_count, PrefsUtil.getCoins(getContext())));
    }

    public void setLangs(String[] langs) {
        packsViewModel.setLangs(langs);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Grows the star to 1.5x over 400 ms while a start action spins it a full turn over 800 ms,
     * then shrinks it back over 400 ms, so both motions end together. The outer animation has no
     * start() call because a ViewPropertyAnimator starts by itself on the next frame.
     */
    public void addStar() {
        starIv.animate().scaleX(1.5f).scaleY(1.5f).setDuration(400).withStartAction(new Runnable() {
            @Override
            public void run() {
                starIv.animate().rotation(360f).setDuration(800).start();
            }
        }).withEndAction(new Runnable() {
            @Override
            public void run() {
                starIv.animate().scaleX(1f).scaleY(1f).setDuration(400).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is redrawn only after the star settles, from the cached list,
                        // so the new solved count appears as the animation ends.
                        refreshPacks(packs);
                        // rotation(360f) targets an absolute angle, so a star left at 360 would
                        // not spin on the next call. Resetting to 0 looks the same and lets the
                        // next spin run.
                        starIv.setRotation(0);
                    }
                }).start();
            }
        });
    }

    /**
     * The stored balance changes at once, before any animation, so later reads see it; e.g. 100
     * minus 30 stores 70, and the label shows 70 after the 200 ms up and 200 ms down pulse.
     */
    public void decreaseCoins(int coins) {
        PrefsUtil.setCoins(getContext(), PrefsUtil.getCoins(getContext()) - coins);

        updateCoinsWithAnimation(200, 1.2f);

        // The cloud copy is synced only while a Firebase user is signed in, and it receives the
        // new stored total rather than the delta.
        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            UserBackup userBackup = new UserBackup();
            userBackup.syncCoins(firebaseUser, PrefsUtil.getCoins(getContext()));
        }

        final int coinsToDecrease = coins;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.coins_decrease_anim);
        // The delta label is filled and shown when the animation starts and cleared and hidden
        // when it ends, so it does not linger between calls.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                coinsDecreaseTv.setText(getString(R.string.fragment_top_bar_coins_decrease, coinsToDecrease));
                coinsDecreaseTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coinsDecreaseTv.setText("");
                coinsDecreaseTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        coinsDecreaseTv.startAnimation(animation);
    }

    /**
     * Works like decreaseCoins but with a larger, slower pulse (1.5x, 400 ms each way) and the
     * increase label; e.g. 70 plus 25 stores 95 before anything animates.
     */
    public void increaseCoins(int coins) {
        PrefsUtil.setCoins(getContext(), PrefsUtil.getCoins(getContext()) + coins);

        updateCoinsWithAnimation(400, 1.5f);

        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            UserBackup userBackup = new UserBackup();
            userBackup.syncCoins(firebaseUser, PrefsUtil.getCoins(getContext()));
        }

        final int coinsToIncrease = coins;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.coins_increase_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                coinsIncreaseTv.setText(getString(R.string.fragment_top_bar_coins_increase, coinsToIncrease));
                coinsIncreaseTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coinsIncreaseTv.setText("");
                coinsIncreaseTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        coinsIncreaseTv.startAnimation(animation);
    }

    /**
     * Scales the coin icon to scale over animTime and back to 1 over animTime, and only then
     * re-reads the count from PrefsUtil. The number therefore changes at the end of a pulse that
     * lasts twice animTime.
     */
    private void updateCoinsWithAnimation(final int animTime, float scale) {
        coinIv.animate().scaleX(scale).scaleY(scale).setDuration(animTime).withEndAction(new Runnable() {
            public void run() {
                coinIv.animate().scaleX(1f).scaleY(1f).setDuration(animTime).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        coinsCountTv.setText(getString(R.string.fragment_top_bar_coins_count, PrefsUtil.getCoins(getContext())));
                    }
                }).start();
            }
        });
    }
}
