/*
 * Turns splash entries into their image URLs and reuses ImagePagerAdapter with the splash item
 * layout.
 */
package com.talvirex.facepalette.adapter;

import android.content.Context;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.apimodel.SplashScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen's splash images, one page each.
 */
public class SplashPagerAdapter extends ImagePagerAdapter {

    public SplashPagerAdapter(Context context, List<SplashScreen> splashScreens) {
        // imagesOf is static because it runs before the super constructor call completes, when no
        // instance method may be used.
        super(context, R.layout.layout_splash_item, imagesOf(splashScreens));
    }

    private static List<String> imagesOf(List<SplashScreen> splashScreens) {
        List<String> images = new ArrayList<>();
        for (SplashScreen splashScreen : splashScreens) {
            // Each entry adds one URL in list order, so page n shows entry n.
            images.add(splashScreen.getImage());
        }
        return images;
    }
}
