/*
 * Shows the tutorial as swipeable pages in a ViewPager with a worm dots indicator, and lets the
 * user switch the pages between English and Hebrew. Each switch builds a fresh
 * TutorialViewPagerAdapter in initAdapter, rebinds the indicator and restyles the two language
 * buttons so the active one stands out. The host activity, when it implements AppNavigation,
 * receives the screen title on every resume, and the done button pops the back stack.
 */
package com.melleria.headandtail.view.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melleria.headandtail.R;
import com.melleria.headandtail.lang.Lang;
import com.melleria.headandtail.view.AppNavigation;
import com.melleria.headandtail.view.viewpager.adapter.TutorialViewPagerAdapter;
import com.melleria.headandtail.view.viewpager.transformer.ZoomOutPageTransformer;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.Locale;

public class TutorialFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "Tutorial Fragment Tag";

    private WormDotsIndicator wormDotsIndicator;
    private ViewPager viewPager;
    private TutorialViewPagerAdapter adapter;
    private Button englishBtn;
    private Button hebrewBtn;

    /**
     * Set in onAttach only when the host implements AppNavigation; onResume uses it without a
     * check, so the host must implement it.
     */
    private AppNavigation appNavigation;

    public TutorialFragment() {
        // Required empty public constructor
    }

    public static TutorialFragment newInstance() {
        return new TutorialFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tutorial, container, false);

        v.findViewById(R.id.done_btn).setOnClickListener(this);

        englishBtn = v.findViewById(R.id.tutorial_english_btn);
        hebrewBtn = v.findViewById(R.id.tutorial_hebrew_btn);
        Typeface rubikBoldTypeface = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Rubik Bold.ttf");
        englishBtn.setTypeface(rubikBoldTypeface);
        hebrewBtn.setTypeface(rubikBoldTypeface);
        Button doneBtn = v.findViewById(R.id.done_btn);
        doneBtn.setTypeface(rubikBoldTypeface);
        englishBtn.setOnClickListener(this);
        hebrewBtn.setOnClickListener(this);

        wormDotsIndicator = v.findViewById(R.id.worm_dots_indicator);
        viewPager = v.findViewById(R.id.view_pager);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Set adapter with the device language (Hebrew/ English)
        if (Locale.getDefault().getLanguage().equals("iw")) {
            // Only the code "iw" selects Hebrew, and any other code, including "he", starts in
            // English. initAdapter styles both language buttons, so it must run after they are
            // looked up above.
            initAdapter(Lang.HEBREW);
        } else {
            initAdapter(Lang.ENGLISH);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        appNavigation.setTitle(getString(R.string.title_tutorial));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
    }

    /**
     * Tapping the language already shown does nothing, so the adapter is not rebuilt and the pager
     * is not reset. Done pops the back stack only while the fragment is attached to an activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tutorial_english_btn && adapter.getLang() != Lang.ENGLISH) {
            initAdapter(Lang.ENGLISH);
        } else if (v.getId() == R.id.tutorial_hebrew_btn && adapter.getLang() != Lang.HEBREW) {
            initAdapter(Lang.HEBREW);
        } else if (v.getId() == R.id.done_btn) {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Replaces the adapter outright and rebinds the indicator so its dots match the new adapter's
     * pages.
     */
    private void initAdapter(Lang lang) {
        adapter = new TutorialViewPagerAdapter(getContext(), lang);
        viewPager.setAdapter(adapter);
        wormDotsIndicator.setViewPager(viewPager);

        // The chosen button gets full size, the pressed background and an underline. The other
        // shrinks to 0.7 over 500 ms and gets the normal background, and its paint flags are reset
        // to anti-aliasing alone, which drops the underline. Any Lang other than HEBREW is styled
        // as English.
        switch (lang) {
            case HEBREW:
                hebrewBtn.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
                englishBtn.animate().scaleX(0.7f).scaleY(0.7f).setDuration(500).start();

                hebrewBtn.setBackgroundResource(R.drawable.fragment_tutorial_lang_btn_pressed);
                englishBtn.setBackgroundResource(R.drawable.fragment_tutorial_lang_btn_normal);

                hebrewBtn.setPaintFlags(hebrewBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                englishBtn.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                break;
            case ENGLISH:
            default:
                englishBtn.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
                hebrewBtn.animate().scaleX(0.7f).scaleY(0.7f).setDuration(500).start();

                englishBtn.setBackgroundResource(R.drawable.fragment_tutorial_lang_btn_pressed);
                hebrewBtn.setBackgroundResource(R.drawable.fragment_tutorial_lang_btn_normal);

                englishBtn.setPaintFlags(englishBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                hebrewBtn.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                break;
        }
    }
}
