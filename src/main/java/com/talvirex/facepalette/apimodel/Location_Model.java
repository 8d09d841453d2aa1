/*
 * Gson target for a list of places: a status string and the Location_Data entries under the key
 * location, null when that key is absent.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Location_Model {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("location")
    @Expose
    private List<Location_Data> location;

    public String getStatus() {
        return status;
    }

    public List<Location_Data> getLocation() {
        return location;
    }

}
