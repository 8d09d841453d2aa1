/*
 * Checks a one-time code for the stored user and routes onward depending on whether a location is
 * already saved. init reads the "userid" and "phone" tokens, fills the instruction texts and wires
 * the call, back, resend and submit views. verifyOtp sends the code with the user id; on "Success"
 * it stores the returned user details, sets "intentstaus" to "1", then opens LocationActivity
 * (setting "locationstatus" to "0") when no "locid" is stored, or HomeActivity otherwise.
 * loadresend asks the server to send a new code for the same user id. Back, from the icon or the
 * system key, goes to RegisterActivity.
 */
package com.talvirex.facepalette;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talvirex.facepalette.apimodel.Otp_Model;
import com.talvirex.facepalette.apimodel.Resend_Model;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class OtpActivity extends AppCompatActivity {

    private AppCompatButton btn;
    private AppCompatImageView call, back;
    private AppCompatTextView otpphonenumber, resend, otpphone;
    private AppCompatEditText otpedt;
    private SessionManager sessionManager;
    /**
     * userid comes from storage in init and is replaced by the server's id after a successful
     * verify; the other name and contact fields only carry the verify response into storage.
     */
    private String userid = "", phone = "", fname = "", lname = "", emailid = "", mobile = "";
    /**
     * Non-cancellable dialog shared by verifyOtp and loadresend while a request is pending.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        init();
    }

    private void init() {
        sessionManager = new SessionManager();
        userid = sessionManager.getToken(OtpActivity.this, "userid");
        phone = sessionManager.getToken(OtpActivity.this, "phone");
        progressDialog = new ProgressDialog(this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        otpedt = findViewById(R.id.otpedt);
        ApiUrls.setedtbtn(OtpActivity.this, otpedt);
        btn = findViewById(R.id.btn);
        ApiUrls.settexbtn(OtpActivity.this, btn);
        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(OtpActivity.this);
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBack();
            }
        });
        otpphonenumber = findViewById(R.id.otpphonenumber);
        ApiUrls.settext(OtpActivity.this, otpphonenumber);
        // The stored phone number is wrapped in a red font tag and rendered through Html.fromHtml
        // so it stands out inside the sentence.
        String s1 = "<font color='#EE0000'>" + phone + "</font>";
        otpphonenumber.setText(Html.fromHtml("We sent a 4 digit code to  : " + s1));
        otpphone = findViewById(R.id.otpphone);
        ApiUrls.settext(OtpActivity.this, otpphone);
        String s2 = "<font color='#47F042'>" + "5550100100" + "</font>";
        otpphone.setText(Html.fromHtml("If you don't have recieved the OTP " + "\n please call this number : " + s2));
        // Tapping this text runs ApiUrls.dialCallNumber, unlike the header call icon, which runs
        // openCallScreen.
        otpphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.dialCallNumber(OtpActivity.this);
            }
        });
        resend = findViewById(R.id.resend);
        ApiUrls.settext(OtpActivity.this, resend);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a fresh request; while it runs, the modal dialog covers the
                // screen.
                loadresend();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the length check, so the keyboard closes whether the code is
                // accepted or refused.
                hideSoftKeyboard();
                // Accepts any trimmed input of at least 4 characters and sends it as is. Example:
                // " 1234 " becomes "1234" and is sent, while "123" shows the toast; the check
                // counts characters, not digits.
                if (otpedt.getText().toString().trim().length() > 3) {
                    verifyOtp(otpedt.getText().toString().trim());
                } else {
                    Toast.makeText(OtpActivity.this, "PLEASE Enter Valid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Uses the focused view's window token; with no focused view there is no token to pass, so
     * nothing is done.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sends key, otp and user_id through a newly built Retrofit client; the callback decides the
     * next screen.
     */
    private void verifyOtp(String otp) {
        progressDialog.show();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("key", "YOUR_API_KEY");
        jsonParams.put("otp", otp);
        jsonParams.put("user_id", userid);
        Api_interface apiService = new retrofit2.Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api_interface.class);
        retrofit2.Call<Otp_Model> call = apiService.getotp(jsonParams);
        call.enqueue(new retrofit2.Callback<Otp_Model>() {
            @Override
            public void onResponse(retrofit2.Call<Otp_Model> call, Response<Otp_Model> response) {
                try {
                    Otp_Model resource = response.body();
                    if (resource.getStatus().equals("Success")) {
                        // The server's id replaces the locally read one before storage, so later
                        // screens use the id returned here.
                        userid = resource.getUserId();
                        fname = resource.getFirstName();
                        lname = resource.getLastName();
                        emailid = resource.getEmail();
                        mobile = resource.getMobile();
                        sessionManager.setToken(OtpActivity.this, "userid", userid);
                        // LocationActivity's submit later overwrites this with "2", because a user
                        // id is stored by then.
                        sessionManager.setToken(OtpActivity.this, "intentstaus", "1");
                        sessionManager.setToken(OtpActivity.this, "fname", fname);
                        sessionManager.setToken(OtpActivity.this, "lname", lname);
                        sessionManager.setToken(OtpActivity.this, "email", emailid);
                        sessionManager.setToken(OtpActivity.this, "mobile", mobile);
                        progressDialog.dismiss();
                        Toast.makeText(OtpActivity.this, resource.getMessage(), Toast.LENGTH_SHORT).show();
                        // An empty stored "locid" means no location has been submitted yet, so the
                        // user is sent to choose one.
                        String locstatus = sessionManager.getToken(OtpActivity.this, "locid");
                        if (locstatus.equals("")) {
                            Intent intent = new Intent(OtpActivity.this, LocationActivity.class);
                            // With "locationstatus" set to "0", LocationActivity's back takes its
                            // fallback branch and reopens OtpActivity.
                            sessionManager.setToken(OtpActivity.this, "locationstatus", "0");
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(OtpActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();

                        }


                    } else {

                        progressDialog.dismiss();
                        // On a non-"Success" status the server's message is shown and the user
                        // stays on this screen to retry.
                        Toast.makeText(OtpActivity.this, resource.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception ex) {
                    ex.getStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Otp_Model> call, Throwable t) {
                Log.d("Error", String.valueOf(t.getMessage()));
                // hide keeps the dialog instance, which the next show call reuses.
                progressDialog.hide();
                Toast.makeText(OtpActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends key and user_id; on "Success" it only hides the dialog with no toast, and on any other
     * status it shows the server's message.
     */
    private void loadresend() {
        progressDialog.show();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("key", "YOUR_API_KEY");
        jsonParams.put("user_id", userid);
        Api_interface apiService = new retrofit2.Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api_interface.class);
        retrofit2.Call<Resend_Model> call = apiService.getresend(jsonParams);
        call.enqueue(new retrofit2.Callback<Resend_Model>() {
            @Override
            public void onResponse(retrofit2.Call<Resend_Model> call, Response<Resend_Model> response) {
                try {
                    Resend_Model resource = response.body();
                    if (resource.getStatus().equals("Success")) {
                        progressDialog.dismiss();


                    } else {

                        progressDialog.dismiss();
                        Toast.makeText(OtpActivity.this, resource.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception ex) {
                    ex.getStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Resend_Model> call, Throwable t) {
                Log.d("Error", String.valueOf(t.getMessage()));
                progressDialog.hide();
                Toast.makeText(OtpActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back never just closes this screen: it starts RegisterActivity and finishes this one.
     */
    private void setBack() {
        startActivity(new Intent(OtpActivity.this, RegisterActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same route as the header back icon.
        setBack();
    }
}
