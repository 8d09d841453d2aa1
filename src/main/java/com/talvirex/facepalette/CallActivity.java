/*
 * Shows two buttons that hand off to ApiUrls, one to dial a number and one to open WhatsApp, plus
 * a back icon that closes the screen. The activity keeps no state of its own. All the work happens
 * inside ApiUrls, and init only wires the views after the layout is set.
 */
package com.talvirex.facepalette;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.talvirex.facepalette.session.ApiUrls;

/**
 * Opened by every header call icon: dials or opens WhatsApp with the numbers stored from the
 * splash reply.
 */
public class CallActivity extends AppCompatActivity {

    private AppCompatImageView back;
    private AppCompatButton btn_call, btn_whatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id and would get
        // null without it.
        setContentView(R.layout.activity_call);
        init();
    }

    private void init() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen, which returns the user to whatever screen opened it.
                finish();
            }
        });
        btn_call = findViewById(R.id.btn_call);
        ApiUrls.settexbtn(this, btn_call);
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed as the Context, not the anonymous listener, which is why
                // it is qualified with CallActivity.this.
                ApiUrls.dialCallNumber(CallActivity.this);
            }
        });
        btn_whatsapp = findViewById(R.id.btn_whatsapp);
        ApiUrls.settexbtn(this, btn_whatsapp);
        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openWhatsapp(CallActivity.this);
            }
        });
    }
}
