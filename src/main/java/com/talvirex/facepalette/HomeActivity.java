/*
 * Hosts the main sections as fragments in one container, with nav labels that swap the section,
 * open the profile or log out. A static flag in ApiUrls drives a press-back-twice exit. The flag
 * is cleared on create, on each section switch and when back pops a fragment, and it is set by the
 * first back press at the root. Logout removes the stored user and location keys and returns to
 * SelectionActivity.
 */
package com.talvirex.facepalette;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Toast;

import com.talvirex.facepalette.fragment.BookingListFragment;
import com.talvirex.facepalette.fragment.CategoriesFragment;
import com.talvirex.facepalette.fragment.SampleWorkFragment;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView call;
    private AppCompatTextView navHome, navSampleWork, navBookings, navProfile, navLogout;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The flag is static and outlives this activity, so a true value left from an earlier
        // visit is reset here. Without this, a single back press could exit.
        ApiUrls.backPressedToExitOnce = false;
        init();
        // After a configuration change the fragment manager restores the section that was shown.
        // Skipping this keeps that section instead of resetting to the categories.
        if (savedInstanceState == null) {
            showFragment(new CategoriesFragment());
        }
    }

    private void init() {
        sessionManager = new SessionManager();
        call = findViewById(R.id.call);
        call.setOnClickListener(this);
        navHome = findViewById(R.id.navHome);
        navSampleWork = findViewById(R.id.navSampleWork);
        navBookings = findViewById(R.id.navBookings);
        navProfile = findViewById(R.id.navProfile);
        navLogout = findViewById(R.id.navLogout);
        // All five labels get the same ApiUrls.settext call and share this activity as the click
        // listener, which tells them apart by view id.
        AppCompatTextView[] items = {navHome, navSampleWork, navBookings, navProfile, navLogout};
        for (AppCompatTextView item : items) {
            ApiUrls.settext(HomeActivity.this, item);
            item.setOnClickListener(this);
        }
    }

    private void showFragment(Fragment fragment) {
        ApiUrls.backPressedToExitOnce = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping inclusively with a null name clears every back-stack entry. A section switch
        // therefore starts from an empty stack, and back then reaches the exit logic.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The replace is not added to the back stack, so back never returns to the previous
        // section.
        fragmentManager.beginTransaction().replace(R.id.llContainer, fragment).commit();
    }

    private void logout() {
        // The location keys go with the user keys, so no location of the previous user is left
        // behind.
        String[] keys = {ApiUrls.USERID, ApiUrls.FNAME, ApiUrls.LNAME, ApiUrls.EMAIL, ApiUrls.MOBILE,
                ApiUrls.PHONE, ApiUrls.LOCID, ApiUrls.LOCNAME};
        for (String key : keys) {
            sessionManager.deleltetoken(HomeActivity.this, key);
        }
        // LOCPOS is held as an int, so it needs the int variant of delete.
        sessionManager.deleltetokenint(HomeActivity.this, ApiUrls.LOCPOS);
        Toast.makeText(HomeActivity.this, "Logged out", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(HomeActivity.this, SelectionActivity.class));
        // Finishing drops Home from the stack, so back from the selection screen cannot return to
        // a logged-out home.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                ApiUrls.openCallScreen(HomeActivity.this);
                break;
            case R.id.navHome:
                showFragment(new CategoriesFragment());
                break;
            case R.id.navSampleWork:
                showFragment(new SampleWorkFragment());
                break;
            case R.id.navBookings:
                showFragment(new BookingListFragment());
                break;
            case R.id.navProfile:
                // The profile opens as its own activity on top of Home, not inside the fragment
                // container.
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                break;
            case R.id.navLogout:
                logout();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Fragment back-stack entries are popped one per press before the exit check applies.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ApiUrls.backPressedToExitOnce = false;
            getSupportFragmentManager().popBackStack();
        } else if (ApiUrls.backPressedToExitOnce) {
            // Second press in a row: the default handling finishes the activity.
            super.onBackPressed();
        } else {
            // No timer resets the flag. In this file it stays true until a pop, a section switch
            // or a new Home activity.
            ApiUrls.backPressedToExitOnce = true;
            Toast.makeText(HomeActivity.this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
    }
}
