/*
 * Gson model for one service inside an expert-level entry of a booking, read from keys such as
 * serv_id, serv_name and tot_price. BookingListDetailsFragment turns each Service into one summary
 * row under its expert level. It shows serv_name, clients, expert_level and the formatted
 * tot_price, and adds tot_price to the booking total.
 */
package com.talvirex.facepalette.apimodel.bookingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service {

    @SerializedName("pro_serv_id")
    @Expose
    private String proServId;
    @SerializedName("serv_id")
    @Expose
    private String servId;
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
     * Parsed with Double.parseDouble on the details screen, so it must hold a number such as "250"
     * or "250.5".
     */
    @SerializedName("tot_price")
    @Expose
    private String totPrice;

    /**
     * Shown as the row label for this service, while expert-level rows use the booking's product
     * name instead.
     */
    @SerializedName("serv_name")
    @Expose
    private String serv_name;

    public String getServ_name() {
        return serv_name;
    }

    public void setServ_name(String serv_name) {
        this.serv_name = serv_name;
    }

    public String getProServId() {
        return proServId;
    }

    public void setProServId(String proServId) {
        this.proServId = proServId;
    }

    public String getServId() {
        return servId;
    }

    public void setServId(String servId) {
        this.servId = servId;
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

}
