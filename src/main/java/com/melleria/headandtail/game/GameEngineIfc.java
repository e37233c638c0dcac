package com.melleria.headandtail.game;

import com.melleria.headandtail.view.customviews.game.KeyLetter;
import com.melleria.headandtail.view.customviews.game.SolLetter;

/**
 * This interface is used as a callback to when a key letter or sol letter is clicked.
 */
public interface GameEngineIfc {

    /**
     * KeyLetter clicked
     */
    void keyLetterClicked(KeyLetter keyLetter);

    /**
     * SolLetter clicked
     */
    void solLetterClicked(SolLetter solLetter);
}
