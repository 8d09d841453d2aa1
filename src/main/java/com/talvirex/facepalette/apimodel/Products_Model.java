/*
 * Gson target for a product listing: a status string and the Product_List entries under products,
 * which stay null if that key is missing.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Products_Model {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("products")
    @Expose
    private List<Product_List> products;

    public String getStatus() {
        return status;
    }

    public List<Product_List> getProducts() {
        return products;
    }

}
