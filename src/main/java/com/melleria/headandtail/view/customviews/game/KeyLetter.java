/*
 * Builds one keyboard key as a centred white text view showing its letter. Each tap is reported to
 * the game engine with the key itself, from which the engine can read getLetter.
 */
package com.melleria.headandtail.view.customviews.game;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melleria.headandtail.game.GameEngineIfc;

/**
 * A key of the game's keyboard: a tap hands it to the game engine.
 */
public class KeyLetter extends AppCompatTextView {

    private final String letter;

    public KeyLetter(Context context, final GameEngineIfc gameEngine, String letter) {
        super(context);
        this.letter = letter;
        setText(letter);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // 40dp is converted to pixels for the screen density and truncated to int, e.g. 80 px at
        // density 2.0. Text size is given in sp, so it also follows the user's font scale.
        setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        setBackgroundColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gameEngine.keyLetterClicked(KeyLetter.this);
            }
        });
    }

    public String getLetter() {
        return letter;
    }
}
