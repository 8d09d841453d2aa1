/*
 * Lets the user choose a location from a server-supplied list and saves it in session storage
 * before opening the home screen. init wires the views and starts loadLocations, whose
 * asynchronous callback prepends a "SELECT" placeholder row, fills the spinner and then calls
 * selectStoredLocation to preselect the saved index and attach the selection listener. The fields
 * locid, locname and position are shared between that listener and the submit handler, which
 * writes them as the "locid", "locname" and "loc_pos" tokens. The back icon and the system back
 * key both go through setBack, which picks the previous screen from the "locationstatus" token.
 */
package com.talvirex.facepalette;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirex.facepalette.apimodel.Location_Data;
import com.talvirex.facepalette.apimodel.Location_Model;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationActivity extends AppCompatActivity {

    /**
     * Server rows with the placeholder inserted at index 0, so spinner positions and list indices
     * match; a saved "loc_pos" refers to this shifted indexing.
     */
    private List<Location_Data> locationlist;
    private AppCompatSpinner spinner;
    /**
     * Stays empty until a real row is chosen: the stored one preselected, or the user's pick after
     * the initial selection callback. Submit refuses to proceed while it is empty.
     */
    private String locid = "";
    /**
     * Display name paired with locid; null until a row is chosen, and saved as the "locname" token
     * on submit.
     */
    private String locname;
    private AppCompatImageView call, back;
    private ProgressDialog progressDialog;
    ArrayAdapter<Location_Data> dataAdapter;
    /**
     * Counts onItemSelected callbacks so the listener can tell the first one apart; it is never
     * reset.
     */
    private int check = 0;
    private SessionManager sessionManager;
    private AppCompatButton submit;
    /**
     * Value of the "locationstatus" token read in init; setBack compares it with "1" and "2".
     */
    private String loginstatus = "";
    /**
     * Spinner index of the chosen row, saved as "loc_pos"; 0 means the placeholder or no choice
     * yet.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        init();
    }

    private void init() {
        // Non-cancellable indeterminate dialog shown while the list loads; every callback path
        // dismisses it.
        progressDialog = new ProgressDialog(this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager();
        // Read once here, so setBack uses the value present when this screen was created.
        loginstatus = sessionManager.getToken(LocationActivity.this, "locationstatus");
        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(LocationActivity.this);
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBack();
            }
        });
        spinner = findViewById(R.id.spinner_location);
        spinner.setPopupBackgroundResource(R.drawable.spinner_location);
        submit = findViewById(R.id.submit);
        ApiUrls.settexbtn(LocationActivity.this, submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locid.equals("")) {

                    sessionManager.setToken(LocationActivity.this, "locid", locid);
                    sessionManager.setToken(LocationActivity.this, "locname", locname);
                    sessionManager.setTokenint(LocationActivity.this, "loc_pos", position);
                    // "intentstaus" is set to "2" only when a user id is already stored; otherwise
                    // the token keeps whatever value it had.
                    if (!sessionManager.getToken(LocationActivity.this, "userid").equals("")) {
                        sessionManager.setToken(LocationActivity.this, "intentstaus", "2");
                    }
                    Toast.makeText(LocationActivity.this, locname, Toast.LENGTH_SHORT).show();
                    // Opens HomeActivity and finishes this screen so it does not stay in the back
                    // stack.
                    Intent intent = new Intent(LocationActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(LocationActivity.this, "Please select Location ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        loadLocations();
    }

    /**
     * Maps loginstatus to the previous screen: "1" goes to LoginActivity, "2" to
     * SelectionActivity, and any other value, including "", to OtpActivity; each branch finishes
     * this activity.
     */
    private void setBack() {
        if (loginstatus.equals("1")) {
            startActivity(new Intent(LocationActivity.this, LoginActivity.class));
            finish();

        } else if (loginstatus.equals("2")) {
            startActivity(new Intent(LocationActivity.this, SelectionActivity.class));
            finish();

        } else {
            startActivity(new Intent(LocationActivity.this, OtpActivity.class));
            finish();
        }
    }

    /**
     * Builds a Retrofit client with a Gson converter against ApiUrls.BASEURL and enqueues getloc
     * with a single "key" parameter; on Android, Retrofit runs the callback on the main thread,
     * which is why it can touch the spinner directly.
     */
    private void loadLocations() {
        progressDialog.show();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("key", "YOUR_API_KEY");
        Api_interface apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api_interface.class);
        Call<Location_Model> call = apiService.getloc(jsonParams);
        call.enqueue(new retrofit2.Callback<Location_Model>() {
            @Override
            public void onResponse(Call<Location_Model> call, Response<Location_Model> response) {
                try {
                    Location_Model resource = response.body();
                    // Any exception in this block, such as a null body from a non-2xx response,
                    // falls to the catch below and shows "Server problem".
                    if (resource.getStatus().equals("Success")) {
                        progressDialog.dismiss();
                        locationlist = resource.getLocation();
                        Location_Data model = new Location_Data();
                        model.setId("0");
                        model.setLocation("SELECT");
                        // Inserting at index 0 shifts every server row up by one, so server row k
                        // sits at spinner position k + 1. Example: with two server rows the list
                        // becomes SELECT, A, B, and picking B gives position 2.
                        locationlist.add(0, model);
                        if (locationlist != null) {
                            dataAdapter = new ArrayAdapter<Location_Data>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, locationlist);
                            dataAdapter.setDropDownViewResource(R.layout.custom_spinner);
                            spinner.setAdapter(dataAdapter);
                            // Called only after setAdapter, because setSelection and the
                            // locationlist lookups in selectStoredLocation need the adapter and
                            // list in place.
                            selectStoredLocation();
                        }


                    } else {

                        // A non-"Success" status only hides the dialog; the spinner gets no
                        // adapter and no message is shown.
                        progressDialog.dismiss();
                    }


                } catch (Exception ex) {
                    ex.getStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(LocationActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Location_Model> call, Throwable t) {
                try {
                    Log.d("Error", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    Toast.makeText(LocationActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            }
        });
    }

    /**
     * Restores the previously saved index, which submit then keeps, and installs the selection
     * listener. The listener updates locid, locname and position only for user choices.
     */
    public void selectStoredLocation() {
        // A stored index of 0 skips preselection, leaving locid "". Any other value indexes
        // locationlist directly, so it relies on the list having at least pos + 1 rows.
        int pos = sessionManager.getTokenint(LocationActivity.this, "loc_pos");

        if (pos != 0) {
            spinner.setSelection(pos);
            locid = locationlist.get(pos).getId();
            locname = locationlist.get(pos).getLocation();
            position = pos;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The font asset is loaded on every callback and applied, with white text, to the
                // view showing the selected item.
                Typeface font = Typeface.createFromAsset(getAssets(), "GlacialIndifference_regular.otf");
                ((TextView) view).setTypeface(font);
                ((TextView) view).setTextColor(Color.WHITE);
                check++;
                // the first callback comes from the initial selection, not from the user
                if (check > 1) {
                    // Picking the placeholder after the first callback only shows a prompt; locid,
                    // locname and position keep their earlier values, so submit still uses the
                    // last real choice.
                    if (position != 0) {
                        locid = locationlist.get(position).getId();
                        locname = locationlist.get(position).getLocation();
                        // The callback parameter shadows the field, hence the qualified name.
                        LocationActivity.this.position = position;


                    } else {
                        Toast.makeText(LocationActivity.this, "Please Select The Location", Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same route as the header back icon instead of simply
        // closing.
        setBack();
    }
}
