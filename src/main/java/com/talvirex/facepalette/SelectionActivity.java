/*
 * Entry screen offering login, sign-up or skip, with a pager of slides from the server and call
 * and WhatsApp icons. init sets up the three buttons and then calls loadsplash, which fetches the
 * slides and two contact numbers. On a Success reply, loadsplash links the tab indicator, stores
 * both numbers in the session, calls setCall to attach the icon handlers and sets the pager
 * adapter. Skip writes "2" to "locationstatus" and goes to HomeActivity when a locid is already
 * stored, otherwise to LocationActivity. Every navigation from here finishes this screen.
 */
package com.talvirex.facepalette;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvirex.facepalette.adapter.SplashPagerAdapter;
import com.talvirex.facepalette.apimodel.SplashModel;
import com.talvirex.facepalette.apimodel.SplashScreen;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SelectionActivity extends AppCompatActivity {

    int[] screens;
    private LinearLayout Layout_bars;
    private SplashPagerAdapter myvpAdapter;
    private AppCompatButton skip,signup,login;
    private AppCompatImageView whatsapp,call;
    private ViewPager vp;
    private List<SplashScreen> splashScreen;
    private TabLayout tabLayout;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        init();
    }

    private void init() {
        sessionManager=new SessionManager();
        vp = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        skip=findViewById(R.id.skip);
        ApiUrls.settexbtn(SelectionActivity.this,skip);
        signup=findViewById(R.id.signup);
        ApiUrls.settexbtn(SelectionActivity.this,signup);
        login=findViewById(R.id.login);
        ApiUrls.settexbtn(SelectionActivity.this,login);
        call=findViewById(R.id.call);
        whatsapp=findViewById(R.id.whatsapp);
        // Login and sign-up each replace this screen, so backing out of them does not return here.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(SelectionActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(SelectionActivity.this,RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the branch, so it is set whichever screen opens next.
                sessionManager.setToken(SelectionActivity.this,"locationstatus","2");
                 // A non-empty stored locid leads to HomeActivity, and an empty one leads to
                 // LocationActivity.
                 String locid=sessionManager.getToken(SelectionActivity.this,"locid");
                if(!locid.equals("")){
                    Intent intent= new Intent(SelectionActivity.this,HomeActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent= new Intent(SelectionActivity.this,LocationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Called last, after the buttons are set up. The call and WhatsApp icons get handlers only
        // if this request succeeds.
        loadsplash();
    }
    /**
     * No progress dialog is shown here, so the buttons stay usable while the slides load.
     */
    private void loadsplash() {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", "API_KEY_PLACEHOLDER");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface apiInterface = retrofit.create(Api_interface.class);
        Call<SplashModel> call = apiInterface.getsplash(paramMap);
        call.enqueue(new Callback<SplashModel>() {
            @Override
            public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {
                try {
                    SplashModel model = response.body();
                    if (model.getStatus().equals("Success")) {
                        // Linked before the adapter is set. With setupWithViewPager, TabLayout
                        // reacts when the pager's adapter changes and builds one tab per page.
                        tabLayout.setupWithViewPager(vp);
                        splashScreen = model.getSplashScreen();
                        // Both numbers are saved under "whatsapp" and "call" before the icon
                        // handlers are attached.
                        sessionManager.setToken(SelectionActivity.this,"whatsapp",model.getWhatsapp_number());
                        sessionManager.setToken(SelectionActivity.this,"call",model.getPhone_number());
                        setCall(model.getWhatsapp_number(),model.getPhone_number());
                        myvpAdapter = new SplashPagerAdapter(SelectionActivity.this, splashScreen);
                        vp.setAdapter(myvpAdapter);
                        myvpAdapter.notifyDataSetChanged();
                    } else {
                        // A reply with any other status shows the status string itself as the
                        // toast.
                        Toast.makeText(SelectionActivity.this, model.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                    Toast.makeText(SelectionActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SplashModel> call, Throwable t) {
                Log.d("Error", String.valueOf(t.getMessage()));
                Toast.makeText(SelectionActivity.this, "Server problem", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Attaches the icon handlers; until this runs, tapping either icon does nothing. Both ApiUrls
     * helpers receive only the activity.
     */
    private void setCall(String whatsapp_number, String phone_number) {
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.dialCallNumber(SelectionActivity.this);
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openWhatsapp(SelectionActivity.this);
            }
        });
    }

    /**
     * Finishes without opening another screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
