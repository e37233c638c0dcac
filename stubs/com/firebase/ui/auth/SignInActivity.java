/*
 * Stand-in for FirebaseUI Auth's sign-in screen (a sign-in service, not served here): a name is
 * typed and the user is signed in on this device (RESULT_OK); backing out cancels.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText nameEt = new EditText(this);
        nameEt.setHint("Name");
        Button signInBtn = new Button(this);
        signInBtn.setText("Sign in");
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAuth.getInstance().signInLocally(nameEt.getText().toString());
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameEt);
        layout.addView(signInBtn);
        setContentView(layout);
    }
}
