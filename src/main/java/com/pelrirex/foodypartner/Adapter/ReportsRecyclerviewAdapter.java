/*
 * Shows a list of completed orders as rows of order id and date, reading every row from the first
 * report object in the supplied list. Tapping a row stores that order's id and the string
 * "Reports" in static fields of Global_data, then opens the OrderDetail activity. The row count
 * and the bound text both come from the same nested order_detail list, so they stay consistent
 * only while that list is not changed under the adapter.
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
import com.pelrirex.foodypartner.ClassHelper.CompetedOrderReportHelper;
import com.pelrirex.foodypartner.ClassHelper.OrderDetailHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Model.ReportsRecyclerviewViewholder;
import com.pelrirex.foodypartner.R;

import java.util.ArrayList;

public class ReportsRecyclerviewAdapter extends RecyclerView.Adapter<ReportsRecyclerviewViewholder> {
    Context context;
    ArrayList<CompetedOrderReportHelper> competedOrderReportHelpers;

    public ReportsRecyclerviewAdapter(Context context, ArrayList<CompetedOrderReportHelper> competedOrderReportHelpers) {
        this.context=context;
        this.competedOrderReportHelpers=competedOrderReportHelpers;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportsRecyclerviewViewholder holder, final int position) {
        // Only element 0 of the outer list is read, so the list must hold at least one report or
        // get(0) throws IndexOutOfBoundsException; position n maps to order_detail entry n.
        holder.order_id.setText(competedOrderReportHelpers.get(0).getOrder_detail().get(position).getOrder_id());
        holder.order_date.setText(competedOrderReportHelpers.get(0).getOrder_detail().get(position).getOrder_date());

        holder.order_hole_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_data.OrderIdForOrderDetail=competedOrderReportHelpers.get(0).getOrder_detail().get(position).getOrder_id();
                Global_data.WayToOrderDetail="Reports";
                context.startActivity(new Intent(context, OrderDetail.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count equals the size of the first report's order_detail, so an empty
        // order_detail shows no rows.
        return competedOrderReportHelpers.get(0).getOrder_detail().size();
    }

    @NonNull
    @Override
    public ReportsRecyclerviewViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.reports_item_layout,parent,false);
        return new ReportsRecyclerviewViewholder(itemview,context){
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
