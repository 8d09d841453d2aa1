/*
 * Gson target for the add-on list: an int response code, which reads as 0 when absent, a status
 * string and the entries under service. The entries are plain Service objects, without
 * Service_Data's selected flag.
 */
package com.talvirex.facepalette.apimodel.additionalServices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdditionalServiceResponse {

    @SerializedName("response_code")
    @Expose
    private int responseCode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("service")
    @Expose
    private List<Service> service;

    public int getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public List<Service> getService() {
        return service;
    }

}
