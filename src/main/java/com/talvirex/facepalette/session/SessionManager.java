/*
 * Reads and writes string and int values in one private SharedPreferences file shared by every
 * instance, so a new SessionManager sees all earlier writes. Writes use apply, which updates
 * memory at once and saves to disk in the background. Reads fall back to an empty string or 0, and
 * the delete methods store those same values, so a deleted key reads the same as one never set.
 */
package com.talvirex.facepalette.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static String SESSIONMANGER = "fp";

    public void setToken(Context context, String key, String value) {

        SharedPreferences tk = context.getSharedPreferences(SESSIONMANGER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tk.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public void setTokenint(Context context, String key, int value) {

        SharedPreferences tk = context.getSharedPreferences(SESSIONMANGER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tk.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getTokenint(Context context, String key) {

        SharedPreferences tk = context.getSharedPreferences(SESSIONMANGER, Context.MODE_PRIVATE);
        // Returns 0 for a missing key, so a stored 0 cannot be told apart from an absent one.
        return tk.getInt(key, 0);
    }

    public String getToken(Context context, String key) {

        SharedPreferences tk = context.getSharedPreferences(SESSIONMANGER, Context.MODE_PRIVATE);
        // Returns an empty string for a missing key; ApiUrls and StyleBookFragment pass this
        // straight into numbers and form fields.
        return tk.getString(key, "");
    }

    public void deleltetoken(Context context, String key) {

        SharedPreferences tk = context.getSharedPreferences(SESSIONMANGER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tk.edit();
        // Writes an empty string instead of removing the key, which matches what getToken returns
        // for a missing key.
        editor.putString(key, "");
        editor.apply();
    }


    public void deleltetokenint(Context context, String key) {

        SharedPreferences tk = context.getSharedPreferences(SESSIONMANGER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tk.edit();
        editor.putInt(key, 0);
        editor.apply();
    }
}
