package com.talvirex.facepalette.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.Utils;
import com.talvirex.facepalette.activity.NewCheckoutActivity;
import com.talvirex.facepalette.apimodel.Product_List;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class List_Adapter extends RecyclerView.Adapter<List_Adapter.ViewHolder> {
    private List<Product_List> products;
    private Context context;
    private SessionManager sessionManager;
    /**
     * One SessionManager is created here and shared by every card's click handler.
     */
    public List_Adapter(Context context, List<Product_List> products){
        this.products= products;
        this.context=context;
        sessionManager=new SessionManager();
    }
    @Override
    public List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        List_Adapter.ViewHolder vh = new List_Adapter.ViewHolder(layoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final List_Adapter.ViewHolder holder, final int position) {

        Picasso.with(context).load( products.get(position).getListImage()).into(holder.list_icon);
        holder.list_name.setText(products.get(position).getTitle());
        holder.list_des.setText(products.get(position).getDescription());
        String rupee;
        // Min and max pass through Integer.valueOf and then Utils.getFormattedCurrency. The row
        // reads "Price Range: " followed by the red text "₹ min -  ₹ max", with two spaces before
        // the second sign.
        String f_min_price= Utils.getInstance().getFormattedCurrency(Integer.valueOf(products.get(position).getMinPrice()));
        String f_max_price= Utils.getInstance().getFormattedCurrency(Integer.valueOf(products.get(position).getMaxPrice()));
        rupee = "&#8377; " +f_min_price + " -  &#8377; " +f_max_price;
        String finalrupee=  "<font color='#e92741'>"+rupee+"</font>";

        holder.list_price.setText(Html.fromHtml("Price Range: "+finalrupee));

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String rupee;
                String f_min_price= Utils.getInstance().getFormattedCurrency(Integer.valueOf(products.get(position).getMinPrice()));
                String f_max_price= Utils.getInstance().getFormattedCurrency(Integer.valueOf(products.get(position).getMaxPrice()));
                // The stored value uses the literal rupee character instead of an HTML entity but
                // keeps the font tag, so "detailprice" holds HTML markup with the sign already in
                // place.
                rupee = "\u20b9 " +f_min_price + " -  \u20b9 " +f_max_price;
                String finalrupee=  "<font color='#e92741'>"+rupee+"</font>";

                // Keys written: detailimg (from getImage, not the list image), detailtittle,
                // detailprice, detaildes, the three prices under detailjnprice, detailsnprice and
                // detailexprice, and prod_id.
                sessionManager.setToken(context,"detailimg",products.get(position).getImage());
                sessionManager.setToken(context,"detailtittle",products.get(position).getTitle());
                sessionManager.setToken(context,"detailprice",finalrupee);
                sessionManager.setToken(context,"detaildes",products.get(position).getDescription());
                sessionManager.setToken(context,"detailjnprice",products.get(position).getJnPrice());
                sessionManager.setToken(context,"detailsnprice",products.get(position).getSnPrice());
                sessionManager.setToken(context,"detailexprice",products.get(position).getExpPrice());
                sessionManager.setToken(context,"prod_id",products.get(position).getProdId());
                Intent intent=new Intent(context, NewCheckoutActivity.class);
                intent.putExtra("data", "product");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * An inner, non-static class, so the constructor can pass the adapter's context to
     * ApiUrls.settext for each text view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private AppCompatImageView list_icon;
        private AppCompatTextView list_name,list_des,list_price;
        private CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            // If a lookup or a settext call throws, the exception is caught and every field
            // assigned after that step stays null.
            try {

                list_icon= itemView.findViewById(R.id.list_icon);
                list_name=itemView.findViewById(R.id.list_name);
                ApiUrls.settext(context,list_name);
                list_des=itemView.findViewById(R.id.list_des);
                ApiUrls.settext(context,list_des);
                list_price=itemView.findViewById(R.id.list_price);
                ApiUrls.settext(context,list_price);
                cardview=itemView.findViewById(R.id.cardview);

            }catch(Exception e){
                e.getStackTrace();
            }
        }

    }
}
