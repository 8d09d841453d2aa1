/*
 * Holds the SharedPreferences key names used with SessionManager, the Retrofit base URL, a
 * process-wide flag and static helpers for opening the call screen, the dialer or a chat link and
 * for applying bundled fonts. The dial and chat helpers read numbers stored under the CALL and
 * WHATSAPP keys; if none was stored, getToken returns an empty string and only the +91 prefix is
 * used. Each font helper loads its typeface from assets on every call.
 */
package com.talvirex.facepalette.session;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.widget.RadioButton;

import com.talvirex.facepalette.CallActivity;

public class ApiUrls {

    /**
     * Key names for values stored through SessionManager; for example, StyleBookFragment reads
     * LOCID to fill loc_id.
     */
    public static final String USERID = "userid";
    public static final String FNAME = "fname";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String LOCATIONSTATUS = "locationstatus";
    public static final String LOCNAME = "locname";
    public static final String LOCID = "locid";
    public static final String PROD_ID = "prod_id";
    public static final String CAT_ID = "cat_id";
    public static final String CATTITTLE = "cattittle";
    public static final String LNAME = "lname";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String LOCPOS = "loc_pos";

    public static final String DETAILTITTLE = "detailtittle";
    public static final String DETAILIMG = "detailimg";
    public static final String DETAILPRICE = "detailprice";
    public static final String DETAILDES = "detaildes";
    public static final String DETAILEXPRICE = "detailexprice";
    public static final String DETAILJNPRICE = "detailjnprice";
    public static final String DETAILSNPRICE = "detailsnprice";
    public static final String INTENTSTAUS = "intentstaus";
    public static final String CALL = "call";
    public static final String PHONE = "phone";
    public static final String WHATSAPP = "whatsapp";
    public static final String CATDETIMG = "catdetimg";


    /**
     * Static, so its value is shared across the process and lost when the process ends.
     */
    public static boolean backPressedToExitOnce;


    /**
     * Must keep its trailing slash, because Retrofit rejects a base URL whose path does not end in
     * '/' and appends the Api_interface paths to it. Being non-final, a change affects only
     * Retrofit instances built afterwards.
     */
    public static String BASEURL = "http://app.example/api/";

    public static void openCallScreen(Context mContext) {
        Intent intent = new Intent(mContext, CallActivity.class);
        mContext.startActivity(intent);
    }

    public static void dialCallNumber(Context mContext) {
        SessionManager sessionManager = new SessionManager();
        String Token = sessionManager.getToken(mContext, CALL);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so it
        // needs no call permission.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+91" + Token, null));
        mContext.startActivity(dialIntent);
    }

    public static void openWhatsapp(Context mContext) {
        SessionManager sessionManager = new SessionManager();
        String Token = sessionManager.getToken(mContext, WHATSAPP);
        // The stored number follows the fixed +91 prefix and the text parameter is left empty;
        // startActivity throws ActivityNotFoundException if no app handles the link.
        String url = "https://api.whatsapp.com/send?phone=+91" + Token + "&text=";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        mContext.startActivity(i);
    }

    /**
     * The path must occur in strings, and only its first occurrence is resized: for "Price 500"
     * with path "500", indexOf gives 6 and the span covers 6 to 9.
     */
    public static void increaseFontSizeForPath(Spannable strings, String path, float scale) {
        int pathIndex = strings.toString().indexOf(path);
        strings.setSpan(new RelativeSizeSpan(scale), pathIndex, pathIndex + path.length(), 0);
    }

    public static void settext(Context mContext, AppCompatTextView mTextView) {

        try {
            // If loading the asset fails, the exception is printed and the view keeps its previous
            // typeface.
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "GlacialIndifference_regular.otf");
            mTextView.setTypeface(face);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void settextradiobtn(Context mContext, RadioButton mButton) {

        try {
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "GlacialIndifference_regular.otf");
            mButton.setTypeface(face);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void settexbtn(Context mContext, AppCompatButton mButton) {

        try {
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "GlacialIndifference_regular.otf");
            mButton.setTypeface(face);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setedtbtn(Context mContext, AppCompatEditText mEdTextView) {

        try {
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "GlacialIndifference_regular.otf");
            mEdTextView.setTypeface(face);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void settextbold(Context mContext, AppCompatTextView mTextView) {

        try {
            // Same pattern with the bold face.
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "GlacialIndifference-Bold.otf");
            mTextView.setTypeface(face);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
