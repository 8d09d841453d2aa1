/*
 * Plain holder for a chosen expert level, a service id and a client count; it has no Gson
 * annotations, and clients is an int here, while the booking models keep clients as a String.
 */
package com.talvirex.facepalette.apimodel.categoryModel;

public class SelectedSubCategoryModel {

    String exp_level;
    String serv_id;
    int clients;

    public String getExp_level() {
        return exp_level;
    }

    public void setExp_level(String exp_level) {
        this.exp_level = exp_level;
    }

    public int getClients() {
        return clients;
    }

    public void setClients(int clients) {
        this.clients = clients;
    }

    public String getServ_id() {
        return serv_id;
    }

    public void setServ_id(String serv_id) {
        this.serv_id = serv_id;
    }
}
