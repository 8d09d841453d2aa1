/*
 * Gson target for a category response: a status, the Category_Model list and two contact number
 * strings, all read-only. Keys missing from the JSON leave their fields null, so callers get a
 * null list when the server omits category.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cat_Model {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("category")
    @Expose
    private List<Category_Model> category;
    @SerializedName("whatsapp_number")
    @Expose
    private String whatsapp_number;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;

    public String getStatus() {
        return status;
    }

    public List<Category_Model> getCategory() {
        return category;
    }

    public String getWhatsapp_number() {
        return whatsapp_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

}
