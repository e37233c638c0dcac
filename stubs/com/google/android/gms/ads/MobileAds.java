/*
 * Stand-in for AdMob (an ad service, not served here): nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing in this stub and ignores the code, while AdMob starts its SDK here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
