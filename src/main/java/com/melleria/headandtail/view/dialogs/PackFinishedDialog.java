/*
 * Shows an untitled dialog once a pack is finished, with two image buttons that pass their actions
 * to the AppNavigation given at construction. The home button dismisses the dialog and clears all
 * fragments. The next-pack button dismisses only when goToNextPack reports that a new pack exists,
 * so otherwise the dialog stays open.
 */
package com.melleria.headandtail.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.melleria.headandtail.R;
import com.melleria.headandtail.view.AppNavigation;

public class PackFinishedDialog extends Dialog {
    private AppNavigation appNavigation;

    public PackFinishedDialog(Context context, AppNavigation appNavigation) {
        super(context, R.style.NewDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pack_finished);
        // Back presses and outside taps cannot close the dialog, so only the two buttons can.
        setCancelable(false);
        this.appNavigation = appNavigation;
        setButtons();
    }

    private void setButtons() {
        ImageButton ibBack = findViewById(R.id.dialog_home_btn);
        ImageButton ibForward = findViewById(R.id.dialog_next_pack_btn);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                appNavigation.clearAllFragments();
            }
        });

        ibForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result leaves the dialog showing, and the user can still go home.
                boolean isThereNewPack = appNavigation.goToNextPack();
                if(isThereNewPack) {
                    dismiss();
                }
            }
        });
    }
}
