/*
 * Scales each page down and fades it by its distance from the centre. Scale is 1 - |position|,
 * floored at 0.85, and alpha maps that scale onto 0.5 to 1. So position 0.1 gives scale 0.9 and
 * alpha about 0.67, while any position from 0.15 outward gives 0.85 and 0.5. Pages more than one
 * page away are made fully transparent.
 */
package com.melleria.headandtail.view.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages as they scroll away from the middle.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
