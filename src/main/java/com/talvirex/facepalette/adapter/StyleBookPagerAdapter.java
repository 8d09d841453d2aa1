/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists. The nth addFrag
 * call fills index n of both lists, so call order is tab order and the two lists always have the
 * same size. getCount follows the fragment list, and getItem and getPageTitle read the same index.
 */
package com.talvirex.facepalette.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvirex.facepalette.apimodel.styleBook.Stylebook;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per style book item: the fragment handed to addFrag, titled for the TabLayout.
 */
public class StyleBookPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public StyleBookPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment, String title, Integer prodId, Stylebook stylebook) {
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
