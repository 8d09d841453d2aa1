/*
 * Verifies a one-time code for the user whose id and phone number were saved in the session before
 * this screen opened. init reads those two session values, builds the progress dialog and wires
 * every control. The submit button passes the trimmed code to verifyOtp, and the resend label
 * calls loadresend. Both requests use Retrofit: they post form fields to the API and handle the
 * reply on the main thread. A successful verification writes the returned profile fields into the
 * session and closes the screen. Back navigation always goes to RegisterActivity2.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OtpActivity2 extends AppCompatActivity {

    private AppCompatImageView call,back;
    private AppCompatEditText otpedt;
    private AppCompatButton btn;
    private AppCompatTextView otpphone, otpphonenumber,resend;
    /**
     * phone and userid come from the session in init. userid is replaced by the server's value,
     * and the other four are filled only after a successful verification.
     */
    private String phone, emailid, fname, lname, mobile,userid;
    /**
     * Shared by both requests. It is shown when a request starts and dismissed or hidden in each
     * response branch.
     */
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        init();
    }

    private void init() {
        sessionManager=new SessionManager();
        // Read before any request because verifyOtp and loadresend both send this value as
        // user_id; whatever the session holds is sent as is.
        userid=sessionManager.getToken(OtpActivity2.this,"userid");
        phone=sessionManager.getToken(OtpActivity2.this,"phone");
        // setCancelable(false) below stops back presses and outside touches from closing the
        // dialog, so only the response handlers remove it.
        progressDialog = new ProgressDialog(OtpActivity2.this,R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        otpedt=findViewById(R.id.otpedt);
        ApiUrls.setedtbtn(OtpActivity2.this,otpedt);
        btn=findViewById(R.id.btn);
        ApiUrls.settexbtn(OtpActivity2.this,btn);
        call=findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(OtpActivity2.this);
            }
        });
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBack();
            }
        });
        otpphonenumber=findViewById(R.id.otpphonenumber);
        ApiUrls.settext(OtpActivity2.this,otpphonenumber);
        // The stored phone number is wrapped in a red font tag and rendered by Html.fromHtml, so
        // it appears in color inside the sentence.
        String mobi="<font color='#EE0000'>"+phone+ "</font>";
        otpphonenumber.setText(Html.fromHtml("We sent a 4 digit code to " + " : " +mobi));
        otpphone=findViewById(R.id.otpphone);
        ApiUrls.settext(OtpActivity2.this,otpphone);
        otpphone.setText(Html.fromHtml("If you don't have recieved the OTP \n please call this number : " + "<font color='#47F042'>5550100100</font>"));
        // ApiUrls.dialCallNumber receives only the activity; the number shown in this text is not
        // passed to it.
        otpphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.dialCallNumber(OtpActivity2.this);
            }
        });
        resend=findViewById(R.id.resend);
        ApiUrls.settext(OtpActivity2.this,resend);
        // Each tap starts a new resend request, and the modal progress dialog covers the screen
        // while it runs.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    loadresend();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, whether or not the code passes the length check.
                hideSoftKeyboard();
                // Any trimmed input of four or more characters is accepted. For example, "123"
                // shows the toast, while "1234" and "12345" both go to verifyOtp; the characters
                // are not checked for digits.
                if(otpedt.getText().toString().trim().length()>3){
                    verifyOtp(otpedt.getText().toString().trim());
                }else {
                    Toast.makeText(OtpActivity2.this, "PLEASE Enter Valid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Posts the key, the entered code and the session user id to getotp, building a new Retrofit
     * instance on every call.
     */
    private void verifyOtp(String otp) {
        progressDialog.show();
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("key","API_KEY_PLACEHOLDER");
        paramMap.put("otp",otp);
        paramMap.put("user_id",userid);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface apiInterface = retrofit.create(Api_interface.class);
        Call<Otp_Model> call = apiInterface.getotp(paramMap);
        // enqueue runs the request in the background, and Retrofit on Android delivers both
        // callbacks on the main thread, so views and toasts are used directly.
        call.enqueue(new Callback<Otp_Model>() {
            @Override
            public void onResponse(Call<Otp_Model> call, Response<Otp_Model> response) {

                try {
                    // A null body, such as after an HTTP error, or a null status makes the next
                    // line throw. That lands in the catch, which shows "Server problem".
                    Otp_Model model=response.body();
                        if(model.getStatus().equals("Success")) {
                            // The server's user id overwrites the one read from the session and is
                            // saved again below with the profile fields.
                            userid=model.getUserId();
                            fname = model.getFirstName();
                            lname = model.getLastName();
                            emailid = model.getEmail();
                            mobile = model.getMobile();
                            // All six keys are written before finish(). ProfileActivity later
                            // reads fname, lname, email and mobile from them.
                            sessionManager.setToken(OtpActivity2.this, "intentstaus", "2");
                            sessionManager.setToken(OtpActivity2.this, "userid", userid);
                            sessionManager.setToken(OtpActivity2.this, "fname", fname);
                            sessionManager.setToken(OtpActivity2.this, "lname", lname);
                            sessionManager.setToken(OtpActivity2.this, "email", emailid);
                            sessionManager.setToken(OtpActivity2.this, "mobile", mobile);
                            progressDialog.dismiss();
                            Toast.makeText(OtpActivity2.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                            // No new activity is started, so the user returns to whatever lies
                            // below this screen in the back stack.
                            finish();
                        }else {
                            // Any status other than exactly "Success" (the check is
                            // case-sensitive) keeps the screen open and shows the server's
                            // message.
                            progressDialog.dismiss();
                            Toast.makeText(OtpActivity2.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                }catch (Exception e){
                    e.getStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity2.this, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Otp_Model> call, Throwable t) {
                // Transport errors such as no network or a timeout arrive here, as do responses
                // whose JSON cannot be converted.
                Log.d("Error",String.valueOf(t.getMessage()));
                progressDialog.hide();
                Toast.makeText(OtpActivity2.this, "Server problem", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Asks the server to resend the code for the session user id. It sends the same key and
     * user_id fields as verifyOtp, without the code.
     */
    private void loadresend() {
        progressDialog.show();
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("key","API_KEY_PLACEHOLDER");
        paramMap.put("user_id",userid);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface apiInterface = retrofit.create(Api_interface.class);
        Call<Resend_Model> call = apiInterface.getresend(paramMap);
        call.enqueue(new Callback<Resend_Model>() {
            @Override
            public void onResponse(Call<Resend_Model> call, Response<Resend_Model> response) {

                try {
                    Resend_Model model=response.body();
                    // On success only the dialog is dismissed; no confirmation appears, and the
                    // entered text and the session are left unchanged.
                    if(model.getStatus().equals("Success")) {
                        progressDialog.dismiss();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(OtpActivity2.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.getStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity2.this, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Resend_Model> call, Throwable t) {
                Log.d("Error",String.valueOf(t.getMessage()));
                progressDialog.hide();
                Toast.makeText(OtpActivity2.this, "Server problem", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Starts RegisterActivity2 and finishes this screen, so this screen leaves the back stack.
     */
    private void setBack() {
        Intent intent = new Intent(OtpActivity2.this, RegisterActivity2.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sent through setBack so the system back key does the same as the back icon.
     */
    @Override
    public void onBackPressed() {
        setBack();
    }
}
