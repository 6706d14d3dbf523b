/*
 * Caches the views of one row: a container layout, a type icon, title and message text, and an
 * overlay view. Each is found once by id in the constructor so binding can update them directly.
 */
package com.pelrirex.foodypartner.Model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrirex.foodypartner.R;

public class NotificationsRecyclerviewViewholder extends RecyclerView.ViewHolder {

    public Context context;
    public TextView notification_title,notification_msg;
    public ImageView type_icon;
    /**
     * Held as a plain View, so only general View calls such as visibility or background apply to
     * it.
     */
    public View gray_transparent;
    public LinearLayout notificaiton_layout;

    public NotificationsRecyclerviewViewholder(View itemView, Context context) {
        super(itemView);

        this.context =  context;

        notificaiton_layout = itemView.findViewById(R.id.notificaiton_layout);
        type_icon = itemView.findViewById(R.id.type_icon);
        notification_title = itemView.findViewById(R.id.notification_title);
        notification_msg = itemView.findViewById(R.id.notification_msg);
        gray_transparent = itemView.findViewById(R.id.gray_transparent);
    }
}
