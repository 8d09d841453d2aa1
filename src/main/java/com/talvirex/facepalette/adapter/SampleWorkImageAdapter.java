/*
 * Shows the medium version of each sub-image in the layout_sample_work row, with the title hidden.
 * A tap opens SliderActivity with the large versions of all sub-images, the tapped one first, plus
 * the title passed to the constructor. The holder's own click listener, which opens
 * SampleWorkActivity, is replaced by the slider listener on every bind, since a view keeps only
 * one click listener.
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
import com.talvirex.facepalette.activity.SliderActivity;
import com.talvirex.facepalette.apimodel.SampleWorkSubImageModel;
import com.talvirex.facepalette.session.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SampleWorkImageAdapter extends RecyclerView.Adapter<SampleWorkImageAdapter.ViewHolder> {

    private List<SampleWorkSubImageModel> subImages;
    private Context context;
    private boolean status=true;
    private int size;
    private SessionManager sessionManager;
    private String title;

    /**
     * The title is never shown in the rows; it is only passed on to SliderActivity as "name".
     */
    public SampleWorkImageAdapter(Context context, List<SampleWorkSubImageModel> subImages, String title) {
        this.subImages = subImages;
        this.context = context;
        this.title=title;
        sessionManager = new SessionManager();
    }

    @Override
    public SampleWorkImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from (parent.getContext ())
                .inflate(R.layout.layout_sample_work, parent, false);

        return new SampleWorkImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SampleWorkImageAdapter.ViewHolder holder, final int position) {

        // Set on every bind and never made visible again here, so each row shows only its image.
        holder.tittle.setVisibility(View.GONE);
        Picasso.with(context)
                .load(subImages.get(position).getSampleSubImageMedium())
                .into(holder.imageView);

        // The array is built on each tap from the current subImages list, so it reflects the list
        // as it is at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sized to subImages.size(); al ends up the same size after one remove and one add.
                String images[] = new String[subImages.size()];
                // The tapped image goes first, followed by the rest in their original order
                List<SampleWorkSubImageModel> al = new ArrayList<>(subImages);
                SampleWorkSubImageModel selectedImage = subImages.get(position);
                // remove(Object) drops the first element equal to the tapped item, so if the same
                // item also appears earlier in the list, that earlier copy is removed and the
                // tapped one appears twice.
                al.remove(subImages.get(position));
                // e.g. subImages [A, B, C] with C tapped gives [C, A, B].
                al.add(0, selectedImage);
                for (int i = 0; i < al.size(); i++) {
                    // Only the large-image URLs go into the extra, in the reordered sequence.
                    images[i] = al.get(i).getSampleSubImageLarge();
                }
                Intent intent = new Intent(view.getContext(), SliderActivity.class);
                intent.putExtra("imageArray", images);
                intent.putExtra("name", title);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subImages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private AppCompatTextView tittle;


        public ViewHolder(View itemView) {
            super(itemView);


            tittle = itemView.findViewById(R.id.textViewSampleWork);
            imageView = itemView.findViewById(R.id.imageViewSample);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(view.getContext(), SampleWorkActivity.class);
                    view.getContext().startActivity(intent);
                }
            });

        }

    }
}
