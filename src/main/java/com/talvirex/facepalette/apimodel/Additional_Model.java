/*
 * Gson target for a response holding a status string and a list of Service_Data add-ons; keys
 * missing from the JSON leave their fields null.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Additional_Model {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("service")
    @Expose
    private List<Service_Data> service;

    public String getStatus() {
        return status;
    }

    public List<Service_Data> getService() {
        return service;
    }

}
