/*
 * Shows the full details of one booking. The Booking comes either from the constructor or, when
 * the field is null, from the JSON kept in the arguments. onCreateView inflates the layout, then
 * initViews binds every view and sets up the map click, and setData fills them in. setData builds
 * the summary as one row per expert level followed by rows for that level's services, and sums
 * their tot_price values into the amount shown in tvTotal. tvTotalPrice and tvGrandTotal instead
 * show the server's own totals.
 */
package com.talvirex.facepalette.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.Utils;
import com.talvirex.facepalette.apimodel.bookingList.Booking;
import com.talvirex.facepalette.apimodel.bookingList.ExpertLevel;
import com.talvirex.facepalette.apimodel.bookingList.Service;
import com.talvirex.facepalette.session.ApiUrls;

public class BookingListDetailsFragment extends Fragment {

    private View rootView;
    private AppCompatTextView tvBookingId, tvBookServiceAt, tvTotal, tvAppointmentDate, tvPackageSelected, tvLocation, tvBookingDate, tvAddress, tvNotes, tvAdditionalInfo, tvPaymentStatus, tvcouponcode,
            tvGrandTotal, tvDiscount, tvTotalPrice;
    private LinearLayout llSummary;
    /**
     * Set by the constructor or restored from the arguments in onCreateView; setData dereferences
     * it without a null check.
     */
    private Booking booking;
    private AppCompatTextView map;

    /**
     * setData dereferences booking in onCreateView, so booking must be non-null. This constructor
     * sets it and keeps it in the arguments too, which a recreated fragment reads it from.
     */
    @SuppressLint("ValidFragment")
    public BookingListDetailsFragment(Booking booking) {
        this.booking = booking;
        Bundle arguments = new Bundle();
        // Stored as a JSON string so the Bundle only needs a String; onCreateView turns it back
        // into a Booking with Gson.
        arguments.putString("booking", new Gson().toJson(booking));
        setArguments(arguments);
    }

