package com.talvirex.facepalette.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.util.MyTextViewBold;

/**
 * Shows the "imageArray" images in a pager, titled with "name". The caller puts the tapped image
 * first, so the pager starts at position 0.
 */
public class SliderActivity extends AppCompatActivity {

    private AppCompatImageView back, call;
    private ViewPager viewPager;
    private String[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        images = getIntent().getStringArrayExtra("imageArray");
        MyTextViewBold mTitle = findViewById(R.id.mTitle);
        mTitle.setText(getIntent().getStringExtra("name"));
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.setintent(SliderActivity.this);
            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SliderAdapter(SliderActivity.this));
    }

    private class SliderAdapter extends PagerAdapter {

        private Context context;

        SliderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_slider_item, container, false);
            ImageView ivSlider = view.findViewById(R.id.ivSlider);
            Picasso.with(context).load(images[position]).into(ivSlider);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
