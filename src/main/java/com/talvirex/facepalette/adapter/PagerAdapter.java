/*
 * Maps ViewPager positions 0, 1 and 2 to new JuniorFragment, SeniorFragment and ExpertFragment
 * instances, as MyPagerAdapter does, and takes the page count and tab titles from mTabHeader.
 */
package com.talvirex.facepalette.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talvirex.facepalette.fragment.ExpertFragment;
import com.talvirex.facepalette.fragment.JuniorFragment;
import com.talvirex.facepalette.fragment.SeniorFragment;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mTabHeader;

    public PagerAdapter(FragmentManager fm,ArrayList<String> mTabHeader) {
        super(fm);
        this.mTabHeader=mTabHeader;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new JuniorFragment();
            case 1:
                return new SeniorFragment();
            case 2:
                return new ExpertFragment();
        }
        // Reached for any position past 2, which a header list longer than three would request.
        return null;
    }

    @Override
    public int getCount() {
        return mTabHeader.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabHeader.get(position);
    }
}
