/*
 * Gson target for one store: id, name and address strings, plus a selected flag that is false
 * after parsing. The flag is the only mutable field, and StoreLocationListingRecyclerviewAdapter
 * reads it to choose each row's icon.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * selected is not in the JSON; the studio list marks the chosen row with it.
 */
public class Store {

    @SerializedName("store_id")
    @Expose
    private String storeId;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("address")
    @Expose
    private String address;
    private boolean selected;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
