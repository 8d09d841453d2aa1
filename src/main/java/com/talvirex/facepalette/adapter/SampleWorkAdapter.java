/*
 * Shows each SampleMainImage as a title and an image loaded with Picasso. A tap on the row opens
 * SampleWorkActivity with the sample's id under "main_id" and its title under "name". The click
 * listener is set again on every bind, so it uses the position that row was last bound with.
 */
package com.talvirex.facepalette.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.SampleWorkActivity;
import com.talvirex.facepalette.apimodel.SampleMainImage;
import com.talvirex.facepalette.session.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SampleWorkAdapter extends RecyclerView.Adapter<SampleWorkAdapter.ViewHolder> {

    private List<SampleMainImage> samples;
    private Context context;
    private boolean status=true;
    private int size;
    private SessionManager sessionManager;

    public SampleWorkAdapter(Context context, List<SampleMainImage> samples) {
        this.samples = samples;
        this.context = context;
        sessionManager = new SessionManager();
    }

    @Override
    public SampleWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout_sample_work row is also used by SampleWorkImageAdapter, which hides its title
        // view.
        View view = LayoutInflater.from (parent.getContext ())
                .inflate(R.layout.layout_sample_work, parent, false);

        return new SampleWorkAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SampleWorkAdapter.ViewHolder holder, final int position) {

        holder.tittle.setText(samples.get(position).getSampleTitle());
        Picasso.with(context)
                .load(samples.get(position).getSampleImage())
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity from the clicked view's context rather than the stored one.
                Intent intent = new Intent(view.getContext(), SampleWorkActivity.class);
                intent.putExtra("main_id", samples.get(position).getSampleId());
                intent.putExtra("name", samples.get(position).getSampleTitle());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return samples.size();
    }

    /**
     * Holds the title and image views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private AppCompatTextView tittle;


        public ViewHolder(View itemView) {
            super(itemView);


            tittle = itemView.findViewById(R.id.textViewSampleWork);
            imageView = itemView.findViewById(R.id.imageViewSample);

        }

    }
}
