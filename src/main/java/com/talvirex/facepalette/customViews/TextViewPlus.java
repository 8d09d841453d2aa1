/*
 * Text view that sets its typeface from an asset font whenever it is inflated from XML, through
 * the two- and three-argument constructors. The one-argument constructor does not call
 * setCustomFont, so views built in code keep the default typeface.
 */
package com.talvirex.facepalette.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talvirex.facepalette.R;

public class TextViewPlus extends AppCompatTextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * Reads the customFont attribute, then recycles the TypedArray as TypedArray requires.
     */
    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String customFont = a.getString(R.styleable.TextViewPlus_customFont);
        setCustomFont(context, customFont);
        a.recycle();
    }

    /**
     * Loads the font at the fixed asset path font/roboto_regular.ttf and applies it. It returns
     * true on success; if loading throws, it returns false and leaves the current typeface
     * unchanged.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface tf = null;
        try {
            // createFromAsset throws when the asset cannot be read, which is caught so setTypeface
            // is reached only with a loaded font.
            tf = Typeface.createFromAsset(context.getAssets(), "font/roboto_regular.ttf");
        } catch (Exception e) {
            return false;
        }

        setTypeface(tf);
        return true;
    }

}
