/*
 * Gson target for the style book: an int response code that is 0 when absent, a status string, and
 * the Stylebook list under stylebook, which is null when that key is absent.
 */
package com.talvirex.facepalette.apimodel.styleBook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleBookResponse {

    @SerializedName("response_code")
    @Expose
    private int responseCode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("stylebook")
    @Expose
    private List<Stylebook> stylebook;

    public int getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public List<Stylebook> getStylebook() {
        return stylebook;
    }

}
