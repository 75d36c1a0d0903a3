/*
 * Keeps two lists in step: addFragment appends to both, and getItem, getCount and getPageTitle
 * read them by the same position. Each title therefore stays paired with its fragment, and tabs
 * appear in the order they were added.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Tabs of the browse screens (courses / test series, welcome slides): one fragment and title
 * per tab, shown by a ViewPager that a TabLayout follows.
 */
public class BrowseTabAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public BrowseTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        // Positions follow the order of the calls: the first call is tab 0, with the title given
        // alongside it.
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
