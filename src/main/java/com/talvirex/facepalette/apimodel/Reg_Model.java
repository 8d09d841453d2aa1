/*
 * Adds the new user's id and phone to Resend_Model's status and message; both are strings read
 * from user_id and phone.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reg_Model extends Resend_Model {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

}
