/*
 * Gson target wrapping the booking array; getBooking returns null when the booking key is absent.
 */
package com.talvirex.facepalette.apimodel.bookingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingList {

    @SerializedName("booking")
    @Expose
    private List<Booking> booking;

    public List<Booking> getBooking() {
        return booking;
    }

}
