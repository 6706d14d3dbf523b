/*
 * Caches the five child views of one list row so an adapter can set their text and icons on each
 * bind without repeated lookups. The constructor finds each view once by id and keeps the given
 * context.
 */
package com.pelrirex.foodypartner.Model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrirex.foodypartner.R;

public class ItemRecyclerviewViewholder extends RecyclerView.ViewHolder {

    public Context context;

    public TextView item_name,option_name,quantity,item_amount;
    public ImageView veg_no_veg_iocn;

    public ItemRecyclerviewViewholder(View itemView, Context context) {
        super(itemView);

        this.context =  context;

        // Each lookup yields null if the inflated layout lacks that id.
        item_name = itemView.findViewById(R.id.item_name);
        option_name = itemView.findViewById(R.id.option_name);
        quantity = itemView.findViewById(R.id.quantity);
        item_amount = itemView.findViewById(R.id.item_amount);
        veg_no_veg_iocn = itemView.findViewById(R.id.veg_no_veg_iocn);
    }
}
