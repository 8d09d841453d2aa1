/*
 * Gson target for one category: its id, name, image and deal image as strings, plus the int type.
 * Because type is a primitive, a JSON object without that key yields 0, which picks the cat_item1
 * layout.
 */
package com.talvirex.facepalette.apimodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * type picks the row layout in CatAdapter: 0 is cat_item1, 1 is cat_item2.
 */
public class Category_Model {

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("cat_image")
    @Expose
    private String catImage;
    @SerializedName("deal_image")
    @Expose
    private String dealImage;
    @SerializedName("type")
    @Expose
    private int type;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatImage() {
        return catImage;
    }

    public String getDealImage() {
        return dealImage;
    }

    public int getType() {
        return type;
    }

}
