/*
 * Gson target for one add-on: an id, a title and three prices under jn_price, sn_price and
 * exp_price, all kept as strings. Service_Data extends it with a selection flag. Because the
 * prices are parsed as whole numbers, a value such as "499" adds 499 to a total, while "499.0" or
 * null makes Integer.parseInt throw.
 */
package com.talvirex.facepalette.apimodel.additionalServices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An add-on service. Prices are whole-number strings; the checkout totals them with Integer.parseInt.
 */
public class Service {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("jn_price")
    @Expose
    private String jnPrice;
    @SerializedName("sn_price")
    @Expose
    private String snPrice;
    @SerializedName("exp_price")
    @Expose
    private String expPrice;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getJnPrice() {
        return jnPrice;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getExpPrice() {
        return expPrice;
    }

}
