/*
 * Lets a signed-in user submit a riddle made of three single-word fields plus an attribution to
 * the Firebase Realtime Database, at most once every five minutes. sendRiddle checks the login,
 * then the cooldown (validateTime), then the field contents (validate and validateWord). It then
 * stores the send time in prefs, pushes the riddle under "riddles" and links its key under the
 * user's "sentRiddles". That stored time also drives a Timer that ticks each second while the
 * fragment is resumed, and MyTimerTask shows the remaining mm:ss on the send button, or the send
 * label once the wait is over.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melleria.headandtail.R;
import com.melleria.headandtail.util.PrefsUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AddQuizFragment extends Fragment {
    public static final String TAG = "Add Quiz Fragment Tag";

    private EditText word1Et, word2Et, solEt, attrEt;
    private Button sendBtn;

    /**
     * Created in onResume or sendRiddle, and cancelled and set to null in onPause; it stays null
     * on resume when no cooldown is running.
     */
    private Timer timer;

    public static AddQuizFragment newInstance() {
        return new AddQuizFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_quiz, container, false);

        word1Et = v.findViewById(R.id.word1_et);
        solEt = v.findViewById(R.id.sol_et);
        word2Et = v.findViewById(R.id.word2_et);
        attrEt = v.findViewById(R.id.attr_et);
        sendBtn = v.findViewById(R.id.send_btn);

        Typeface tfRubikBold = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Rubik Bold.ttf");

        TextView tv = v.findViewById(R.id.header_tv);
        tv.setTypeface(tfRubikBold);
        word1Et.setTypeface(tfRubikBold);
        solEt.setTypeface(tfRubikBold);
        word2Et.setTypeface(tfRubikBold);
        attrEt.setTypeface(tfRubikBold);
        sendBtn.setTypeface(tfRubikBold);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRiddle();
            }
        });



        // Prefills the attribution with the account's display name; sendRiddle later clears only
        // the three word fields, so the attribution is kept between sends.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            attrEt.setText(currentUser.getDisplayName());
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts ticking at once (delay 0) only while a cooldown is running; after the wait ends
        // the task keeps running and sets the send label on each tick until onPause.
        if (!validateTime()) {
            timer = new Timer();
            timer.schedule(new MyTimerTask(), 0, DateUtils.SECOND_IN_MILLIS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Timer threads are not tied to the fragment lifecycle, so the timer is stopped here and
        // rebuilt in onResume, since a cancelled Timer cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    // Send riddle to server
    private void sendRiddle() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Toast.makeText(getContext(), R.string.fragment_add_quiz_user_not_logged_in, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!validateTime()) {
            Toast.makeText(getContext(), R.string.fragment_add_quiz_time_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String validationError = validate();
        if (validationError != null) {
            Toast.makeText(getContext(), validationError, Toast.LENGTH_LONG).show();
            return;
        }

        // Update the prefs of the time after which user can send another riddle
        PrefsUtil.setLongPref(getContext(), R.string.send_riddle_key, System.currentTimeMillis());
        // The setValue calls below have no completion listeners, so neither the cooldown nor this
        // toast depends on their outcome.
        Toast.makeText(getContext(), R.string.fragment_add_quiz_success, Toast.LENGTH_LONG).show();

        // Add riddle to Firebase DB ("riddles" folder in root)
        DatabaseReference riddlesReference = FirebaseDatabase.getInstance().getReference().child("riddles");
        // push creates a child with a generated unique key under riddles, and each field is then
        // written to it with its own setValue.
        DatabaseReference currentRiddleReference = riddlesReference.push();
        currentRiddleReference.child("word1").setValue(word1Et.getText().toString());
        currentRiddleReference.child("word2").setValue(word2Et.getText().toString());
        currentRiddleReference.child("sol").setValue(solEt.getText().toString());
        currentRiddleReference.child("attr").setValue(attrEt.getText().toString());
        currentRiddleReference.child("uid").setValue(currentUser.getUid());

        // Add the id of the riddle to the current user props too
        DatabaseReference currentUserReference = FirebaseDatabase.getInstance().getReference().child("users").child(currentUser.getUid());
        // Links the riddle under users/<uid>/sentRiddles by its generated key, with the value
        // false.
        currentUserReference.child("sentRiddles").child(currentRiddleReference.getKey()).setValue(false);

        // Clear fields
        word1Et.setText("");
        word2Et.setText("");
        solEt.setText("");

        // Take care of the timer
        if (timer != null) {
            // Cancels any running timer so that two tasks never tick at once, then starts a new
            // one so the button at once counts down from about 04:59.
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new MyTimerTask(), 0, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * @return true if the time between previous sending and now was larger then 5 minutes (for example).
     * It also takes into consideration cases like time changing.
     */
    private boolean validateTime() {
        Context context = getContext();
        // A missing pref reads as 0, so a user who has never sent gets a huge difference and may
        // send. A zero or negative difference, as when the clock is set back before the stored
        // time, also allows sending. Example: sent at 1,000,000 and now 1,120,000 gives 120,000
        // ms, which is under 300,000, so the result is false.
        long previousSendingTime = PrefsUtil.getLongPref(context, R.string.send_riddle_key, 0);
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - previousSendingTime;
        return (timeDiff <= 0 || timeDiff >= TimeUnit.MINUTES.toMillis(5));
    }

    // Returns null if everything is valid or a string representing the error if not
    private String validate() {
        StringBuilder errorStringBuilder = new StringBuilder();
        // Each field's hint serves as its name in the messages, and all three fields are checked
        // so that every error is reported in one toast.
        String word1Error = validateWord(word1Et, word1Et.getHint().toString());
        String word2Error = validateWord(word2Et, word2Et.getHint().toString());
        String solError = validateWord(solEt, solEt.getHint().toString());

        if (word1Error != null) {
            errorStringBuilder.append(word1Error);
        }
        if (word2Error != null) {
            if (word1Error != null) {
                errorStringBuilder.append(", ");
            }
            errorStringBuilder.append(word2Error);
        }
        if (solError != null) {
            // Adds ", " only when an earlier error was appended, so errors for word1 and sol alone
            // come out as "A, B" with no doubled or leading separator.
            if (word1Error != null || word2Error != null) {
                errorStringBuilder.append(", ");
            }
            errorStringBuilder.append(solError);
        }

        if (errorStringBuilder.length() == 0) {
            return null;
        } else {
            return errorStringBuilder.toString();
        }
    }

    // Returns null if valid and a string representing the error if not
    private String validateWord(EditText wordEt, String wordName) {
        StringBuilder errorStringBuilder = new StringBuilder();

        // Empty text gives the empty-field message. Otherwise the text is split only on single
        // spaces: " a" gives two parts and fails, while "a " gives one part because split drops
        // trailing empty strings.
        if (wordEt.getText() == null || wordEt.getText().toString().equals("")) {
            errorStringBuilder.append(getContext().getString(R.string.fragment_add_quiz_error_empty, wordName));
        } else {
            String[] words = wordEt.getText().toString().split(" ");
            if (words.length > 1) {
                errorStringBuilder.append(getContext().getString(R.string.fragment_add_quiz_error_more_then_one_word, wordName));
            }
        }

        if (errorStringBuilder.length() == 0) {
            return null;
        } else {
            return errorStringBuilder.toString();
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer thread can tick after the fragment has detached; returning here avoids
            // using a null activity or context.
            if (getActivity() == null || getContext() == null) {
                return;
            }
            if (sendBtn != null) {
                refreshTime(sendBtn);
            }
        }

        // Shows the remaining wait time on the button, or the send label once sending is allowed
        private void refreshTime(final Button btn) {
            if (validateTime()) {
                // setText must run on the UI thread, so the update is posted there from the timer
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText(R.string.fragment_add_quiz_send_btn);
                    }
                });
            } else {
                // Example: sent 70,000 ms ago leaves 230,000 ms remaining; mins is 3, and the
                // leftover 50,000 ms gives sec 50, shown as "03:50".
                final long timerTimeInMillis = TimeUnit.MINUTES.toMillis(5);
                long currentTime = System.currentTimeMillis();
                long sendingTime = PrefsUtil.getLongPref(getContext(), R.string.send_riddle_key, 0);
                long remainingTime = timerTimeInMillis - (currentTime - sendingTime);
                final long mins = TimeUnit.MILLISECONDS.toMinutes(remainingTime);
                final long sec = TimeUnit.MILLISECONDS
                        .toSeconds(remainingTime - TimeUnit.MINUTES.toMillis(mins));

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText(String.format(Locale.getDefault(),"%02d:%02d", mins, sec));
                    }
                });
            }
        }
    }
}
