/*
 * Binds user feedback entries into rows, one row per list element, showing the order type, the
 * amount with its item count, the order id, the subject and a message that may be shortened. A
 * shared-preferences helper built in the constructor supplies the currency symbol put before every
 * amount. Tapping the message replaces the preview with the full text. Tapping the order-details
 * view stores the order id and "UserResponses" in Global_data's static fields before starting
 * OrderDetail.
 */
package com.pelrirex.foodypartner.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrirex.foodypartner.Activity.OrderDetail;
import com.pelrirex.foodypartner.ClassHelper.UserResponsesHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.Model.UserResRecyclerviewViewholder;
import com.pelrirex.foodypartner.R;

import java.util.ArrayList;

public class UserResRecyclerviewAdapter extends RecyclerView.Adapter<UserResRecyclerviewViewholder> {
    Context context;
    ArrayList<UserResponsesHelper> userResponsesHelperArrayList;
    Shared_preferences shared_preferences;

    public UserResRecyclerviewAdapter(Context context, ArrayList<UserResponsesHelper> userResponsesHelperArrayList) {
        this.context=context;
        this.userResponsesHelperArrayList=userResponsesHelperArrayList;
        this.shared_preferences=new Shared_preferences(context);

    }
    @NonNull
    @Override
    public UserResRecyclerviewViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_resp_layout,parent,false);
        return new UserResRecyclerviewViewholder(itemview,context){
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final UserResRecyclerviewViewholder holder, final int position) {
        String coments_str=userResponsesHelperArrayList.get(position).getMessage();
        // An empty pickup time selects the dine-in label with the table name, and any other value
        // selects the pay-and-pick label, e.g. "PAY n PICK(TIME 7:30)". Pickup time must not be
        // null, since equalsIgnoreCase is called on it.
        if (userResponsesHelperArrayList.get(position).getPickup_time().equalsIgnoreCase("")){
            holder.order_type.setText("DINE IN (TABLE NO. "+userResponsesHelperArrayList.get(position).getTable_name()+")");
        }else {
            holder.order_type.setText("PAY n PICK(TIME "+userResponsesHelperArrayList.get(position).getPickup_time()+")");
        }

        // Example: symbol "$", total "250" and quantity "3" render as "$ 250 (3 Items)".
        holder.order_amount_items.setText(shared_preferences.get_SharedMoney_symbol()+" "+userResponsesHelperArrayList.get(position).getTotal_amount()+
                " ("+userResponsesHelperArrayList.get(position).getItem_quantity()+" Items"+")");
        holder.order_id.setText(userResponsesHelperArrayList.get(position).getOrder_id());
        holder.subject.setText(userResponsesHelperArrayList.get(position).getSubject());

        // The listener captures the full message, so a tap shows it as plain text without the Read
        // More link; the next bind of this holder writes the preview again.
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.comments.setText(coments_str);
            }
        });

        // A message longer than 80 characters shows its first 80 characters, then "... " and an
        // underlined, small, coloured Read More link, so a 100-character message shows characters
        // 0 to 79. A message of exactly 80 characters is shown whole.
        if (coments_str.length()>80){
            String html_str="<u><font color='#f58320'><small>Read More</small></font></u>";
            String final_str=coments_str.substring(0,80)+"... "+html_str;
            // API level 24 (N) and later use the fromHtml form that takes a flag; older releases
            // have only the single-argument form.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                holder.comments.setText(Html.fromHtml(final_str,Html.FROM_HTML_MODE_LEGACY));
            }else{
                holder.comments.setText(Html.fromHtml(final_str));
            }

        }else{
            holder.comments.setText(coments_str);
        }

        holder.view_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_data.OrderIdForOrderDetail=userResponsesHelperArrayList.get(position).getOrder_id();
                Global_data.WayToOrderDetail="UserResponses";
                context.startActivity(new Intent(context, OrderDetail.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return userResponsesHelperArrayList.size();
    }
}
