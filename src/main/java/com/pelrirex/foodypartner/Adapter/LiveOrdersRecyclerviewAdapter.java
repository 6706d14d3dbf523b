/*
 * Lists live orders of one kind, dine-in or Paynpick, and opens OrderDetail for a tapped order.
 * The kind is set by which fragment reference is non-null. onBindViewHolder, getItemCount and the
 * click handler all test dineIn first, so all three read the same sublist. Only element 0 of
 * liveOrderHelperArrayList is read, and its dine-in or pay-pick sublist supplies the rows. A tap
 * writes the order id and a route tag into static Global_data fields before starting the activity.
 */
package com.pelrirex.foodypartner.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrirex.foodypartner.Activity.OrderDetail;
import com.pelrirex.foodypartner.ClassHelper.LiveOrderHelper;
import com.pelrirex.foodypartner.Fragment.DineIn;
import com.pelrirex.foodypartner.Fragment.Paynpick;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.Model.LiveOrdersRecyclerviewViewholder;
import com.pelrirex.foodypartner.R;

import java.util.ArrayList;

public class LiveOrdersRecyclerviewAdapter extends RecyclerView.Adapter<LiveOrdersRecyclerviewViewholder>
{

    Context context;
    DineIn dineIn;
    Paynpick paynpick;
    Shared_preferences shared_preferences;
    ArrayList<LiveOrderHelper>liveOrderHelperArrayList;

    /**
     * If both dineIn and paynpick are set, dineIn wins everywhere. If neither is set, getItemCount
     * returns 0 and no rows appear.
     */
    public LiveOrdersRecyclerviewAdapter(Context context, DineIn dineIn,
                                         Paynpick paynpick, ArrayList<LiveOrderHelper> liveOrderHelperArrayList)
    {
        this.context=context;
        this.dineIn=dineIn;
        this.paynpick=paynpick;
        this.liveOrderHelperArrayList=liveOrderHelperArrayList;
        shared_preferences=new Shared_preferences(this.context);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveOrdersRecyclerviewViewholder holder, final int position) {

        // Dine-in rows show a table icon with the table name in table_no_timing. Paynpick rows
        // reuse that same view for the pickup time, under a clock icon.
        if(dineIn!=null)
        {
            holder.table_clock_icon.setBackgroundResource(R.drawable.ic_table_icon);
            holder.table_no_timing.setText(liveOrderHelperArrayList.get(0).getDine_in_orders_arraylist().get(position).getTable_name());
            holder.order_id.setText(liveOrderHelperArrayList.get(0).getDine_in_orders_arraylist().get(position).getOrder_id());
            // The amount is the shared-preferences prefix, a space, then the total. For example,
            // prefix "S" and total 250 give "S 250".
            holder.order_amount.setText(shared_preferences.get_SharedMoney_symbol() + " " + liveOrderHelperArrayList.get(0).getDine_in_orders_arraylist().get(position).getTotal_amount());
            holder.order_ago.setText(liveOrderHelperArrayList.get(0).getDine_in_orders_arraylist().get(position).getOrder_ago());
        }
        else if(paynpick!=null)
        {
            holder.table_clock_icon.setBackgroundResource(R.drawable.ic_clock_icon);
            holder.table_no_timing.setText(liveOrderHelperArrayList.get(0).getPay_pick_orders_arraylist().get(position).getPickup_time());
            holder.order_id.setText(liveOrderHelperArrayList.get(0).getPay_pick_orders_arraylist().get(position).getOrder_id());
            holder.order_amount.setText(shared_preferences.get_SharedMoney_symbol() + " " + liveOrderHelperArrayList.get(0).getPay_pick_orders_arraylist().get(position).getTotal_amount());
            holder.order_ago.setText(liveOrderHelperArrayList.get(0).getPay_pick_orders_arraylist().get(position).getOrder_ago());
        }

        // The listener captures the bound position and looks the order id up again at tap time,
        // using the same dineIn-first test as binding.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(dineIn!=null)
                {
                    Global_data.OrderIdForOrderDetail=liveOrderHelperArrayList.get(0).getDine_in_orders_arraylist().get(position).getOrder_id();
                }
                else if(paynpick!=null)
                {
                    Global_data.OrderIdForOrderDetail=liveOrderHelperArrayList.get(0).getPay_pick_orders_arraylist().get(position).getOrder_id();
                }
                // Both static fields are set before startActivity, so they already hold this row's
                // order id and the "LiveOrder" tag when OrderDetail starts.
                Global_data.WayToOrderDetail="LiveOrder";
                context.startActivity(new Intent(context, OrderDetail.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Whenever a fragment is set, liveOrderHelperArrayList must hold at least one element,
        // since get(0) on an empty list throws IndexOutOfBoundsException. Returning 0 when neither
        // fragment is set means onBindViewHolder never runs with neither branch taken.
        if(dineIn!=null)
        {
            return liveOrderHelperArrayList.get(0).getDine_in_orders_arraylist().size();
        }
        else if(paynpick!=null)
        {
            return liveOrderHelperArrayList.get(0).getPay_pick_orders_arraylist().size();
        }
        return 0;
    }

    @NonNull
    @Override
    public LiveOrdersRecyclerviewViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching, because RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_order_layout,parent,false);
        return new LiveOrdersRecyclerviewViewholder(v,context) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
