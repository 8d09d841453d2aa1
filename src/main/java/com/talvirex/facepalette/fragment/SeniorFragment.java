/*
 * Inflates the static fragment_senior layout; init is empty, so the fragment has no other
 * behaviour.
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

/**
 * Only the no-argument constructor exists, so the system can recreate this fragment.
 */
@SuppressLint("ValidFragment")
public class SeniorFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_senior, container, false);
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after rootView is assigned in onCreateView, so later view setup can look up views
     * inside it.
     */
    private void init() {

    }
}
