/*
 * Gson target for a response with a status and the SampleWorkSubImageModel entries under
 * sample_sub_image, each giving one image in two sizes.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleWorkImageModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("sample_sub_image")
    @Expose
    private List<SampleWorkSubImageModel> sampleSubImage;

    public String getStatus() {
        return status;
    }

    public List<SampleWorkSubImageModel> getSampleSubImage() {
        return sampleSubImage;
    }

}
