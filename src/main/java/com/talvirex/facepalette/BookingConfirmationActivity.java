/*
 * Runs the booking confirmation screen: it takes the chosen product, date, time, instructions,
 * levels, total and title from the launching Intent, reads the user's details from SessionManager,
 * and loads the studio list for the saved location in the background. The user either enters a
 * home address with a place type or picks a studio from the list, and may apply one coupon that
 * lowers the total. Pay Now and Pay Later both run valid() first and then post the same booking
 * fields. Pay Now creates the booking, starts an Instamojo payment for the current total, then
 * reports the payment result under the stored booking id. Pay Later creates the booking and shows
 * a success dialog that returns to HomeActivity.
 */
package com.talvirex.facepalette;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvirex.facepalette.adapter.StoreLocationListingRecyclerviewAdapter;
import com.talvirex.facepalette.apimodel.Store;
import com.talvirex.facepalette.apimodel.StoreLocation;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Most state is kept in fields shared by the click handlers and the Retrofit callbacks.
 * bookatHome, mHomeType and selectedStoreId decide which address fields the booking sends. mTotal
 * is the amount shown and charged, and a coupon lowers it. bookingID links the create-booking
 * response to the later payment-status update.
 */
public class BookingConfirmationActivity extends AppCompatActivity implements View.OnClickListener {

    // API key sent with every request
    private static final String API_KEY = "YOUR_API_KEY";

    private AppCompatImageView back, call;
    /**
     * Set in onCreate from the Intent extras, which replaces these "" defaults; a missing extra
     * leaves null, and that null is posted with the booking.
     */
    private String PROD_ID = "", DATE, TIME, MAKEUP_INST, EXPERT_LEVEL = "", PRO_LEVEL = "";
    private AppCompatTextView tvHome, tvHotel, tvOffice, tvOthers, tvPayNow, tvDiscount, tvTotalPrice, tvGrandTotal, tvPayLater, tvApplyCoupon;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private String mLocID = "";
    private List<Store> mStores = new ArrayList<>();
    private RadioGroup rbAddressType;
    private RadioButton rbHome, rbOffice;
    private RecyclerView rvAddressList;
    private LinearLayout llHomeOptions;
    /**
     * Starts true with mHomeType "home", so the home-address path and its checks apply until the
     * user picks the studio option.
     */
    private boolean bookatHome = true;
    private AppCompatEditText etAdditionalInformation, etPincode, etLandmark, etCouponCode, etCity, etLocation, etHouseName;
    /**
     * mTotal starts as the TOTAL extra and is replaced by discountedTotal once a coupon is
     * applied, so later payments charge the reduced amount. The name, email, user id and mobile
     * values are read from SessionManager in initViews.
     */
    private String mHomeType = "home", firstname = "", lastname = "", email = "", user_id = "", mTotal = "", discountedTotal = "", mobile = "";
    /**
     * These are static, so their values outlive this screen. That is why onCreate clears
     * selectedStoreId: a store chosen on an earlier visit would otherwise pass valid() with no new
     * choice. bookingID is set by apiCallToPay and read by apiCallToUpdateBookingEnd.
     */
    public static String bookingID = "", selectedStoreId = "";
    private String discountAmount = "", mTitle = "";


