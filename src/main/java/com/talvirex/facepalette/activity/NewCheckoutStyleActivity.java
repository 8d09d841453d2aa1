/*
 * Drives a checkout screen where the user picks one or more stylist tiers (junior, senior,
 * expert), a count for each, extra services per tier, and a date and time, then moves on to
 * booking confirmation. onCreate reads the item's details and tier prices from SessionManager
 * tokens, fills the header, and requests the extra services for the stored location and category.
 * A tier tap toggles that tier and sets lastSelected to the tier that plus, minus and the
 * checkboxes act on. It then rebuilds the checkbox rows through setLayout, clears that tier's
 * extras and recalculates. updateTotalLayout turns the tier flags, counts, prices and extras lists
 * into summary rows and the string mTotal, which valid() checks along with the date and time
 * before checkout.
 */
package com.talvirex.facepalette.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvirex.facepalette.BookingConfirmationActivity;
import com.talvirex.facepalette.DateActivity;
import com.talvirex.facepalette.LocationActivity2;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.apimodel.additionalServices.AdditionalServiceModel;
import com.talvirex.facepalette.apimodel.additionalServices.AdditionalServiceResponse;
import com.talvirex.facepalette.apimodel.additionalServices.Service;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the click listener for every button bound in initViews, so all taps go
 * through onClick and are told apart by view id.
 */
