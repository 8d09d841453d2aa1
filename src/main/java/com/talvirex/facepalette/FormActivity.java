/*
 * Subclasses call initHeader after setContentView. It creates the session manager and a spinner
 * dialog the user cannot cancel, and wires the header icons. Both the back icon and the system
 * back key go to each subclass's setBack. serverProblem is the shared failure path for the network
 * callbacks.
 */
package com.talvirex.facepalette;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

/**
 * What the log-in, sign-up and profile edit screens share: the header's call and back icons, the
 * progress dialog, and Back going where setBack says.
 */
public abstract class FormActivity extends AppCompatActivity {

    protected SessionManager sessionManager;
    protected ProgressDialog progressDialog;

    protected void initHeader() {
        sessionManager = new SessionManager();
        progressDialog = new ProgressDialog(this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        // Assumes the current layout has views with the ids call and back. Calling initHeader
        // before setContentView would find neither view.
        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(FormActivity.this);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBack();
            }
        });
    }

    protected abstract void setBack();

    protected void serverProblem(Throwable t) {
        // String.valueOf keeps a null message from breaking the log call; the text "null" is
        // logged instead.
        Log.d("Error", String.valueOf(t.getMessage()));
        progressDialog.dismiss();
        Toast.makeText(this, "Server problem", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so the system key follows the same route as the header's
        // back icon.
        setBack();
    }
}
