/*
 * A Service with a mutable selected flag read from the selected key. A missing key leaves the flag
 * false, and setSelected lets callers toggle it.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvirex.facepalette.apimodel.additionalServices.Service;

public class Service_Data extends Service {

    @SerializedName("selected")
    @Expose
    private boolean selected;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
