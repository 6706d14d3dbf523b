/*
 * Binds each line item of one order to a row. RecyclerView sizes the list from
 * order_infoHelper.getItems(), inflates rows in onCreateViewHolder, and fills each row in
 * onBindViewHolder by indexing into that same list. One shared Shared_preferences instance
 * supplies the money prefix shown before every row's amount.
 */
package com.pelrirex.foodypartner.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrirex.foodypartner.ClassHelper.OrderInfoHelper;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.Model.ItemRecyclerviewViewholder;
import com.pelrirex.foodypartner.R;

public class ItemRecyclerviewAdapter extends RecyclerView.Adapter<ItemRecyclerviewViewholder> {

    Context context;
    OrderInfoHelper order_infoHelper;
    Shared_preferences shared_preferences;

    /**
     * Keeps the caller's OrderInfoHelper and calls getItems() on every bind and count, so the rows
     * follow whatever that list holds when RecyclerView asks.
     */
    public ItemRecyclerviewAdapter(Context context, OrderInfoHelper order_infoHelper) {
        this.context=context;
        this.order_infoHelper=order_infoHelper;
        shared_preferences=new Shared_preferences(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRecyclerviewViewholder holder, int position) {

        holder.item_name.setText(order_infoHelper.getItems().get(position).getName());

        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // row with no option names could keep the option text from an earlier row. GONE also
        // removes the view's space.
        if (!order_infoHelper.getItems().get(position).getOption_names().equalsIgnoreCase(""))
        {
            holder.option_name.setVisibility(View.VISIBLE);
            holder.option_name.setText(order_infoHelper.getItems().get(position).getOption_names());
        }
        else
        {
            holder.option_name.setVisibility(View.GONE);
        }

        holder.quantity.setText("x "+order_infoHelper.getItems().get(position).getQuantity());

        // The amount is the prefix, a space, then the total price. For example, prefix "S" and
        // total 120 give "S 120".
        holder.item_amount.setText(shared_preferences.get_SharedMoney_symbol() + " " + order_infoHelper.getItems().get(position).getTotal_price());
        // Food type "1" shows the veg icon and "2" the non-veg icon, compared ignoring case. Any
        // other value makes the icon INVISIBLE, which keeps its space so the names stay aligned.
        if (order_infoHelper.getItems().get(position).getFood_type().equalsIgnoreCase("1")) {
            holder.veg_no_veg_iocn.setBackgroundResource(R.drawable.ic_veg_icon);
            holder.veg_no_veg_iocn.setVisibility(View.VISIBLE);
        }
        else if (order_infoHelper.getItems().get(position).getFood_type().equalsIgnoreCase("2"))
        {
            holder.veg_no_veg_iocn.setBackgroundResource(R.drawable.ic_non_veg_icon);
            holder.veg_no_veg_iocn.setVisibility(View.VISIBLE);
        }
        else {
            holder.veg_no_veg_iocn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return order_infoHelper.getItems().size();
    }

    @NonNull
    @Override
    public ItemRecyclerviewViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is passed only so the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_layout, parent, false);
        return new ItemRecyclerviewViewholder(v,context) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
