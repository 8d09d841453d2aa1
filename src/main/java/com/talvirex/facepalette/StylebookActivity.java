/*
 * A shell screen with a bold title, back and call icons, and a container holding one
 * StyleBookFragment, which supplies the content.
 */
package com.talvirex.facepalette;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.talvirex.facepalette.fragment.StyleBookFragment;
import com.talvirex.facepalette.session.ApiUrls;

public class StylebookActivity extends AppCompatActivity {

    private AppCompatImageView back, call;
    private AppCompatTextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylebook);
        title = findViewById(R.id.title);
        ApiUrls.settextbold(StylebookActivity.this, title);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain finish returns to whatever opened the stylebook.
                finish();
            }
        });
        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(StylebookActivity.this);
            }
        });
        // Only on first creation. After a configuration change the fragment manager restores the
        // fragment it already holds; adding again would replace it with a fresh one and lose its
        // state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, new StyleBookFragment()).commit();
        }
    }
}
