/*
 * Gson target for one product: an id, title, description, two image strings and five prices, all
 * kept as strings with read-only getters. The prices stay exactly as sent. A caller turning one
 * into a number needs digits only, because Integer.valueOf throws NumberFormatException on text
 * such as "12.50" or on null. For example, "1500" reads as 1500.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Prices are whole-number strings; callers read them with Integer.valueOf.
 */
public class Product_List {

    @SerializedName("prod_id")
    @Expose
    private String prodId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("list_image")
    @Expose
    private String listImage;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("min_price")
    @Expose
    private String minPrice;
    @SerializedName("max_price")
    @Expose
    private String maxPrice;
    @SerializedName("jn_price")
    @Expose
    private String jnPrice;
    @SerializedName("sn_price")
    @Expose
    private String snPrice;
    @SerializedName("exp_price")
    @Expose
    private String expPrice;

    public String getProdId() {
        return prodId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getListImage() {
        return listImage;
    }

    public String getImage() {
        return image;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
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
