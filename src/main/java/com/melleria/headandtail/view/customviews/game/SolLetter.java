/*
 * Builds one grey slot of the solution word that starts with no text and remembers the letter that
 * belongs there. Each tap is reported to the game engine with the slot itself.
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
 * A slot of the solution: it knows its right letter, and a tap hands it to the game engine.
 */
public class SolLetter extends AppCompatTextView {

    private final String solLetter;

    public SolLetter(Context context, final GameEngineIfc gameEngine, String solLetter) {
        super(context);
        this.solLetter = solLetter;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gameEngine.solLetterClicked(SolLetter.this);
            }
        });
    }

    public String getSolLetter() {
        return solLetter;
    }

    /**
     * Compares the letter shown now with the expected one, so expected "A" with text "A" gives
     * true. A blank slot is correct only when the expected letter is empty.
     */
    public boolean isCorrect() {
        return solLetter.equals(getText().toString());
    }
}
