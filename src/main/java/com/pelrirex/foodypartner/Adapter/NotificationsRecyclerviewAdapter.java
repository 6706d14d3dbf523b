/*
 * Shows the current notifications, choosing the icon, title and message from each entry's
 * notification type and dimming entries already marked clicked. A tap records the entry's order id
 * and the "Notifications" tag in static Global_data fields. It then hands the position and the
 * whole list to the owning Notifications activity's OpenOrderDetail. Both getItemCount and
 * onBindViewHolder index CurrentNotificaiton directly, so that list is the only data source.
 */
package com.pelrirex.foodypartner.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrirex.foodypartner.Activity.Notifications;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Model.NotificationsRecyclerviewViewholder;
import com.pelrirex.foodypartner.R;

import java.util.ArrayList;

public class NotificationsRecyclerviewAdapter extends RecyclerView.Adapter<NotificationsRecyclerviewViewholder>
{
    Context context;
    Notifications notifications;
    ArrayList<NotificationDetailsHelper>CurrentNotificaiton;
    Helper_methods helper_methods;

    /**
     * Stores the caller's list reference rather than copying it, so binding and counting read its
     * contents at the time RecyclerView asks.
     */
    public NotificationsRecyclerviewAdapter(Context context, Notifications notifications,
                                            ArrayList<NotificationDetailsHelper> CurrentNotificaiton)
    {
        this.context=context;
        this.notifications=notifications;
        this.CurrentNotificaiton=CurrentNotificaiton;
        helper_methods=new Helper_methods(this.context);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsRecyclerviewViewholder holder, final int position)
    {
        //Notification types: new order-1, item added-2, item cancelled-3, order cancelled-4

        if(CurrentNotificaiton.get(position).getNotification_type().equalsIgnoreCase("1"))
        {
            // Types "1" and "2" show a fixed title and put the order id in the message line. Types
            // "3" and "4" hide the title and show the entry's own message text instead.
            holder.type_icon.setBackgroundResource(R.drawable.ic_new_order_icon);
            holder.notification_title.setText("New order is placed");
            holder.notification_title.setVisibility(View.VISIBLE);
            holder.notification_msg.setText(CurrentNotificaiton.get(position).getOrder_id());
        }
        else if(CurrentNotificaiton.get(position).getNotification_type().equalsIgnoreCase("2"))
        {
            holder.type_icon.setBackgroundResource(R.drawable.ic_item_added_icon);
            holder.notification_title.setText("Item added to order");
            holder.notification_title.setVisibility(View.VISIBLE);
            holder.notification_msg.setText(CurrentNotificaiton.get(position).getOrder_id());
        }
        else if(CurrentNotificaiton.get(position).getNotification_type().equalsIgnoreCase("3"))
        {
            holder.type_icon.setBackgroundResource(R.drawable.ic_item_cancel_icon);
            // GONE rather than INVISIBLE lets the message line take the title's space.
            holder.notification_title.setVisibility(View.GONE);
            holder.notification_msg.setText(CurrentNotificaiton.get(position).getNotification_msg());
        }
        else if(CurrentNotificaiton.get(position).getNotification_type().equalsIgnoreCase("4"))
        {
            holder.type_icon.setBackgroundResource(R.drawable.ic_order_cancel_icon);
            holder.notification_title.setVisibility(View.GONE);
            holder.notification_msg.setText(CurrentNotificaiton.get(position).getNotification_msg());
        }

        // Visibility is set in both branches because holders are recycled. Otherwise a clicked
        // entry's gray overlay could remain on an unclicked one.
        if(CurrentNotificaiton.get(position).isClicked())
        {
            holder.gray_transparent.setVisibility(View.VISIBLE);
        }
        else {
            holder.gray_transparent.setVisibility(View.GONE);
        }

        // The listener captures the bound position, so a tap on the third row uses entry 2 of
        // CurrentNotificaiton.
        holder.notificaiton_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Global_data is written before OpenOrderDetail is called, so that method runs
                // with this entry's order id and tag already set.
                Global_data.OrderIdForOrderDetail=CurrentNotificaiton.get(position).getOrder_id();
                Global_data.WayToOrderDetail="Notifications";
                // Passes the list with the position so the activity works on the same entry the
                // row showed.
                notifications.OpenOrderDetail(position,CurrentNotificaiton);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return CurrentNotificaiton.size();
    }

    @NonNull
    @Override
    public NotificationsRecyclerviewViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching, because RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_layout,parent,false);
        return new NotificationsRecyclerviewViewholder(v,context) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
