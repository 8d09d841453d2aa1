/*
 * Gson target for one entry in the sample-work list: its id, title and image, all strings read
 * only through getters. SampleWorkModel holds a list of these.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SampleMainImage {

    @SerializedName("sample_id")
    @Expose
    private String sampleId;
    @SerializedName("sample_title")
    @Expose
    private String sampleTitle;
    @SerializedName("sample_image")
    @Expose
    private String sampleImage;

    public String getSampleId() {
        return sampleId;
    }

    public String getSampleTitle() {
        return sampleTitle;
    }

    public String getSampleImage() {
        return sampleImage;
    }

}
