/*
 * Gives a ViewPager a new JuniorFragment, SeniorFragment or ExpertFragment for each page. The page
 * count and each tab title come from mTabHeader, at the same index.
 */
package com.talvirex.facepalette.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvirex.facepalette.fragment.ExpertFragment;
import com.talvirex.facepalette.fragment.JuniorFragment;
import com.talvirex.facepalette.fragment.SeniorFragment;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mTabHeader;

    public MyPagerAdapter(FragmentManager fm,ArrayList<String> mTabHeader) {
        super(fm);
        this.mTabHeader=mTabHeader;
    }

    @Override
    public int getCount() {
        // The count follows the header list, so a list longer than three makes the pager ask
        // getItem for positions that have no fragment.
        return mTabHeader.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0, 1 and 2 return a fragment; any other returns null.
        switch (position) {

            case 0:
                return new JuniorFragment();

            case 1:
                return new SeniorFragment();

            case 2:
                return new ExpertFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabHeader.get(position);
    }
}
