/*
 * Shows one tab and one pager page for each style-book entry fetched for a category. onCreateView
 * first calls initViewPager, which looks up the views, builds the progress dialog and reads the
 * stored location id. It then calls apiCallToGetItems, which posts the category and location to
 * the style-book endpoint. The asynchronous response is parsed with Gson, and on a 200 code with
 * status Success, setAdapter builds StyleBookDetailsFragment pages and binds the TabLayout to the
 * pager. The dialog is shown for the request and dismissed in both callbacks, and failures show a
 * short toast.
 */
package com.talvirex.facepalette.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.adapter.StyleBookPagerAdapter;
import com.talvirex.facepalette.apimodel.styleBook.StyleBookResponse;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StyleBookFragment extends Fragment {

    private View rootView;
    private ViewPager viewPagerItems;
    /**
     * Page the pager scrolls to once the adapter is set; nothing in this class assigns it, so it
     * stays 0 and the first page is selected.
     */
    private int position;
    private TabLayout tablayout_tc;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    /**
     * Sent as cat_id; a fragment created through the no-arg constructor keeps these empty
     * defaults.
     */
    private String categoryId = "";
    private String name = "";
    private String mLocID = "";

    /**
     * The arguments live only in fields, not in a Bundle, so a copy the system recreates through
     * the no-arg constructor has empty name and categoryId.
     */
    @SuppressLint("ValidFragment")
    public StyleBookFragment(String name, String categoryId) {
        this.name = name;
        this.categoryId = categoryId;
    }

    public StyleBookFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_style_book, container, false);

        // Must run first: it creates progressDialog and loads mLocID, and the request below uses
        // both.
        initViewPager();

        apiCallToGetItems();

        return rootView;
    }

    private void apiCallToGetItems() {

        progressDialog.show();

        Map<String, String> map = new HashMap<>();

        // Form fields for the style-book POST. prod_id is sent empty, and loc_id is an empty
        // string when no location was stored, because getToken defaults to that.
        map.put("key", "YOUR_API_KEY");
        map.put("prod_id", "");
        map.put("cat_id", categoryId);
        map.put("loc_id", mLocID);

        // A new Retrofit instance is built for each request; the Gson converter is attached, but
        // this endpoint returns a raw ResponseBody that is parsed by hand below.
        Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_interface api_interface = retrofit.create(Api_interface.class);
        Call<ResponseBody> call = api_interface.getStylebook(map);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before any check so the dialog also closes on an error status, where
                // body() is null and nothing else happens.
                progressDialog.dismiss();
                // A screen left before the answer came has no pager to fill.
                if (response.body() != null && isAdded()) {
                    try {
                        // bytes() consumes the body, which can be read only once, so the same
                        // string feeds both parses.
                        String res = new String(response.body().bytes());
                        // throws JSONException if the body is not valid JSON
                        JSONObject jsonObject = new JSONObject(res);
                        Gson gson = new Gson();
                        StyleBookResponse styleBookResponse = gson.fromJson(res, StyleBookResponse.class);

                        // matches needs the whole status to equal Success, case included; any
                        // other code or status leaves the pager empty and shows no toast.
                        if (styleBookResponse.getResponseCode() == 200 && styleBookResponse.getStatus().matches("Success")) {
                            setAdapter(styleBookResponse);
                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(rootView.getContext(), "Server problem", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(rootView.getContext(), "Server problem", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void setAdapter(StyleBookResponse styleBookResponse) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        StyleBookPagerAdapter adapter = new StyleBookPagerAdapter(getChildFragmentManager());

        // One page per entry, in list order. Each page is a StyleBookDetailsFragment built from
        // the entry's product id as a string, its title and the entry itself, and the title also
        // becomes the tab label.
        for (int i = 0; i < styleBookResponse.getStylebook().size(); i++)
            adapter.addFrag(new StyleBookDetailsFragment(String.valueOf(styleBookResponse.getStylebook().get(i).getProdId()), styleBookResponse.getStylebook().get(i).getTitle(), styleBookResponse.getStylebook().get(i)), styleBookResponse.getStylebook().get(i).getTitle(), styleBookResponse.getStylebook().get(i).getProdId(), styleBookResponse.getStylebook().get(i));

        // Keeps one page on each side of the current page alive.
        viewPagerItems.setOffscreenPageLimit(1);
        viewPagerItems.setAdapter(adapter);

        // The selection is delayed by 100 ms rather than set at once, and it scrolls smoothly.
        viewPagerItems.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPagerItems.setCurrentItem(position, true);
            }
        }, 100);

        // Called after setAdapter so the tabs are built from the adapter's page titles; from then
        // on, tab and page selection follow each other.
        tablayout_tc.setupWithViewPager(viewPagerItems);
        tablayout_tc.setSelectedTabIndicatorColor(getResources().getColor
                (R.color.colorPrimaryDark));

        viewPagerItems.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViewPager() {

        sessionManager = new SessionManager();
        mLocID = sessionManager.getToken(getActivity(), ApiUrls.LOCID);

        // The views come from rootView, so this needs onCreateView to have inflated it first.
        viewPagerItems = rootView.findViewById(R.id.viewPagerItems);
        tablayout_tc = rootView.findViewById(R.id.tablayout_tc);

        // Indeterminate and not cancelable, so the user cannot dismiss it; only the request
        // callbacks close it.
        progressDialog = new ProgressDialog(getActivity(), R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
    }

}
