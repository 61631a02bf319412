/*
 * Supplies a ViewPager with fragments from a fixed list, with optional titles matched by index.
 * The constructor rejects a null or empty fragment list. getPageTitle returns null past the end of
 * titles: with two titles, position 2 yields null.
 */
package com.bralerix.plugin.sms.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FontPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public FontPagerAdapter(FragmentManager fm, List<Fragment> list) {
        // Passes null titles, so every page title is null.
        this(fm, null, list);
    }

    public FontPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        if (fragments == null || fragments.size() == 0) {
            throw new NullPointerException("fragments must not be null");
        }
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The fields are public, so this null check covers a fragments list replaced after
        // construction.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || titles.size() == 0 || titles.size() <= position) {
            return null;
        }
        return titles.get(position);
    }
}