    /**
     * A fragment built with this constructor must be given a "booking" argument holding booking
     * JSON, because onCreateView reads it from getArguments().
     */
    public BookingListDetailsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_list_details, container, false);
        // Deserializes only when the field is unset, as happens when the fragment was created
        // through the no-argument constructor.
        if (booking == null) {
            booking = new Gson().fromJson(getArguments().getString("booking"), Booking.class);
        }
        // initViews must run before setData, because setData writes into the view fields that
        // initViews assigns.
        initViews();
        setData();
        return rootView;
    }

    private void setData() {
        tvBookingId.setText(booking.getId());
        tvAppointmentDate.setText(booking.getAppDate() + " : " + booking.getAppTime());
        tvPackageSelected.setText(booking.getProduct());
        tvLocation.setText(booking.getLocation());
        tvBookingDate.setText(booking.getCreatedDate());
        tvPaymentStatus.setText(booking.getStatus());
        tvcouponcode.setText(booking.getCoupon());
        // String.matches tests the whole string as a regex, so only the exact, case-sensitive
        // value "home" takes this branch; "Home" or "store" show STORE and the store name.
        if(booking.getStoreHome().matches("home"))
        {
            tvBookServiceAt.setText("HOME");
            // Html.fromHtml renders the two labels in red and breaks the line between address type
            // and address. The address parts are joined with commas.
            tvAddress.setText(Html.fromHtml("<font color='#CF1830'>ADDRESS TYPE : </font>"+booking.getHomeType()+"<br><font color='#CF1830'>ADDRESS : </font> "
                    + booking.getBillAddress()+", "
                    + booking.getLocation()+", "
                    + booking.getBillLandmark()+" ,"
                    + booking.getBillCity()+","
                    + booking.getBillPin()+
                    "</br>"));
        }else {
            tvBookServiceAt.setText("STORE");
            tvAddress.setText(booking.getStore());
        }

        tvAdditionalInfo.setText(booking.getGenInstruction());
        tvNotes.setText(booking.getMakeupInstruction());
        // The discount price goes through Integer.parseInt, so "1200" displays as formatted
        // rupees, while "1200.50" throws NumberFormatException.
        tvGrandTotal.setText("\u20B9 " + Utils.getInstance().getFormattedCurrency(Integer.parseInt(booking.getDiscountPrice())));
        tvDiscount.setText(booking.getDiscountAmount());
        // Clears earlier rows so the summary holds only the rows built below.
        llSummary.removeAllViews();
        // Sum of every expert-level and service tot_price. For example, a level at "1500" with
        // services at "300" and "200" gives 2000.0, which is shown in tvTotal.
        double total = 0;
        if (booking.getExpertLevel() != null)
            for (int i = 0; i < booking.getExpertLevel().size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.layout_subtotal_list, null);
                AppCompatTextView tvItemName = view.findViewById(R.id.tvItemName);
                ApiUrls.settext(getContext(), tvItemName);
                AppCompatTextView tvCount = view.findViewById(R.id.tvCount);
                ApiUrls.settext(getContext(), tvCount);
                AppCompatTextView tvType = view.findViewById(R.id.tvType);
                ApiUrls.settext(getContext(), tvType);
                // This local tvTotal shadows the field inside the loop. The field is the one
                // written after the loop.
                AppCompatTextView tvTotal = view.findViewById(R.id.tvTotal);
                ApiUrls.settext(getContext(), tvTotal);
                // Expert-level rows are labelled with the booking's product, not with a service
                // name.
                tvItemName.setText(booking.getProduct());
                tvCount.setText(booking.getExpertLevel().get(i).getClients());
                tvType.setText(booking.getExpertLevel().get(i).getExpertLevel());
                tvTotal.setText(Utils.getInstance().getFormattedCurrency(Double.parseDouble(booking.getExpertLevel().get(i).getTotPrice())));
                total += Double.parseDouble(booking.getExpertLevel().get(i).getTotPrice());
                llSummary.addView(view);
                // Services are optional per level; null skips the inner rows, and the level row is
                // already added.
                if (booking.getExpertLevel().get(i).getServices() != null)
                    for (int j = 0; j < booking.getExpertLevel().get(i).getServices().size(); j++) {
                        View view1 = getLayoutInflater().inflate(R.layout.layout_subtotal_list, null);

                        AppCompatTextView tvItemNamej = view1.findViewById(R.id.tvItemName);
                        AppCompatTextView tvCountj = view1.findViewById(R.id.tvCount);
                        AppCompatTextView tvTypej = view1.findViewById(R.id.tvType);
                        AppCompatTextView tvTotalj = view1.findViewById(R.id.tvTotal);
                        tvItemNamej.setText(booking.getExpertLevel().get(i).getServices().get(j).getServ_name());
                        tvCountj.setText(booking.getExpertLevel().get(i).getServices().get(j).getClients());
                        tvTypej.setText(booking.getExpertLevel().get(i).getServices().get(j).getExpertLevel());
                        tvTotalj.setText(Utils.getInstance().getFormattedCurrency(Double.parseDouble(booking.getExpertLevel().get(i).getServices().get(j).getTotPrice())));
                        total += Double.parseDouble(booking.getExpertLevel().get(i).getServices().get(j).getTotPrice());
                        llSummary.addView(view1);
                    }
            }

        // The server's total_price goes through Integer.parseInt and is shown separately from the
        // computed total below.
        tvTotalPrice.setText("\u20B9 " + Utils.getInstance().getFormattedCurrency(Integer.parseInt(booking.getTotalPrice())));
        // Writes the field tvTotal, not the loop-local view, showing the sum built above.
        tvTotal.setText("\u20B9 " + Utils.getInstance().getFormattedCurrency(total));

    }

    private void initViews() {
        tvBookingId = rootView.findViewById(R.id.tvBookingId);
        ApiUrls.settext(getContext(), tvBookingId);
        tvBookServiceAt = rootView.findViewById(R.id.tvBookServiceAt);
        ApiUrls.settext(getContext(), tvBookServiceAt);
        tvTotal = rootView.findViewById(R.id.tvTotal);
        ApiUrls.settext(getContext(), tvTotal);
        tvAppointmentDate = rootView.findViewById(R.id.tvAppointmentDate);
        ApiUrls.settext(getContext(), tvAppointmentDate);
        tvPackageSelected = rootView.findViewById(R.id.tvPackageSelected);
        ApiUrls.settext(getContext(), tvPackageSelected);
        tvLocation = rootView.findViewById(R.id.tvLocation);
        ApiUrls.settext(getContext(), tvLocation);
        tvBookingDate = rootView.findViewById(R.id.tvBookingDate);
        ApiUrls.settext(getContext(), tvBookingDate);
        tvAddress = rootView.findViewById(R.id.tvAddress);
        ApiUrls.settext(getContext(), tvAddress);
        tvNotes = rootView.findViewById(R.id.tvNotes);
        ApiUrls.settext(getContext(), tvNotes);
        tvAdditionalInfo = rootView.findViewById(R.id.tvAdditionalInfo);
        ApiUrls.settext(getContext(), tvAdditionalInfo);
        llSummary = rootView.findViewById(R.id.llSummary);
        tvTotalPrice = rootView.findViewById(R.id.tvTotalPrice);
        ApiUrls.settext(getContext(), tvTotalPrice);
        tvDiscount = rootView.findViewById(R.id.tvDiscount);
        ApiUrls.settext(getContext(), tvDiscount);
        tvGrandTotal = rootView.findViewById(R.id.tvGrandTotal);
        ApiUrls.settext(getContext(), tvGrandTotal);
        tvPaymentStatus = rootView.findViewById(R.id.tvPaymentStatus);
        ApiUrls.settext(getContext(), tvPaymentStatus);
        tvcouponcode = rootView.findViewById(R.id.tvcouponcode);
        ApiUrls.settext(getContext(), tvcouponcode);

        // Label that opens the booking's map link when tapped.
        map = rootView.findViewById(R.id.map);
        ApiUrls.settext(getContext(), map);

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing link or no app able to handle ACTION_VIEW throws here. The catch
                // swallows it, so the tap then does nothing visible.
                try {
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW, Uri
                            .parse(booking.getGooglemap_link()));
                    // Starts the viewer in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
    }
}
