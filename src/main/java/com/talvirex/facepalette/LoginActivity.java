/*
 * Reads the mobile number and password, checks that each is filled, and posts them through
 * getlogin. On status "Success" the user id, names, email and mobile go into the session before
 * goNext picks the next screen. goNext and setBack are the two points a subclass overrides, while
 * the form, validation and request stay shared. signup is protected so a subclass can show it and
 * give it a click handler; this class only styles it.
 */
package com.talvirex.facepalette;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Toast;

import com.talvirex.facepalette.apimodel.Login_Model;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Logs in with mobile and password and stores the returned profile. LoginActivity2 shares this
 * screen and only changes where it goes next.
 */
public class LoginActivity extends FormActivity {

    private AppCompatEditText mobile, password;
    private AppCompatButton login;
    protected AppCompatTextView signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        // Must run before the rest, because it sets up sessionManager and progressDialog, which
        // the submit path uses.
        initHeader();
        mobile = findViewById(R.id.mobile);
        ApiUrls.setedtbtn(this, mobile);
        password = findViewById(R.id.password);
        ApiUrls.setedtbtn(this, password);
        signup = findViewById(R.id.signup);
        ApiUrls.settext(this, signup);
        login = findViewById(R.id.login);
        ApiUrls.settexbtn(this, login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String m = mobile.getText().toString().trim();
                String p = password.getText().toString().trim();
                // The fields are checked in order and only the first blank one is reported.
                // Trimming makes a spaces-only entry count as blank.
                if (m.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (p.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    loadlogin(m, p);
                }
            }
        });
    }

    /**
     * The password arrives trimmed, so spaces typed at its ends are not sent.
     */
    private void loadlogin(String m, String p) {
        progressDialog.show();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", "YOUR_API_KEY");
        paramMap.put("mobile", m);
        paramMap.put("password", p);
        // A new client is built for each login. The base URL comes from ApiUrls, and Gson maps the
        // JSON reply to Login_Model.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface apiInterface = retrofit.create(Api_interface.class);
        Call<Login_Model> call = apiInterface.getlogin(paramMap);
        call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                try {
                    // On an error reply the body is null, so getStatus throws and the catch
                    // reports a server problem.
                    Login_Model model = response.body();
                    // The dialog is dismissed before branching, so it closes whether the login
                    // succeeds or not.
                    progressDialog.dismiss();
                    // Only an exact match counts; any other status keeps the user here and shows
                    // the server's message.
                    if (model.getStatus().equals("Success")) {
                        // These values are stored before goNext, so the next screen already finds
                        // the user in the session.
                        sessionManager.setToken(LoginActivity.this, ApiUrls.USERID, model.getUserId());
                        sessionManager.setToken(LoginActivity.this, ApiUrls.FNAME, model.getFirstName());
                        sessionManager.setToken(LoginActivity.this, ApiUrls.LNAME, model.getLastName());
                        sessionManager.setToken(LoginActivity.this, ApiUrls.EMAIL, model.getEmail());
                        sessionManager.setToken(LoginActivity.this, ApiUrls.MOBILE, model.getMobile());
                        Toast.makeText(LoginActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                        goNext();
                    } else {
                        Toast.makeText(LoginActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    serverProblem(e);
                }
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                serverProblem(t);
            }
        });
    }

    /**
     * Back from LocationActivity comes here for "1". With no stored location the user picks one
     * first.
     */
    protected void goNext() {
        sessionManager.setToken(this, ApiUrls.LOCATIONSTATUS, "1");
        // Any non-empty stored location id goes straight to Home; an empty one sends the user to
        // choose a location first.
        if (sessionManager.getToken(this, ApiUrls.LOCID).equals("")) {
            startActivity(new Intent(this, LocationActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishing removes the login form from the stack, so back from the next screen does not
        // return to it.
        finish();
    }

    /**
     * SelectionActivity finished itself when it opened this screen, so back opens it again.
     */
    @Override
    protected void setBack() {
        startActivity(new Intent(this, SelectionActivity.class));
        finish();
    }

}
