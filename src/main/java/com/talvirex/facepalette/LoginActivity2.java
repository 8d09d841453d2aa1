/*
 * Reuses the login form but ends by closing itself, so the screen below shows again. It also makes
 * the sign-up link visible and points it at RegisterActivity2.
 */
package com.talvirex.facepalette;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Login from inside the checkout: it returns to the checkout and offers sign-up.
 */
public class LoginActivity2 extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate sets the layout and assigns signup, so these lines must come after
        // it.
        super.onCreate(savedInstanceState);
        signup.setVisibility(View.VISIBLE);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity2.this, RegisterActivity2.class));
                // The login screen closes as sign-up opens, so it is not left under the sign-up
                // flow.
                finish();
            }
        });
    }

    @Override
    protected void goNext() {
        // A plain finish; the screen underneath then finds the session values written just before.
        finish();
    }

    @Override
    protected void setBack() {
        finish();
    }
}
