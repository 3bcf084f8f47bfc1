/*
 * Pages a ViewPager through a list of fragments supplied by the caller, one page per list entry,
 * and titles each page from the titles array by position.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 3;
    private final String titles[];
    private final List<Fragment> fragments;
    private String tabTitles[] = new String[]{"Tab1", "Tab2", "Tab3"};

    public SampleFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Returns the fragment at position, which may be null.
        Fragment fragment = fragments.get(position);
        if(fragment != null){
            return fragments.get(position);
        }else{
            return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get an empty title instead of failing.
        return position < titles.length ? titles[position] : "";
    }
}
