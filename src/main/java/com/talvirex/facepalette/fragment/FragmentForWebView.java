/*
 * Loads the address from the "URI" argument into a WebView with JavaScript and automatic image
 * loading turned on, and adds a close icon that finishes the host activity. onCreateView reads the
 * argument before initViews, which loads it. The MyBrowser client makes followed links load in the
 * same WebView.
 */
package com.talvirex.facepalette.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talvirex.facepalette.R;

public class FragmentForWebView extends Fragment {
    private View rootView;
    private String uri;
    private ImageView ivClose;
    private WebView webViewGeneral;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        // Arguments holding a "URI" string must be set before the view is created. Without
        // arguments this line throws NullPointerException, and a missing key passes null to
        // loadUrl.
        uri = getArguments().getString("URI");
        initViews();
        return rootView;
    }

    private void initViews() {
        ivClose = rootView.findViewById(R.id.ivClose);
        webViewGeneral = rootView.findViewById(R.id.webViewGeneral);
        WebSettings webSettings = webViewGeneral.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webViewGeneral.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webViewGeneral.setWebViewClient(new MyBrowser());
        webViewGeneral.loadUrl(uri);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
