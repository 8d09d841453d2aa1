package com.talvirex.facepalette.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvirex.facepalette.apimodel.styleBook.Stylebook;
import com.talvirex.facepalette.fragment.StyleBookDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One StyleBookDetailsFragment page per style book item, titled for the TabLayout. The fragment
 * handed to addFrag is not shown: each page is built from the item's id, title and Stylebook.
 */
public class StyleBookPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();
    private final List<Integer> prodIds = new ArrayList<>();
    private final List<Stylebook> stylebooks = new ArrayList<>();

    public StyleBookPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFrag(Fragment fragment, String title, Integer prodId, Stylebook stylebook) {
        titles.add(title);
        prodIds.add(prodId);
        stylebooks.add(stylebook);
    }

    @Override
    public Fragment getItem(int position) {
        return new StyleBookDetailsFragment(String.valueOf(prodIds.get(position)), titles.get(position), stylebooks.get(position));
    }

    @Override
    public int getCount() {
        return stylebooks.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
