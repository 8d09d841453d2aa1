/*
 * Fetches the category list from the server and shows it as a vertical list. onCreateView inflates
 * the layout and calls init, which sets up a progress dialog the user cannot dismiss, configures
 * the RecyclerView and then calls loadcat. The enqueued Retrofit callback later fills the list
 * through a new CatAdapter and saves the WhatsApp and phone numbers with SessionManager. The
 * dialog is shown before the request goes out, and every path through both callbacks dismisses it.
 */
package com.talvirex.facepalette.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.adapter.CatAdapter;
import com.talvirex.facepalette.apimodel.Cat_Model;
import com.talvirex.facepalette.apimodel.Category_Model;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoriesFragment extends Fragment {
    View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private CatAdapter adapter;
    private List<Category_Model> category = null;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.cat_frgment, container, false);
        // init looks up views inside rootView, so it must run after the inflation above.
        init();
        return rootView;
    }


    private void init() {

        // Because the dialog cannot be cancelled, it stays on screen until one of the callbacks in
        // loadcat dismisses it.
        progressDialog = new ProgressDialog(getContext(), R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager();

        mRecyclerView = rootView.findViewById(R.id.catlist);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        loadcat();

    }

    /**
     * Builds a new Retrofit client on every call, with ApiUrls.BASEURL as the base URL and Gson
     * for the response body. It sends only the "key" entry through getcat, and the result arrives
     * later in the callback below.
     */
    private void loadcat() {
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        data.put("key", "YOUR_API_KEY");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface api_interface = retrofit.create(Api_interface.class);
        api_interface.getcat(data).enqueue(new Callback<Cat_Model>() {
            @Override
            public void onResponse(@NonNull Call<Cat_Model> call, @NonNull Response<Cat_Model> response) {
                try {
                    Cat_Model entity = response.body();
                    // A null body, for example from an error response, or a null status throws
                    // here and lands in the catch, which only dismisses the dialog. Any status
                    // other than the exact, case-sensitive "Success" also leaves the list
                    // unchanged.
                    if (entity.getStatus().equals("Success")) {
                        progressDialog.dismiss();
                        category = entity.getCategory();

                        // The two numbers are written under the keys "whatsapp" and "call" before
                        // the adapter is built.
                        sessionManager.setToken(getContext(), "whatsapp", entity.getWhatsapp_number());
                        sessionManager.setToken(getContext(), "call", entity.getPhone_number());

                        adapter = new CatAdapter(getContext(), category);
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // getStackTrace only returns the trace, so the exception is dropped once the
                    // dialog is closed.
                    e.getStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(@NonNull Call<Cat_Model> call, @NonNull Throwable t) {
                try {
                    // String.valueOf turns a null message into the text "null" before it is
                    // logged.
                    Log.d("Error", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    // If getContext returns null because the fragment is no longer attached, the
                    // resulting exception is swallowed by the catch below.
                    Toast.makeText(getContext(), "Server problem", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();

                }
            }
        });

    }

}
