/*
 * Lists categories in two row layouts, picked by each Category_Model's getType, and routes a tap
 * on a row's image either to StylebookActivity or to a List_Fragment. getItemViewType and
 * onBindViewHolder both read getType, so the holder created for a row is the class the bind casts
 * it to. For any category not titled "Style Book", the tap shows the fragment through
 * FragmentTransition and stores the deal image, name and id in SessionManager under "catdetimg",
 * "cattittle" and "cat_id".
 */
package com.talvirex.facepalette.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.StylebookActivity;
import com.talvirex.facepalette.apimodel.Category_Model;
import com.talvirex.facepalette.fragment.List_Fragment;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;
import com.talvirex.facepalette.util.FragmentTransition;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten on every bind with the current row's type, so it holds only the most recently
     * bound row's value.
     */
    private int type;
    private List<Category_Model> cat;
    private Context context;
    private String catName,catImage,catId;
    public CatAdapter(Context context, List<Category_Model> cat){
        this.cat= cat;
        this.context=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {

        // A type other than 0 or 1 falls back to the cat_item1 layout, but onBindViewHolder has no
        // case for such types, so those rows are inflated and left unfilled.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (itemViewType) {
            case 0:
                View v1 = inflater.inflate(R.layout.cat_item1, parent, false);
                viewHolder = new ViewHolder(v1);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.cat_item2, parent, false);
                viewHolder = new ViewHolder2(v2);
                break;
            default:
                View v = inflater.inflate(R.layout.cat_item1, parent, false);
                viewHolder = new ViewHolder(v);
                break;
        }

        return viewHolder;

    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Any exception during binding, including a ClassCastException when a holder does not
        // match its type, is caught and the row is left as it stands.
        try {
            if (cat != null) {
                type = cat.get(position).getType();
                switch (type) {
                    case 0:
                        ViewHolder vh1 = (ViewHolder) holder;
                        ApiUrls.settext(context,vh1.cat_name);
                        vh1.cat_name.setText(cat.get(position).getCatName());
                        Picasso.with(context).load( cat.get(position).getCatImage()).into(vh1.img_icon);
                        vh1.img_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The title must match "Style Book" exactly to open
                                // StylebookActivity; every other name goes to the list fragment.
                                // position is the value captured when this row was bound.
                                if(cat.get(position).getCatName().equals("Style Book")){
                                    Intent intent=new Intent(context, StylebookActivity.class);
                                    context.startActivity(intent);
                                }
                                else{
                                // The fragment transaction is requested first, and only then are
                                // the three session values written, each under a fixed key.
                                showFragment(new List_Fragment());
                                SessionManager sessionManager=new SessionManager();
                                sessionManager.setToken(context,"catdetimg",cat.get(position).getDealImage());
                                sessionManager.setToken(context,"cattittle",cat.get(position).getCatName());
                                sessionManager.setToken(context,"cat_id",cat.get(position).getCatId());
                            }}
                        });
                        break;
                    case 1:
                        // Handled the same way as type 0; the two holders differ only in the
                        // layout they were inflated from.
                        ViewHolder2 vh2 = (ViewHolder2) holder;
                        ApiUrls.settext(context,vh2.cat_name);
                        vh2.cat_name.setText(cat.get(position).getCatName());
                        Picasso.with(context).load( cat.get(position).getCatImage()).into(vh2.img_icon);
                        vh2.img_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(cat.get(position).getCatName().equals("Style Book")){
                                    Intent intent=new Intent(context, StylebookActivity.class);
                                    context.startActivity(intent);
                                }
                                else{
                                    showFragment(new List_Fragment());
                                    SessionManager sessionManager=new SessionManager();
                                    sessionManager.setToken(context,"catdetimg",cat.get(position).getDealImage());
                                    sessionManager.setToken(context,"cattittle",cat.get(position).getCatName());
                                    sessionManager.setToken(context,"cat_id",cat.get(position).getCatId());
                                }}
                        });
                        break;
                }

            }
        }
        catch(Exception e){
            e.getStackTrace();
        }

    }
    /**
     * Builds a new FragmentTransition from the adapter's context on each call and asks it to show
     * the fragment through showHomeres.
     */
    private void showFragment(Fragment fragment){
        FragmentTransition fragmentTransition=new FragmentTransition(context);
        fragmentTransition.showHomeres(fragment);

    }
    @Override
    public int getItemViewType(int position) {
        // A null list, or a null model at this position, gives type 0 and so the cat_item1 layout.
        if (cat != null) {
            Category_Model m = cat.get(position);
            if (m != null) {
                return cat.get(position).getType();
            }
        }
        return 0;
    }
    @Override
    public int getItemCount() {
        return cat.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private AppCompatImageView img_icon;
        private AppCompatTextView cat_name;
        public ViewHolder(View itemView) {
            super(itemView);
            cat_name=itemView.findViewById(R.id.tittle);
            img_icon=itemView.findViewById(R.id.imageView);

        }

    }

    /**
     * Looks up the same tittle and imageView ids as ViewHolder; being a separate class lets the
     * cast in onBindViewHolder tell the two layouts apart.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder{
        private AppCompatImageView img_icon;
        private AppCompatTextView cat_name;
        public ViewHolder2(View itemView) {
            super(itemView);
            cat_name=itemView.findViewById(R.id.tittle);
            img_icon=itemView.findViewById(R.id.imageView);

        }

    }
}
