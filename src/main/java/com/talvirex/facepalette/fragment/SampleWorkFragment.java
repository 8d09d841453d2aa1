/*
 * Shows sample work images in a two-column grid. onCreateView only inflates the layout.
 * onActivityCreated then builds the progress dialog, finds the RecyclerView and calls loadData,
 * whose Retrofit callback sets a new SampleWorkAdapter over the returned images. The dialog is
 * shown before the request and dismissed on every callback path.
 */
package com.talvirex.facepalette.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.adapter.SampleWorkAdapter;
import com.talvirex.facepalette.apimodel.SampleMainImage;
import com.talvirex.facepalette.apimodel.SampleWorkModel;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SampleWorkFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private SampleWorkAdapter adapter;
    private List<SampleMainImage> list;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressDialog = new ProgressDialog(getContext(), R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);

        // The lookup searches the host activity's whole view hierarchy, not just this fragment's
        // layout, and finds the first view with this id. requireNonNull throws
        // NullPointerException if the fragment has no activity.
        mRecyclerView = Objects.requireNonNull(getActivity()).findViewById(R.id.mRecyclerView);
        // A span count of 2 gives two columns; for example, five images fill three rows, and the
        // last row has a single cell.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        loadData();

    }

    private void loadData() {
        // The Context is captured once before the request, and both callbacks use that same
        // reference instead of calling getContext again.
        Context context = getContext();
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        // Only the "key" entry is sent to sampleWork; the request carries no other parameters.
        data.put("key", "YOUR_API_KEY");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface api_interface = retrofit.create(Api_interface.class);
        api_interface.sampleWork(data).enqueue(new Callback<SampleWorkModel>() {
            @Override
            public void onResponse(@NonNull Call<SampleWorkModel> call, @NonNull Response<SampleWorkModel> response) {
                try {
                    SampleWorkModel entity = response.body();
                    // A null body or status throws into the catch, and any status other than the
                    // exact "Success" just dismisses the dialog.
                    if (entity.getStatus().equals("Success")) {
                        progressDialog.dismiss();
                        list = entity.getSampleMainImage();

                        // The adapter gets the captured context, not a new getContext() result.
                        adapter = new SampleWorkAdapter(context, list);
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // getStackTrace only returns the trace, so the exception is discarded once the
                    // dialog is closed.
                    e.getStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(@NonNull Call<SampleWorkModel> call, @NonNull Throwable t) {
                try {
                    Log.d("Error", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    // The toast uses the captured context and shows the raw failure message.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();

                }
            }
        });
    }
}
