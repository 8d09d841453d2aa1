/*
 * Holds one sample image as two strings, a medium and a large version, read from
 * sample_sub_image_medium and sample_sub_image_large.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SampleWorkSubImageModel {

    @SerializedName("sample_sub_image_medium")
    @Expose
    private String sampleSubImageMedium;
    @SerializedName("sample_sub_image_large")
    @Expose
    private String sampleSubImageLarge;

    public String getSampleSubImageMedium() {
        return sampleSubImageMedium;
    }

    public String getSampleSubImageLarge() {
        return sampleSubImageLarge;
    }

}
