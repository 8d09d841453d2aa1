/*
 * Prefills four fields from the session, checks that none is blank, and posts them together with
 * the stored user id. Only when the server answers with status "Success" are the new values
 * written back to the session. The session, progress dialog and error path come from FormActivity,
 * so initHeader must run before anything touches sessionManager or progressDialog. Control runs
 * from the click handler to loadedit and then to the Retrofit callback, which runs on the main
 * thread.
 */
package com.talvirex.facepalette;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import com.talvirex.facepalette.apimodel.Edit_Model;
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
 * Edits the profile kept in the session. ProfileActivity finished itself when it opened this
 * screen, so saving and back both open it again.
 */
public class Edit_ProfileActivity extends FormActivity {

    private AppCompatEditText fname, lname, email, mobile;
    private AppCompatButton submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        init();
    }

    private void init() {
        // Must come first, because it creates sessionManager, which the prefills just below read.
        initHeader();
        fname = findViewById(R.id.fname);
        ApiUrls.setedtbtn(this, fname);
        fname.setText(sessionManager.getToken(this, ApiUrls.FNAME));
        lname = findViewById(R.id.lname);
        ApiUrls.setedtbtn(this, lname);
        lname.setText(sessionManager.getToken(this, ApiUrls.LNAME));
        email = findViewById(R.id.email);
        ApiUrls.setedtbtn(this, email);
        email.setText(sessionManager.getToken(this, ApiUrls.EMAIL));
        mobile = findViewById(R.id.mobile);
        ApiUrls.setedtbtn(this, mobile);
        mobile.setText(sessionManager.getToken(this, ApiUrls.MOBILE));
        submit = findViewById(R.id.submit);
        ApiUrls.settexbtn(this, submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String f = fname.getText().toString().trim();
                String l = lname.getText().toString().trim();
                String e = email.getText().toString().trim();
                String m = mobile.getText().toString().trim();
                // The values were trimmed, so a field holding only spaces counts as blank. Any one
                // blank field blocks the request and shows a single toast.
                if (f.equals("") || l.equals("") || e.equals("") || m.equals("")) {
                    Toast.makeText(Edit_ProfileActivity.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
                } else {
                    loadedit(f, l, e, m);
                }
            }
        });
    }

    /**
     * The parameters are final so the callback can copy them into the session after success. The
     * text fields are not reread, so anything typed while the request runs is not saved.
     */
    private void loadedit(final String f, final String l, final String e, final String m) {
        progressDialog.show();
        // Every value travels as a string in this map through getedit, and the stored user id
        // identifies whose profile changes.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", "YOUR_API_KEY");
        paramMap.put("user_id", sessionManager.getToken(this, ApiUrls.USERID));
        paramMap.put("fname", f);
        paramMap.put("lname", l);
        paramMap.put("email", e);
        paramMap.put("mobile", m);
        // A new Retrofit client is built on every submit; nothing is kept between calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface apiInterface = retrofit.create(Api_interface.class);
        Call<Edit_Model> call = apiInterface.getedit(paramMap);
        call.enqueue(new Callback<Edit_Model>() {
            @Override
            public void onResponse(Call<Edit_Model> call, Response<Edit_Model> response) {
                try {
                    // On an error reply the body is null, so getStatus throws and the catch below
                    // sends it to serverProblem.
                    Edit_Model model = response.body();
                    // The dialog is dismissed before the status check, so both branches leave it
                    // closed.
                    progressDialog.dismiss();
                    // The comparison is exact and case-sensitive, so "success" takes the else
                    // branch and only shows the message.
                    if (model.getStatus().equals("Success")) {
                        sessionManager.setToken(Edit_ProfileActivity.this, ApiUrls.FNAME, f);
                        sessionManager.setToken(Edit_ProfileActivity.this, ApiUrls.LNAME, l);
                        sessionManager.setToken(Edit_ProfileActivity.this, ApiUrls.EMAIL, e);
                        sessionManager.setToken(Edit_ProfileActivity.this, ApiUrls.MOBILE, m);
                        Toast.makeText(Edit_ProfileActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                        // Reuses the back path, so saving and pressing back end the same way.
                        setBack();
                    } else {
                        Toast.makeText(Edit_ProfileActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Also covers a body whose status is null, which makes the equals call above
                    // throw.
                    serverProblem(ex);
                }
            }

            @Override
            public void onFailure(Call<Edit_Model> call, Throwable t) {
                serverProblem(t);
            }
        });
    }

    @Override
    protected void setBack() {
        startActivity(new Intent(this, ProfileActivity.class));
        // A fresh profile screen was just started, so finishing this one leaves a single profile
        // screen on the stack.
        finish();
    }

}
