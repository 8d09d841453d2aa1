package com.talvirex.facepalette.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.apimodel.SplashScreen;

import java.util.List;

public class SplashPagerAdapter extends PagerAdapter {

    private Context context;
    private List<SplashScreen> splashScreens;

    public SplashPagerAdapter(Context context, List<SplashScreen> splashScreens) {
        this.context = context;
        this.splashScreens = splashScreens;
    }

    @Override
    public int getCount() {
        return splashScreens.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_splash_item, container, false);
        ImageView ivSplash = view.findViewById(R.id.ivSplash);
        Picasso.with(context).load(splashScreens.get(position).getImage()).into(ivSplash);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
