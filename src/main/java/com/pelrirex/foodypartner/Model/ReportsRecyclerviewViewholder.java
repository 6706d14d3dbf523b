/*
 * Keeps the row's outer layout and two text views, found by id once when the holder is built, so
 * an adapter can bind an entry without searching the view tree again.
 */
package com.pelrirex.foodypartner.Model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrirex.foodypartner.R;

public class ReportsRecyclerviewViewholder extends RecyclerView.ViewHolder {

    public Context context;

    public TextView order_id,order_date;
    public LinearLayout order_hole_layout;

    public ReportsRecyclerviewViewholder(View itemView, Context context) {
        super(itemView);

        this.context =  context;

        order_hole_layout = itemView.findViewById(R.id.order_hole_layout);
        order_id = itemView.findViewById(R.id.order_id);
        order_date = itemView.findViewById(R.id.order_date);
    }
}
