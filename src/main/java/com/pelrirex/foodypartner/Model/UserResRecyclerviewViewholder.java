/*
 * Holds six text views of one list row, each found once by id in the constructor, plus the context
 * passed in, so binding a position only sets their contents.
 */
package com.pelrirex.foodypartner.Model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrirex.foodypartner.R;

public class UserResRecyclerviewViewholder extends RecyclerView.ViewHolder {

    public Context context;

    public TextView view_order_details,order_type,order_amount_items,order_id,subject,comments;

    public UserResRecyclerviewViewholder(View itemView, Context context) {
        super(itemView);

        this.context =  context;

        // All six are assigned to TextView fields, so a layout using a non-TextView widget for any
        // of these ids fails with a ClassCastException here.
        view_order_details = itemView.findViewById(R.id.view_order_details);
        order_type = itemView.findViewById(R.id.order_type);
        order_amount_items = itemView.findViewById(R.id.order_amount_items);
        order_id = itemView.findViewById(R.id.order_id);
        subject = itemView.findViewById(R.id.subject);
        comments = itemView.findViewById(R.id.comments);
    }
}
