/*
 * Gson target holding one image string from the image key; it is null when that key is absent.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashScreen {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }

}
