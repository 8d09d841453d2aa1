/*
 * Lists the products for the location and category chosen earlier, read from SessionManager along
 * with the header title and image. onCreateView calls init, which prepares the dialog, header and
 * RecyclerView and sends the first request. onResume reads the location again and sends a new
 * request, so the list reloads each time the fragment comes back to the foreground. Each
 * successful response replaces the adapter with a new List_Adapter over the returned products.
 */
package com.talvirex.facepalette.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.adapter.List_Adapter;
import com.talvirex.facepalette.apimodel.Product_List;
import com.talvirex.facepalette.apimodel.Products_Model;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class List_Fragment  extends Fragment {
    View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private List_Adapter adapter;
    private List<Product_List> product_lists = null;
    private ProgressDialog progressDialog;
    private AppCompatImageView catimg_detail;
    private SessionManager sessionManager;
    /**
     * Read again in onResume, while cat_id is read only in init.
     */
    private String loc_id;
    private String cat_id;
    private AppCompatTextView tittle_cat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_fragment, container, false);
        init();
        return rootView;
    }


    /**
     * Reads the session keys "locid", "cat_id", "cattittle" and "catdetimg", which earlier screens
     * must have set. An exception anywhere in this block skips the remaining setup, including
     * loadProducts().
     */
    private void init() {
        try {
            sessionManager=new SessionManager();
            loc_id = sessionManager.getToken(getContext(), "locid");
            cat_id=sessionManager.getToken(getContext(),"cat_id");
            progressDialog = new ProgressDialog(getContext(), R.style.custom_pro);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);

            mRecyclerView = rootView.findViewById(R.id.del_list);
            catimg_detail=rootView.findViewById(R.id.catimg_detail);

            tittle_cat=rootView.findViewById(R.id.tittle_cat);
            ApiUrls.settextbold(getContext(),tittle_cat);
            tittle_cat.setText(sessionManager.getToken(getContext(),"cattittle"));
            // Picasso fetches the header image in the background and sets it into catimg_detail
            // when it arrives.
            Picasso.with(getContext()).load(sessionManager.getToken(getContext(),"catdetimg")).into(catimg_detail);

            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            loadProducts();
        }catch (Exception e)
        {
            e.getStackTrace();
        }

    }

    @Override
    public void onResume() {
        // On first display onCreateView runs before onResume, so loadProducts is called once from
        // init and again here. This method uses the sessionManager and progressDialog that init
        // assigned.
        loc_id = sessionManager.getToken(getContext(), "locid");
        loadProducts();
        super.onResume();
    }

    private void loadProducts() {

        // The dialog cannot be cancelled, so only the callbacks below hide it again.
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        data.put("key", "YOUR_API_KEY");
        // Both ids are sent as read from the session, together with the "key" entry, through
        // getproducts.
        data.put("loc_id",loc_id);
        data.put("cat_id",cat_id);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface api_interface = retrofit.create(Api_interface.class);
        api_interface.getproducts(data).enqueue(new Callback<Products_Model>() {
            @Override
            public void onResponse(@NonNull Call<Products_Model> call, @NonNull Response<Products_Model> response) {
                try {
                    Products_Model entity=response.body();
                    // A null body or status throws into the catch, which dismisses the dialog; any
                    // status other than the exact "Success" leaves the current list on screen.
                    if(entity.getStatus().equals("Success")){
                        progressDialog.dismiss();
                        product_lists=entity.getProducts();
                        // A new adapter is built each time, so a reload in onResume replaces the
                        // list rather than adding to it.
                        adapter=new List_Adapter(getContext(),product_lists);
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        progressDialog.dismiss();
                    }
                }catch (Exception e)
                {
                    e.getStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(@NonNull Call<Products_Model> call, @NonNull Throwable t) {
                try {
                    Log.d("Error",String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    // The toast shows the raw failure message instead of a fixed text, and the
                    // catch swallows any exception raised while showing it.
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }catch (Exception e)
                {
                    e.getStackTrace();

                }
            }
        });

    }

}
