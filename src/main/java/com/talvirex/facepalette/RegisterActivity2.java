package com.talvirex.facepalette;

import android.content.Intent;

/**
 * Sign-up from inside the checkout: it verifies through OtpActivity2, which returns to the
 * checkout.
 */
public class RegisterActivity2 extends RegisterActivity {

    @Override
    protected void goNext() {
        startActivity(new Intent(this, OtpActivity2.class));
        finish();
    }

    @Override
    protected void setBack() {
        finish();
    }
}