public class NewCheckoutStyleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Show the chosen date and time; filled from session tokens in initViews and onResume, and by
     * the picker callbacks in this class.
     */
    private AppCompatTextView tvSelectedDate, tvSelectedTime;

    private ImageView ivTopBanner;
    private AppCompatTextView tvTittle;
    private AppCompatTextView tvPriceRange;
    private AppCompatTextView tvDescription;
    private AppCompatTextView tvJunior;
    private AppCompatTextView tvSenior;
    private AppCompatTextView tvExpert;
    private AppCompatTextView tvMinus;
    /**
     * Shows the count of the tier last tapped or adjusted.
     */
    private AppCompatTextView tvQuantity;
    private AppCompatTextView tvPlus;
    private LinearLayout llAdditionalRequirements;
    private LinearLayout llSummary;
    /**
     * The grand total view. updateTotalLayout declares locals with the same name inside its
     * blocks, so only its last line and the tier taps write this field.
     */
    private AppCompatTextView tvTotal;
    private AppCompatTextView tvSetDate;
    private AppCompatTextView tvSetTime;
    private AppCompatEditText etAdditionalInformation;
    private AppCompatTextView tvLocation;
    private AppCompatTextView tvChangeLocation;
    private AppCompatTextView tvCheckout;
    private AppCompatImageView call;
    private AppCompatImageView back;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    /**
     * Filled from session tokens in initViews; mLocID and mCatId are sent as loc_id and cat_id
     * when the extra services are loaded.
     */
    private String mLocID = "", mCatId = "", mImage = "", mTittle = "", mDescription = "",
            mPriceRange = "";
    /**
     * Unit price per person for each tier, parsed in initViews and multiplied by that tier's count
     * in updateTotalLayout.
     */
    private Integer mJuniorPrice = 0, mSeniorPrice = 0, mExpertPrice = 0;
    /**
     * Whether each tier is on; only tiers that are on get summary rows and count toward the total.
     */
    private boolean juniorSelected = false, seniorselected = false, expertSelected = false;
    /**
     * People per tier, kept between 0 and 7 by plus and minus. A count is not reset when its tier
     * is turned off, so it comes back when the tier is turned on again.
     */
    private int numJunior = 0, numSenior = 0, numExpert = 0;

    /**
     * The tier that plus, minus and the checkboxes act on: 0 junior, 1 senior, 2 expert, -1 none.
     * The toggle logic in onClick keeps it at -1 or at a tier that is on.
     */
    int lastSelected = -1;
    /**
     * Holds the value lastSelected had before the latest tier tap. It is restored when that tap
     * turns a tier off, unless it is that same tier: then another tier that is on becomes active,
     * or none (-1).
     */
    int previousSelection = -1;

    private String mLastSelected = "0";
    /**
     * Services from the last successful load. While it is empty, tier taps skip setLayout, so
     * llAdditionalRequirements shows no rows.
     */
    private List<Service> additionalServiceList = new ArrayList<>();
    /**
     * Extras chosen per tier, matched to services by id; each entry's basePrice is that service's
     * price for the tier, as text. A tier's list is replaced by a new empty one whenever the tier
     * is tapped, on or off.
     */
    private List<AdditionalServiceModel> additionalServiceModelsJunior = new ArrayList<>();
    private List<AdditionalServiceModel> additionalServiceModelsSenior = new ArrayList<>();
    private List<AdditionalServiceModel> additionalServiceModelsExpert = new ArrayList<>();

    /**
     * Starts at the current moment and keeps the date fields last picked.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Stores the picked date in myCalendar and formats it. Calendar.MONTH is zero-based like
     * monthOfYear, so it is set unchanged. With "yyy" SimpleDateFormat prints the full year,
     * giving year, two-digit month and two-digit day.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "yyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // The label gets a prefix, while mSelectedDate keeps the bare date that valid()
            // checks. onResume later replaces it with the "date" session token.
            tvSelectedDate.setText("The Date is : "+sdf.format(myCalendar.getTime()));
            mSelectedDate=sdf.format(myCalendar.getTime());
        }

    };
    /**
     * Empty until updateTotalLayout first runs. valid() treats empty and "0" as "nothing chosen".
     * After any tier tap it holds a number, even "0".
     */
    private String mTotal = "";

    /**
     * Opens a 24-hour time picker that starts at the current time. Like the date, the chosen value
     * is replaced from the "time" token on the next onResume.
     */
    private void showTimePicker()
    {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                tvSelectedTime.setText("The Time is : "+selectedHour + ":" + selectedMinute);
                // Hour and minute are joined with no zero padding, so 9 and 5 give "9:5".
                mSelectedTime=selectedHour + ":" + selectedMinute;
            }
        }, hour, minute, true);// 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_checkout);
        // initViews must run first: it creates progressDialog and loads the session tokens that
        // setData shows and the service request sends.
        initViews();
        setData();
        apiCallToLoadAdditionalService();
    }

    /**
     * Sends key, loc_id, type "style_book" and cat_id to getAdditionalServices and stores the
     * returned services. The list is only stored here; its checkbox rows appear on the next tier
     * tap, which calls setLayout.
     */
    private void apiCallToLoadAdditionalService() {
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("loc_id", mLocID);
        map.put("type", "style_book");
        map.put("cat_id", mCatId);

        // A new Retrofit client is built on each call. The response is still taken as a raw
        // ResponseBody and parsed by hand below.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();

        Api_interface api_interface = retrofit.create(Api_interface.class);
        Call<ResponseBody> call = api_interface.getAdditionalServices(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Retrofit gives a null body for an HTTP error status; the dialog is then
                // dismissed with no message and additionalServiceList keeps its earlier value.
                if(response.body()!=null) {
                    try {
                        String jsonData = new String(response.body().bytes());
                        // rejects a body that is not valid JSON
                        new JSONObject(jsonData);
                        AdditionalServiceResponse serviceResponse=new Gson().fromJson(jsonData,AdditionalServiceResponse.class);
                        // Services are kept only when responseCode is 200 and status matches
                        // "Success". matches is a regular expression test, which for this literal
                        // is an exact comparison. Otherwise the list is left as it was, with no
                        // message.
                        if (serviceResponse.getResponseCode()==200&&serviceResponse.getStatus().matches("Success")) {
                            additionalServiceList = serviceResponse.getService();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // A failed read of the body and a rejected JSON object both end here with
                        // the same toast.
                        Toast.makeText(NewCheckoutStyleActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure: the request is not retried, and the service list stays as it
                // was.
                progressDialog.dismiss();
                Toast.makeText(NewCheckoutStyleActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Rebuilds one checkbox row per service, ticked where lastSelected's tier has chosen it.
     */
    private void setLayout(final List<Service> service) {
        // Old rows are cleared first, so each call shows exactly one row per service.
        llAdditionalRequirements.removeAllViews();
        for (int i = 0; i < service.size(); i++) {
            // Inflated with no parent, so the layout attributes on the row's root are dropped and
            // addView gives the row default parameters.
            View inflatedView = getLayoutInflater().inflate(R.layout.layout_additional_service,null);
            final AppCompatCheckBox cbAdditionalRequirements = inflatedView.findViewById(R.id.cbAdditionalRequirements);
            final AppCompatTextView tvPrice = inflatedView.findViewById(R.id.tvPrice);
            cbAdditionalRequirements.setText(service.get(i).getTitle());

            // The price shown and the tick are those of lastSelected's tier. With no tier active,
            // the row keeps the price from its layout.
            List<AdditionalServiceModel> chosen = new ArrayList<>();
            if (lastSelected == 1){
                tvPrice.setText(service.get(i).getSnPrice());
                chosen = additionalServiceModelsSenior;
            }else if (lastSelected == 0){
                tvPrice.setText(service.get(i).getJnPrice());
                chosen = additionalServiceModelsJunior;
            }else if (lastSelected == 2){
                tvPrice.setText(service.get(i).getExpPrice());
                chosen = additionalServiceModelsExpert;
            }
            // Ticks the box when the active tier already holds an extra with this service id; ids
            // are compared with equals.
            for (AdditionalServiceModel model : chosen) {
                if (model.getId().equals(service.get(i).getId()))
                    cbAdditionalRequirements.setChecked(true);
            }

            final int finalI = i;

            // lastSelected is read when the box is clicked, not when the row was built. Every tier
            // tap rebuilds the rows after updating lastSelected, so it names the tier whose price
            // the row shows.
            cbAdditionalRequirements.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the service to the extras list of lastSelected's tier. The base price
                    // is copied from the text this row shows, which is that tier's price.
                    if (cbAdditionalRequirements.isChecked()) {
                        if (lastSelected==0){
                            cbAdditionalRequirements.setChecked(true);
                            AdditionalServiceModel additionalServiceModel=new AdditionalServiceModel();
                            // Only id, name and basePrice are read by updateTotalLayout; count,
                            // price and type get fixed values.
                            additionalServiceModel.setCount("0");
                            additionalServiceModel.setId(service.get(finalI).getId());
                            additionalServiceModel.setName(service.get(finalI).getTitle());
                            // updateTotalLayout parses this text with Integer.parseInt, so it must
                            // be a whole number. For example, a tier price of "150" with a count
                            // of 2 adds 300 to the total.
                            additionalServiceModel.setBasePrice(tvPrice.getText().toString().trim());
                            additionalServiceModel.setPrice("0");
                            additionalServiceModel.setType("");
                            additionalServiceModelsJunior.add(additionalServiceModel);
                        }
                        else if (lastSelected==2){
                            cbAdditionalRequirements.setChecked(true);
                            AdditionalServiceModel additionalServiceModel=new AdditionalServiceModel();
                            additionalServiceModel.setCount("0");
                            additionalServiceModel.setId(service.get(finalI).getId());
                            additionalServiceModel.setName(service.get(finalI).getTitle());
                            additionalServiceModel.setBasePrice(tvPrice.getText().toString().trim());
                            additionalServiceModel.setPrice("0");
                            additionalServiceModel.setType("");
                            additionalServiceModelsExpert.add(additionalServiceModel);
                        }
                        else if (lastSelected==1){
                            cbAdditionalRequirements.setChecked(true);
                            AdditionalServiceModel additionalServiceModel=new AdditionalServiceModel();
                            additionalServiceModel.setCount("0");
                            additionalServiceModel.setId(service.get(finalI).getId());
                            additionalServiceModel.setName(service.get(finalI).getTitle());
                            additionalServiceModel.setBasePrice(tvPrice.getText().toString().trim());
                            additionalServiceModel.setPrice("0");
                            additionalServiceModel.setType("");
                            additionalServiceModelsSenior.add(additionalServiceModel);
                        }


                        // Runs even when lastSelected is -1 and no branch stored anything. The box
                        // then shows ticked but the total does not change.
                        updateTotalLayout();
                    }else{
                        // Unticking removes the first entry in the active tier's list whose id
                        // matches this service, so each click removes at most one entry.
                        cbAdditionalRequirements.setChecked(false);


                        if (lastSelected==0){
                            if (additionalServiceModelsJunior!=null&&additionalServiceModelsJunior.size()>0) {
                                for (int i = 0; i < additionalServiceModelsJunior.size(); i++) {
                                    // matches treats the service id as a regular expression, which
                                    // for ids with no special characters is an exact comparison.
                                    // With an empty list nothing is removed and the summary is not
                                    // redrawn.
                                    if (additionalServiceModelsJunior.get(i).getId().matches(service.get(finalI).getId())) {
                                        additionalServiceModelsJunior.remove(i);
                                        break;
                                    }


                                }
                                updateTotalLayout();
                            }

                        }

                        else if (lastSelected==1){
                            if (additionalServiceModelsSenior!=null&&additionalServiceModelsSenior.size()>0) {
                                for (int i = 0; i < additionalServiceModelsSenior.size(); i++) {
                                    if (additionalServiceModelsSenior.get(i).getId().matches(service.get(finalI).getId())) {
                                        additionalServiceModelsSenior.remove(i);
                                        break;
                                    }


                                }
                                updateTotalLayout();
                            }
                        }

                        else if (lastSelected==2){
                            if (additionalServiceModelsExpert!=null&&additionalServiceModelsExpert.size()>0) {
                                for (int i = 0; i < additionalServiceModelsExpert.size(); i++) {
                                    if (additionalServiceModelsExpert.get(i).getId().matches(service.get(finalI).getId())) {
                                        additionalServiceModelsExpert.remove(i);
                                        break;
                                    }


                                }
                                updateTotalLayout();
                            }
                        }
                    }
                }
            });
            llAdditionalRequirements.addView(inflatedView);
        }
    }

    /**
     * Redraws the summary from the tier flags, counts, unit prices and extras lists alone, so it
     * can follow any change. Rows come in a fixed order: base rows for expert, junior and senior,
     * then extras in that same order. Each amount is a unit price times its tier's count. For
     * example, junior on with numJunior 2, mJuniorPrice 500 and one junior extra at "100" gives
     * rows of 1000 and 200 and a total of 1200.
     */
    private void updateTotalLayout() {
        llSummary.removeAllViews();
        int total = 0;
        tvTotal.setText("0");


        if (expertSelected) {
            View inflatedView = getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
            AppCompatTextView tvItemName = inflatedView.findViewById(R.id.tvItemName);
            AppCompatTextView tvCount = inflatedView.findViewById(R.id.tvCount);
            AppCompatTextView tvType = inflatedView.findViewById(R.id.tvType);
            // This local shadows the field and is the row's own amount view.
            AppCompatTextView tvTotal = inflatedView.findViewById(R.id.tvTotal);
            tvItemName.setText(mTittle);
            tvCount.setText(String.valueOf(numExpert));
            tvType.setText("Expert");
            tvTotal.setText(String.valueOf(mExpertPrice * numExpert));
            // Plain assignment gives the same sum as +=, because total is still 0 when this first
            // block runs.
            total = (mExpertPrice * numExpert);
            llSummary.addView(inflatedView);
        }


        // Junior and senior base rows add to the running total.
        if (juniorSelected) {
            View inflatedView = getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
            AppCompatTextView tvItemName = inflatedView.findViewById(R.id.tvItemName);
            AppCompatTextView tvCount = inflatedView.findViewById(R.id.tvCount);
            AppCompatTextView tvType = inflatedView.findViewById(R.id.tvType);
            AppCompatTextView tvTotal = inflatedView.findViewById(R.id.tvTotal);
            tvItemName.setText(mTittle);
            tvCount.setText(String.valueOf(numJunior));
            tvType.setText("Junior");
            tvTotal.setText(String.valueOf(mJuniorPrice * numJunior));

            total += (mJuniorPrice * numJunior);

            llSummary.addView(inflatedView);
        }


        if (seniorselected) {
            View inflatedView = getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
            AppCompatTextView tvItemName = inflatedView.findViewById(R.id.tvItemName);
            AppCompatTextView tvCount = inflatedView.findViewById(R.id.tvCount);
            AppCompatTextView tvType = inflatedView.findViewById(R.id.tvType);
            AppCompatTextView tvTotal = inflatedView.findViewById(R.id.tvTotal);
            tvItemName.setText(mTittle);
            tvCount.setText(String.valueOf(numSenior));
            tvType.setText("Senior");
            tvTotal.setText(String.valueOf(mSeniorPrice * numSenior));

            total += (mSeniorPrice * numSenior);

            llSummary.addView(inflatedView);
        }


        // Extras count only for tiers that are on; each one is charged per person at the tier's
        // count.
        if (expertSelected){
            for (int i=0;i<this.additionalServiceModelsExpert.size();i++){
                View inflatedView = getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
                AppCompatTextView tvItemName = inflatedView.findViewById(R.id.tvItemName);
                AppCompatTextView tvCount = inflatedView.findViewById(R.id.tvCount);
                AppCompatTextView tvType = inflatedView.findViewById(R.id.tvType);
                AppCompatTextView tvTotal = inflatedView.findViewById(R.id.tvTotal);
                tvItemName.setText(additionalServiceModelsExpert.get(i).getName());
                tvCount.setText(String.valueOf(numExpert));
                tvType.setText("Expert");
                // Integer.parseInt throws NumberFormatException if basePrice is not a whole-number
                // string.
                tvTotal.setText(String.valueOf(Integer.parseInt(additionalServiceModelsExpert.get(i).getBasePrice()) * numExpert));

                total += (Integer.parseInt(additionalServiceModelsExpert.get(i).getBasePrice()) * numExpert);

                llSummary.addView(inflatedView);

            }
        }


        if (juniorSelected){
            for (int i=0;i<this.additionalServiceModelsJunior.size();i++){
                View inflatedView = getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
                AppCompatTextView tvItemName = inflatedView.findViewById(R.id.tvItemName);
                AppCompatTextView tvCount = inflatedView.findViewById(R.id.tvCount);
                AppCompatTextView tvType = inflatedView.findViewById(R.id.tvType);
                AppCompatTextView tvTotal = inflatedView.findViewById(R.id.tvTotal);
                tvItemName.setText(additionalServiceModelsJunior.get(i).getName());
                tvCount.setText(String.valueOf(numJunior));
                tvType.setText("Junior");
                tvTotal.setText(String.valueOf(Integer.parseInt(additionalServiceModelsJunior.get(i).getBasePrice()) * numJunior));

                total += (Integer.parseInt(additionalServiceModelsJunior.get(i).getBasePrice()) * numJunior);

                llSummary.addView(inflatedView);

            }
        }


        if (seniorselected){
            for (int i=0;i<this.additionalServiceModelsSenior.size();i++){
                View inflatedView = getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
                AppCompatTextView tvItemName = inflatedView.findViewById(R.id.tvItemName);
                AppCompatTextView tvCount = inflatedView.findViewById(R.id.tvCount);
                AppCompatTextView tvType = inflatedView.findViewById(R.id.tvType);
                AppCompatTextView tvTotal = inflatedView.findViewById(R.id.tvTotal);
                tvItemName.setText(additionalServiceModelsSenior.get(i).getName());
                tvCount.setText(String.valueOf(numSenior));
                tvType.setText("Senior");
                tvTotal.setText(String.valueOf(Integer.parseInt(additionalServiceModelsSenior.get(i).getBasePrice()) * numSenior));

                total += (Integer.parseInt(additionalServiceModelsSenior.get(i).getBasePrice()) * numSenior);

                llSummary.addView(inflatedView);

            }
        }


        // Here tvTotal is the field again, since the block locals are out of scope. mTotal holds
        // the same number for valid().
        tvTotal.setText(String.valueOf(total));
        mTotal = String.valueOf(total);
    }


    /**
     * Relies on initViews having loaded the tokens. Html.fromHtml renders the price range token's
     * markup as styled text.
     */
    private void setData() {
        Picasso.with(this).load(mImage).into(ivTopBanner);
        tvTittle.setText(mTittle);
        tvDescription.setText(mDescription);
        tvPriceRange.setText(Html.fromHtml(mPriceRange));
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager();
        mLocID = sessionManager.getToken(this, "locid");
        mCatId = sessionManager.getToken(this, "cat_id");
        mImage = sessionManager.getToken(this, "detailimg");
        mTittle = sessionManager.getToken(this, "detailtittle");
        mDescription = sessionManager.getToken(this, "detaildes");
        mPriceRange = sessionManager.getToken(this, "detailprice");
        // Each tier price token must hold a whole number, or Integer.valueOf throws
        // NumberFormatException and onCreate does not finish.
        mJuniorPrice = Integer.valueOf(sessionManager.getToken(this, "detailjnprice"));
        mSeniorPrice = Integer.valueOf(sessionManager.getToken(this, "detailsnprice"));
        mExpertPrice = Integer.valueOf(sessionManager.getToken(this, "detailexprice"));
        tvSelectedDate=findViewById(R.id.tvSelectedDate);
        tvSelectedTime=findViewById(R.id.tvSelectedTime);
        ivTopBanner = findViewById(R.id.ivTopBanner);
        tvTittle = findViewById(R.id.tvTittle);
        tvPriceRange = findViewById(R.id.tvPriceRange);
        tvDescription = findViewById(R.id.tvDescription);
        tvJunior = findViewById(R.id.tvJunior);
        tvSenior = findViewById(R.id.tvSenior);
        tvExpert = findViewById(R.id.tvExpert);
        tvMinus = findViewById(R.id.tvMinus);
        tvQuantity = findViewById(R.id.tvQuantity);
        tvPlus = findViewById(R.id.tvPlus);
        llAdditionalRequirements = findViewById(R.id.llAdditionalRequirements);
        llSummary = findViewById(R.id.llSummary);
        tvTotal = findViewById(R.id.tvTotal);
        tvSetDate = findViewById(R.id.tvSetDate);
        tvSetTime = findViewById(R.id.tvSetTime);
        etAdditionalInformation = findViewById(R.id.etAdditionalInformation);
        tvLocation = findViewById(R.id.tvLocation);
        tvChangeLocation = findViewById(R.id.tvChangeLocation);
        tvCheckout = findViewById(R.id.tvCheckout);
        call = findViewById(R.id.call);
        back = findViewById(R.id.back);

        // Every clickable view routes through onClick.
        tvCheckout.setOnClickListener(NewCheckoutStyleActivity.this);
        tvChangeLocation.setOnClickListener(NewCheckoutStyleActivity.this);
        tvSetTime.setOnClickListener(NewCheckoutStyleActivity.this);
        tvSetDate.setOnClickListener(NewCheckoutStyleActivity.this);
        tvPlus.setOnClickListener(NewCheckoutStyleActivity.this);
        tvMinus.setOnClickListener(NewCheckoutStyleActivity.this);
        tvExpert.setOnClickListener(NewCheckoutStyleActivity.this);
        tvSenior.setOnClickListener(NewCheckoutStyleActivity.this);
        tvJunior.setOnClickListener(NewCheckoutStyleActivity.this);
        call.setOnClickListener(NewCheckoutStyleActivity.this);
        back.setOnClickListener(NewCheckoutStyleActivity.this);
        // onResume reads these same three tokens again.
        mSelectedDate=sessionManager.getToken(this,"date");
        mSelectedTime=sessionManager.getToken(this,"time");
        tvSelectedTime.setText(mSelectedTime);
        tvSelectedDate.setText(mSelectedDate);
        tvLocation.setText(sessionManager.getToken(this,"locname"));
    }


    @Override
    protected void onResume() {
        // Reads date, time and location name from the session again each time the screen returns.
        // The screen then shows whatever those tokens hold after DateActivity or
        // LocationActivity2, which also replaces a date or time set by this class's pickers.
        mSelectedDate=sessionManager.getToken(this,"date");
        mSelectedTime=sessionManager.getToken(this,"time");
        tvSelectedTime.setText(mSelectedTime);
        tvSelectedDate.setText(mSelectedDate);
        tvLocation.setText(sessionManager.getToken(this,"locname"));
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvJunior:
                // Tapping a tier toggles it on or off. Turning it on makes it the tier that plus,
                // minus and the checkboxes act on. Turning it off puts lastSelected back to its
                // value before this tap; when that was this tier, to another tier that is on, or -1.
                previousSelection = lastSelected;
                lastSelected = 0;
                if (juniorSelected) {
                    juniorSelected = false;
                    tvJunior.setBackground(getResources().getDrawable(R.drawable.unselected));
                    tvJunior.setTextColor(getResources().getColor(R.color.black));
                    lastSelected = previousSelection != 0 ? previousSelection : seniorselected ? 1 : expertSelected ? 2 : -1;
                } else {
                    juniorSelected = true;
                    tvJunior.setBackground(getResources().getDrawable(R.drawable.selected));
                    tvJunior.setTextColor(getResources().getColor(R.color.white));
                }
                // The checkbox rows are rebuilt so their prices and ticks follow the tier now
                // active.
                if (additionalServiceList.size() > 0)
                    setLayout(additionalServiceList);
                // The field is zeroed here, then recomputed by updateTotalLayout below.
                tvTotal.setText("0");
                // Shows the tapped tier's count, even when the tap turns the tier off and
                // lastSelected moves to another tier.
                tvQuantity.setText(String.valueOf(numJunior));

                // Whether the tap turns the tier on or off, its extras are discarded; its count is
                // kept.
                additionalServiceModelsJunior = new ArrayList<>();
                updateTotalLayout();
                break;
            case R.id.tvSenior:
                // Same toggle as junior, with 1 as this tier's index; the fallback checks junior,
                // then expert. Example: junior and senior on with senior active; tapping senior
                // gives previousSelection 1, so lastSelected falls back to 0.
                previousSelection = lastSelected;
                lastSelected = 1;
                if (seniorselected) {
                    lastSelected = previousSelection != 1 ? previousSelection : juniorSelected ? 0 : expertSelected ? 2 : -1;
                    seniorselected = false;
                    tvSenior.setBackground(getResources().getDrawable(R.drawable.unselected));
                    tvSenior.setTextColor(getResources().getColor(R.color.black));
                } else {
                    seniorselected = true;
                    tvSenior.setBackground(getResources().getDrawable(R.drawable.selected));
                    tvSenior.setTextColor(getResources().getColor(R.color.white));
                }
                if (additionalServiceList.size() > 0)
                    setLayout(additionalServiceList);
                additionalServiceModelsSenior = new ArrayList<>();
                tvTotal.setText("0");
                tvQuantity.setText(String.valueOf(numSenior));
                updateTotalLayout();
                break;
            case R.id.tvExpert:
                // Expert toggle; the fallback checks junior, then senior. Example: only expert is
                // on and active; tapping it leaves no tier on, so lastSelected becomes -1 and plus
                // and minus do nothing.
                previousSelection = lastSelected;
                lastSelected = 2;
                if (expertSelected) {
                    lastSelected = previousSelection != 2 ? previousSelection : juniorSelected ? 0 : seniorselected ? 1 : -1;
                    expertSelected = false;
                    tvExpert.setBackground(getResources().getDrawable(R.drawable.unselected));
                    tvExpert.setTextColor(getResources().getColor(R.color.black));
                } else {
                    expertSelected = true;
                    tvExpert.setBackground(getResources().getDrawable(R.drawable.selected));
                    tvExpert.setTextColor(getResources().getColor(R.color.white));
                }
                if (additionalServiceList.size() > 0)
                    setLayout(additionalServiceList);
                additionalServiceModelsExpert = new ArrayList<>();
                tvQuantity.setText(String.valueOf(numExpert));
                tvTotal.setText("0");
                updateTotalLayout();
                break;
            case R.id.tvChangeLocation:
                startActivity(new Intent(NewCheckoutStyleActivity.this, LocationActivity2.class));
                break;
            case R.id.call:
                ApiUrls.openCallScreen(NewCheckoutStyleActivity.this);
                break;
            case R.id.tvPlus:
                // Adds one to the active tier's count, up to 7; with lastSelected -1 no branch
                // runs. Example: numJunior at 7 stays 7 and the summary is not redrawn.
                if (lastSelected == 0) {
                    if (numJunior < 7) {
                        numJunior = numJunior + 1;
                        tvQuantity.setText(String.valueOf(numJunior));
                        updateTotalLayout();

                    }
                } else if (lastSelected == 1) {
                    if (numSenior < 7) {
                        numSenior = numSenior + 1;
                        tvQuantity.setText(String.valueOf(numSenior));
                        updateTotalLayout();
                    }
                } else if (lastSelected == 2) {
                    if (numExpert < 7) {
                        numExpert = numExpert + 1;
                        tvQuantity.setText(String.valueOf(numExpert));
                        updateTotalLayout();
                    }
                }
                break;
            case R.id.tvMinus:
                // Takes one from the active tier's count, never below 0, and redraws only when the
                // count changed.
                if (lastSelected == 0) {
                    if (numJunior > 0) {
                        numJunior = numJunior - 1;
                        tvQuantity.setText(String.valueOf(numJunior));
                        updateTotalLayout();

                    }
                } else if (lastSelected == 1) {
                    if (numSenior > 0) {
                        numSenior = numSenior - 1;
                        tvQuantity.setText(String.valueOf(numSenior));
                        updateTotalLayout();

                    }
                } else if (lastSelected == 2) {
                    if (numExpert > 0) {
                        numExpert = numExpert - 1;
                        tvQuantity.setText(String.valueOf(numExpert));
                        updateTotalLayout();

                    }
                }
                break;

            // Both the time and the date buttons open DateActivity; onResume then shows whatever
            // the date and time tokens hold.
            case R.id.tvSetTime:
                startActivity(new Intent(NewCheckoutStyleActivity.this,DateActivity.class));
                break;
            case R.id.tvSetDate:
                startActivity(new Intent(NewCheckoutStyleActivity.this,DateActivity.class));
                break;

            case R.id.tvCheckout:
                // Checkout goes ahead only when valid() passes; otherwise valid() has already
                // shown a toast.
                if (valid()) {
                    apiCallToCheckout();
                }
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * Only opens BookingConfirmationActivity; nothing is put on the Intent and no request is sent
     * here.
     */
    private void apiCallToCheckout() {
        startActivity(new Intent(NewCheckoutStyleActivity.this, BookingConfirmationActivity.class));

    }

    /**
     * Checked by valid(). TextUtils.isEmpty also counts null as empty, so a missing session token
     * blocks checkout.
     */
    private String mSelectedDate = "";
    private String mSelectedTime = "";

    /**
     * Checks total, then date, then time, and shows a toast for the first one that is empty. It
     * returns true only when all three are non-empty. A total of "0" counts as nothing chosen.
     */
    private boolean valid() {

        // Example: junior on with a count of 0 sets mTotal to "0", so checkout shows the
        // requirements toast.
        if (TextUtils.isEmpty(mTotal) || mTotal.equals("0"))
            Toast.makeText(this, "Please select your requirements", Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(mSelectedDate))
            Toast.makeText(this, "Please select the date", Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(mSelectedTime))
            Toast.makeText(this, "Please select the Time", Toast.LENGTH_SHORT).show();
        else
            return true;
        return false;
    }
}
