/*
 * Pay-n-pick page of the live orders pager, built from the first entry of
 * Global_data.liveOrderHelperArrayList and showing an empty layout when there are no pay-n-pick
 * orders. The sort button flips Global_data.SortingBy and broadcasts to LiveOrders, whose reload
 * rebuilds the pager with a new instance of this page that reads the refreshed list.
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

public class Paynpick extends Fragment {
    View FragmentView;
    RecyclerView paynpick_recycler;
    LinearLayout paynpick_recycler_layout,empty_paynpick_layout,sorting_layout;
    public Paynpick() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_paynpick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.FragmentView=view;
        // Widgets must be looked up before the list is filled, which uses them.
        initialize_widget();
        initializePaynpickRecyclerview();

    }

    public void initialize_widget(){
        paynpick_recycler=FragmentView.findViewById(R.id.paynpick_recycler);
        paynpick_recycler_layout=FragmentView.findViewById(R.id.paynpick_recycler_layout);
        empty_paynpick_layout=FragmentView.findViewById(R.id.empty_paynpick_layout);
        sorting_layout=FragmentView.findViewById(R.id.sorting_layout);
        sorting_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the sort order: "1" becomes "2", and any other value becomes "1".
                if (Global_data.SortingBy.equalsIgnoreCase("1")){
                    Global_data.SortingBy="2";
                }else {
                    Global_data.SortingBy="1";
                }
                // Only LiveOrders' SortApiCallReceiver acts on this, and only while that fragment
                // is started.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("sortapicallreceiver"));
            }
        });
    }

    public void initializePaynpickRecyclerview(){
        // The empty layout shows both when nothing has been loaded and when the loaded data has no
        // pay-n-pick orders.
        if (Global_data.liveOrderHelperArrayList.size()>0){
            if (Global_data.liveOrderHelperArrayList.get(0).getPay_pick_orders_arraylist().size()>0){
                empty_paynpick_layout.setVisibility(View.GONE);
                paynpick_recycler_layout.setVisibility(View.VISIBLE);
                paynpick_recycler.setHasFixedSize(true);
                paynpick_recycler.setHasFixedSize(true);
                paynpick_recycler.removeAllViews();
                // A grid with one column lays items out as a single vertical list.
                paynpick_recycler.setLayoutManager(new GridLayoutManager(getContext(),1));
                // The adapter receives the whole shared list, not only the pay-n-pick orders, with
                // null as its second argument and this fragment as its third.
                LiveOrdersRecyclerviewAdapter paynpick_adapter=new LiveOrdersRecyclerviewAdapter(getContext(),null,this,Global_data.liveOrderHelperArrayList);
                paynpick_recycler.setAdapter(paynpick_adapter);
            }else {
                empty_paynpick_layout.setVisibility(View.VISIBLE);
                paynpick_recycler_layout.setVisibility(View.GONE);
            }
        }else {
            empty_paynpick_layout.setVisibility(View.VISIBLE);
            paynpick_recycler_layout.setVisibility(View.GONE);
        }
    }
}