    // ------------- instamojo Register

    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        // A new payment object is built and registered as a broadcast receiver on each call. Both
        // listener callbacks unregister it, so every call pairs one register with one unregister.
        instamojoPay = new InstamojoPay();
        registerReceiver(instamojoPay, new IntentFilter("ai.devsupport.instamojo"));
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);
            // If building the JSON throws, the exception is only printed and the payment still
            // starts with whatever keys were already added.
            pay.put("send_sms", true);
            pay.put("send_email", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener must exist before start() receives it; it is created again on each payment.
        initListener();
        instamojoPay.start(this, pay, listener);
    }

    InstapayListener listener;
    private InstamojoPay instamojoPay;

    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                // The receiver is unregistered before the status update, so a new payment can
                // register a fresh one.
                unregisterReceiver(instamojoPay);
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                // "SUCCESS" or "FAIL" is reported for the booking whose id apiCallToPayLater never
                // sets; only apiCallToPay stores bookingID before payment.
                apiCallToUpdateBookingEnd("SUCCESS");

            }

            @Override
            public void onFailure(int code, String reason) {
                unregisterReceiver(instamojoPay);
                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG).show();
                apiCallToUpdateBookingEnd("FAIL");

            }
        };
    }

    /**
     * Posts the payment outcome for bookingID. On a "Success" status it goes to HomeActivity and
     * finishes this screen. Any other status shows the server message and keeps the screen open.
     */
    private void apiCallToUpdateBookingEnd(final String status) {

        progressDialog.show();

        Map<String, String> params = new HashMap<>();

        params.put("key", API_KEY);
        params.put("status", status);
        params.put("booking_id", bookingID);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_interface api = retrofit.create(Api_interface.class);

        Call<ResponseBody> call = api.bookingEnd(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();


                if (response.body() != null) {

                    try {


                        // The raw body is read as text once and then parsed as JSON; a non-JSON
                        // body ends up in the catch block with only a stack trace.
                        String s = new String(response.body().bytes());

                        JSONObject data = new JSONObject(s);


                        // matches() is a full-string regex test, and "Success" has no regex
                        // metacharacters, so this is an exact, case-sensitive comparison.
                        if (data.getString("status").matches("Success")) {

                            Toast.makeText(BookingConfirmationActivity.this, " status updated", Toast.LENGTH_SHORT).show();

                            Intent in = new Intent(BookingConfirmationActivity.this, HomeActivity.class);
                            startActivity(in);
                            // finish() removes this screen, so pressing back from HomeActivity
                            // does not return to a finished booking.
                            finish();


                        } else {
                            Toast.makeText(BookingConfirmationActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(BookingConfirmationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);
        // Clears the static store id so a choice from an earlier instance cannot satisfy valid().
        selectedStoreId = "";
        // getExtras() is read without a null check, so the screen expects to be launched with
        // these extras.
        Bundle bundle = getIntent().getExtras();

        PROD_ID = bundle.getString("PROD_ID");
        DATE = bundle.getString("DATE");
        TIME = bundle.getString("TIME");
        MAKEUP_INST = bundle.getString("MAKEUP_INST");
        EXPERT_LEVEL = bundle.getString("EXPERT_LEVEL");
        PRO_LEVEL = bundle.getString("PRO_LEVEL");
        mTotal = bundle.getString("TOTAL");
        mTitle = bundle.getString("TITLE");

        // initViews must run before apiCallToGetStore, because it creates the progressDialog that
        // the call shows, and it also reads mLocID, which the call sends.
        initViews();
        onClickListners();
        apiCallToGetStore();

        // setData runs at once while the store request is still pending; the request only fills
        // mStores and does not touch these views.
        setData();

    }

    private void setData() {
        tvTotalPrice.setText(mTotal);
        // Parses the total as an int, so TOTAL must be a whole-number string: "1500" is shown as a
        // formatted grand total, while "1500.50" throws NumberFormatException here.
        tvGrandTotal.setText("₹ " + Utils.getInstance().getFormattedCurrency(Integer.parseInt(mTotal)));

    }

    private void onClickListners() {

        tvPayNow.setOnClickListener(this);
        tvPayLater.setOnClickListener(this);
        tvApplyCoupon.setOnClickListener(this);

        rbAddressType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switches between the home-address form and the studio list. Choosing the studio
                // option builds the list from whatever mStores holds at that moment.
                switch (checkedId) {
                    case R.id.rbHome:
                        bookatHome = true;
                        rvAddressList.setVisibility(View.GONE);
                        llHomeOptions.setVisibility(View.VISIBLE);
                        break;

                    case R.id.rbOffice:
                        bookatHome = false;
                        llHomeOptions.setVisibility(View.GONE);

                        rvAddressList.setVisibility(View.VISIBLE);
                        // If the store request has not finished or did not succeed, mStores is
                        // still the empty list. setLocations then shows the no-studio dialog and
                        // hides this option.
                        setLocations(mStores);
                        break;
                }
            }
        });

    }

    /**
     * Resets all four place-type tiles to the unselected drawable; each tile's click calls this
     * before highlighting itself, so at most one tile looks selected.
     */
    public void unSelectEveryviews() {
        tvHome.setBackground(getResources().getDrawable(R.drawable.unselected));
        tvHotel.setBackground(getResources().getDrawable(R.drawable.unselected));
        tvOffice.setBackground(getResources().getDrawable(R.drawable.unselected));
        tvOthers.setBackground(getResources().getDrawable(R.drawable.unselected));
    }

    /**
     * Fetches the studios for the saved location id. mStores is replaced only when responseCode is
     * 200 and status is "Success"; otherwise it stays the empty list it started with.
     */
    private void apiCallToGetStore() {
        progressDialog.show();

        Map<String, String> params = new HashMap<>();

        params.put("key", API_KEY);
        params.put("loc_id", mLocID);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_interface api = retrofit.create(Api_interface.class);

        Call<ResponseBody> call = api.getStores(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();

                if (response.body() != null) {
                    try {

                        String s = new String(response.body().bytes());

                        // This parse only checks that the body is valid JSON, and a JSONException
                        // skips the Gson mapping; the fields are read from the Gson object.
                        JSONObject data = new JSONObject(s);

                        Gson gson = new Gson();
                        StoreLocation locations = gson.fromJson(s, StoreLocation.class);

                        if (locations.getResponseCode() == 200) {
                            progressDialog.dismiss();

                            if (locations.getStatus().matches("Success")) {

                                mStores = locations.getStores();

                            }

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(BookingConfirmationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Builds a new adapter for the given stores each time the studio option is chosen. A null list
     * hides the studio option without any message. An empty list shows a message, switches back to
     * home and hides the studio option.
     */
    private void setLocations(final List<Store> stores) {

        if (stores != null) {
            if (stores.size() > 0) {
                final StoreLocationListingRecyclerviewAdapter adapter = new StoreLocationListingRecyclerviewAdapter(getApplicationContext(), this, stores);
                rvAddressList.setAdapter(adapter);

                adapter.setOnClickListener(new StoreLocationListingRecyclerviewAdapter.AdvertisementsRecyclerViewClickListener() {
                    @Override
                    public void onClicked(int position, View v) {
                        // Keeps exactly one store selected: for stores A, B, C and a tap on
                        // position 1, B is set selected, A and C are cleared, and selectedStoreId
                        // becomes B's id.
                        for (int i = 0; i < stores.size(); i++) {
                            if (i == position) {
                                stores.get(position).setSelected(true);
                                selectedStoreId = stores.get(position).getStoreId();
                            } else {
                                stores.get(i).setSelected(false);
                            }
                        }
                        // Redraws every row so the old selection's highlight is cleared as well as
                        // the new one drawn.
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {

                new AlertDialog.Builder(BookingConfirmationActivity.this)
                        .setTitle("Message")
                        .setMessage("Sorry. Currently, we do not have studio at this location. But our artist can come to your location to do your makeup/ hair")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Checking rbHome fires the RadioGroup listener, which sets
                                // bookatHome back to true and shows the home-address form again.
                                rbHome.setChecked(true);
                            }
                        })
                        .show();

                // Hiding the option after an empty result stops the user from selecting it again
                // on this screen.
                rbOffice.setVisibility(View.GONE);

            }
        } else {
            rbOffice.setVisibility(View.GONE);

        }


    }

    private void initViews() {
        sessionManager = new SessionManager();

        // All profile values come from SessionManager with these keys; mLocID is later sent as
        // loc_id when loading stores and creating bookings.
        mLocID = sessionManager.getToken(this, "locid");
        firstname = sessionManager.getToken(this, "fname");
        lastname = sessionManager.getToken(this, "lname");
        email = sessionManager.getToken(this, "email");
        user_id = sessionManager.getToken(this, "userid");
        mobile = sessionManager.getToken(this, "mobile");

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        call = findViewById(R.id.call);
        call.setOnClickListener(this);
        rbAddressType = findViewById(R.id.rbAddressType);

        rbHome = findViewById(R.id.rbHome);

        // The ApiUrls.set* helpers are applied to each text view, edit field and radio button
        // after it is found.
        ApiUrls.settextradiobtn(this, rbHome);

        rbOffice = findViewById(R.id.rbOffice);
        ApiUrls.settextradiobtn(this, rbOffice);
        rvAddressList = findViewById(R.id.rvAddressList);
        etAdditionalInformation = findViewById(R.id.etAdditionalInformation);

        ApiUrls.setedtbtn(this, etAdditionalInformation);

        etCouponCode = findViewById(R.id.etCouponCode);

        ApiUrls.setedtbtn(this, etCouponCode);

        tvApplyCoupon = findViewById(R.id.tvApplyCoupon);

        ApiUrls.settext(this, tvApplyCoupon);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        ApiUrls.settext(this, tvTotalPrice);
        tvDiscount = findViewById(R.id.tvDiscount);
        ApiUrls.settext(this, tvDiscount);
        tvGrandTotal = findViewById(R.id.tvGrandTotal);

        ApiUrls.settext(this, tvGrandTotal);

        tvPayNow = findViewById(R.id.tvPayNow);
        ApiUrls.settext(this, tvPayNow);
        tvPayLater = findViewById(R.id.tvPayLater);
        ApiUrls.settext(this, tvPayLater);

        llHomeOptions = findViewById(R.id.llHomeOptions);
        etPincode = findViewById(R.id.etPincode);
        ApiUrls.setedtbtn(this, etPincode);
        etLandmark = findViewById(R.id.etLandmark);
        ApiUrls.setedtbtn(this, etLandmark);
        etCity = findViewById(R.id.etCity);
        ApiUrls.setedtbtn(this, etCity);
        etLocation = findViewById(R.id.etLocation);
        ApiUrls.setedtbtn(this, etLocation);
        etHouseName = findViewById(R.id.etHouseName);
        ApiUrls.setedtbtn(this, etHouseName);

        tvHome = findViewById(R.id.tvHome);
        ApiUrls.settext(this, tvHome);
        tvHotel = findViewById(R.id.tvHotel);
        ApiUrls.settext(this, tvHotel);
        tvOffice = findViewById(R.id.tvOffice);
        ApiUrls.settext(this, tvOffice);
        tvOthers = findViewById(R.id.tvOthers);
        ApiUrls.settext(this, tvOthers);

        tvHome.setOnClickListener(this);
        tvOthers.setOnClickListener(this);
        tvOffice.setOnClickListener(this);
        tvHotel.setOnClickListener(this);

        // Created here rather than at each call, so the store, booking and status requests share
        // one non-cancelable dialog.
        progressDialog = new ProgressDialog(this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);

        // A vertical LinearLayoutManager is set once here; setLocations only swaps adapters.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(BookingConfirmationActivity.this, LinearLayoutManager.VERTICAL, false);
        rvAddressList.setLayoutManager(layoutManager);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.call:
                ApiUrls.openCallScreen(this);
                break;
            case R.id.tvApplyCoupon:
                // An empty or blank code only marks the field and sends no request.
                if (TextUtils.isEmpty(etCouponCode.getText().toString().trim())) {
                    etCouponCode.setError("");
                } else {
                    apiCallToApplyCoupon();
                }
                break;
            case R.id.tvHome:
                // Each place-type tile sets mHomeType, which is sent as home_type only when
                // bookatHome is true.
                mHomeType = "home";
                unSelectEveryviews();
                tvHome.setBackground(getResources().getDrawable(R.drawable.selected));
                break;
            case R.id.tvHotel:
                mHomeType = "hotel";
                unSelectEveryviews();
                tvHotel.setBackground(getResources().getDrawable(R.drawable.selected));
                break;
            case R.id.tvOffice:
                mHomeType = "office";
                unSelectEveryviews();
                tvOffice.setBackground(getResources().getDrawable(R.drawable.selected));

                break;
            case R.id.tvOthers:
                mHomeType = "others";
                unSelectEveryviews();
                tvOthers.setBackground(getResources().getDrawable(R.drawable.selected));

                break;
            case R.id.tvPayLater:
                // Both payment buttons pass through valid(), so a booking request is never built
                // with a missing address or store choice.
                if (valid()) {
                    apiCallToPayLater();
                }
                break;
            case R.id.tvPayNow:
                if (valid()) {
                    apiCallToPay();
                }

                break;
        }
    }

    /**
     * Creates the booking and, on "Success", stores book_id and starts payment for mTotal, which
     * is already reduced if a coupon was applied.
     */
    private void apiCallToPay() {

        progressDialog.show();

        final Map<String, String> params = new HashMap<>();

        params.put("key", API_KEY);
        params.put("loc_id", mLocID);
        params.put("user_id", user_id);
        params.put("prod_id", PROD_ID);
        params.put("app_date", DATE);
        params.put("app_time", TIME);
        // Home bookings send the address fields and the place type. Studio bookings send only
        // store_id. The remaining fields are shared by both paths.
        if (bookatHome) {
            params.put("store_home", "home");
            params.put("home_type", mHomeType);
            params.put("bill_address", etHouseName.getText().toString().trim());
            params.put("bill_location", etLocation.getText().toString().trim());
            params.put("bill_city", etCity.getText().toString().trim());
            params.put("bill_landmark", etLandmark.getText().toString().trim());
            params.put("bill_pin", etPincode.getText().toString().trim());
        } else {
            params.put("store_home", "store");
            params.put("store_id", selectedStoreId);
        }
        params.put("makeup_insrtruction", MAKEUP_INST);
        params.put("gen_instructions", etAdditionalInformation.getText().toString().trim());
        // The coupon code is sent with the booking even after updateTotal has disabled the field,
        // so the server receives the code that was applied.
        params.put("coupon_code", etCouponCode.getText().toString().trim());
        params.put("exp_level", EXPERT_LEVEL);
        params.put("pro_level", PRO_LEVEL);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_interface api = retrofit.create(Api_interface.class);

        Call<ResponseBody> call = api.createBooking(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();


                if (response.body() != null) {

                    try {


                        String s = new String(response.body().bytes());

                        JSONObject data = new JSONObject(s);

                        Log.d("respbill===", s);


                        if (data.getString("status").matches("Success")) {


                            Toast.makeText(BookingConfirmationActivity.this, "Success", Toast.LENGTH_SHORT).show();

                            bookingID = data.getString("book_id");
                            // The payment listener takes over from here, and its callbacks report
                            // the result through apiCallToUpdateBookingEnd.
                            callInstamojoPay(email, mobile, mTotal, mTitle, "facepalette");


                        } else {
                            Toast.makeText(BookingConfirmationActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(BookingConfirmationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same parameters as apiCallToPay but posts them to createBookingLater with no
     * payment step. It uses its own OkHttpClient with 60-second connect, read and write timeouts
     * in place of the default client.
     */
    private void apiCallToPayLater() {
        progressDialog.show();

        final Map<String, String> params = new HashMap<>();

        params.put("key", API_KEY);
        params.put("loc_id", mLocID);
        params.put("user_id", user_id);
        params.put("prod_id", PROD_ID);
        params.put("app_date", DATE);
        params.put("app_time", TIME);
        if (bookatHome) {
            params.put("store_home", "home");
            params.put("home_type", mHomeType);
            params.put("bill_address", etHouseName.getText().toString().trim());
            params.put("bill_location", etLocation.getText().toString().trim());
            params.put("bill_city", etCity.getText().toString().trim());
            params.put("bill_landmark", etLandmark.getText().toString().trim());
            params.put("bill_pin", etPincode.getText().toString().trim());
        } else {
            params.put("store_home", "store");
            params.put("store_id", selectedStoreId);
        }
        params.put("makeup_insrtruction", MAKEUP_INST);
        params.put("gen_instructions", etAdditionalInformation.getText().toString().trim());
        params.put("coupon_code", etCouponCode.getText().toString().trim());
        params.put("exp_level", EXPERT_LEVEL);
        params.put("pro_level", PRO_LEVEL);

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        Api_interface api = retrofit.create(Api_interface.class);

        Call<ResponseBody> call = api.createBookingLater(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();


                if (response.body() != null) {

                    try {


                        String s = new String(response.body().bytes());

                        JSONObject data = new JSONObject(s);

                        Log.d("respbill===", s);


                        if (data.getString("status").matches("Success")) {

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BookingConfirmationActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            // The dialog cannot be cancelled, so its Ok button is the only way
                            // out: it opens HomeActivity and finishes this screen.
                            dialogBuilder.setCancelable(false);
                            // Inflated with a null parent because the AlertDialog supplies the
                            // container when setView attaches it.
                            View dialogView = inflater.inflate(R.layout.success_message, null);
                            dialogBuilder.setView(dialogView);

                            Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent in = new Intent(BookingConfirmationActivity.this, HomeActivity.class);
                                    startActivity(in);
                                    finish();
                                }
                            });

                            AlertDialog alertDialog = dialogBuilder.create();

                            alertDialog.show();


                        } else {
                            Toast.makeText(BookingConfirmationActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(BookingConfirmationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking only that field.
     * For home bookings, the house name, landmark, city, location and pincode must be non-blank
     * after trim. The studio path requires only that a store was tapped.
     */
    private boolean valid() {
        if (bookatHome) {
            if (TextUtils.isEmpty(etHouseName.getText().toString().trim())) {
                etHouseName.setError("");
                return false;
            }
            if (TextUtils.isEmpty(etLandmark.getText().toString().trim())) {
                etLandmark.setError("");
                return false;
            }
            if (TextUtils.isEmpty(etCity.getText().toString().trim())) {
                etCity.setError("");
                return false;
            }

            if (TextUtils.isEmpty(etLocation.getText().toString().trim())) {
                etLocation.setError("");
                return false;
            }
            if (TextUtils.isEmpty(etPincode.getText().toString().trim())) {
                etPincode.setError("");
                return false;
            }
            // The pincode must be exactly six characters after trim: "560001" passes, while
            // "56001" and "5600011" are rejected. The length is checked but not whether the
            // characters are digits.
            if (etPincode.getText().toString().trim().length() != 6) {
                etPincode.setError("Please enter a valid pincode");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(selectedStoreId)) {
                Toast.makeText(this, "Please select preferred studio", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the coupon code with the current total. On "Success" it stores dis_amount and calls
     * updateTotal. Any other status shows a message and leaves the total unchanged.
     */
    private void apiCallToApplyCoupon() {


        // ------ Show Progressdialog
        progressDialog = new ProgressDialog(this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Map<String, String> params = new HashMap<>();

        params.put("key", API_KEY);
        params.put("coupcode", etCouponCode.getText().toString().trim());
        // mTotal is sent as it stands now, so it is the original total unless a coupon has already
        // changed it.
        params.put("total", mTotal);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_interface api = retrofit.create(Api_interface.class);

        Call<ResponseBody> call = api.discount(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();


                if (response.body() != null) {

                    try {


                        String s = new String(response.body().bytes());
                        System.out.println("BookingConfirmationActivity.onResponse " + s);
                        JSONObject data = new JSONObject(s);

                        if (data.getString("status").matches("Success")) {

                            discountAmount = data.getString("dis_amount");

                            updateTotal();

                        } else {
                            Toast.makeText(BookingConfirmationActivity.this, "Coupon not valid", Toast.LENGTH_SHORT).show();
                            try {
                                // Moving focus off the coupon field after a rejected code; any
                                // exception from this is only printed.
                                tvPayNow.requestFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(BookingConfirmationActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Applies the discount once. Example: mTotal "1500" and dis_amount "200" show the discount as
     * "200.0", set discountedTotal to "1300.0", and make "1300.0" the amount later charged by Pay
     * Now.
     */
    private void updateTotal() {
        try {
            // The coupon field and button are disabled before any parsing, so they stay disabled
            // even if a non-numeric dis_amount makes the parse throw and the total is left
            // unchanged.
            etCouponCode.setEnabled(false);
            tvApplyCoupon.setEnabled(false);
            double num = Double.parseDouble(discountAmount);
            tvDiscount.setText(String.valueOf(num));
            discountedTotal = String.valueOf(Double.parseDouble(mTotal) - Double.parseDouble(discountAmount));

            tvGrandTotal.setText("₹ " + Utils.getInstance().getFormattedCurrency(Double.parseDouble(discountedTotal)));

            // Overwriting mTotal makes the discounted value the amount that apiCallToPay passes to
            // the payment library.
            mTotal = discountedTotal;
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


}
