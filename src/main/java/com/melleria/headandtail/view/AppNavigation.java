/*
 * Contract that screens call on their host: switching screens, updating the top bar's title,
 * stars, coins and languages, and account actions. goToNextPack returns whether a move happened,
 * and the sign-out and delete methods report their outcome through the listener they are given.
 */
package com.melleria.headandtail.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melleria.headandtail.model.entities.PackAndAllQuizzes;
import com.google.android.gms.tasks.OnCompleteListener;

public interface AppNavigation {
    void goToLangPacks();
    void goToPack(@NonNull String lang, @Nullable View sharedImageView);
    void goToGame(PackAndAllQuizzes packAndAllQuizzes, boolean removePrevious);
    void goToSettings();
    void goToAddQuiz();
    void goToTutorial();
    void goToUserInfo();
    void goToLeaderboards();
    boolean goToNextPack();
    void setTitle(String title);
    void setTitle(int titleId);
    void addStar();
    void increaseCoins(int coinsToAdd);
    void decreaseCoins(int coinsToRemove);
    void updateLangs(String[] langs);
    void clearAllFragments();
    void signIn();
    void signOut(OnCompleteListener<Void> onCompleteListener);
    void deleteUser(OnCompleteListener<Void> onCompleteListener);
}
