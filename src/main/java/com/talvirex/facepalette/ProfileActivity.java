/*
 * Shows the user's name, email and phone number from session keys, with a button that opens the
 * edit screen. The keys fname, lname, email and mobile are the ones OtpActivity2 writes after a
 * successful verification. They are read once in init, so the text is fixed for the life of this
 * screen.
 */
package com.talvirex.facepalette;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;

import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

public class ProfileActivity extends AppCompatActivity {

    private AppCompatImageView call,back;
    private AppCompatTextView name,email,phone;
    private AppCompatButton submit_lin;
    private SessionManager sessionManager;
    private String namestr,emailstr,phonestr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        init();
    }

    private void init() {
        sessionManager=new SessionManager();
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        call=findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(ProfileActivity.this);
            }
        });
        name=findViewById(R.id.name);
        ApiUrls.settext(ProfileActivity.this,name);
        email=findViewById(R.id.email);
        ApiUrls.settext(ProfileActivity.this,email);
        phone=findViewById(R.id.phone);
        ApiUrls.settext(ProfileActivity.this,phone);
        submit_lin=findViewById(R.id.submit_lin);
        ApiUrls.settexbtn(ProfileActivity.this,submit_lin);
        // Finishes this screen after starting the editor, so backing out of the editor does not
        // return here.
        submit_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProfileActivity.this,Edit_ProfileActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // First and last name are joined with a single space. Whatever getToken returns for each
        // key is used as is.
        namestr=sessionManager.getToken(ProfileActivity.this,"fname")+" "+sessionManager.getToken(ProfileActivity.this,"lname");
        // Each value is wrapped in a black font tag after a plain label. For example, "Name : " is
        // followed by the name in black, rendered by Html.fromHtml.
        String f="<font color='#000000'>"+namestr+ "</font>";
        name.setText(Html.fromHtml("Name : " + f));
        emailstr=sessionManager.getToken(ProfileActivity.this,"email");
        String s="<font color='#000000'>"+emailstr+ "</font>";
        email.setText(Html.fromHtml("Email : " + s));
        phonestr=sessionManager.getToken(ProfileActivity.this,"mobile");
        String fs="<font color='#000000'>"+phonestr+ "</font>";
        phone.setText(Html.fromHtml("Phone : " + fs));
    }
    /**
     * Same as the back icon: the screen just finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
