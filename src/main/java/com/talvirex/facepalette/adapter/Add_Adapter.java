/*
 * Binds Service_Data items to checkbox rows from add_list. The price shown depends on the status
 * given at construction: 0 reads getJnPrice, 1 reads getSnPrice, and any other value reads
 * getExpPrice. The selected flag lives on the Service_Data items themselves, so a recycled row
 * redraws its own item's state and the caller's list sees every change. A tap flips that flag and
 * then calls onServiceToggled with a 1-based row number.
 */
package com.talvirex.facepalette.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirex.facepalette.R;
import com.talvirex.facepalette.apimodel.Service_Data;
import com.talvirex.facepalette.interfac.SummaryInterface;

import java.util.List;

/**
 * Shows each service as a checkbox with one price, picked by status, and reports every toggle
 * through summaryInterface.onServiceToggled.
 */
public class Add_Adapter extends RecyclerView.Adapter<Add_Adapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context ctx;
    public List<Service_Data> service_data;
    private int status;
    private SummaryInterface summaryInterface;


    /**
     * status is fixed for the adapter's life, so every row reads the same price getter.
     */
    public Add_Adapter(Context ctx, List<Service_Data> service_data, int status, SummaryInterface summaryInterface){
        inflater = LayoutInflater.from(ctx);
        this.service_data = service_data;
        this.ctx = ctx;
        this.status = status;
        this.summaryInterface = summaryInterface;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.add_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.checkBox.setText(service_data.get(position).getTitle());
        // Restores the check state from the model on each bind; otherwise a recycled view would
        // keep the previous row's check state.
        holder.checkBox.setChecked(service_data.get(position).getSelected());
        int prce;
        // Each branch shows the chosen price after a red rupee sign and also shows a short toast
        // with the matching status digit, once per bind.
        if(status == 0){
            prce = Integer.valueOf(service_data.get(position).getJnPrice());
            holder.list_price.setText(Html
                    .fromHtml("<font color='#e92741'>&#8377;</font>"+prce));
            Toast.makeText(ctx,"0", Toast.LENGTH_SHORT).show();
        }else if(status==1){

            prce = Integer.valueOf(service_data.get(position).getSnPrice());
            holder.list_price.setText(Html
                    .fromHtml("<font color='#e92741'>&#8377;</font>"+prce));
            Toast.makeText(ctx,"1", Toast.LENGTH_SHORT).show();


        }
        else{

            prce = Integer.valueOf(service_data.get(position).getExpPrice());
            holder.list_price.setText(Html
                    .fromHtml("<font color='#e92741'>&#8377;</font>"+prce));
            Toast.makeText(ctx,"2", Toast.LENGTH_SHORT).show();

        }
        // The tag holds the bound position for the click handler. The listener is replaced on
        // every bind, so the tag and the listener always refer to the same row.
        holder.checkBox.setTag(position);
        final int finalPrce = prce;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Integer pos = (Integer) holder.checkBox.getTag();
                Toast.makeText(ctx, service_data.get(pos).getJnPrice() + " clicked!", Toast.LENGTH_SHORT).show();

                // Deselecting reports an empty title, status 0 and price 0, so the receiver gets
                // only the row number; e.g. deselecting adapter position 2 sends ("", 0, 0, 3).
                if (service_data.get(pos).getSelected()) {
                    service_data.get(pos).setSelected(false);
                    summaryInterface.onServiceToggled("",0,0,holder.getAdapterPosition()+1);
                } else {
                    // Selecting sends the title, the adapter's status and the price shown in the
                    // row; e.g. status 1 with getSnPrice 450 at adapter position 0 sends (title,
                    // 1, 450, 1).
                    service_data.get(pos).setSelected(true);
                    summaryInterface.onServiceToggled(service_data.get(position).getTitle(),status,finalPrce,holder.getAdapterPosition()+1);
                }
            }
        });
    }

    public int getItemCount() {
        return service_data.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected CheckBox checkBox;
        private TextView list_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            list_price= itemView.findViewById(R.id.list_price);
        }
    }
}
