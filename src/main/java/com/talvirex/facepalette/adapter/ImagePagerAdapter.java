/*
 * A PagerAdapter that builds each page on demand. instantiateItem inflates the layout, asks
 * Picasso to load the URL at that position, and adds the view to the pager; destroyItem removes it
 * again. The view itself serves as the page key, which isViewFromObject checks by identity.
 */
package com.talvirex.facepalette.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page per image URL, each inflated from a layout whose root is the ImageView that Picasso
 * fills.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private int layout;
    private List<String> images;

    public ImagePagerAdapter(Context context, int layout, List<String> images) {
        this.context = context;
        this.layout = layout;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the returned root is the ImageView, not the
        // container; addView below attaches it.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(layout, container, false);
        // Loading is asynchronous, so the page stays empty until Picasso delivers the image.
        Picasso.with(context).load(images.get(position)).into(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
