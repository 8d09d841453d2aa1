/*
 * Collects five fields, checks them in order, and posts them through getreg. On status "Success"
 * the returned user id and phone go into the session and goNext moves on. Control runs from the
 * click handler to loadreg and then to the Retrofit callback, using the dialog and error path from
 * FormActivity. goNext and setBack are the override points; the form and the request stay in this
 * class.
 */
package com.talvirex.facepalette;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import com.talvirex.facepalette.apimodel.Reg_Model;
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
 * Signs up and stores "userid" and "phone" for the OTP screen. RegisterActivity2 shares this
 * screen and only changes where it goes next.
 */
public class RegisterActivity extends FormActivity {

    private AppCompatEditText fname, lname, email, mobile, password;
    private AppCompatButton register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    private void init() {
        // Creates sessionManager and progressDialog, which loadreg and its callback both use.
        initHeader();
        fname = findViewById(R.id.fname);
        ApiUrls.setedtbtn(this, fname);
        lname = findViewById(R.id.lname);
        ApiUrls.setedtbtn(this, lname);
        email = findViewById(R.id.email);
        ApiUrls.setedtbtn(this, email);
        mobile = findViewById(R.id.mobile);
        ApiUrls.setedtbtn(this, mobile);
        password = findViewById(R.id.password);
        ApiUrls.setedtbtn(this, password);
        register = findViewById(R.id.register);
        ApiUrls.settexbtn(this, register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String f = fname.getText().toString().trim();
                String l = lname.getText().toString().trim();
                String e = email.getText().toString().trim();
                String m = mobile.getText().toString().trim();
                String p = password.getText().toString().trim();
                // Fields are checked top to bottom, with one toast per tap for the first blank
                // field. After trimming, spaces-only counts as blank. No format check is made on
                // the email or mobile number here.
                if (f.equals("")) {
                    Toast.makeText(RegisterActivity.this, "Please enter first name", Toast.LENGTH_SHORT).show();
                } else if (l.equals("")) {
                    Toast.makeText(RegisterActivity.this, "Please enter last name", Toast.LENGTH_SHORT).show();
                } else if (e.equals("")) {
                    Toast.makeText(RegisterActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (m.equals("")) {
                    Toast.makeText(RegisterActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (p.equals("")) {
                    Toast.makeText(RegisterActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    loadreg(f, l, e, m, p);
                }
            }
        });
    }

    /**
     * The password is trimmed along with the other fields, so spaces at its ends are not sent.
     */
    private void loadreg(String f, String l, String e, String m, String p) {
        progressDialog.show();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", "YOUR_API_KEY");
        paramMap.put("fname", f);
        paramMap.put("lname", l);
        paramMap.put("email", e);
        paramMap.put("mobile", m);
        paramMap.put("password", p);
        // A new client is built for each call, and the Gson converter maps the reply to Reg_Model.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface apiInterface = retrofit.create(Api_interface.class);
        Call<Reg_Model> call = apiInterface.getreg(paramMap);
        call.enqueue(new Callback<Reg_Model>() {
            @Override
            public void onResponse(Call<Reg_Model> call, Response<Reg_Model> response) {
                try {
                    // On an error reply the body is null, so getStatus throws and the catch turns
                    // that into the server-problem toast.
                    Reg_Model model = response.body();
                    // The dialog is closed before branching, so both success and rejection leave
                    // it dismissed.
                    progressDialog.dismiss();
                    if (model.getStatus().equals("Success")) {
                        // Only the id and phone from the reply are kept. Unlike login, names and
                        // email are not stored at sign-up.
                        sessionManager.setToken(RegisterActivity.this, ApiUrls.USERID, model.getUserId());
                        sessionManager.setToken(RegisterActivity.this, ApiUrls.PHONE, model.getPhone());
                        Toast.makeText(RegisterActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                        // Runs after the session writes, so the next screen finds both values
                        // already stored.
                        goNext();
                    } else {
                        Toast.makeText(RegisterActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    serverProblem(ex);
                }
            }

            @Override
            public void onFailure(Call<Reg_Model> call, Throwable t) {
                serverProblem(t);
            }
        });
    }

    /**
     * The OTP screen's back opens this screen anew, so this one finishes.
     */
    protected void goNext() {
        // Start, then finish: the new screen takes this one's place on the stack.
        startActivity(new Intent(this, OtpActivity.class));
        finish();
    }

    /**
     * SelectionActivity finished itself when it opened this screen, so back opens it again.
     */
    @Override
    protected void setBack() {
        // Going back discards whatever was typed, since a fresh selection screen replaces this
        // one.
        startActivity(new Intent(this, SelectionActivity.class));
        finish();
    }

}
