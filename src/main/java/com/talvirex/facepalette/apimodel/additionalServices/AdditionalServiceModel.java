/*
 * Six string fields, each mapped to a JSON key, describe one chosen add-on. price, count and type
 * have setters but no getters, so code can fill them but only a reflection-based reader such as
 * Gson sees them again. Values are stored exactly as given, for example count "2" or price "500".
 */
package com.talvirex.facepalette.apimodel.additionalServices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An add-on ticked in the checkout, for one level. The checkout reads only id, name and base price back.
 */
public class AdditionalServiceModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("base_price")
    @Expose
    private String basePrice;
    /**
     * price is kept apart from base_price; nothing here derives one from the other, so callers set
     * both.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

}
