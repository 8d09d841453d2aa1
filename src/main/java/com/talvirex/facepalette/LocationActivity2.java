/*
 * Lets the user change the saved location from a server-supplied list, then returns to the calling
 * screen after writing the choice back to session storage. loadLocations fetches the list, inserts
 * a placeholder row whose id is "", attaches the adapter and calls selectStoredLocation, which
 * preselects the stored "loc_pos" index and installs the selection listener. The listener and the
 * submit handler share locid, locname, position and clickstatus: without a user pick, submit
 * reloads the stored tokens; otherwise it uses the picked row. Saving requires a non-empty locid
 * and a non-zero position, and back finishes without saving.
 */
package com.talvirex.facepalette;

import android.app.ProgressDialog;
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

public class LocationActivity2 extends AppCompatActivity {

    /**
     * Placeholder at index 0 followed by the server rows, so a stored "loc_pos" indexes it
     * directly.
     */
    private List<Location_Data> locationlist;
    private AppCompatSpinner spinner;
    /**
     * Empty until a real row is picked or submit reloads the stored "locid" token.
     */
    private String locid = "";
    private String locname;
    private AppCompatImageView call, back;
    private ProgressDialog progressDialog;
    ArrayAdapter<Location_Data> dataAdapter;
    /**
     * Counts selection callbacks; only counts above 1 are treated as user choices.
     */
    private int check = 0;
    private SessionManager sessionManager;
    private AppCompatButton submit;
    /**
     * Set from "loc_pos" in selectStoredLocation, overwritten by user picks and by submit's
     * reload; 0 blocks saving.
     */
    private int position = 0;
    /**
     * Becomes true once the user picks a row on this screen. Until then, submit reloads the stored
     * values.
     */
    private boolean clickstatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location2);
        init();
    }

    private void init() {
        progressDialog = new ProgressDialog(this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager();
        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(LocationActivity2.this);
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
        ApiUrls.settexbtn(LocationActivity2.this, submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // no new selection made: fall back to the stored location
                if (!clickstatus) {
                    // All three values are reloaded together so an untouched screen saves the
                    // stored choice unchanged. Example: a stored loc_pos of 3 with a non-empty
                    // locid passes the check below and is written back as is.
                    locid = sessionManager.getToken(LocationActivity2.this, "locid");
                    position = sessionManager.getTokenint(LocationActivity2.this, "loc_pos");
                    locname = sessionManager.getToken(LocationActivity2.this, "locname");
                    clickstatus = false;
                }
                // Both conditions are needed: a placeholder pick sets position to 0 but leaves
                // locid at its last value, so the id check alone would let it through.
                if ((!locid.equals("")) && (position != 0)) {
                    sessionManager.setTokenint(LocationActivity2.this, "loc_pos", position);
                    sessionManager.setToken(LocationActivity2.this, "locid", locid);
                    sessionManager.setToken(LocationActivity2.this, "locname", locname);
                    // No new activity is started, so control returns to whichever screen launched
                    // this one.
                    finish();
                } else {
                    Toast.makeText(LocationActivity2.this, "Please select Location ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        loadLocations();
    }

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
                    if (resource.getStatus().equals("Success")) {
                        progressDialog.dismiss();
                        locationlist = resource.getLocation();
                        Location_Data model = new Location_Data();
                        // The placeholder's id is "", unlike the "0" in LocationActivity; the
                        // listener never copies it into locid, so a placeholder pick is rejected
                        // through position 0.
                        model.setId("");
                        model.setLocation("SELECT");
                        locationlist.add(0, model);
                        if (locationlist != null) {
                            dataAdapter = new ArrayAdapter<Location_Data>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, locationlist);
                            dataAdapter.setDropDownViewResource(R.layout.custom_spinner);
                            spinner.setAdapter(dataAdapter);
                            // Called after setAdapter, since setSelection needs the adapter in
                            // place.
                            selectStoredLocation();
                        }


                    } else {

                        // A non-"Success" status only hides the dialog, with no message.
                        progressDialog.dismiss();
                    }


                } catch (Exception ex) {
                    ex.getStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(LocationActivity2.this, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Location_Model> call, Throwable t) {
                try {
                    Log.d("Error", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    Toast.makeText(LocationActivity2.this, "Server problem", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            }
        });
    }

    public void selectStoredLocation() {
        // The field itself is set here, but unlike LocationActivity locid and locname are not
        // filled; submit's fallback reads them from storage instead.
        position = sessionManager.getTokenint(LocationActivity2.this, "loc_pos");
        if (position != 0) {
            spinner.setSelection(position);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The parameter shadows the position field, which is why the field is written through
            // LocationActivity2.this.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Typeface font = Typeface.createFromAsset(getAssets(), "GlacialIndifference_regular.otf");
                ((TextView) view).setTypeface(font);
                ((TextView) view).setTextColor(Color.WHITE);
                check++;
                // the first callback comes from the initial selection, not from the user
                if (check > 1) {
                    if (position != 0) {
                        locid = locationlist.get(position).getId();
                        locname = locationlist.get(position).getLocation();
                        LocationActivity2.this.position = position;
                        // From here on submit uses the values held in fields instead of the stored
                        // tokens, including after a later placeholder pick.
                        clickstatus = true;

                    } else {
                        // A picked placeholder is a choice too: submit prompts instead of saving.
                        LocationActivity2.this.position = 0;
                        clickstatus = true;
                        Toast.makeText(LocationActivity2.this, "Please Select The Location", Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });
    }

    /**
     * Only finishes: nothing is saved and the stored tokens keep their previous values. The system
     * back key is not overridden here and also just closes the screen.
     */
    private void setBack() {
        finish();
    }
}
