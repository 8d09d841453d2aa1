/*
 * Inflates the static jnr_fragment layout and adds nothing else, since init is empty. newInstance
 * returns a new instance built with the no-argument constructor.
 */
package com.talvirex.facepalette.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.facepalette.R;

@SuppressLint("ValidFragment")
public class ExpertFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jnr_fragment, container, false);
        init();
        return rootView;
    }

    /**
     * Uses the public no-argument constructor, which the system also uses when it recreates the
     * fragment.
     */
    public static Fragment newInstance() {
        return new ExpertFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from onCreateView once rootView exists, so any view setup added here can call
     * findViewById on rootView.
     */
    private void init() {

    }
}
