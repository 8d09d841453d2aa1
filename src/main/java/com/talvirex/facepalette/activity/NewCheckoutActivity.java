/*
 * Lets the user pick one of three professional tiers (junior, senior, expert), set a client count
 * for each tier, tick extra services priced per tier, and then passes the selection to a booking
 * confirmation screen. onCreate reads the intent's data extra; initViews loads prices, header text
 * and the saved date, time and location from SessionManager and wires the clicks; setData fills
 * the header; a Retrofit request then loads the extra services and simulates a tap on the junior
 * tier. A tier tap rebuilds the checklist through setLayout, and every count or checkbox change
 * calls updateTotalLayout, which redraws the summary, the total and two selection lists. The field
 * lastSelected decides which tier's count and which tier's extra-service list a tap changes.
 * Checkout runs valid(), serializes both lists with Gson and sends them as intent extras.
 */
package com.talvirex.facepalette.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvirex.facepalette.BookingConfirmationActivity;
import com.talvirex.facepalette.DateActivity;
import com.talvirex.facepalette.LocationActivity2;
import com.talvirex.facepalette.LoginActivity2;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.Utils;
import com.talvirex.facepalette.apimodel.additionalServices.AdditionalServiceModel;
import com.talvirex.facepalette.apimodel.additionalServices.AdditionalServiceResponse;
import com.talvirex.facepalette.apimodel.additionalServices.Service;
import com.talvirex.facepalette.apimodel.categoryModel.SelectedSubCategoryModel;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;
import com.talvirex.facepalette.util.CustomFontCheckBox;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewCheckoutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views bound in initViews. The field tvTotal is the screen's grand-total view and is separate
     * from the local tvTotal variables that updateTotalLayout declares for each summary row.
     */
    private AppCompatTextView tvSenior, tvJunior, tvExpert, tvSetDate, tvSelectedDate, tvSelectedTime, tvSetTime, tvPlus, tvMinus, tvQuantity, tvLocation, tvChangeLocation, tvCheckout, tvAdditionalInfo,tvDescription,tvPriceRange,tvTittle,tvTotal;
    private AppCompatEditText etAdditionalInformation;
    private ProgressDialog progressDialog;
    private ImageView  ivTopBanner;
    private LinearLayout llAdditionalRequirements,llSummary;
    private SessionManager sessionManager;
    /**
     * All of these are overwritten from SessionManager in initViews. The empty defaults only hold
     * until onCreate reaches that call.
     */
    private String mLocID = "", mCatId = "", mImage = "",mTittle="",mDescription = "",mPriceRange="";

    /**
     * Price per client for each tier, parsed with Integer.valueOf in initViews. Summary rows
     * multiply these by the tier's client count.
     */
    private Integer mJuniorPrice = 0, mSeniorPrice = 0, mExpertPrice = 0;

    /**
     * Rebuilt on every updateTotalLayout call with one entry per ticked extra service of each tier
     * whose count is above zero. Each entry carries the service id. It is sent as EXPERT_LEVEL at
     * checkout.
     */
    ArrayList<SelectedSubCategoryModel> modelsList=new ArrayList<>();
    /**
     * Rebuilt with modelsList and holds one entry per tier whose count is above zero, each with an
     * empty service id. It is sent as PRO_LEVEL at checkout.
     */
    ArrayList<SelectedSubCategoryModel> modelsListProLevel=new ArrayList<>();

    /**
     * Highlight flags for the three tier buttons. The tier cases in onClick keep at most one of
     * them true at a time, and setLayout reads them to choose which price column to show.
     */
    private boolean juniorSelected = false, seniorselected = false, expertSelected = false;
    /**
     * Client counts are kept per tier and survive tier switches, so a count left on a tier that is
     * no longer highlighted still adds to the total. tvPlus and tvMinus keep each count between 0
     * and 7.
     */
    private int numJunior = 0, numSenior = 0, numExpert = 0;
    private AppCompatImageView call, back, information;
    // 0 = junior, 1 = senior, 2 = expert, -1 = none
    int lastSelected=-1;
    private String mLastSelected="0";
    /**
     * Services returned by the extra-services request. The list stays empty when the request fails
     * or the status check fails, and tier taps then skip rebuilding the checklist.
     */
    private List<Service> additionalServiceList = new ArrayList<>();
    /**
     * The three lists below hold the ticked extra services for each tier. They are kept across
     * tier switches so setLayout can re-tick matching rows. Each model's basePrice is the raw
     * price string taken from the row's price tag.
     */
    private List<AdditionalServiceModel> additionalServiceModelsJunior = new ArrayList<>();
    private List<AdditionalServiceModel> additionalServiceModelsSenior = new ArrayList<>();
    private List<AdditionalServiceModel> additionalServiceModelsExpert = new ArrayList<>();
    /**
     * Receives the year, month and day chosen in the date listener below.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * The DatePicker month is zero-based, the same as Calendar.MONTH, so it is stored unchanged.
     * The formatted date is shown and also kept in mSelectedDate.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd", Locale.US);
            tvSelectedDate.setText("The Date is : " + sdf.format(myCalendar.getTime()));
            mSelectedDate=sdf.format(myCalendar.getTime());

        }

    };
    /**
     * Grand total as a plain number string, written at the end of updateTotalLayout. It stays
     * empty only until the first recompute, after which it is at least "0". That is why an
     * all-zero selection is caught in apiCallToCheckout rather than in valid().
     */
    private String mTotal="";
    /**
     * Both values are read back from the session keys date and time in initViews and onResume.
     * Those reads replace whatever was stored here before.
     */
    private String mSelectedDate="",mSelectedTime="";
    Stack<Integer> last = new Stack<>();

    /**
     * Opens a 24-hour TimePickerDialog that starts at the current time. The chosen time is shown
     * and stored as hour:minute with no zero padding, so 9 hours and 5 minutes becomes 9:5.
     */
    private void showTimePicker() {
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                tvSelectedTime.setText("The Time is : " + hourOfDay + ":" + minute);
                mSelectedTime=hourOfDay + ":" + minute;
            }
        }, mHour, mMinute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();

    }

    /**
     * Value of the intent extra named data. It is sent as the type field of the extra-services
     * request.
     */
    private String data="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_checkout);
        // The launching intent must carry extras. getExtras() returns null when there are none,
        // and this line then throws.
        data=getIntent().getExtras().getString("data");

        // Order matters here. initViews creates progressDialog and reads the session values, and
        // both setData and the request depend on them.
        initViews();
        setData();
        apiCallToLoadAdditionalService();

    }

    /**
     * Posts loc_id, type and cat_id to the extra-services endpoint with the progress dialog
     * showing. A 200 reply with status Success stores the service list and reveals the
     * extra-services heading. Any reply whose body parses without error then taps the junior tier,
     * so the screen normally opens with junior highlighted.
     */
    private void apiCallToLoadAdditionalService() {
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("loc_id", mLocID);
        map.put("type", data);
        map.put("cat_id", mCatId);
        // A new Retrofit instance is built for each call. The reply is read as a raw ResponseBody
        // and parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUrls.BASEURL).addConverterFactory(GsonConverterFactory.create()).build();
        Api_interface api_interface = retrofit.create(Api_interface.class);
        Call<ResponseBody> call = api_interface.getAdditionalServices(map);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before parsing, so it closes on every reply, including
                // non-2xx replies, for which Retrofit's body() is null.
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        // bytes() reads the whole body and closes it, so it can be read only once.
                        // The resulting string is reused by both parsers.
                        String responseString = new String(response.body().bytes());
                        // throws JSONException if the body is not a JSON object
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Gson maps the same text onto the typed response object used for the
                        // checks below.
                        AdditionalServiceResponse additionalServiceResponse = new Gson().fromJson(responseString, AdditionalServiceResponse.class);
                        // matches applies a regular expression to the whole status string, so only
                        // the exact text Success passes.
                        if (additionalServiceResponse.getResponseCode() == 200 && additionalServiceResponse.getStatus().matches("Success")) {
                            additionalServiceList = additionalServiceResponse.getService();
                            // The extra-services heading stays hidden when the server returns an
                            // empty list.
                            if(additionalServiceList.size()>0){
                                tvAdditionalInfo.setVisibility(View.VISIBLE);
                            }
                        }
                        // This runs even when the status check fails. If junior is not yet
                        // highlighted, the tap sets juniorSelected to true and lastSelected to 0.
                        // If it is already highlighted, the tap toggles it off.
                        tvJunior.performClick();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // After a network failure additionalServiceList stays empty and no tier is
                // highlighted.
                progressDialog.dismiss();
            }
        });
    }

