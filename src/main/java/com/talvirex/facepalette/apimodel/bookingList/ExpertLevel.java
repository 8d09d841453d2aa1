/*
 * Gson model for one expert-level entry of a booking, filled from JSON keys such as exp_id,
 * clients and tot_price. It holds the nested Service entries for that level.
 * BookingListDetailsFragment reads each entry to build one summary row and adds tot_price to its
 * running total.
 */
package com.talvirex.facepalette.apimodel.bookingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpertLevel {

    @SerializedName("exp_id")
    @Expose
    private String expId;
    @SerializedName("clients")
    @Expose
    private String clients;
    @SerializedName("expert_level")
    @Expose
    private String expertLevel;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Kept as text; the details screen parses it with Double.parseDouble, so a non-numeric value
     * such as "" throws NumberFormatException there.
     */
    @SerializedName("tot_price")
    @Expose
    private String totPrice;
    /**
     * Stays null when the JSON has no services key; the details screen checks for null before it
     * builds service rows.
     */
    @SerializedName("services")
    @Expose
    private List<Service> services = null;

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getExpertLevel() {
        return expertLevel;
    }

    public void setExpertLevel(String expertLevel) {
        this.expertLevel = expertLevel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotPrice() {
        return totPrice;
    }

    public void setTotPrice(String totPrice) {
        this.totPrice = totPrice;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

}
