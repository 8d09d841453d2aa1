/*
 * Gson target for one style book entry. Unlike Product_List, its ids and prices are boxed
 * Integers, so a missing key yields null rather than 0. The checkout round trip turns a null price
 * into "null", which Integer.valueOf rejects with NumberFormatException, while 2500 comes back as
 * 2500. Unboxing a null id or price into an int throws NullPointerException.
 */
package com.talvirex.facepalette.apimodel.styleBook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Numbers are whole numbers: the checkout reads String.valueOf(price) back with Integer.valueOf.
 */
public class Stylebook {

    @SerializedName("prod_id")
    @Expose
    private Integer prodId;
    @SerializedName("cat_id")
    @Expose
    private Integer catId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("min_price")
    @Expose
    private Integer minPrice;
    @SerializedName("max_price")
    @Expose
    private Integer maxPrice;
    @SerializedName("jn_price")
    @Expose
    private Integer jnPrice;
    @SerializedName("sn_price")
    @Expose
    private Integer snPrice;
    @SerializedName("exp_price")
    @Expose
    private Integer expPrice;

    public Integer getProdId() {
        return prodId;
    }

    public Integer getCatId() {
        return catId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public Integer getMaxPrice() {
        return maxPrice;
    }

    public Integer getJnPrice() {
        return jnPrice;
    }

    public Integer getSnPrice() {
        return snPrice;
    }

    public Integer getExpPrice() {
        return expPrice;
    }

}
