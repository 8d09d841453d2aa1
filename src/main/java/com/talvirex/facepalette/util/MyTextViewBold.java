/*
 * Text view that applies ApiUrls.settextbold to itself, the same call the store list uses for
 * store names. Every constructor runs init, so the styling holds whether the view is inflated from
 * XML or created in code.
 */
package com.talvirex.facepalette.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talvirex.facepalette.session.ApiUrls;

public class MyTextViewBold extends AppCompatTextView {

    public MyTextViewBold(Context context) {
        super(context);
        init(context);
    }

    public MyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ApiUrls.settextbold(context, this);
    }
}
