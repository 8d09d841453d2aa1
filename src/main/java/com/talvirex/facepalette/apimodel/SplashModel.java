/*
 * Gson target for a response with a status, a list of SplashScreen images and two contact number
 * strings. The numbers use the same keys as in Cat_Model, so both responses carry the same contact
 * fields, and absent keys leave them null.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SplashModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("splash_screen")
    @Expose
    private List<SplashScreen> splashScreen;
    @SerializedName("whatsapp_number")
    @Expose
    private String whatsapp_number;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;

    public String getStatus() {
        return status;
    }

    public List<SplashScreen> getSplashScreen() {
        return splashScreen;
    }

    public String getWhatsapp_number() {
        return whatsapp_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

}
