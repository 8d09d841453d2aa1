/*
 * Reads an array of image URLs and a title from the launching intent and sets the title. It hands
 * the array to an ImagePagerAdapter as a fixed-size list, one page per URL. Back closes the screen
 * and the call icon goes through ApiUrls.openCallScreen.
 */
package com.talvirex.facepalette.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.adapter.ImagePagerAdapter;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.util.MyTextViewBold;

import java.util.Arrays;

/**
 * Shows the "imageArray" images in a pager, titled with "name". The caller puts the tapped image
 * first, so the pager starts at position 0.
 */
public class SliderActivity extends AppCompatActivity {

    private AppCompatImageView back, call;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        // A missing extra yields null here, and Arrays.asList below then throws.
        String[] images = getIntent().getStringArrayExtra("imageArray");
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
                ApiUrls.openCallScreen(SliderActivity.this);
            }
        });
        viewPager = findViewById(R.id.viewPager);
        // Arrays.asList wraps the array without copying and cannot grow, so the page count equals
        // the array length.
        viewPager.setAdapter(new ImagePagerAdapter(SliderActivity.this, R.layout.layout_slider_item, Arrays.asList(images)));
    }
}