/**
 * Rebuilds the checklist with one inflated row per service. Each row shows the highlighted tier's
 * price for display, keeps the raw price string in the price view's tag, and is ticked when that
 * tier's saved list holds the service id. With no tier highlighted, every row is added but stays
 * hidden. Each row's listener updates the list chosen by lastSelected and recomputes the totals.
 */
private void setLayout(List<Service> service){

    llAdditionalRequirements.removeAllViews();
    for(int i=0;i<service.size();i++){
        // Inflating with a null parent means the layout_ attributes on the row's root view are not
        // applied.
        View view = getLayoutInflater().inflate(R.layout.layout_additional_service, null);
        final CustomFontCheckBox cbAdditionalRequirements=view.findViewById(R.id.cbAdditionalRequirements);
        final AppCompatTextView tvPrice=view.findViewById(R.id.tvPrice);
        ApiUrls.settext(this,tvPrice);
        // Hidden by default. Each tier block below reveals it again, and at most one tier flag is
        // true.
        cbAdditionalRequirements.setVisibility(View.GONE);
        tvPrice.setVisibility(View.GONE);
        // Copied into a final local so that the listener created for this row can index the
        // service list.
        final int finalI = i;
        if(seniorselected){
            cbAdditionalRequirements.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            cbAdditionalRequirements.setText(service.get(i).getTitle());
            tvPrice.setText(Utils.getInstance().getFormattedCurrency(Double.parseDouble(service.get(i).getSnPrice())));
            // The tag keeps the unparsed price string. The click listener later copies it into the
            // model's basePrice.
            tvPrice.setTag(service.get(i).getSnPrice());
            for(int j=0;j<additionalServiceModelsSenior.size();j++){
                // matches treats the saved id as a regular expression over the whole service id.
                // For ids made only of letters and digits it behaves like equality.
                if(service.get(i).getId().matches(additionalServiceModelsSenior.get(j).getId())){
                    cbAdditionalRequirements.setChecked(true);
                }
            }

        }
        if(juniorSelected){
            cbAdditionalRequirements.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            cbAdditionalRequirements.setText(service.get(i).getTitle());
            tvPrice.setText(Utils.getInstance().getFormattedCurrency(Double.parseDouble(service.get(i).getJnPrice())));
            tvPrice.setTag(service.get(i).getJnPrice());
            for(int j=0;j<additionalServiceModelsJunior.size();j++){
                if(service.get(i).getId().matches(additionalServiceModelsJunior.get(j).getId())){
                    cbAdditionalRequirements.setChecked(true);
                }
            }
        }
        if(expertSelected){
            cbAdditionalRequirements.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            cbAdditionalRequirements.setText(service.get(i).getTitle());
            tvPrice.setText(Utils.getInstance().getFormattedCurrency(Double.parseDouble(service.get(i).getExpPrice())));
            tvPrice.setTag(service.get(i).getExpPrice());
            for(int j=0;j<additionalServiceModelsExpert.size();j++){
                if(service.get(i).getId().matches(additionalServiceModelsExpert.get(j).getId())){
                    cbAdditionalRequirements.setChecked(true);
                }
            }
        }
        cbAdditionalRequirements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // CompoundButton toggles itself before calling onClick, so isChecked already
                // returns the new state here.
                if(cbAdditionalRequirements.isChecked()){

                    // lastSelected, not the flags, chooses the target list. Each tier tap sets
                    // both, so they agree while a tier is highlighted.
                    if(lastSelected==0){
                        cbAdditionalRequirements.setChecked(true);
                        AdditionalServiceModel model=new AdditionalServiceModel();
                        // Count and price are fixed at "0". updateTotalLayout computes the row
                        // amounts from basePrice times the tier's client count instead.
                        model.setCount("0");
                        model.setId(service.get(finalI).getId());
                        model.setName(service.get(finalI).getTitle());
                        model.setBasePrice(tvPrice.getTag().toString().trim());
                        model.setPrice("0");
                        model.setType("");

                        additionalServiceModelsJunior.add(model);
                    }else if(lastSelected==2){
                        cbAdditionalRequirements.setChecked(true);
                        AdditionalServiceModel model=new AdditionalServiceModel();
                        model.setCount("0");
                        model.setId(service.get(finalI).getId());
                        model.setName(service.get(finalI).getTitle());
                        model.setBasePrice(tvPrice.getTag().toString().trim());
                        model.setPrice("0");
                        model.setType("");

                        additionalServiceModelsExpert.add(model);
                    }else if(lastSelected==1){
                        cbAdditionalRequirements.setChecked(true);
                        AdditionalServiceModel model=new AdditionalServiceModel();
                        model.setCount("0");
                        model.setId(service.get(finalI).getId());
                        model.setName(service.get(finalI).getTitle());
                        model.setBasePrice(tvPrice.getTag().toString().trim());
                        model.setPrice("0");
                        model.setType("");
                        additionalServiceModelsSenior.add(model);
                    }
                    updateTotalLayout();
                }else{
                    cbAdditionalRequirements.setChecked(false);
                    if(lastSelected==0){
                        // An empty list skips both the search and the recompute.
                        if(additionalServiceModelsJunior!=null&&additionalServiceModelsJunior.size()>0){
                            for(int m=0;m<additionalServiceModelsJunior.size();m++){
                                // Only the first entry with a matching id is removed. The break
                                // ends the loop before the index shift caused by remove can
                                // matter.
                                if(additionalServiceModelsJunior.get(m).getId().matches(service.get(finalI).getId())){
                                    additionalServiceModelsJunior.remove(m);
                                    break;
                                }
                            }

                            updateTotalLayout();
                        }
                    }else if(lastSelected==1){

                        if(additionalServiceModelsSenior!=null&&additionalServiceModelsSenior.size()>0){
                            for(int n=0;n<additionalServiceModelsSenior.size();n++){
                                if(additionalServiceModelsSenior.get(n).getId().matches(service.get(finalI).getId())){
                                    additionalServiceModelsSenior.remove(n);
                                    break;
                                }
                            }

                            updateTotalLayout();
                        }
                    }else if(lastSelected==2){

                        if(additionalServiceModelsExpert!=null&&additionalServiceModelsExpert.size()>0){
                            for(int k=0;k<additionalServiceModelsExpert.size();k++){
                                if(additionalServiceModelsExpert.get(k).getId().matches(service.get(finalI).getId())){
                                    additionalServiceModelsExpert.remove(k);
                                    break;
                                }
                            }

                            updateTotalLayout();
                        }
                    }

                }

            }
        });
        llAdditionalRequirements.addView(view);
    }

}

    /**
     * Rebuilds the summary on every call. It first adds one row for each tier whose count is above
     * zero, in the order expert, junior, senior. It then adds one row for each ticked extra
     * service of those tiers, and ticked extras on a tier with count 0 add nothing. For example, 2
     * junior clients at 500 plus a junior extra priced 100 give rows of 1000 and 200 and a total
     * of 1200.
     */
    private void updateTotalLayout(){
        llSummary.removeAllViews();
        tvTotal.setText("0");
        // New list objects are created on each call, so the checkout payload always matches the
        // rows on screen.
        modelsList=new ArrayList<>();
        modelsListProLevel=new ArrayList<>();

        // Summed as an int. Each term is a price times a count of at most 7.
        int total=0;
        if(numExpert>0){
            View view=getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
            AppCompatTextView tvItemName=view.findViewById(R.id.tvItemName);
            ApiUrls.settext(this, tvItemName);

            AppCompatTextView tvCount=view.findViewById(R.id.tvCount);
            ApiUrls.settext(this, tvCount);

            AppCompatTextView tvType=view.findViewById(R.id.tvType);
            ApiUrls.settext(this, tvType);

            // This local shadows the field tvTotal, so it sets the row's own amount and not the
            // grand total.
            AppCompatTextView tvTotal=view.findViewById(R.id.tvTotal);
            ApiUrls.settext(this, tvTotal);

            tvItemName.setText(mTittle);
            tvCount.setText(String.valueOf(numExpert));
            tvType.setText("Expert");
            tvTotal.setText(Utils.getInstance().getFormattedCurrency(mExpertPrice*numExpert));

            total=total+(mExpertPrice*numExpert);
            llSummary.addView(view);

            SelectedSubCategoryModel subCategoryModel=new SelectedSubCategoryModel();
            subCategoryModel.setClients(numExpert);
            subCategoryModel.setExp_level("expert");
            // An empty service id marks an entry for the tier alone, as opposed to the
            // extra-service entries in modelsList.
            subCategoryModel.setServ_id("");
            modelsListProLevel.add(subCategoryModel);
        }
        if(numJunior>0){
            View view=getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
            AppCompatTextView tvItemName=view.findViewById(R.id.tvItemName);
            ApiUrls.settext(this, tvItemName);

            AppCompatTextView tvCount=view.findViewById(R.id.tvCount);
            ApiUrls.settext(this, tvCount);

            AppCompatTextView tvType=view.findViewById(R.id.tvType);
            ApiUrls.settext(this, tvType);

            AppCompatTextView tvTotal=view.findViewById(R.id.tvTotal);
            ApiUrls.settext(this, tvTotal);

            tvItemName.setText(mTittle);
            tvCount.setText(String.valueOf(numJunior));
            tvType.setText("Junior");
            tvTotal.setText(Utils.getInstance().getFormattedCurrency(mJuniorPrice*numJunior));

            total=total+(mJuniorPrice*numJunior);
            llSummary.addView(view);

            SelectedSubCategoryModel subCategoryModel=new SelectedSubCategoryModel();
            subCategoryModel.setClients(numJunior);
            subCategoryModel.setExp_level("junior");
            subCategoryModel.setServ_id("");
            modelsListProLevel.add(subCategoryModel);
        }
        if(numSenior>0){
            View view=getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
            AppCompatTextView tvItemName=view.findViewById(R.id.tvItemName);
            ApiUrls.settext(this, tvItemName);

            AppCompatTextView tvCount=view.findViewById(R.id.tvCount);
            ApiUrls.settext(this, tvCount);

            AppCompatTextView tvType=view.findViewById(R.id.tvType);
            ApiUrls.settext(this, tvType);

            AppCompatTextView tvTotal=view.findViewById(R.id.tvTotal);
            ApiUrls.settext(this, tvTotal);

            tvItemName.setText(mTittle);
            tvCount.setText(String.valueOf(numSenior));
            tvType.setText("Senior");
            tvTotal.setText(Utils.getInstance().getFormattedCurrency(mSeniorPrice*numSenior));

            total=total+(mSeniorPrice*numSenior);
            llSummary.addView(view);

            SelectedSubCategoryModel subCategoryModel=new SelectedSubCategoryModel();
            subCategoryModel.setClients(numSenior);
            subCategoryModel.setExp_level("senior");
            subCategoryModel.setServ_id("");
            modelsListProLevel.add(subCategoryModel);
        }

        if(numExpert>0){
            for(int m=0;m<additionalServiceModelsExpert.size();m++){
                View view=getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
                AppCompatTextView tvItemName=view.findViewById(R.id.tvItemName);
                ApiUrls.settext(this, tvItemName);

                AppCompatTextView tvCount=view.findViewById(R.id.tvCount);
                ApiUrls.settext(this, tvCount);

                AppCompatTextView tvType=view.findViewById(R.id.tvType);
                ApiUrls.settext(this, tvType);

                AppCompatTextView tvTotal=view.findViewById(R.id.tvTotal);
                ApiUrls.settext(this, tvTotal);

                tvItemName.setText(additionalServiceModelsExpert.get(m).getName());
                tvCount.setText(String.valueOf(numExpert));
                tvType.setText("Expert");

                // basePrice is the tag string copied in setLayout. Integer.parseInt throws
                // NumberFormatException if that string is not a whole number.
                tvTotal.setText(Utils.getInstance().getFormattedCurrency(Integer.parseInt(additionalServiceModelsExpert.get(m).getBasePrice())*numExpert));
                total=total+(Integer.parseInt(additionalServiceModelsExpert.get(m).getBasePrice())*numExpert );
                SelectedSubCategoryModel model=new SelectedSubCategoryModel();
                model.setClients(numExpert);
                model.setExp_level("expert");
                model.setServ_id(additionalServiceModelsExpert.get(m).getId());
                modelsList.add(model);
                llSummary.addView(view);
            }
        }

        if(numJunior>0){
            for(int j=0;j<additionalServiceModelsJunior.size();j++){
                View view=getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
                AppCompatTextView tvItemName=view.findViewById(R.id.tvItemName);
                ApiUrls.settext(this, tvItemName);

                AppCompatTextView tvCount=view.findViewById(R.id.tvCount);
                ApiUrls.settext(this, tvCount);

                AppCompatTextView tvType=view.findViewById(R.id.tvType);
                ApiUrls.settext(this, tvType);

                AppCompatTextView tvTotal=view.findViewById(R.id.tvTotal);
                ApiUrls.settext(this, tvTotal);

                tvItemName.setText(additionalServiceModelsJunior.get(j).getName());
                tvCount.setText(String.valueOf(numJunior));
                tvType.setText("Junior");

                tvTotal.setText(Utils.getInstance().getFormattedCurrency(Integer.parseInt(additionalServiceModelsJunior.get(j).getBasePrice())*numJunior));
                total=total+(Integer.parseInt(additionalServiceModelsJunior.get(j).getBasePrice())*numJunior );
                SelectedSubCategoryModel subCategoryModel=new SelectedSubCategoryModel();
                subCategoryModel.setClients(numJunior);
                subCategoryModel.setExp_level("junior");
                subCategoryModel.setServ_id(additionalServiceModelsJunior.get(j).getId());
                modelsList.add(subCategoryModel);
                llSummary.addView(view);
            }
        }

        if(numSenior>0){
            for(int k=0;k<additionalServiceModelsSenior.size();k++){
                View view=getLayoutInflater().inflate(R.layout.layout_subtotal_list,null);
                AppCompatTextView tvItemName=view.findViewById(R.id.tvItemName);
                ApiUrls.settext(this, tvItemName);

                AppCompatTextView tvCount=view.findViewById(R.id.tvCount);
                ApiUrls.settext(this, tvCount);

                AppCompatTextView tvType=view.findViewById(R.id.tvType);
                ApiUrls.settext(this, tvType);

                AppCompatTextView tvTotal=view.findViewById(R.id.tvTotal);
                ApiUrls.settext(this, tvTotal);

                tvItemName.setText(additionalServiceModelsSenior.get(k).getName());
                tvCount.setText(String.valueOf(numSenior));
                tvType.setText("Senior");

                tvTotal.setText(Utils.getInstance().getFormattedCurrency(Integer.parseInt(additionalServiceModelsSenior.get(k).getBasePrice())*numSenior));
                total=total+(Integer.parseInt(additionalServiceModelsSenior.get(k).getBasePrice())*numSenior );
                SelectedSubCategoryModel subCategoryModel=new SelectedSubCategoryModel();
                subCategoryModel.setClients(numSenior);
                subCategoryModel.setExp_level("senior");
                subCategoryModel.setServ_id(additionalServiceModelsSenior.get(k).getId());
                modelsList.add(subCategoryModel);
                llSummary.addView(view);
            }
        }
        // This refers to the field tvTotal again, because the row locals are out of scope here.
        // The view gets a rupee sign prefix, while mTotal keeps the bare number.
        tvTotal.setText("₹ "+Utils.getInstance().getFormattedCurrency(total));
        mTotal=String.valueOf(total);

    }




    private String mProdID="";

    /**
     * Fills the header from the values initViews read, so it must run after initViews. The price
     * range string is rendered as HTML.
     */
    private void setData() {

        // Picasso loads the image asynchronously, so the banner fills in after the screen appears.
        Picasso.with(this).load(mImage).into(ivTopBanner);
        tvTittle.setText(mTittle);
        tvDescription.setText(mDescription);
        tvPriceRange.setText(Html.fromHtml(mPriceRange));
    }

    /**
     * Creates the non-cancelable progress dialog, reads every session value the screen uses, binds
     * the views, styles their text through ApiUrls, and registers this activity as the click
     * handler. It finishes by showing the saved date, time and location.
     */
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
        mProdID = sessionManager.getToken(this, "prod_id");
        // These keys must hold integer strings. Integer.valueOf throws NumberFormatException
        // otherwise, and onCreate stops there.
        mJuniorPrice=Integer.valueOf(sessionManager.getToken(this, "detailjnprice"));
        mSeniorPrice=Integer.valueOf(sessionManager.getToken(this, "detailsnprice"));
        mExpertPrice=Integer.valueOf(sessionManager.getToken(this, "detailexprice"));


        tvSelectedDate = findViewById(R.id.tvSelectedDate);
        ApiUrls.settext(this, tvSelectedDate);
        tvSelectedTime = findViewById(R.id.tvSelectedTime);
        ApiUrls.settext(this, tvSelectedTime);


        ivTopBanner = findViewById(R.id.ivTopBanner);
        tvTittle = findViewById(R.id.tvTittle);
        ApiUrls.settextbold(this, tvTittle);
        tvPriceRange = findViewById(R.id.tvPriceRange);
        ApiUrls.settext(this,tvPriceRange);
        tvDescription = findViewById(R.id.tvDescription);
        ApiUrls.settext(this,tvDescription);






        tvJunior = findViewById(R.id.tvJunior);
        ApiUrls.settext(this, tvJunior);
        tvSenior = findViewById(R.id.tvSenior);
        ApiUrls.settext(this, tvSenior);
        tvExpert = findViewById(R.id.tvExpert);
        ApiUrls.settext(this, tvExpert);

        tvMinus = findViewById(R.id.tvMinus);
        ApiUrls.settext(this, tvMinus);
        tvQuantity = findViewById(R.id.tvQuantity);
        ApiUrls.settext(this, tvQuantity);
        tvPlus = findViewById(R.id.tvPlus);
        ApiUrls.settext(this, tvPlus);
        tvAdditionalInfo = findViewById(R.id.tvAdditionalInfo);
        ApiUrls.settextbold(this, tvAdditionalInfo);
        llAdditionalRequirements = findViewById(R.id.llAdditionalRequirements);
        llSummary = findViewById(R.id.llSummary);

        tvTotal = findViewById(R.id.tvTotal);
        ApiUrls.settext(this, tvTotal);

        tvSetDate = findViewById(R.id.tvSetDate);
        ApiUrls.settext(this, tvSetDate);

        tvSetTime = findViewById(R.id.tvSetTime);
        ApiUrls.settext(this, tvSetTime);


        etAdditionalInformation = findViewById(R.id.etAdditionalInformation);
        ApiUrls.setedtbtn(this, etAdditionalInformation);

        tvLocation = findViewById(R.id.tvLocation);
        ApiUrls.settext(this, tvLocation);
        tvChangeLocation = findViewById(R.id.tvChangeLocation);
        ApiUrls.settext(this, tvChangeLocation);

        tvCheckout = findViewById(R.id.tvCheckout);
        ApiUrls.settext(this, tvCheckout);


        call = findViewById(R.id.call);
        back = findViewById(R.id.back);
        information = findViewById(R.id.information);

        // Every one of these views shares the onClick method below, which switches on the view id.
        tvCheckout.setOnClickListener(this);
        tvChangeLocation.setOnClickListener(this);
        tvSetTime.setOnClickListener(this);
        tvSetDate.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
        tvMinus.setOnClickListener(this);
        tvExpert.setOnClickListener(this);
        tvSenior.setOnClickListener(this);
        tvJunior.setOnClickListener(this);
        call.setOnClickListener(this);
        back.setOnClickListener(this);
        information.setOnClickListener(this);
        mSelectedDate = sessionManager.getToken(this, "date");
        mSelectedTime = sessionManager.getToken(this, "time");
        tvSelectedTime.setText(mSelectedTime);
        tvSelectedDate.setText(mSelectedDate);
        tvLocation.setText(sessionManager.getToken(this, "locname"));
    }


    @Override
    protected void onResume() {
        // Rereading these keys on every resume means any change made to date, time or locname
        // while this activity was in the background shows when it returns.
        mSelectedDate = sessionManager.getToken(this, "date");
        mSelectedTime = sessionManager.getToken(this, "time");
        tvSelectedTime.setText(mSelectedTime);
        tvSelectedDate.setText(mSelectedDate);
        tvLocation.setText(sessionManager.getToken(this, "locname"));
        super.onResume();
    }




    /**
     * Clears only the junior highlight and flag. lastSelected and numJunior keep their values.
     */
    public void setJuniorUnSelected() {
        tvJunior.setBackground(getResources().getDrawable(R.drawable.unselected));
        tvJunior.setTextColor(getResources().getColor(R.color.black));
        juniorSelected = false;
    }

    public void setExpertUnSelected() {
        tvExpert.setBackground(getResources().getDrawable(R.drawable.unselected));
        tvExpert.setTextColor(getResources().getColor(R.color.black));
        expertSelected = false;
    }

    public void setSeniorUnSelected() {
        tvSenior.setBackground(getResources().getDrawable(R.drawable.unselected));
        tvSenior.setTextColor(getResources().getColor(R.color.black));
        seniorselected = false;
    }

    /**
     * Each tier case toggles its own tier, clears the other two tiers when turning on, rebuilds
     * the checklist, shows that tier's count and recomputes the total. Plus and minus change only
     * the count that lastSelected names.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:

                ApiUrls.openCallScreen(this);

                break;
            case R.id.back:
                finish();
                break;
            case R.id.tvExpert:
                // Set before the toggle so that turning the tier off can override it with -1.
                lastSelected=2;
                if (expertSelected) {
                    expertSelected = false;
                    tvExpert.setBackground(getResources().getDrawable(R.drawable.unselected));
                    tvExpert.setTextColor(getResources().getColor(R.color.black));
                    lastSelected=-1;
                } else {
                    expertSelected = true;
                    tvExpert.setBackground(getResources().getDrawable(R.drawable.selected));
                    tvExpert.setTextColor(getResources().getColor(R.color.white));
                    setJuniorUnSelected();
                    setSeniorUnSelected();
                }
                // Skipped while no extra services are loaded, so the checklist rows stay as they
                // were.
                if(additionalServiceList.size()>0){
                    setLayout(additionalServiceList);
                }
                // Shows the expert count even when expert has just been turned off.
                tvQuantity.setText(String.valueOf(numExpert));
                tvTotal.setText("0");
                updateTotalLayout();

                break;
            case R.id.tvSenior:
                lastSelected=1;
                if (seniorselected) {
                    seniorselected = false;
                    tvSenior.setBackground(getResources().getDrawable(R.drawable.unselected));
                    tvSenior.setTextColor(getResources().getColor(R.color.black));
                    lastSelected=-1;
                } else {
                    seniorselected = true;
                    tvSenior.setBackground(getResources().getDrawable(R.drawable.selected));
                    tvSenior.setTextColor(getResources().getColor(R.color.white));
                    setJuniorUnSelected();
                    setExpertUnSelected();

                }
                if(additionalServiceList.size()>0){
                    setLayout(additionalServiceList);
                }
                tvTotal.setText("0");
                tvQuantity.setText(String.valueOf(numSenior));
                updateTotalLayout();

                break;
            case R.id.tvJunior:
                lastSelected=0;
                if (juniorSelected) {
                    juniorSelected = false;
                    tvJunior.setBackground(getResources().getDrawable(R.drawable.unselected));
                    tvJunior.setTextColor(getResources().getColor(R.color.black));
                    lastSelected=-1;

                } else {
                    juniorSelected = true;
                    tvJunior.setBackground(getResources().getDrawable(R.drawable.selected));
                    tvJunior.setTextColor(getResources().getColor(R.color.white));
                    setSeniorUnSelected();
                    setExpertUnSelected();
                }

                if(additionalServiceList.size()>0){
                    setLayout(additionalServiceList);
                }
                tvTotal.setText("0");
                tvQuantity.setText(String.valueOf(numJunior));
                updateTotalLayout();

                break;
            case R.id.tvPlus:
                // When lastSelected is -1 none of the branches match, and the tap changes nothing.
                if(lastSelected==0){
                    // Caps each tier at 7 clients. The return leaves onClick directly, so no
                    // recompute happens.
                    if(numJunior>=7){
                        return;
                    }


                    numJunior = numJunior + 1;
                    tvQuantity.setText(String.valueOf(numJunior));
                    updateTotalLayout();
                }else if(lastSelected==1){
                    if(numSenior>=7){

                        return;
                    }
                    numSenior = numSenior + 1;
                    tvQuantity.setText(String.valueOf(numSenior));
                    updateTotalLayout();
                }else if(lastSelected==2){
                    if(numExpert>=7){

                        return;
                    }
                    numExpert = numExpert + 1;
                    tvQuantity.setText(String.valueOf(numExpert));
                    updateTotalLayout();
                }

                break;
            case R.id.tvMinus:
                if(lastSelected==0){
                    // The count never drops below 0, and a tap at 0 does not recompute.
                    if(numJunior>0){
                        numJunior = numJunior - 1;
                        tvQuantity.setText(String.valueOf(numJunior));
                        updateTotalLayout();
                    }
                }else if(lastSelected==1){
                    if(numSenior>0){
                        numSenior = numSenior - 1;
                        tvQuantity.setText(String.valueOf(numSenior));
                        updateTotalLayout();
                    }
                }else if(lastSelected==2){
                    if(numExpert>0){
                        numExpert = numExpert - 1;
                        tvQuantity.setText(String.valueOf(numExpert));
                        updateTotalLayout();
                    }
                }

                break;
            case R.id.tvSetDate:
                // The date and time buttons both open DateActivity. Any new values reach this
                // screen through the session keys that onResume reads.
                startActivity(new Intent(NewCheckoutActivity.this, DateActivity.class));


                break;
            case R.id.information:
                showInformationDialog();
                break;
            case R.id.tvSetTime:

                startActivity(new Intent(NewCheckoutActivity.this, DateActivity.class));

                break;
            case R.id.tvChangeLocation:
                startActivity(new Intent(NewCheckoutActivity.this, LocationActivity2.class));
                break;
            case R.id.tvCheckout:
                // valid() shows its own message when a check fails, so nothing more is needed on
                // that path.
                if (valid()) {
                    apiCallToCheckout();
                }
                break;
        }
    }


    /**
     * Makes no network request itself. It serializes both selection lists to JSON with Gson and
     * stops with a toast when both are empty. Otherwise it passes the product id, date, time,
     * trimmed instructions, both JSON strings, total and title to BookingConfirmationActivity as
     * extras.
     */
    private void apiCallToCheckout() {
        String expertLevel="";
        if(modelsList.size()>0){
            expertLevel=new Gson().toJson(modelsList);
        }
        String proLevel="";
        if(modelsListProLevel.size()>0){
            proLevel=new Gson().toJson(modelsListProLevel);
        }
        // Both are empty exactly when every tier count is 0, because updateTotalLayout adds
        // entries to either list only for tiers with a count above zero.
        if(TextUtils.isEmpty(expertLevel)&& TextUtils.isEmpty(proLevel)){
            Toast.makeText(this, "Please select your requirement", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent confirmation=new Intent(this, BookingConfirmationActivity.class);
        confirmation.putExtra("PROD_ID",mProdID);
        confirmation.putExtra("DATE",mSelectedDate);
        confirmation.putExtra("TIME",mSelectedTime);
        confirmation.putExtra("MAKEUP_INST",etAdditionalInformation.getText().toString().trim());
        confirmation.putExtra("EXPERT_LEVEL",expertLevel);
        confirmation.putExtra("PRO_LEVEL",proLevel);
        confirmation.putExtra("TOTAL",mTotal);
        confirmation.putExtra("TITLE",mTittle);

        startActivity(confirmation);
    }

    /**
     * Checks the total, date, time and login in that order. It shows one toast for the first
     * failed check and returns false. A missing login also opens LoginActivity2.
     */
    private boolean valid() {
        if (TextUtils.isEmpty(mTotal)) {
            Toast.makeText(this, "Please select your requirements", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mSelectedDate)) {
            Toast.makeText(this, "Please select the date", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mSelectedTime)) {

            Toast.makeText(this, "Please select the Time", Toast.LENGTH_SHORT).show();
        } else if (sessionManager.getToken(this, "userid").equals("")) {
            Toast.makeText(this, "Please Login To continue", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(NewCheckoutActivity.this,LoginActivity2.class));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows a full-width dialog with a transparent background built from information_dialogue.
     * Back presses and outside touches are disabled, so only its button, with id btnSignUp, closes
     * it.
     */
    private void showInformationDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.information_dialogue);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applied to the window before show(), so the MATCH_PARENT width replaces the dialog's
        // default width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatButton btnSignUp = dialog.findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}
