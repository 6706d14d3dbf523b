/*
 * Shows the dine-in orders held in the first entry of Global_data.liveOrderHelperArrayList as a
 * one-column list, or an empty layout when there are none. A tap on the sorting area flips the
 * shared Global_data.SortingBy value and sends a local broadcast with the action
 * "sortapicallreceiver". This fragment does not reload its own list after a tap; it only draws
 * whatever the shared list holds when initializeDineInRecyclerview runs.
 */
package com.pelrirex.foodypartner.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrirex.foodypartner.Adapter.LiveOrdersRecyclerviewAdapter;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.R;

public class DineIn extends Fragment {

    View FragmentView;
    RecyclerView dine_in_recycler;
    LinearLayout dine_in_recycler_layout;
    LinearLayout empty_dinein_layout;
    LinearLayout sorting_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dine_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Must be set before initialize_widget, which finds child views through it.
        FragmentView=v;
        initialize_widget();
        initializeDineInRecyclerview();
    }

    public void initialize_widget(){
        dine_in_recycler=FragmentView.findViewById(R.id.dine_in_recycler);
        dine_in_recycler_layout=FragmentView.findViewById(R.id.dine_in_recycler_layout);
        empty_dinein_layout=FragmentView.findViewById(R.id.empty_dinein_layout);

        sorting_layout=FragmentView.findViewById(R.id.sorting_layout);
        sorting_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "1" and "2", compared without regard to case; any value other
                // than "1" becomes "1".
                if (Global_data.SortingBy.equalsIgnoreCase("1")){
                    Global_data.SortingBy="2";
                }else{
                    Global_data.SortingBy="1";
                }
                // The broadcast is local to the app and carries no extras; the new sort order
                // travels only through Global_data.SortingBy.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("sortapicallreceiver"));
            }
        });
    }

    /**
     * Either no live-order entry or an empty dine-in list at index 0 hides the list layout and
     * shows the empty layout.
     */
    public void initializeDineInRecyclerview(){
        if (Global_data.liveOrderHelperArrayList.size()>0){
            if (Global_data.liveOrderHelperArrayList.get(0).getDine_in_orders_arraylist().size()>0){
                dine_in_recycler_layout.setVisibility(View.VISIBLE);
                empty_dinein_layout.setVisibility(View.GONE);

                // Each call clears old child views and sets a new one-column layout manager, so
                // any scroll position is lost on a redraw.
                dine_in_recycler.setHasFixedSize(true);
                dine_in_recycler.removeAllViews();
                dine_in_recycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
                // This fragment goes in the second argument and the third is null. The whole
                // shared list is passed, not just the dine-in orders.
                LiveOrdersRecyclerviewAdapter liveOrdersRecyclerviewAdapter=new LiveOrdersRecyclerviewAdapter(getContext(),DineIn.this,null, Global_data.liveOrderHelperArrayList);
                dine_in_recycler.setAdapter(liveOrdersRecyclerviewAdapter);
            }else{
                dine_in_recycler_layout.setVisibility(View.GONE);
                empty_dinein_layout.setVisibility(View.VISIBLE);
            }
        }else{
            dine_in_recycler_layout.setVisibility(View.GONE);
            empty_dinein_layout.setVisibility(View.VISIBLE);
        }
    }

}
