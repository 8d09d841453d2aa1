/*
 * Lets the user pick a date and a 24-hour time, and on submit writes both into the session as
 * strings before closing. No result is set on an intent, so the session is the only channel to the
 * screen underneath. The pickers are read only when submit is tapped, so scrolling them changes
 * nothing until then.
 */
package com.talvirex.facepalette;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the booking date and time. The checkout rereads session "date" and "time" in onResume.
 */
public class DateActivity extends AppCompatActivity {

    private AppCompatImageView call, back;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AppCompatButton submit;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        init();
    }

    private void init() {
        sessionManager = new SessionManager();
        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(DateActivity.this);
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        // Shows the clock in 24-hour form, which matches the 0 to 23 hour value that
        // getCurrentHour returns.
        timePicker.setIs24HourView(true);
        submit = findViewById(R.id.submit);
        ApiUrls.settexbtn(this, submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance starts from the current moment, so only year, month and day are
                // replaced here. The time of day left in the Calendar is then dropped by the
                // date-only format below.
                Calendar c = Calendar.getInstance();
                // DatePicker months are zero-based, as Calendar's are, so the month passes
                // straight through: the third month is index 2 in both.
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // Locale.US keeps the digits ASCII whatever the device locale. Day 5 of month
                // index 2 becomes "-03-05" after the four-digit year, with month and day padded to
                // two digits.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                sessionManager.setToken(DateActivity.this, ApiUrls.DATE, sdf.format(c.getTime()));
                // Not zero-padded, as the checkout's own picker writes it: 9 hours 5 minutes is "9:5".
                sessionManager.setToken(DateActivity.this, ApiUrls.TIME, timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                // Closing right after the writes lets the screen underneath read the new values
                // when it returns to the front.
                finish();
            }
        });
    }
}
