/*
 * Gson target for one booking, with every field a string except the expert_level list. It holds
 * what was booked and where, the appointment date and time, the creation date, the status, the
 * prices and coupon, store_home and home_type, a billing address in four parts, two instruction
 * texts and a map link. Any key missing from the JSON leaves its field null. The class has only
 * getters, so a parsed booking is read-only.
 */
package com.talvirex.facepalette.apimodel.bookingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One booking. total_price is the sum before the coupon and discount_price the amount after it; both are
 * whole-number strings, as the details screen reads them with Integer.parseInt.
 */
public class Booking {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * app_date and app_time arrive as two separate strings in whatever format the server sends;
     * nothing here parses them.
     */
    @SerializedName("app_date")
    @Expose
    private String appDate;
    @SerializedName("app_time")
    @Expose
    private String appTime;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * For example, total_price "2000" and discount_price "1800" read as 2000 and 1800.
     * Integer.parseInt throws NumberFormatException on null or a decimal, so both must be set when
     * the screen reads them.
     */
    @SerializedName("total_price")
    @Expose
    private String totalPrice;
    @SerializedName("discount_amount")
    @Expose
    private String discountAmount;
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    @SerializedName("coupon")
    @Expose
    private String coupon;
    @SerializedName("store_home")
    @Expose
    private String storeHome;
    @SerializedName("home_type")
    @Expose
    private String homeType;
    /**
     * The four bill_ fields hold address, landmark, city and pin separately, and each may be null
     * on its own.
     */
    @SerializedName("bill_address")
    @Expose
    private String billAddress;
    @SerializedName("bill_landmark")
    @Expose
    private String billLandmark;
    @SerializedName("bill_city")
    @Expose
    private String billCity;
    @SerializedName("bill_pin")
    @Expose
    private String billPin;
    @SerializedName("store")
    @Expose
    private String store;
    @SerializedName("gen_instruction")
    @Expose
    private String genInstruction;
    @SerializedName("makeup_instruction")
    @Expose
    private String makeupInstruction;
    @SerializedName("googlemap_link")
    @Expose
    private String googlemap_link;
    /**
     * The only nested value: Gson parses its ExpertLevel entries like the rest, and the list is
     * null when the key is absent.
     */
    @SerializedName("expert_level")
    @Expose
    private List<ExpertLevel> expertLevel;

    public String getId() {
        return id;
    }

    public String getProduct() {
        return product;
    }

    public String getLocation() {
        return location;
    }

    public String getAppDate() {
        return appDate;
    }

    public String getAppTime() {
        return appTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getStoreHome() {
        return storeHome;
    }

    public String getHomeType() {
        return homeType;
    }

    public String getBillAddress() {
        return billAddress;
    }

    public String getBillLandmark() {
        return billLandmark;
    }

    public String getBillCity() {
        return billCity;
    }

    public String getBillPin() {
        return billPin;
    }

    public String getStore() {
        return store;
    }

    public String getGenInstruction() {
        return genInstruction;
    }

    public String getMakeupInstruction() {
        return makeupInstruction;
    }

    public String getGooglemap_link() {
        return googlemap_link;
    }

    public List<ExpertLevel> getExpertLevel() {
        return expertLevel;
    }

}
