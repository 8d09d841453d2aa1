package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service_Data {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("jn_price")
    @Expose
    private String jnPrice;
    @SerializedName("sn_price")
    @Expose
    private String snPrice;
    @SerializedName("exp_price")
    @Expose
    private String expPrice;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public String getJnPrice() {
        return jnPrice;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getExpPrice() {
        return expPrice;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
