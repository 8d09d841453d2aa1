/*
 * Gson target for a store-list response: an int response code, a status string and the Store list.
 * response_code is primitive, so a reply without it reads as 0.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreLocation {

    @SerializedName("response_code")
    @Expose
    private int responseCode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("stores")
    @Expose
    private List<Store> stores;

    public int getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public List<Store> getStores() {
        return stores;
    }

}
