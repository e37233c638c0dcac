/*
 * Stand-in for AdMob (an ad service, not served here): an empty banner that shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing in this stub, while AdMob's AdView requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
