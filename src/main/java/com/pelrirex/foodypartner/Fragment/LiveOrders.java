/*
 * Shows the restaurant's current orders in two tabs, dine-in and pay-n-pick, and keeps the
 * notification badges in the host activity up to date. Fetch_orders_api_call downloads the orders,
 * parses them into one LiveOrderHelper stored in Global_data.liveOrderHelperArrayList, and calls
 * tap_initialize to rebuild the pager, whose child pages read that shared list. It can then chain
 * NotificationApiCall, which merges the server's notifications into the list saved in shared
 * preferences. Global_data.LiveOrderApiCall acts as a gate: it is set false when a request starts
 * and true when it ends, and every trigger checks it before fetching. Those triggers are the first
 * view creation, pull-to-refresh, onStart and two local broadcasts.
 */
package com.pelrirex.foodypartner.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrirex.foodypartner.Adapter.ViewPagerTapAdapter;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.ClassHelper.LiveOrderDetailHelper;
import com.pelrirex.foodypartner.ClassHelper.LiveOrderHelper;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveOrders extends Fragment {

    /**
     * Root view saved in onViewCreated; initialize_widget looks up every child through it, so it
     * must be set before that call.
     */
    View FragmentView;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Custom tab views, inflated once and attached again on every tap_initialize call.
     */
    View tabOne,tabTwo;
    ImageView custom_tab_image1,custom_tab_image2;
    TextView custom_tab_text1,order_count1,custom_tab_text2,order_count2;
    Helper_methods helper_methods=null;
    Shared_preferences shared_preferences;
    DineIn dineIn;
    Paynpick paynpick;
    SwipeRefreshLayout swiperefreshlayout;
    Retrofit_Interface retrofit_interface;
    LocalBroadcastManager lbm;
    /**
     * notification_count and site_notification_count belong to the host activity's layout, not
     * this fragment's.
     */
    TextView live_order_net_total,notification_count,site_notification_count;
    public LiveOrders() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_orders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initialize_widget, which reads FragmentView.
        this.FragmentView=view;

        initialize_widget();
        // Builds the tabs from whatever Global_data already holds, so cached orders show before
        // the fetch returns.
        tap_initialize(0);

        if (helper_methods.isConnectingToInternet()){
            // Skipped while another request holds the gate; the first load opens tab 0 and chains
            // the notification fetch.
            if (Global_data.LiveOrderApiCall){
                Fetch_orders_api_call(0,true);
            }

        }else {
            helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
        }


        // Rewrites the net total for the chosen tab (0 dine-in, 1 pay-n-pick) from the first
        // LiveOrderHelper entry, or "0.00" when nothing has been loaded.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition()==0){
                    if (Global_data.liveOrderHelperArrayList.size()>0){

                        live_order_net_total.setText(shared_preferences.get_SharedMoney_symbol()+" "+Global_data.liveOrderHelperArrayList.get(0).getNet_dinein_total());
                    }else {
                        live_order_net_total.setText(shared_preferences.get_SharedMoney_symbol()+" 0.00");
                    }
                }else if (tab.getPosition()==1){
                    if (Global_data.liveOrderHelperArrayList.size()>0){

                        live_order_net_total.setText(shared_preferences.get_SharedMoney_symbol()+" "+Global_data.liveOrderHelperArrayList.get(0).getNet_pay_pick_total());
                    }else {
                        live_order_net_total.setText(shared_preferences.get_SharedMoney_symbol()+" 0.00");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void initialize_widget(){
        // These are created here because onStart, which runs after onViewCreated, uses
        // helper_methods and lbm.
        helper_methods=new Helper_methods(getContext());
        shared_preferences=new Shared_preferences(getContext());
        lbm=LocalBroadcastManager.getInstance(getContext());
        swiperefreshlayout=FragmentView.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),getResources().getColor(R.color.colorAccent),getResources().getColor(R.color.colorAccent));
        tabLayout = FragmentView.findViewById(R.id.tabLayout);
        viewPager=FragmentView.findViewById(R.id.viewpager);
        tabOne=  LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        custom_tab_image1=tabOne.findViewById(R.id.custom_tab_image);
        custom_tab_text1=tabOne.findViewById(R.id.custom_tab_text);
        order_count1=tabOne.findViewById(R.id.order_count);
        tabTwo=LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        custom_tab_image2=tabTwo.findViewById(R.id.custom_tab_image);
        custom_tab_text2=tabTwo.findViewById(R.id.custom_tab_text);
        order_count2=tabTwo.findViewById(R.id.order_count);
         // Looked up through getActivity(), so the fragment must be attached when this runs.
         site_notification_count=getActivity().findViewById(R.id.site_notification_count);
         notification_count=getActivity().findViewById(R.id.notification_count);

        dineIn = new DineIn();
         paynpick = new Paynpick();

        live_order_net_total=FragmentView.findViewById(R.id.live_order_net_total);
        live_order_net_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Pull-to-refresh keeps the currently selected tab and does not chain the notification
        // fetch. While a request holds the gate nothing new starts, and that request's callback
        // turns the spinner off.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (helper_methods.isConnectingToInternet()) {
                    if (Global_data.LiveOrderApiCall){
                        Fetch_orders_api_call(tabLayout.getSelectedTabPosition(),false);
                    }
                }else {
                    // Stops the spinner that the swipe gesture itself started, because no callback
                    // will stop it.
                    swiperefreshlayout.setRefreshing(false);
                    helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
                }
            }
        });
    }

    /**
     * setupWithViewPager recreates the tabs from the new adapter, so both custom views must be set
     * on them again each time. Fresh DineIn and Paynpick pages read Global_data when their views
     * are built, which is how new data reaches them.
     */
    public void tap_initialize(int position){
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        custom_tab_image1.setBackgroundResource(R.drawable.ic_dine_in);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        custom_tab_image2.setBackgroundResource(R.drawable.ic_paynpick);
        tabLayout.getTabAt(1).setCustomView(tabTwo);


        custom_tab_text1.setText("DINE IN");
        custom_tab_text2.setText("PAY N PICK");
        // Only the first entry of the shared list is read; after a successful fetch it holds
        // exactly one entry.
        if (Global_data.liveOrderHelperArrayList.size()>0){
            order_count1.setText(Global_data.liveOrderHelperArrayList.get(0).getDine_in_count());
            order_count2.setText(Global_data.liveOrderHelperArrayList.get(0).getPay_pick_count());
            // Always starts with the dine-in total whatever position is selected below; the tab
            // listener changes it only when a selection event fires.
            live_order_net_total.setText(shared_preferences.get_SharedMoney_symbol()+" "+Global_data.liveOrderHelperArrayList.get(0).getNet_dinein_total());
        }else {
            order_count1.setText("0");
            order_count2.setText("0");
            live_order_net_total.setText(shared_preferences.get_SharedMoney_symbol()+" 0.00");
        }

        // Child 0 of the TabLayout is the strip that holds the tab views; a divider 2 px wide and
        // 1 px tall is drawn between the two tabs.
        LinearLayout linearLayout = (LinearLayout)tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.gainsboro_gray));
        drawable.setSize(2, 1);
        linearLayout.setDividerDrawable(drawable);
        // position must be 0 or 1, because getTabAt returns null for any other index.
        tabLayout.getTabAt(position).select();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the pages to this fragment. The titles "ONE" and "TWO"
        // are covered by the custom tab views.
        ViewPagerTapAdapter adapter = new ViewPagerTapAdapter(getChildFragmentManager());
        adapter.addFrag(new DineIn(), "ONE");
        adapter.addFrag(new Paynpick(), "TWO");
        viewPager.setAdapter(adapter);
    }

    /**
     * tap_position chooses the tab that is reselected after the rebuild, and NotifiationHit chains
     * NotificationApiCall when the orders load. The two lists start empty and are filled only
     * inside the callback.
     */
    public void Fetch_orders_api_call(final int tap_position,final boolean NotifiationHit){
        swiperefreshlayout.setRefreshing(true);
        // Closes the gate so refresh, broadcasts and onStart start no second request until a
        // callback reopens it.
        Global_data.LiveOrderApiCall=false;
        ArrayList<LiveOrderDetailHelper> dine_in_liveOrderArrayList=new ArrayList<>();
        ArrayList<LiveOrderDetailHelper> paynpick_liveOrderArrayList=new ArrayList<>();
        retrofit_interface=new Retrofit_Api_Client("https://orders-api.example/api/foody/").getRetrofit().create(Retrofit_Interface.class);
        // Sends the stored hotel id and the current sort order; Paynpick's sort button flips
        // Global_data.SortingBy.
        retrofit_interface.GET_ALL_CURRENT_ORDERS(shared_preferences.get_SharedHotel_id(),Global_data.SortingBy).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                swiperefreshlayout.setRefreshing(false);
                // The gate is reopened and the pending flag cleared before the context check, so a
                // reply that arrives after the user leaves still unblocks later fetches.
                Global_data.LiveOrderApiCall=true;
                Global_data.ApiPendingLiveOrder=false;
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()){
                    // A successful reply may come without a body; it is then only logged.
                    if (response.body()!=null){
                        try {
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            if (jsonObject.getBoolean("status")){
                                // Cleared only when status is true. If a key is missing later on,
                                // the JSONException leaves the list empty and the tabs are not
                                // rebuilt.
                                Global_data.liveOrderHelperArrayList.clear();

                                String data=jsonObject.getString("data");
                                //retriving data from the order obj
                                JSONObject dataObject=new JSONObject(data);

                                //retriving dinein things
                                String dine_in_count=dataObject.getString("dine_in_count");
                                String dine_in_order=dataObject.getString("dine_in_orders");

                                //iterating throuh the dine-in array
                                JSONArray dine_in_array=new JSONArray(dine_in_order);
                                // Any order that lacks one of these keys throws JSONException and
                                // aborts the whole parse.
                                for (int i=0;i<dine_in_array.length();i++){
                                    // Each element is parsed again from its string form into its
                                    // own JSONObject.
                                    JSONObject order_jsonObject=new JSONObject(dine_in_array.get(i).toString());
                                    String order_id=order_jsonObject.getString("order_id");
                                    String table_name=order_jsonObject.getString("table_name");
                                    String amount=order_jsonObject.getString("total_amount");
                                    String pick_up_time=order_jsonObject.getString("pickup_time");
                                    String order_time_on_page=order_jsonObject.getString("order_ago");

                                    dine_in_liveOrderArrayList.add(new LiveOrderDetailHelper(order_id,table_name,amount,pick_up_time,order_time_on_page));
                                }
                                String net_dine_in_total=dataObject.getString("net_dinein_total");

                                //retriving paynpick things
                                String pay_pick_count=dataObject.getString("pay_pick_count");
                                String pay_pick_orders=dataObject.getString("pay_pick_orders");

                                //iterating through paynpick array
                                JSONArray pay_pick_array=new JSONArray(pay_pick_orders);
                                for (int i=0;i<pay_pick_array.length();i++){
                                    JSONObject order_jsonObject=new JSONObject(pay_pick_array.get(i).toString());
                                    String order_id=order_jsonObject.getString("order_id");
                                    String table_name=order_jsonObject.getString("table_name");
                                    String amount=order_jsonObject.getString("total_amount");
                                    String pick_up_time=order_jsonObject.getString("pickup_time");
                                    String order_time_on_page=order_jsonObject.getString("order_ago");

                                    paynpick_liveOrderArrayList.add(new LiveOrderDetailHelper(order_id,table_name,amount,pick_up_time,order_time_on_page));
                                }
                                String net_pay_pick_total=dataObject.getString("net_pay_pick_total");

                                //saving in global arraylist
                                Global_data.liveOrderHelperArrayList.add(new LiveOrderHelper(dine_in_count,dine_in_liveOrderArrayList,net_dine_in_total,pay_pick_count,paynpick_liveOrderArrayList,net_pay_pick_total));

                                // Rebuilds the pager so the new child pages read the list filled
                                // just above.
                                tap_initialize(tap_position);
                                if (NotifiationHit){
                                    // NotificationApiCall closes the gate again until its own
                                    // reply arrives.
                                    NotificationApiCall();
                                }
                            }else {
                                String error_mesage=jsonObject.getString("error");
                                helper_methods.show_CustomToast("Live Order Fetch",error_mesage);
                                // When status is false the shared list is left as it was, so the
                                // tabs are rebuilt from the previous data.
                                tap_initialize(tap_position);
                            }
                        }catch (JSONException e){
                            // Parse and read errors are only printed; the spinner has already been
                            // stopped and the gate reopened.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Log.d("body","body empty");
                    }
                }else {
                    // A non-2xx reply leaves the cached orders and tabs unchanged.
                    Toast.makeText(getContext(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                    Log.d("body","Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // ApiPendingLiveOrder is not cleared on failure, so if it was set, the next
                // onStart tries again.
                Global_data.LiveOrderApiCall=true;
                swiperefreshlayout.setRefreshing(false);
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(),"Your network connection is slow, please try again.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes from shared_list every entry whose id is absent from current_list. After each
     * removal it restarts from index 0 by recursion. Example: shared [A,B,C] with current [B]
     * removes A to give [B,C], then recurses and removes C to give [B]; recursion depth equals the
     * number of removals.
     */
    public void Remove_item(ArrayList<NotificationDetailsHelper> current_list,ArrayList<NotificationDetailsHelper> shared_list) {
        for (int i=0;i<shared_list.size();i++){
            if (!helper_methods.containsNotificationID(current_list,shared_list.get(i).getId())){
                shared_list.remove(i);
                Remove_item(current_list,shared_list);
                break;
            }
        }
    }

    /**
     * Fetches the hotel's notifications, makes the saved notification list match them, and sets
     * both badge counts to the number received.
     */
    public void NotificationApiCall(){
        Global_data.LiveOrderApiCall=false;
        swiperefreshlayout.setRefreshing(true);
        final ArrayList<NotificationDetailsHelper> notificationHelperArrayList=new ArrayList<>();
        retrofit_interface=new Retrofit_Api_Client("https://orders-api.example/api/foody/").getRetrofit().create(Retrofit_Interface.class);
        retrofit_interface.HOTEL_NOTIFICATION_API(shared_preferences.get_SharedHotel_id()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Global_data.LiveOrderApiCall=true;
                swiperefreshlayout.setRefreshing(false);
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        try {
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            if (jsonObject.getBoolean("status")){

                                String data=jsonObject.getString("data");
                                JSONObject data_jsonObject=new JSONObject(data);

                                // A missing notification_count key still throws JSONException and
                                // stops the parse before anything is saved.
                                data_jsonObject.getString("notification_count");

                                String notifciations=data_jsonObject.getString("notifciations");
                                JSONArray notifciations_array=new JSONArray(notifciations);
                                for (int i=0;i<notifciations_array.length();i++){
                                    JSONObject notification_jsonObject=new JSONObject(notifciations_array.get(i).toString());
                                    String notification_type=notification_jsonObject.getString("notification_type");
                                    String notification_title=notification_jsonObject.getString("notification_title");
                                    String id=notification_jsonObject.getString("id");
                                    String order_id=notification_jsonObject.getString("order_id");
                                    String notification_msg=notification_jsonObject.getString("notification_msg");

                                    // Every entry built here has its last flag set to false.
                                    notificationHelperArrayList.add(new NotificationDetailsHelper(notification_type,notification_title,id,order_id,notification_msg,false));
                                }

                            }else {
                                // With status false the parsed list stays empty, so the code below
                                // clears the saved list and sets both badges to 0.
                                String error_msg=jsonObject.getString("error");
                                helper_methods.show_CustomToast("Notification",error_msg);
                            }

                            // The saved list is loaded even when status was false.
                            ArrayList<NotificationDetailsHelper> shared_notification_list=shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST();

                            //adding the new notifications in arraylist if not already contained
                            if (notificationHelperArrayList.size()>0){

                                // New ids are inserted at the front when the saved list in
                                // preferences is non-empty, and appended otherwise. The check
                                // reads preferences, not the in-memory list, so saved [X] plus new
                                // [A,B] gives [B,A,X], while an empty saved list gives [A,B].
                                for (int i=0 ;i<notificationHelperArrayList.size();i++){
                                    if (!helper_methods.containsNotificationID(shared_notification_list,notificationHelperArrayList.get(i).getId())){
                                        if (shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST().size()>0){
                                            shared_notification_list.add(0,notificationHelperArrayList.get(i));
                                        }else {
                                            shared_notification_list.add(notificationHelperArrayList.get(i));
                                        }
                                    }
                                }
                            }else {
                                // An empty server list empties the saved list.
                                shared_notification_list.clear();
                            }
                            // Drops saved entries the server no longer returns. Afterwards the
                            // saved list holds the same ids as the server's list, and entries that
                            // were already saved keep their order.
                            Remove_item(notificationHelperArrayList,shared_notification_list);

                            //saving the list in shared preferences again
                            shared_preferences.SET_SHARED_NOTIFICAITON_ARRALIST(shared_notification_list);

                            if (notificationHelperArrayList.size()>0){
                                // Both badges show the size of the server's list, not the
                                // notification_count field.
                                notification_count.setText(""+notificationHelperArrayList.size());
                                site_notification_count.setText(""+notificationHelperArrayList.size());
                            }else {
                                notification_count.setText("0");
                                site_notification_count.setText("0");
                            }
                        }catch (JSONException e){
                            // If the parse fails, the saved list and the badges are left
                            // unchanged.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Log.d("boday","body empty");
                    }
                }else {
                    Toast.makeText(getContext(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                    Log.d("boday","Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Global_data.LiveOrderApiCall=true;
                swiperefreshlayout.setRefreshing(false);
                // Unlike onResponse this does not check getContext(); the toast goes through the
                // helper built in initialize_widget.
                helper_methods.show_CustomToast("Internet Connection Failed","Your network connection is slow.");
            }
        });
    }

    /**
     * On "liveorderapicall" it reloads from tab 0 and chains notifications. While the gate is
     * closed it does nothing and leaves ApiPendingLiveOrder as it was.
     */
    public BroadcastReceiver ApiCallReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (helper_methods.isConnectingToInternet()){
                    if (Global_data.LiveOrderApiCall) {
                        Global_data.ApiPendingLiveOrder=false;
                        Fetch_orders_api_call(0, true);
                    }
                }else {
                    helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
                }
            }
        }
    };

    /**
     * On "sortapicallreceiver", sent by Paynpick's sort button, it reloads and keeps the selected
     * tab, without notifications.
     */
    public BroadcastReceiver SortApiCallReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (helper_methods.isConnectingToInternet()){
                    if (Global_data.LiveOrderApiCall) {
                        Global_data.ApiPendingLiveOrder=false;
                        Fetch_orders_api_call(tabLayout.getSelectedTabPosition(),false);
                    }
                }else {
                    helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // On the first start, the fetch from onViewCreated has already closed the gate, so this
        // does not start a second request.
        if (helper_methods.isConnectingToInternet()){
            if (Global_data.LiveOrderApiCall){
                if (Global_data.ApiPendingLiveOrder){
                    Fetch_orders_api_call(0,true);
                }
            }

        }else {
            helper_methods.show_CustomToast("Internet Connection Failed","Please check your internet connection and try again!");
        }
        // Registered here and removed in onStop, so these broadcasts reach the fragment only while
        // it is started.
        lbm.registerReceiver(ApiCallReceiver,new IntentFilter("liveorderapicall"));
        lbm.registerReceiver(SortApiCallReceiver,new IntentFilter("sortapicallreceiver"));
    }

    @Override
    public void onStop() {
        super.onStop();
        lbm.unregisterReceiver(ApiCallReceiver);
        lbm.unregisterReceiver(SortApiCallReceiver);
    }
}
