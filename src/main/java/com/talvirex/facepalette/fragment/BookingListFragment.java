/*
 * Fetches the signed-in user's bookings and lists them as tappable rows. initViews reads the user
 * id from SessionManager and prepares a progress dialog the user cannot cancel. onViewCreated then
 * starts the request, once the views exist. The Retrofit callback reads the body as JSON and
 * checks that status is "Success". It maps the body to a BookingList with Gson and hands the
 * bookings to setAdapter. setAdapter inflates one row per booking, and tapping a row replaces the
 * llContainer view with a BookingListDetailsFragment for that booking and adds it to the back
 * stack.
 */
package com.talvirex.facepalette.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.Utils;
import com.talvirex.facepalette.apimodel.bookingList.Booking;
import com.talvirex.facepalette.apimodel.bookingList.BookingList;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookingListFragment extends Fragment {

    private View rootView;
    private LinearLayout llBookingList;
    private ProgressDialog progressDialog;
    private String user_id;
    private SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_boooking_list, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        sessionManager = new SessionManager();
        // Read once when the view is created and sent as the user_id request parameter.
        user_id = sessionManager.getToken(getActivity(), "userid");

        progressDialog = new ProgressDialog(getActivity(), R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        // Not cancelable, so it stays up until a callback dismisses it. Both onResponse and
        // onFailure dismiss it first.
        progressDialog.setCancelable(false);
        llBookingList = rootView.findViewById(R.id.llBookingList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here rather than in onCreateView so that llBookingList and the dialog are
        // already set up when the callback runs.
        apiCallToGetBookingList();
    }

    private void apiCallToGetBookingList() {
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("user_id", user_id);

        // The response is typed as ResponseBody, so parsing is done by hand below rather than by
        // the Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface api_interface = retrofit.create(Api_interface.class);
        Call<ResponseBody> call = api_interface.listBooking(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the body is checked. For an unsuccessful HTTP code, Retrofit
                // gives a null body, so nothing else happens.
                progressDialog.dismiss();
                if (response.body() != null) {
                    String json = null;
                    try {
                        JSONObject jsonObject;
                        // The body can be read only once, so the string is kept and used for both
                        // the status check and the Gson mapping.
                        json = new String(response.body().bytes());
                        jsonObject = new JSONObject(json);
                        // Exact, case-sensitive match; any other status leaves the list as it was
                        // with no message. A missing status key throws JSONException, which leads
                        // to the toast below.
                        if (jsonObject.getString("status").matches("Success")) {
                            BookingList bookingList = new Gson().fromJson(json, BookingList.class);
                            // An empty or missing booking list skips setAdapter and leaves the
                            // layout unchanged.
                            if (bookingList.getBooking() != null && bookingList.getBooking().size() > 0) {
                                setAdapter(bookingList.getBooking());
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(rootView.getContext(), "Server problem", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Reached on network or conversion failures; the throwable's message is shown as
                // is.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAdapter(List<Booking> booking) {
        // Clears earlier rows before one row per booking is added.
        llBookingList.removeAllViews();
        for (int i = 0; i < booking.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_booking_list, null);
            AppCompatTextView tvBookingId = view.findViewById(R.id.tvBookingId);
            ApiUrls.settext(getContext(), tvBookingId);
            AppCompatTextView tvAppointmentDate = view.findViewById(R.id.tvAppointmentDate);
            ApiUrls.settext(getContext(), tvAppointmentDate);
            AppCompatTextView tvPrice = view.findViewById(R.id.tvPrice);
            ApiUrls.settext(getContext(), tvPrice);
            AppCompatTextView tvBookingDate = view.findViewById(R.id.tvBookingDate);
            ApiUrls.settext(getContext(), tvBookingDate);
            tvBookingId.setText(booking.get(i).getId());
            tvAppointmentDate.setText(booking.get(i).getAppDate() + "\n" + booking.get(i).getAppTime());
            // Parsed as a double here, so a total such as "1499.50" displays, and it is formatted
            // after a rupee sign.
            tvPrice.setText(" \u20B9 " + Utils.getInstance().getFormattedCurrency(Double.parseDouble(booking.get(i).getTotalPrice())));
            // Case-insensitive status colouring: "Not Paid" gets colorPrimary, "FAIL" gets black,
            // and any other status, including an empty one, gets green. The status text is shown
            // in every case.
            if (booking.get(i).getStatus().equalsIgnoreCase("not paid")) {
                tvBookingDate.setText(booking.get(i).getStatus());
                tvBookingDate.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (booking.get(i).getStatus().equalsIgnoreCase("fail")) {
                tvBookingDate.setText(booking.get(i).getStatus());
                tvBookingDate.setTextColor(getResources().getColor(R.color.black));
            } else {
                tvBookingDate.setText(booking.get(i).getStatus());
                tvBookingDate.setTextColor(getResources().getColor(R.color.green));
            }
            // A final copy is needed because the anonymous listener can only capture effectively
            // final locals. Each row then opens its own booking.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new BookingListDetailsFragment(booking.get(finalI));
                    // A new fragment's getTag() is null, so it is added without a tag and pushed
                    // as an unnamed back-stack entry. Pressing back returns to this list.
                    getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment, fragment.getTag()).addToBackStack(fragment.getTag()).commit();
                }
            });
            llBookingList.addView(view);
        }
    }
}
