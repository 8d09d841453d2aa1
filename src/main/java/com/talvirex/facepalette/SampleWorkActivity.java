/*
 * Shows a two-column grid of sample-work images for one entry chosen on the previous screen. The
 * launching intent must carry extras: "name" sets the title and is passed to the adapter, and
 * "main_id" is sent to the sampleWorkSubImage endpoint. onCreate sets up the dialog and the grid,
 * then loadData fetches the list in the background. When the reply's status is Success, loadData
 * installs a new SampleWorkImageAdapter; otherwise the grid stays empty.
 */
package com.talvirex.facepalette;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.talvirex.facepalette.adapter.SampleWorkImageAdapter;
import com.talvirex.facepalette.apimodel.SampleWorkImageModel;
import com.talvirex.facepalette.apimodel.SampleWorkSubImageModel;
import com.talvirex.facepalette.interfac.Api_interface;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.util.MyTextViewBold;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SampleWorkActivity extends AppCompatActivity {

    /**
     * Replaced as a whole by each successful response and handed to the new adapter.
     */
    private List<SampleWorkSubImageModel> list;
    private RecyclerView mRecyclerView;
    private SampleWorkImageAdapter adapter;
    private ProgressDialog progressDialog;
    private AppCompatImageView call,back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_work);
        progressDialog = new ProgressDialog(SampleWorkActivity.this, R.style.custom_pro);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Two columns. Each item takes one span because no span size lookup is set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SampleWorkActivity.this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // getExtras() returns null when the intent has no extras, so the caller must supply at
        // least one extra. A missing "name" falls back to an empty title.
        String name = getIntent().getExtras().getString("name", "");
        MyTextViewBold myTextViewBold = findViewById(R.id.mTitle);
        myTextViewBold.setText(name);

        // Called before the call and back handlers are set up. The reply arrives later on the main
        // thread, so this order does not affect those handlers.
        loadData();

        call=findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUrls.openCallScreen(SampleWorkActivity.this);
            }
        });
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the key and main_id. The dialog stays up until one of the callbacks dismisses it.
     */
    private void loadData() {
        progressDialog.show();
        // The activity is captured once so the anonymous callback can use it for the adapter and
        // the toasts.
        Context context=this;
        Map<String, String> paramMap = new HashMap<>();
        // requireNonNull throws at once when the intent has no extras. A missing "main_id" key
        // gives null, which is put into the map as the value.
        String main_id = Objects.requireNonNull(getIntent().getExtras()).getString("main_id", null);
        paramMap.put("key", "API_KEY_PLACEHOLDER");
        paramMap.put("main_id", main_id);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api_interface apiInterface = retrofit.create(Api_interface.class);
        Call<SampleWorkImageModel> call = apiInterface.sampleWorkSubImage(paramMap);
        call.enqueue(new Callback<SampleWorkImageModel>() {
            @Override
            public void onResponse(Call<SampleWorkImageModel> call, Response<SampleWorkImageModel> response) {
                try {
                    SampleWorkImageModel model = response.body();
                    // A null body or status throws here, and the catch reports it as "Server
                    // problem".
                    if (model.getStatus().equals("Success")) {
                        progressDialog.dismiss();
                        list = model.getSampleSubImage();
                        // A new adapter is built for every successful reply. The "name" extra is
                        // read again from the intent, so it matches the title set in onCreate.
                        adapter = new SampleWorkImageAdapter(context, list, getIntent().getExtras().getString("name", ""));
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A reply with any other status shows nothing, and the grid stays empty.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(context, "Server problem", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SampleWorkImageModel> call, Throwable t) {
                try {
                    Log.d("Error", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    // Unlike onResponse, this shows the failure's own message instead of a fixed
                    // text.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
    }

    /**
     * Any menu item finishes the screen, not only the home button, and then the default handling
     * runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
