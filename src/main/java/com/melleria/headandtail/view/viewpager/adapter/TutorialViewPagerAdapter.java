/*
 * Pages through three tutorial images for a language, using the Hebrew set for HEBREW and the
 * English set for any other value. getCount and getResource switch on the same language, so
 * positions always fall within the chosen array. Each page is inflated, added to the container,
 * and returned as its own key, which is why isViewFromObject compares by identity.
 */
package com.melleria.headandtail.view.viewpager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.melleria.headandtail.R;
import com.melleria.headandtail.lang.Lang;

public class TutorialViewPagerAdapter extends PagerAdapter {

    private Context context;
    private Lang lang;
    /**
     * Both arrays hold three images, so the page count is three either way.
     */
    private int[] resourcesEn = { R.drawable.howto_en_1, R.drawable.howto_en_2, R.drawable.howto_en_3 };
    private int[] resourcesHe = { R.drawable.howto_he_1, R.drawable.howto_he_2, R.drawable.howto_he_3 };

    public TutorialViewPagerAdapter(Context context, Lang lang) {
        this.context = context;
        this.lang = lang;
    }

    public Lang getLang() {
        return lang;
    }

    @Override
    public int getCount() {
        switch (lang) {
            case HEBREW:
                return resourcesHe.length;
            default:
                return resourcesEn.length;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_tutorial_pager_item, container, false);
        ImageView imageView = view.findViewById(R.id.image_view);
        imageView.setImageResource(getResource(position));
        // The pager does not add pages itself, so instantiateItem must add the view to the
        // container before returning it.
        container.addView(view);
        return view;
    }

    private int getResource(int position) {
        switch (lang) {
            case HEBREW:
                return resourcesHe[position];
            default:
                return resourcesEn[position];
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the item layout's root view is a LinearLayout; any other root type
        // would throw ClassCastException here.
        container.removeView((LinearLayout)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
