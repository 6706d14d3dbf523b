/*
 * Caches the views of one list row, six children found once by id in the constructor, so the code
 * binding each position can fill them directly. The passed context is stored publicly alongside
 * them.
 */
package com.pelrirex.foodypartner.Model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrirex.foodypartner.R;

public class LiveOrdersRecyclerviewViewholder extends RecyclerView.ViewHolder {

    public Context context;

    public TextView order_id,table_no_timing,order_amount;
    public ImageView table_clock_icon;
    /**
     * Typed as LinearLayout, so callers can add or remove child views inside it.
     */
    public LinearLayout item_layout;
    public TextView order_ago;

    public LiveOrdersRecyclerviewViewholder(View itemView, Context context) {
        super(itemView);

        this.context =  context;

        order_id = itemView.findViewById(R.id.order_id);
        table_no_timing = itemView.findViewById(R.id.table_no_timing);
        order_amount = itemView.findViewById(R.id.order_amount);
        table_clock_icon = itemView.findViewById(R.id.table_clock_icon);
        item_layout = itemView.findViewById(R.id.item_layout);
        order_ago = itemView.findViewById(R.id.order_ago);
    }
}
