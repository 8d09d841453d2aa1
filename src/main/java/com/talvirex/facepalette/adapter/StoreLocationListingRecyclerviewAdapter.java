/*
 * Shows a list of Store objects as rows with name, address and a selected or unselected icon, and
 * passes each row tap to the registered listener with that row's position. The adapter only reads
 * each Store's selected flag; changing the flag and refreshing the list is up to the listener's
 * owner.
 */
package com.talvirex.facepalette.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.apimodel.Store;
import com.talvirex.facepalette.session.ApiUrls;

import java.util.List;

/**
 * Studio rows with name and address; the selected store shows the "selected" mark. A tap is
 * passed to the listener, which updates the selection.
 */
public class StoreLocationListingRecyclerviewAdapter extends RecyclerView.Adapter<StoreLocationListingRecyclerviewAdapter.ViewHolder> {

    private Context context;
    private Activity activity;
    private List<Store> stores;
    private AdvertisementsRecyclerViewClickListener listener;

    public interface AdvertisementsRecyclerViewClickListener {
        void onClicked(int position, View v);
    }

    public StoreLocationListingRecyclerviewAdapter(Context context, Activity activity, List<Store> stores) {
        this.context = context;
        this.activity = activity;
        this.stores = stores;
    }

    public void setOnClickListener(AdvertisementsRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row gets its layout params from it.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_store_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Store store = stores.get(position);
        holder.tvStoreName.setText(store.getStoreName());
        holder.tvStoreAddress.setText(store.getAddress());
        // The icon reflects the flag at bind time, so after a selection change the caller must
        // notify the adapter for rows to redraw.
        holder.ivSelected.setImageResource(store.isSelected() ? R.drawable.selected : R.drawable.unselected);
        // The listener field is read when the row is tapped, not when it is bound, so
        // setOnClickListener may be called after the list is shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // stores is the caller's own list, held by reference, so its size here follows the
        // caller's changes.
        return stores.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvStoreName, tvStoreAddress;
        private AppCompatImageView ivSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            // Fonts are set once per holder rather than in onBindViewHolder, since holders are
            // reused across rows.
            ApiUrls.settextbold(context, tvStoreName);
            tvStoreAddress = itemView.findViewById(R.id.tvStoreAddress);
            ApiUrls.settext(context, tvStoreAddress);
            ivSelected = itemView.findViewById(R.id.ivSelected);
        }
    }
}
