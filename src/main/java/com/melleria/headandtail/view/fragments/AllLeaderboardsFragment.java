/*
 * Shows one LeaderboardFragment per LeaderboardType in a ViewPager with a zoom-out page
 * transition, and binds a TabLayout to it whose tabs get a custom view in the bold font. In
 * right-to-left layouts the adapter maps positions in reverse, so the first type sits on the last
 * page, and the pager opens on that page. Titles and pages use the same mapping, so each tab's
 * label matches its page.
 */
package com.melleria.headandtail.view.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melleria.headandtail.R;
import com.melleria.headandtail.leaderboards.LeaderboardType;
import com.melleria.headandtail.view.viewpager.transformer.ZoomOutPageTransformer;
import com.google.android.material.tabs.TabLayout;

public class AllLeaderboardsFragment extends Fragment {
    public static final String TAG = "All Leaderboards Fragment Tag";

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    public static AllLeaderboardsFragment newInstance() {
        return new AllLeaderboardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_leaderboards, container, false);

        Typeface tfRubikBold = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Rubik Bold.ttf");

        viewPager = v.findViewById(R.id.pager);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new LeaderboardsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        tabLayout = v.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager, which creates one tab per page titled from getPageTitle;
        // each tab's title is copied into its custom view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.leaderboards_tab_layout, tabLayout, false);

            // Only the first tab hides its divider, so dividers show between tabs and not before
            // the first one.
            if (i == 0) {
                tabView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            }

            TextView tabTitle = tabView.findViewById(R.id.tab_title);
            tabTitle.setText(tab.getText());
            tabTitle.setTypeface(tfRubikBold);

            tab.setCustomView(tabView);
        }

        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            // With the reversed mapping, the last page holds the first LeaderboardType, so the
            // pager starts there.
            viewPager.setCurrentItem(LeaderboardType.values().length - 1);
        }

        return v;
    }

    private class LeaderboardsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Read once, when the adapter is built during onCreateView.
         */
        boolean isRtl = getResources().getBoolean(R.bool.is_right_to_left);

        LeaderboardsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int relativePosition;
            int leaderboardsLength = LeaderboardType.values().length;
            if (isRtl) {
                // Mirrors the position. With three types, position 0 maps to index 2 and position
                // 2 maps to index 0.
                relativePosition = (leaderboardsLength - 1) - position;
            } else {
                relativePosition = position;
            }

            return LeaderboardFragment.newInstance(LeaderboardType.values()[relativePosition].getFirebasePath());
        }

        @Override
        public int getCount() {
            return LeaderboardType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int leaderboardsLength = LeaderboardType.values().length;
            int relativePosition;
            if (isRtl) {
                relativePosition = (leaderboardsLength - 1) - position;
            } else {
                relativePosition = position;
            }

            // Uses the same mapping as getItem so that each tab title matches the page it shows.
            return getString(LeaderboardType.values()[relativePosition].getTitleResId());
        }
    }
}
