/*
 * Replaces the fragment in the llContainer view of the activity passed in, which must be a
 * FragmentActivity or the cast throws. addToBackStack(null) lets Back return to the previous
 * fragment.
 */
package com.talvirex.facepalette.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvirex.facepalette.R;

public class FragmentTransition {

    private Context context;

    public FragmentTransition(Context context) {
        this.context = context;
    }

    public void showHomeres(Fragment fragment) {
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.llContainer, fragment)
                .addToBackStack(null)
                .commit();
    }
}
