/*
 * Holds the name text and two image views of one list row, looked up once by id when the holder is
 * created, together with the context passed in.
 */
package com.pelrirex.foodypartner.Model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrirex.foodypartner.R;

public class MealsAndMenuRecyclerviewViewholder extends RecyclerView.ViewHolder {

    public Context context;

public TextView item_name;
public ImageView switch_on_off,veg_non_veg_iocn;

    public MealsAndMenuRecyclerviewViewholder(View itemView, Context context) {
        super(itemView);

        // A null lookup result below means the row layout lacks that id.
        this.context =  context;

        switch_on_off = itemView.findViewById(R.id.switch_on_off);
        veg_non_veg_iocn = itemView.findViewById(R.id.veg_non_veg_iocn);
        item_name = itemView.findViewById(R.id.item_name);

    }
}
