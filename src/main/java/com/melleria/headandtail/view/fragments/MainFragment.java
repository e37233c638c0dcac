/*
 * Home screen that sends each button tap to a matching AppNavigation method and sets the app name
 * as the title on every resume. Play opens the single selected language's packs directly when
 * exactly one language is stored, and otherwise opens the language list. A bold font from the
 * assets is applied to four of the buttons.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.melleria.headandtail.R;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.AppNavigation;

public class MainFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "Main Fragment Tag";
    /**
     * Set in onAttach only when the host implements AppNavigation; onResume and onClick use it
     * without a null check.
     */
    private AppNavigation appNavigation;

    public static MainFragment newInstance(){
        return new MainFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        appNavigation.setTitle(getString(R.string.app_name));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppNavigation)
            appNavigation = (AppNavigation) context;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View toReturn = inflater.inflate(R.layout.fragment_main, container, false);
        // The root view also sends taps to onClick, which acts only on the six button ids checked
        // there.
        toReturn.setOnClickListener(this);

        toReturn.findViewById(R.id.play_btn).setOnClickListener(this);
        toReturn.findViewById(R.id.leaderboards_btn).setOnClickListener(this);
        toReturn.findViewById(R.id.add_quiz_btn).setOnClickListener(this);
        toReturn.findViewById(R.id.tutorial_btn).setOnClickListener(this);
        toReturn.findViewById(R.id.settings_btn).setOnClickListener(this);
        toReturn.findViewById(R.id.user_info_btn).setOnClickListener(this);

        // The typeface is loaded from assets each time the view is created and applied to play,
        // tutorial, add quiz and leaderboards, but not to settings or user info.
        Typeface typeface = Typeface.createFromAsset(toReturn.getContext().getAssets(), "fonts/Rubik Bold.ttf");
        ((Button)toReturn.findViewById(R.id.play_btn)).setTypeface(typeface);
        ((Button)toReturn.findViewById(R.id.tutorial_btn)).setTypeface(typeface);
        ((Button)toReturn.findViewById(R.id.add_quiz_btn)).setTypeface(typeface);
        ((Button)toReturn.findViewById(R.id.leaderboards_btn)).setTypeface(typeface);

        return toReturn;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.play_btn) {
            String[] selectedLanguages = PrefsUtil.getSelectedLanguages(getContext());

            // With exactly one language, goToPack gets null for the image view because there is no
            // row to take one from; zero languages or several go to the language list.
            if(selectedLanguages.length == 1) {
                appNavigation.goToPack(selectedLanguages[0], null);
            } else {
                appNavigation.goToLangPacks();
            }
        } else if(view.getId() == R.id.settings_btn) {
            appNavigation.goToSettings();
        } else if(view.getId() == R.id.add_quiz_btn) {
            appNavigation.goToAddQuiz();
        } else if(view.getId() == R.id.tutorial_btn) {
            appNavigation.goToTutorial();
        } else if(view.getId() == R.id.user_info_btn) {
            appNavigation.goToUserInfo();
        } else if(view.getId() == R.id.leaderboards_btn) {
            appNavigation.goToLeaderboards();
        }
    }
}
