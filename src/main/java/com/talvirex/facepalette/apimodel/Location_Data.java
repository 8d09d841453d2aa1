/*
 * Gson target for one place, with a string id and name. Unlike the response models it has setters,
 * so it can also be built by hand, and toString returns the name alone.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location_Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("location")
    @Expose
    private String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The place name, which is what the spinner's ArrayAdapter shows.
     */
    @Override
    public String toString() {
        return location;
    }

}
