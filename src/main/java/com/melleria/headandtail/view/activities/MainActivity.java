/*
 * Hosts every screen in one main container beneath a persistent top bar, and implements
 * AppNavigation by replacing fragments and forwarding title, star, coin and language updates to
 * the top bar it finds by tag. On creation it drops restored fragments, configures Firestore and
 * ads, runs first-launch sign-in and a one-time leaderboard report, and keeps a listener on the
 * remote data version. That listener downloads the whole packs tree when the stored version is
 * older. Sign-in returns through onActivityResult, which syncs and then backs up the user's data,
 * and onDestroy detaches the version listener.
 */
package com.melleria.headandtail.view.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melleria.headandtail.R;
import com.melleria.headandtail.firebase.database.Leaderboards;
import com.melleria.headandtail.firebase.database.UserBackup;
import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.melleria.headandtail.model.room.PopulateDbAsync;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.AppNavigation;
import com.melleria.headandtail.view.fragments.AddQuizFragment;
import com.melleria.headandtail.view.fragments.AllLeaderboardsFragment;
import com.melleria.headandtail.view.fragments.GameFragment;
import com.melleria.headandtail.view.fragments.LanguagePacksFragment;
import com.melleria.headandtail.view.fragments.MainFragment;
import com.melleria.headandtail.view.fragments.PacksFragment;
import com.melleria.headandtail.view.fragments.PreferenceFragment;
import com.melleria.headandtail.view.fragments.TopBarFragment;
import com.melleria.headandtail.view.fragments.TutorialFragment;
import com.melleria.headandtail.view.fragments.UserInfoFragment;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends FragmentActivity implements AppNavigation {

    /**
     * Request code that onActivityResult matches to recognise the sign-in result.
     */
    private static final int RC_SIGN_IN = 59616;
    /**
     * Kept so onDestroy can detach from "/packs/dataversion" the same listener instance registered
     * in onCreate.
     */
    private ValueEventListener dataVersionEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build();
        // Firestore settings must be applied before any other use of the instance, so this runs at
        // the very start of onCreate.
        FirebaseFirestore.getInstance().setFirestoreSettings(settings);
        FirebaseFirestore.setLoggingEnabled(false);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests a banner ad for the layout's AdView on every creation of the activity.
        adView.loadAd(adRequest);

        // Remove all fragments
        for (final Fragment fragment: getSupportFragmentManager().getFragments()){
            // Fragments restored after a recreation would otherwise sit beside the new
            // MainFragment and TopBarFragment, which are added to the same containers with the
            // same tags.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // Add main fragments
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .add(R.id.main_fragment, MainFragment.newInstance(), MainFragment.TAG)
                .add(R.id.top_fragment, TopBarFragment.newInstance(), TopBarFragment.TAG)
                .commitAllowingStateLoss();

        // The flag defaults to true, so only a launch with no stored value opens sign-in. It is
        // cleared before the flow starts, so cancelling sign-in does not bring the prompt back on
        // the next launch.
        if(PrefsUtil.getBoolPref(this, R.string.first_time_app_launched, true)) {
            PrefsUtil.setBoolPref(MainActivity.this, R.string.first_time_app_launched, false);
            startSignInFlow();
        }


        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // On the first launch with a signed-in user, this user's leaderboard entry is pushed once
        // for each Lang value. In every other case the flag is still set to false, so a user who
        // signs in later never triggers this bulk report at startup.
        if(firebaseUser != null && PrefsUtil.getBoolPref(this, R.string.first_leaderboards_report, true)) {
            PrefsUtil.setBoolPref(this, R.string.first_leaderboards_report, false);
            for(Lang lang: Lang.values()) {
                Leaderboards.updateLeaderboard(this, firebaseUser, lang);
            }
        } else {
            PrefsUtil.setBoolPref(this, R.string.first_leaderboards_report, false);
        }

        // addValueEventListener fires once with the current value and again on every change, for
        // as long as the activity lives. For example, with stored version 3 and remote version 4,
        // the packs are downloaded and 4 is stored after repopulation; a later event carrying 4
        // does nothing.
        dataVersionEventListener = FirebaseDatabase.getInstance().getReference( "/packs/dataversion").addValueEventListener(
            new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    int curDataVersion = dataSnapshot.getValue(Integer.class);
                    if (PrefsUtil.getDataVersion(MainActivity.this) < curDataVersion) {
                        downloadDb(new PopulateDbAsync.OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                // The version is stored only after PopulateDbAsync reports
                                // completion. Until then, events and later launches still compare
                                // against the old value and start the download again.
                                PrefsUtil.setDataVersion(MainActivity.this, curDataVersion);
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            }
        );
    }

    /**
     * Reads the whole "/packs" tree once and hands the snapshot to PopulateDbAsync along with the
     * caller's listener. If the read is cancelled nothing happens, and the listener is never
     * called.
     */
    private void downloadDb(final PopulateDbAsync.OnCompleteListener onCompleteListener) {
        FirebaseDatabase.getInstance().getReference("/packs").addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        new PopulateDbAsync(MainActivity.this, dataSnapshot, onCompleteListener).execute();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }


    /**
     * Launches the FirebaseUI sign-in screen with email, Facebook and Google providers. The
     * outcome comes back to onActivityResult under RC_SIGN_IN.
     */
    private void startSignInFlow() {
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build());

        // Create and launch sign-in intent
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setLogo(R.mipmap.ic_launcher)
                        .setIsSmartLockEnabled(true)
                        .build(),
                RC_SIGN_IN);
    }

    @Override
    public void signIn() {
        startSignInFlow();
    }

    @Override
    public void signOut(OnCompleteListener<Void> onCompleteListener) {
        // The caller's listener receives the sign-out task directly, including its failure.
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(onCompleteListener);
    }

    @Override
    public void deleteUser(final OnCompleteListener<Void> onCompleteListener) {
        // With no signed-in user, this returns without ever calling the listener.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null) return;
        // Deletes the user's "users/<uid>" node first and deletes the auth account only if that
        // succeeds. A failed removal is passed straight to the listener, and the account is kept.
        FirebaseDatabase.getInstance().getReference()
                .child("users")
                .child(user.getUid())
                .removeValue()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            onCompleteListener.onComplete(task);
                            return;
                        }
                        AuthUI.getInstance().delete(MainActivity.this).addOnCompleteListener(onCompleteListener);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops callbacks that reference this activity from firing after it is
        // destroyed. The null check and the reset keep a repeated call harmless.
        if(dataVersionEventListener != null) {
            FirebaseDatabase.getInstance().getReference("/packs/dataversion").removeEventListener(dataVersionEventListener);
            dataVersionEventListener = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            IdpResponse.fromResultIntent(data);

            // Only RESULT_OK with a current user starts the full sync. The backup and the top-bar
            // refresh run only on the sync's success.
            if (resultCode == RESULT_OK) {
                final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if(user != null) {
                    new UserBackup().fullSync(this, user, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Full backup AFTER full sync when upload database
                            new UserBackup().fullBackup(MainActivity.this, user);
                            // Also, refresh stars and coins
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TopBarFragment.TAG);
                            // The top bar may have been removed by the time the sync finishes;
                            // instanceof also handles a null lookup.
                            if(fragment instanceof TopBarFragment) {
                                ((TopBarFragment) fragment).refresh();
                            }
                        }
                    });
                }

                // Refreshes the user-info screen right away on RESULT_OK, without waiting for the
                // sync.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(UserInfoFragment.TAG);
                if (fragment instanceof UserInfoFragment) {
                    ((UserInfoFragment) fragment).updateUi();
                }
            }
        }
    }


    @Override
    public void setTitle(String title) {
        // Only this String overload is routed to the top bar. AppNavigation's setTitle(int) is
        // satisfied by the method inherited from Activity. If no TopBarFragment is found, the call
        // does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TopBarFragment.TAG);
        if(fragment instanceof TopBarFragment) {
            ((TopBarFragment) fragment).setTitle(title);
        }
    }

    @Override
    public void addStar() {
        // Forwards to the top bar, which handles the star count; nothing happens if the top bar is
        // absent.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TopBarFragment.TAG);
        if(fragment instanceof TopBarFragment) {
            ((TopBarFragment) fragment).addStar();
        }
    }


    @Override
    public void increaseCoins(int coinsToAdd) {
        // Coin changes go through the top bar only; if it is absent, the change is dropped here.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TopBarFragment.TAG);
        if(fragment instanceof TopBarFragment) {
            ((TopBarFragment) fragment).increaseCoins(coinsToAdd);
        }
    }

    @Override
    public void decreaseCoins(int coinsToRemove) {
        // Same forwarding as increaseCoins: no top bar means no change.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TopBarFragment.TAG);
        if(fragment instanceof TopBarFragment) {
            ((TopBarFragment) fragment).decreaseCoins(coinsToRemove);
        }
    }

    @Override
    public void updateLangs(String[] langs) {
        // Passes the new language array to the top bar, if one is attached.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TopBarFragment.TAG);
        if(fragment instanceof TopBarFragment) {
            ((TopBarFragment) fragment).setLangs(langs);
        }
    }

    @Override
    public void goToLangPacks() {
        // Like every goTo method, this replaces the main container and pushes a back-stack entry
        // named by the fragment's tag, which clearAllFragments later pops to.
        // commitAllowingStateLoss lets the transaction run even after state is saved, at the risk
        // of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, LanguagePacksFragment.newInstance(), LanguagePacksFragment.TAG)
                .addToBackStack(LanguagePacksFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void goToPack(@NonNull String lang, @Nullable View sharedImageView) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Shared-element transitions are added only on Lollipop and later. The name is matched
        // against the transition name set on the destination's view.
        if (sharedImageView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ft.addSharedElement(sharedImageView, "lang_flag_transition");
        }
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, PacksFragment.newInstance(lang), PacksFragment.TAG)
                .addToBackStack(PacksFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean goToNextPack() {
        // Returns false when no PacksFragment is found by tag; otherwise it returns that
        // fragment's own answer.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PacksFragment.TAG);
        if (!(fragment instanceof PacksFragment)) return false;
        return ((PacksFragment) fragment).goToNextPack();
    }

    @Override
    public void goToGame(PackAndAllQuizzes packAndAllQuizzes, boolean removePrevious) {
        // With removePrevious, the current top entry is popped first, so the new game takes its
        // place instead of stacking above it.
        if(removePrevious) {
            onBackPressed();
        }

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, GameFragment.newInstance(packAndAllQuizzes), GameFragment.TAG)
                .addToBackStack(GameFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void goToSettings() {
        // Opens settings as a new back-stack entry above the current screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, PreferenceFragment.newInstance(), PreferenceFragment.TAG)
                .addToBackStack(PreferenceFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void goToAddQuiz() {
        // Opens the add-quiz screen as its own back-stack entry.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, AddQuizFragment.newInstance(), AddQuizFragment.TAG)
                .addToBackStack(AddQuizFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void goToTutorial() {
        // Opens the tutorial as its own back-stack entry, named TutorialFragment.TAG.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, TutorialFragment.newInstance(), TutorialFragment.TAG)
                .addToBackStack(TutorialFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void goToUserInfo() {
        // The UserInfoFragment tag added here is what onActivityResult looks up to refresh this
        // screen after sign-in.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, UserInfoFragment.newInstance(), UserInfoFragment.TAG)
                .addToBackStack(UserInfoFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void goToLeaderboards() {
        // Opens the leaderboards as its own back-stack entry.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_fragment, AllLeaderboardsFragment.newInstance(), AllLeaderboardsFragment.TAG)
                .addToBackStack(AllLeaderboardsFragment.TAG)
                .commitAllowingStateLoss();
    }


    @Override
    public void clearAllFragments() {
        // Get the first fragment to show in the fragments stack
        final String firstFragmentTag = PrefsUtil.getSelectedLanguages(this).length == 1 ?
                                        PacksFragment.TAG : LanguagePacksFragment.TAG;
        // Clean all fragments, back to and including the first one
        getSupportFragmentManager().popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
