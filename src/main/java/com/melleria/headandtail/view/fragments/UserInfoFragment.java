/*
 * Shows the account state of the current Firebase user: an avatar, a welcome text, a button that
 * signs in or out, and a delete button shown only while signed in. Signing in, signing out and
 * deleting are passed to the host through AppNavigation. signOut and deleteUser take completion
 * listeners that call updateUi, which re-reads FirebaseAuth's current user and rebuilds the views
 * from it.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melleria.headandtail.R;
import com.melleria.headandtail.util.PrefsUtil;
import com.melleria.headandtail.view.AppNavigation;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class UserInfoFragment extends Fragment {

    public static final String TAG = "User Info Fragment Tag";

    /**
     * Set in onAttach only when the host implements AppNavigation; the click handlers and onResume
     * use it without a check.
     */
    private AppNavigation appNavigation;

    private ImageView userIv;
    private TextView welcomeTv;
    private Button loginBtn;
    private Button deleteBtn;

    public UserInfoFragment() {
        // Required empty public constructor
    }

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_info, container, false);

        userIv = v.findViewById(R.id.user_iv);
        welcomeTv = v.findViewById(R.id.user_welcome_tv);
        loginBtn = v.findViewById(R.id.login_btn);
        deleteBtn = v.findViewById(R.id.delete_btn);

        Typeface rubikBoldTypeface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Rubik Bold.ttf");
        welcomeTv.setTypeface(rubikBoldTypeface);
        loginBtn.setTypeface(rubikBoldTypeface);
        deleteBtn.setTypeface(rubikBoldTypeface);

        // The views are filled before the listeners are set, so the first frame already matches
        // the current sign-in state.
        updateUi();

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either sign in or sign out
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    // signIn gets no callback here, so these views keep the signed-out state until
                    // updateUi is called again.
                    appNavigation.signIn();
                } else {
                    appNavigation.signOut(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Runs whatever the task's outcome; updateUi reads the current user
                            // afresh, so a failed sign-out still leaves the signed-in views.
                            updateUi();
                        }
                    });
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) { // We're signed in.
                    // Delete user.
                    appNavigation.deleteUser(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // As with sign-out, the result is read back from FirebaseAuth rather
                            // than taken from the task.
                            updateUi();
                        }
                    });
                }
            }
        });

        return v;
    }

    /**
     * Returns early when the fragment has no context, since Glide.with and getString both need
     * one. A user without a photo URL gets the default icon, so no earlier photo is left in
     * userIv.
     */
    private void updateUiForUser(FirebaseUser firebaseUser) {
        if (getContext() == null) {
            return;
        }

        if (firebaseUser.getPhotoUrl() != null) {
            Glide.with(getContext())
                    .load(firebaseUser.getPhotoUrl())
                    .into(userIv);
        } else {
            userIv.setImageResource(R.drawable.ic_user_info);
        }

        // The name shown comes from PrefsUtil.getUsername rather than straight from the
        // FirebaseUser.
        String displayName = PrefsUtil.getUsername(firebaseUser);
        welcomeTv.setText(getString(R.string.fragment_user_info_welcome_msg, displayName));
        welcomeTv.setVisibility(View.VISIBLE);
    }

    /**
     * The signed-in branch sets the button to log out, shows the delete button and welcome text,
     * then fills in the avatar and name. The signed-out branch hides both and resets the avatar to
     * the default icon.
     */
    public void updateUi() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) { // We're signed in.
            welcomeTv.setVisibility(View.VISIBLE);
            loginBtn.setText(R.string.fragment_user_info_logout);

            deleteBtn.setVisibility(View.VISIBLE);

            updateUiForUser(firebaseUser);
        } else {
            welcomeTv.setVisibility(View.GONE);
            loginBtn.setText(R.string.fragment_user_info_login);

            deleteBtn.setVisibility(View.GONE);

            userIv.setImageResource(R.drawable.ic_user_info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        appNavigation.setTitle(getString(R.string.title_user_info));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
    }
}
