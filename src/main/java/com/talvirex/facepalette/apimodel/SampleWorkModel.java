/*
 * Gson target for a response with a status and the SampleMainImage list under sample_main_image;
 * the list is null when that key is absent.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleWorkModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("sample_main_image")
    @Expose
    private List<SampleMainImage> sampleMainImage;

    public String getStatus() {
        return status;
    }

    public List<SampleMainImage> getSampleMainImage() {
        return sampleMainImage;
    }

}
