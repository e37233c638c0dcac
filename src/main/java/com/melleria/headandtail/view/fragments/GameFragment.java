/*
 * Runs one word puzzle from a pack. It shows two clue words, builds a row of answer slots from the
 * quiz answer and a two-row keyboard of letter keys, and lets the player move keys into slots and
 * back. The solToKey map links each filled slot to the key that filled it. Key and slot clicks,
 * both hints and the saved-state restore all read or change this map, and key visibility follows
 * it. When every slot reports correct after a key's fade-out, the game is recorded as solved,
 * rewards are granted, and the pack-finished dialog or the next game follows.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melleria.headandtail.R;
import com.melleria.headandtail.firebase.database.Leaderboards;
import com.melleria.headandtail.firebase.database.UserBackup;
import com.melleria.headandtail.game.GameEngineIfc;
import com.melleria.headandtail.logic.LettersFillLogic;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.model.entities.Quiz;
import com.melleria.headandtail.model.entities.QuizSavedState;
import com.melleria.headandtail.model.repository.QuizSavedStateRepository;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.AppNavigation;
import com.melleria.headandtail.view.customviews.game.KeyLetter;
import com.melleria.headandtail.view.customviews.game.SolLetter;
import com.melleria.headandtail.view.dialogs.PackFinishedDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameFragment extends Fragment implements GameEngineIfc, View.OnClickListener {
    public final static String TAG = "Game Fragment Tag";

    /**
     * Argument key under which newInstance stores the pack and onCreate reads it back.
     */
    private static final String PACK_KEY = "Pack key";

    private TextView quiz1Tv, quiz2Tv, attrTv;
    private LinearLayout solutionLayout, keyboardLayout;

    private PackAndAllQuizzes pack;
    /**
     * One-based position of the current quiz inside pack.quizzes, so every lookup subtracts one;
     * for example, 2 solved games give gameNum 3 and quizzes.get(2).
     */
    private int gameNum;

    /**
     * Slots in the order they were added to the layout; for right-to-left languages index 0 holds
     * the last character of the answer.
     */
    private List<SolLetter> solLetters = new ArrayList<>();
    private List<KeyLetter> keyLetters = new ArrayList<>();

    /**
     * Filled slot to the key occupying it; the click paths keep each key in at most one slot, and
     * a mapped key is hidden from the keyboard.
     */
    private Map<SolLetter, KeyLetter> solToKey = new HashMap<>();

    /**
     * Set once the puzzle is solved; after that, slot and key clicks are ignored and
     * onGameFinished cannot grant rewards twice.
     */
    private boolean didFinishGame;

    private AppNavigation appNavigation;

    private QuizSavedStateRepository quizSavedStateRepository;

    private FirebaseAnalytics firebaseAnalytics;

    public GameFragment() {
    }

    /**
     * The pack travels as a Parcelable argument so the fragment can be recreated with the same
     * pack through its empty constructor.
     */
    public static GameFragment newInstance(PackAndAllQuizzes pack) {
        GameFragment gameFragment = new GameFragment();

        Bundle args = new Bundle();
        args.putParcelable(PACK_KEY, pack);
        gameFragment.setArguments(args);

        return gameFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pack = getArguments().getParcelable(PACK_KEY);
        // The solved count for this pack comes from preferences, so the fragment opens the first
        // unsolved quiz; onGameFinished stores gameNum as the new count, which moves the next
        // instance one quiz forward.
        gameNum = PrefsUtil.getGamesSolvedInPack(getContext(), pack.pack.getId()) + 1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // appNavigation is set in onAttach only when the host implements AppNavigation; the title
        // shows the pack number and the one-based game number.
        appNavigation.setTitle(getString(R.string.title_game, pack.pack.getPackNum(), gameNum));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only saves when the board was set up; the repository comes from onAttach and pack and
        // gameNum come from onCreate.
        if (pack != null &&
                gameNum != 0 &&
                keyLetters != null &&
                quizSavedStateRepository != null) {
            Quiz quiz = pack.quizzes.get(gameNum - 1);

            // These locals shadow the keyLetters field, so the loop reads the key views through
            // this.keyLetters and copies their letters and visibility by position.
            List<String> keyLetters = new ArrayList<>();
            List<Boolean> keyLettersVisibility = new ArrayList<>();
            Map<Integer, Integer> lettersMap = new HashMap<>();

            for (int i = 0; i < this.keyLetters.size(); i++) {
                keyLetters.add(this.keyLetters.get(i).getLetter());
                keyLettersVisibility.add(this.keyLetters.get(i).getVisibility() == View.VISIBLE);
            }

            // Views are turned into list positions so the state can be stored; a slot at index 0
            // filled by key 5 is saved as 0 to 5, and initSavedState reverses this.
            for (Map.Entry<SolLetter, KeyLetter> entry : solToKey.entrySet()) {
                SolLetter solLetter = entry.getKey();
                KeyLetter keyLetter = entry.getValue();

                int solIndex = solLetters.indexOf(solLetter);
                int keyIndex = this.keyLetters.indexOf(keyLetter);

                lettersMap.put(solIndex, keyIndex);
            }

            // The state is stored with the quiz id, which initGame uses to look it up on the next
            // visit.
            quizSavedStateRepository.insert(new QuizSavedState(
                    quiz.getId(),
                    keyLetters,
                    keyLettersVisibility,
                    lettersMap));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Navigation calls elsewhere in this fragment rely on this cast having succeeded.
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }

        // Built here because onAttach runs before onCreateView, and initGame needs the repository
        // to look up a saved board.
        if (getActivity() != null) {
            quizSavedStateRepository =
                    new QuizSavedStateRepository(getActivity().getApplication());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);

        quiz1Tv = view.findViewById(R.id.quiz_1_tv);
        quiz2Tv = view.findViewById(R.id.quiz_2_tv);

        attrTv = view.findViewById(R.id.attribution_tv);

        solutionLayout = view.findViewById(R.id.solution_layout);
        keyboardLayout = view.findViewById(R.id.keyboard_layout);

        Typeface face = Typeface.createFromAsset(view.getContext().getAssets(),
                "fonts/Rubik Bold.ttf");
        quiz1Tv.setTypeface(face);
        quiz2Tv.setTypeface(face);
        attrTv.setTypeface(face);

        ImageButton btnRevealLtr = view.findViewById(R.id.hint_btn_reveal_ltr);
        ImageButton btnRemoveKey = view.findViewById(R.id.hint_btn_remove_key);
        btnRevealLtr.setOnClickListener(this);
        btnRemoveKey.setOnClickListener(this);

        // Hint icons are looked up by name at runtime, with the pack's language code as a suffix,
        // so each language can have its own drawable.
        String revealLtrIconName =
                "ic_reveal_ltr_" + pack.pack.getLang().getLangCode();
        String removeKeyIconName =
                "ic_delete_ltr_" + pack.pack.getLang().getLangCode();

        int revealLtrId = getResources().getIdentifier(
                revealLtrIconName,
                "drawable",
                getContext().getPackageName());
        int removeKeyId = getResources().getIdentifier(
                removeKeyIconName,
                "drawable",
                getContext().getPackageName());

        btnRevealLtr.setImageResource(revealLtrId);
        btnRemoveKey.setImageResource(removeKeyId);

        TextView revealLtrPriceTv = view.findViewById(R.id.reveal_ltr_price_tv);
        // Both price labels use the same format string, filled with the matching price constant
        // from PrefsUtil.
        revealLtrPriceTv.setText(getString(R.string.fragment_game_hints_price_tv, PrefsUtil.HINT_REVEAL_LETTER_PRICE));

        TextView removeKeyPriceTv = view.findViewById(R.id.remove_key_price_tv);
        removeKeyPriceTv.setText(getString(R.string.fragment_game_hints_price_tv, PrefsUtil.HINT_REMOVE_KEY_PRICE));

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The start and end gravities of the two clue words are swapped for right-to-left
        // languages.
        if (pack.pack.getLang().isRTL()) {
            params1.gravity = Gravity.END;
            params2.gravity = Gravity.START;
        } else {
            params1.gravity = Gravity.START;
            params2.gravity = Gravity.END;
        }

        quiz1Tv.setLayoutParams(params1);
        quiz2Tv.setLayoutParams(params2);

        // Needs the views found above and the pack and gameNum set in onCreate.
        initGame();

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.hint_btn_reveal_ltr) {
            revealLetterHint(view);
        } else if (view.getId() == R.id.hint_btn_remove_key) {
            removeKeyHint(view);
        }
    }

    /**
     * The saved state is read before the keyboard is built because a saved board supplies its own
     * key letters. Both slots and keys must exist before initSavedState, because it addresses them
     * by index.
     */
    private void initGame() {
        Quiz quiz = pack.quizzes.get(gameNum - 1);
        quiz1Tv.setText(quiz.getWord1());
        quiz2Tv.setText(quiz.getWord2());

        initAttributionTextView(quiz);

        QuizSavedState quizSavedState =
                quizSavedStateRepository.findQuizSavedState(quiz.getId());

        createSolutionLayout(quiz);

        createKeyboardLayout(quiz, quizSavedState);

        if (quizSavedState != null) {
            initSavedState(quizSavedState);
        }

        firebaseAnalytics.logEvent("game_loaded", getLogParams());
    }

    /**
     * Replays the saved slot-to-key map: each mapped key is hidden and its letter is copied into
     * the slot. The second loop also hides keys that are in no slot but were invisible when saved,
     * such as keys removed by the remove-key hint. For example, a map entry 2 to 7 puts key 7's
     * letter in slot 2.
     */
    private void initSavedState(QuizSavedState savedState) {
        for (Map.Entry<Integer, Integer> entry : savedState.getSavedState().entrySet()) {
            SolLetter solLetter = solLetters.get(entry.getKey());
            KeyLetter keyLetter = keyLetters.get(entry.getValue());

            solToKey.put(solLetter, keyLetter);

            keyLetter.setVisibility(View.INVISIBLE);
            solLetter.setText(keyLetter.getLetter());
        }

        for (int i = 0; i < savedState.getKeyLettersVisibility().size(); i++) {
            boolean visible = savedState.getKeyLettersVisibility().get(i);
            if (visible) {
                continue;
            }

            keyLetters.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds one slot per character of the answer, each with zero width and weight 1 so the slots
     * share the row width equally. For a right-to-left language the answer is read from its end,
     * so "abc" gives slots c, b, a.
     */
    private void createSolutionLayout(Quiz quiz) {
        int margin = getResources().getDimensionPixelSize(R.dimen.fragment_game_sol_btn_margin);

        for (int i = 0; i < quiz.getQuiz().length(); i++) {
            String letterStr = "";

            if (pack.pack.getLang().isRTL()) {
                // RTL: take letters from the end
                letterStr = quiz.getQuiz().substring(quiz.getQuiz().length() - 1 - i,
                        quiz.getQuiz().length() - i);
            } else {
                letterStr = quiz.getQuiz().substring(i, i + 1);
            }

            SolLetter solLetter = new SolLetter(getContext(),
                    this,
                    letterStr);
            solLetters.add(solLetter);

            // Params
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(margin, 0, margin, 0);

            solutionLayout.addView(solLetter, params);
        }
    }

    /**
     * New boards get their letters from LettersFillLogic; restored boards reuse the saved order so
     * the saved key indices still match. The list is split into two rows; with 13 letters the
     * first row gets 6 and the second 7.
     */
    private void createKeyboardLayout(Quiz quiz, QuizSavedState quizSavedState) {
        List<String> letters = null;

        if (quizSavedState == null) {
            LettersFillLogic lettersFillLogic =
                    new LettersFillLogic(pack.pack.getLang(), quiz);
            letters = lettersFillLogic.execute();
        } else {
            letters = quizSavedState.getKeyLetters();
        }

        createKeyboardLayout(letters.subList(0, letters.size() / 2));
        createKeyboardLayout(letters.subList(letters.size() / 2, letters.size()));
    }

    /**
     * Builds one horizontal row and appends its keys to keyLetters, so key indices run on from the
     * first row into the second. One params object with weight 1 and zero width is shared by every
     * key in the row.
     */
    private void createKeyboardLayout(List<String> letters) {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lpRowLayout =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpRowLayout.gravity = Gravity.CENTER_HORIZONTAL;

        int margin = (int) getResources().getDimension(R.dimen.fragment_game_key_margin);

        LinearLayout.LayoutParams keyLetterParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        keyLetterParams.weight = 1;
        keyLetterParams.setMargins(margin, margin, margin, margin);

        for (String letterStr : letters) {
            KeyLetter keyLetter =
                    new KeyLetter(getContext(), this, letterStr);
            keyLetters.add(keyLetter);
            ll.addView(keyLetter, keyLetterParams);
        }

        // Insert each row layout into Parent layout
        keyboardLayout.addView(ll, lpRowLayout);
    }

    /**
     * A null or empty attribution hides the label completely. Otherwise it is pinned to one top
     * corner and tilted.
     */
    private void initAttributionTextView(Quiz quiz) {
        if (quiz.getAttribution() == null ||
                quiz.getAttribution().equals("")) {
            attrTv.setVisibility(View.GONE);
            return;
        }

        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams)attrTv.getLayoutParams();
        // Right-to-left packs pin the label to the left edge and tilt it by -30 degrees; others
        // pin it to the right edge and tilt it by +30 degrees.
        if (pack.pack.getLang().isRTL()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = 5;
            attrTv.setRotation(-30.0f);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = 5;
            attrTv.setRotation(30.0f);
        }
        attrTv.setLayoutParams(lp);

        attrTv.setText(getString(R.string.fragment_game_attribution_text,
                quiz.getAttribution()));
    }

    /**
     * Clicking a filled slot empties it and shows its key on the keyboard again; clicking an empty
     * slot has no map entry and does nothing.
     */
    @Override
    public void solLetterClicked(SolLetter solLetter) {
        if (didFinishGame) {
            return;
        }

        // Show the key again (the one matching this solLetter)
        KeyLetter keyLetter = solToKey.get(solLetter);

        if (keyLetter != null) {
            solToKey.remove(solLetter);
            solLetter.setText(null);
            keyLetter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void keyLetterClicked(KeyLetter keyLetter) {
        if (didFinishGame) {
            return;
        }

        // A key that already fills a slot is ignored here; only the reveal hint moves a placed
        // key.
        if (solToKey.containsValue(keyLetter)) {
            return;
        }

        SolLetter freeSolLetter = null;

        // Looks for the first empty slot from index 0 for left-to-right packs and from the last
        // index for right-to-left packs. Because right-to-left slots are stored reversed, both
        // cases fill from the answer's first character. When every slot is full, the click does
        // nothing.
        for (int i = 0; i < solLetters.size(); i++) {
            int index = pack.pack.getLang().isRTL() ? solLetters.size() - 1 - i : i;

            if (!solToKey.containsKey(solLetters.get(index))) {
                freeSolLetter = solLetters.get(index);
                break;
            }
        }

        if (freeSolLetter != null) {
            keyLetterClicked(keyLetter, freeSolLetter, null);
        }
    }

    /**
     * Shared by key clicks and the reveal hint. The target slot is first freed, giving its old key
     * back. If this key sits in another slot, that slot is cleared. The map is updated at once, so
     * clicks during the fade already see the slot as taken, but the letter and key visibility
     * change only when the animation ends.
     */
    private void keyLetterClicked(final KeyLetter keyLetter, final SolLetter solLetter,
                                  final Animation.AnimationListener animationListener) {
        if (solToKey.containsKey(solLetter)) {
            KeyLetter lastKeyLetter = solToKey.remove(solLetter);
            lastKeyLetter.setVisibility(View.VISIBLE);
        }

        if (solToKey.containsValue(keyLetter)) {
            SolLetter lastSolLetter = null;

            for (Map.Entry<SolLetter, KeyLetter> entry : solToKey.entrySet()) {
                if (keyLetter.equals(entry.getValue())) {
                    lastSolLetter = entry.getKey();
                    break;
                }
            }
            if (lastSolLetter != null) {
                solToKey.remove(lastSolLetter);
                lastSolLetter.setText("");
                keyLetter.setVisibility(View.VISIBLE);
            }
        }

        solToKey.put(solLetter, keyLetter);

        // Fade out key
        Animation alpha = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slot shows the letter only after the fade. Only then can checkDidFinishGame
                // see a correct slot, and only after that is the caller's listener told.
                keyLetter.setVisibility(View.INVISIBLE);
                solLetter.setText(keyLetter.getLetter());

                checkDidFinishGame();

                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });

        keyLetter.startAnimation(alpha);
    }

    /**
     * Starts true and ANDs in each slot's own correctness check, so a single wrong or empty slot
     * stops the finish.
     */
    private void checkDidFinishGame() {
        boolean isCorrect = true;

        for (SolLetter solLetter : solLetters) {
            isCorrect &= solLetter.isCorrect();
        }

        if (isCorrect) {
            onGameFinished();
        }
    }

    /**
     * The didFinishGame guard keeps a second completed animation from granting the star, coins and
     * sync again.
     */
    private void onGameFinished() {
        if (didFinishGame) {
            return;
        }

        didFinishGame = true;

        // Storing gameNum as the solved count makes the next fragment for this pack open the
        // following quiz.
        PrefsUtil.setGamesSolvedInPack(getContext(), pack.pack.getId(), gameNum);

        appNavigation.addStar();
        appNavigation.increaseCoins(PrefsUtil.COINS_PER_QUIZ_FINISHED);

        // Only a signed-in user has their pack progress synced and their leaderboard updated.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            UserBackup userBackup = new UserBackup();
            userBackup.syncPack(user, pack.pack.getId(), gameNum);

            Leaderboards.updateLeaderboard(getContext(), user, pack.pack.getLang());
        }

        // Congratulations animation
        Drawable d = getResources().getDrawable(R.drawable.star);
        Bitmap starParticle = ((BitmapDrawable)d).getBitmap();
        // Two one-shot bursts of 50 particles each, stars scaled to 60 pixels and coins to 50,
        // live for 3000 ms from the solution row.
        new ParticleSystem(getActivity(), 50,
                Bitmap.createScaledBitmap(starParticle, 60, 60, false), 3000)
                .setSpeedModuleAndAngleRange(0.2f, 0.4f, 255, 285)
                .setRotationSpeedRange(200, 300)
                .setAcceleration(0.0005f, 90)
                .oneShot(solutionLayout, 50);

        Drawable coinDraw = getResources().getDrawable(R.drawable.gold_coin);
        Bitmap coinParticle = ((BitmapDrawable)coinDraw).getBitmap();
        new ParticleSystem(getActivity(), 50,
                Bitmap.createScaledBitmap(coinParticle, 50, 50, false), 3000)
                .setSpeedModuleAndAngleRange(0.15f, 0.45f, 255, 285)
                .setRotationSpeedRange(200, 300)
                .setAcceleration(0.0005f, 90)
                .oneShot(solutionLayout, 50);

        // After the last quiz in the pack, the pack-finished dialog shows. Otherwise the next game
        // opens after 3000 ms, the same time as the particles live, and only if this fragment is
        // still visible then.
        if (gameNum == pack.quizzes.size()) {
            PackFinishedDialog dialog = new PackFinishedDialog(getContext(), appNavigation);
            dialog.show();
        } else {
            // Go to next game
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        appNavigation.goToGame(pack, true);
                    }
                }
            }, 3000);
        }

        firebaseAnalytics.logEvent("game_finished", getLogParams());
    }

    /**
     * Fills a random slot that is not yet correct, whether empty or holding a wrong key, with a
     * key whose text matches that slot's letter.
     */
    private void revealLetterHint(View clickedView) {
        if (PrefsUtil.getCoins(getContext()) < PrefsUtil.HINT_REVEAL_LETTER_PRICE) {
            Toast.makeText(getContext(),
                    getString(R.string.fragment_game_not_enough_coins, PrefsUtil.HINT_REVEAL_LETTER_PRICE),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        List<SolLetter> unsolvedSolLetters = new ArrayList<>();

        for (SolLetter solLetter : solLetters) {
            if (!solLetter.isCorrect()) {
                unsolvedSolLetters.add(solLetter);
            }
        }

        if (unsolvedSolLetters.size() > 0) {
            SolLetter solLetter =
                    unsolvedSolLetters.get(new Random().nextInt(unsolvedSolLetters.size()));

            KeyLetter keyLetter = null;

            // Among keys with the matching text, the first one is kept unless it is hidden, in
            // which case a later match replaces it. For example, keys A (hidden) then A (visible)
            // give the visible one.
            String solLetterS = solLetter.getSolLetter();
            for (KeyLetter kl : keyLetters) {
                String keyLtr = kl.getText().toString();
                if (keyLtr.equals(solLetterS)) {
                    if (keyLetter == null) {
                        keyLetter = kl;
                    } else {
                        // When several key letters share the same content,
                        // prefer one that is still visible.
                        if (keyLetter.getVisibility() != View.VISIBLE) {
                            keyLetter = kl;
                        }
                    }
                }
            }

            // The button stays disabled until the fade ends, so a second tap cannot start another
            // reveal; coins are taken only then, by KeyLetterClickedAnimationListener.
            clickedView.setEnabled(false);

            final KeyLetterClickedAnimationListener listener =
                    new KeyLetterClickedAnimationListener(clickedView);
            keyLetterClicked(keyLetter, solLetter, listener);
        }
    }

    /**
     * Chained after the reveal hint's fade: it charges the hint price and enables the hint button
     * again.
     */
    private class KeyLetterClickedAnimationListener implements Animation.AnimationListener {

        private View v;

        public KeyLetterClickedAnimationListener(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            appNavigation.decreaseCoins(PrefsUtil.HINT_REVEAL_LETTER_PRICE);

            v.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Hides one visible key that no unsolved slot needs. Each unsolved slot first reserves one
     * matching visible key, and one of the keys left over is then hidden at random. For example, 5
     * unsolved slots and 8 visible keys leave 3 candidates.
     */
    private void removeKeyHint(View view) {
        if (PrefsUtil.getCoins(getContext()) < PrefsUtil.HINT_REMOVE_KEY_PRICE) {
            Toast.makeText(getContext(),
                    getString(R.string.fragment_game_not_enough_coins, PrefsUtil.HINT_REMOVE_KEY_PRICE),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        List<SolLetter> unsolvedSolLetters = new ArrayList<>();

        for (SolLetter solLetter : solLetters) {
            if (!solLetter.isCorrect()) {
                unsolvedSolLetters.add(solLetter);
            }
        }

        List<KeyLetter> visKeyLetters = new ArrayList<>();

        for (KeyLetter keyLetter : keyLetters) {
            if (keyLetter.getVisibility() == View.VISIBLE) {
                visKeyLetters.add(keyLetter);
            }
        }

        // When the counts are equal, every visible key would be reserved and none could be
        // removed, so the hint stops before coins are taken.
        if (visKeyLetters.size() == unsolvedSolLetters.size()) {
            Toast.makeText(getContext(),
                    getString(R.string.fragment_game_hint_remove_key_size_is_same),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        for (SolLetter solLetter : unsolvedSolLetters) {
            int keyLetterIndex = -1;

            for (int j = 0; j < visKeyLetters.size(); j++) {
                KeyLetter keyLetter = visKeyLetters.get(j);
                if (keyLetter.getText().toString().equals(solLetter.getSolLetter())) {
                    // The first match is always taken, and each later match replaces it with a
                    // one-half chance.
                    if (keyLetterIndex == -1 || !new Random().nextBoolean()) {
                        keyLetterIndex = j;
                    }
                }
            }

            // No visible key matches this slot, so the hint stops with the same message and no
            // coins are taken.
            if (keyLetterIndex == -1) {
                Toast.makeText(getContext(),
                        getString(R.string.fragment_game_hint_remove_key_size_is_same),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Remove the key letter from the list, so it won't be matched to another solution letter.
            visKeyLetters.remove(keyLetterIndex);
        }

        // K.Letter which we wanna remove
        KeyLetter toRemoveKeyLetter =
                visKeyLetters.get(new Random().nextInt(visKeyLetters.size()));

        // Hide the k.l
        toRemoveKeyLetter.setVisibility(View.INVISIBLE);

        // Coins are taken only after a key has actually been hidden.
        appNavigation.decreaseCoins(PrefsUtil.HINT_REMOVE_KEY_PRICE);
    }

    /**
     * Event parameters shared by the game_loaded and game_finished events; a user id is added only
     * when someone is signed in.
     */
    private Bundle getLogParams() {
        Bundle bundle = new Bundle();

        bundle.putString("lang", pack.pack.getLang().getLangCode());
        bundle.putInt("pack_num", pack.pack.getPackNum());
        bundle.putInt("game_num", gameNum);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null) {
            bundle.putString("user_id", user.getUid());
        }

        return bundle;
    }
}
