/*
 * Check box that sets its typeface from an .otf font in the app's assets. All three constructors
 * run init, so the font applies whether the box is inflated from XML or built in code.
 * Typeface.createFromAsset throws if the asset is missing, and the catch then leaves the default
 * typeface in place.
 */
package com.talvirex.facepalette.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class CustomFontCheckBox extends AppCompatCheckBox {

    public CustomFontCheckBox(Context context) {
        super(context);
        init(context);
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "GlacialIndifference_regular.otf"));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
