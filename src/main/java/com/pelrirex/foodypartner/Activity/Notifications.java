/*
 * Fetches the hotel's notifications from the server, merges them into the list kept in
 * Shared_preferences and shows that list in a RecyclerView with a count and an empty-state layout.
 * onCreate and swipe-to-refresh both call NotificationApiCall, which fills
 * notificationHelperArrayList from the JSON reply and then hands off to
 * initializeNotificaitonRecyclerview. That method puts unseen server ids in the stored list, drops
 * stored ids the server no longer returns through Remove_item, saves the result and rebuilds the
 * adapter. Because only unseen ids are copied in, stored entries keep the opened flag that
 * OpenOrderDetail sets.
 */
package com.pelrirex.foodypartner.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrirex.foodypartner.Adapter.NotificationsRecyclerviewAdapter;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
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

public class Notifications extends AppCompatActivity {

    Shared_preferences shared_preferences;
    RecyclerView notificaiton_recycler;
    ImageView notification_nav_back;
    NotificationsRecyclerviewAdapter notificationsRecyclerviewAdapter;

    Helper_methods helper_methods;

    // interface
    Retrofit_Interface retrofit_interface;

    LinearLayout empty_layout;

    /**
     * Holds only the latest server reply; it is cleared at the start of each NotificationApiCall
     * and serves as the reference list Remove_item checks stored ids against.
     */
    ArrayList<NotificationDetailsHelper> notificationHelperArrayList = new ArrayList<>();

    SwipeRefreshLayout swiperefreshlayout;
    TextView notification_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);


        // Must run before the connectivity check, since it creates helper_methods and the views
        // the request updates.
        initialize_widget();

        Navigate_back();

        // Without a connection no request is made and only a toast appears; the list itself is
        // filled only after a successful reply.
        if (helper_methods.isConnectingToInternet()) {
            NotificationApiCall();
        } else {
            helper_methods.show_CustomToast("Internet Connection Failed", "Please check your internet connection and try again!");
        }

    }

    // Fetching all ids
    public void initialize_widget() {
        shared_preferences = new Shared_preferences(this);
        helper_methods = new Helper_methods(this);
        notificaiton_recycler = findViewById(R.id.notificaiton_recycler);
        notification_nav_back = findViewById(R.id.notification_nav_back);
        empty_layout = findViewById(R.id.empty_layout);

        swiperefreshlayout = findViewById(R.id.swiperefreshlayout);
        // All three spinner colours are colorAccent, so the refresh indicator does not cycle
        // colours.
        swiperefreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent));
        notification_count = findViewById(R.id.notification_count);


        // implementations
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (helper_methods.isConnectingToInternet()) {
                    NotificationApiCall();
                } else {
                    helper_methods.show_CustomToast("Internet Connection Failed", "Please check your internet connection and try again!");
                }
            }
        });


    }


    // open order detail
    public void OpenOrderDetail(int position, ArrayList<NotificationDetailsHelper> arrayList) {

        // The entry is replaced by a copy with every field carried over and the last argument
        // true, marking it opened. The caller's list is changed in place and saved, and since the
        // merge keeps existing stored entries, the flag survives later refreshes.
        arrayList.set(position, new NotificationDetailsHelper(
                arrayList.get(position).getNotification_type(),
                arrayList.get(position).getNotification_title(),
                arrayList.get(position).getId(),
                arrayList.get(position).getOrder_id(),
                arrayList.get(position).getNotification_msg(),
                true
        ));

        shared_preferences.SET_SHARED_NOTIFICAITON_ARRALIST(arrayList);

        // Setting the adapter
        notificationsRecyclerviewAdapter = new NotificationsRecyclerviewAdapter(Notifications.this, Notifications.this, arrayList);
        notificaiton_recycler.setAdapter(notificationsRecyclerviewAdapter);

        Intent intent = new Intent(Notifications.this, OrderDetail.class);
        startActivity(intent);
    }



    // Removes stored notifications that the server no longer returns
    public void Remove_item(ArrayList<NotificationDetailsHelper> shared_notification_list) {

        // When a stored id is missing from the server reply, that entry is removed, the method
        // calls itself on the shortened list and breaks, so each pass rescans from index 0 and no
        // element is skipped by the index shift. Example: stored ids [5,4,3], server [5,3]: 4 is
        // removed at i=1, the next pass scans [5,3] and finds nothing. Recursion depth equals the
        // number of stale entries.
        for (int i = 0; i < shared_notification_list.size(); i++) {

            if (!helper_methods.containsNotificationID(notificationHelperArrayList, shared_notification_list.get(i).getId())) {
                shared_notification_list.remove(i);
                Remove_item(shared_notification_list);
                break;
            }
        }

    }

    public void initializeNotificaitonRecyclerview() {


        // Creating a temporary array list to manage notifications
        ArrayList<NotificationDetailsHelper> shared_notification_list = shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST();

        // An empty server reply clears the stored list outright instead of merging.
        if (notificationHelperArrayList.size() > 0) {

            for (int i = 0; i < notificationHelperArrayList.size(); i++) {

                // first we check notificaitons if they
                // are not in shared prefernces already

                if (!helper_methods.containsNotificationID(shared_notification_list, notificationHelperArrayList.get(i).getId())) {
                    // This checks the saved list, not the local copy: if nothing was saved, new
                    // items are appended in server order, otherwise each goes to the front.
                    // Example: saved [A], server [C,B,A]: C is inserted at 0 giving [C,A], then B
                    // gives [B,C,A], and A is already present.
                    if (shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST().size() > 0) {
                        shared_notification_list.add(0, notificationHelperArrayList.get(i));
                    } else {
                        shared_notification_list.add(notificationHelperArrayList.get(i));
                    }
                }

            }

            Remove_item(shared_notification_list);
        } else {
            shared_notification_list.clear();
        }

        // Saved before the views change, so FoodyDrawer's onStart badges read the merged list when
        // the user returns.
        shared_preferences.SET_SHARED_NOTIFICAITON_ARRALIST(shared_notification_list);


        // notification count textview
        notification_count.setText("" + shared_notification_list.size());


        if (shared_notification_list.size() > 0) {
            empty_layout.setVisibility(View.GONE);
            notificaiton_recycler.setVisibility(View.VISIBLE);

            // A one-column GridLayoutManager lays rows out as a vertical list; the layout manager
            // and adapter are rebuilt on every refresh.
            notificaiton_recycler.setHasFixedSize(true);
            notificaiton_recycler.removeAllViews();
            notificaiton_recycler.setLayoutManager(new GridLayoutManager(Notifications.this, 1)); // (Context context, int spanCount)
            notificationsRecyclerviewAdapter = new NotificationsRecyclerviewAdapter(Notifications.this, Notifications.this, shared_notification_list);
            notificaiton_recycler.setAdapter(notificationsRecyclerviewAdapter);

        } else {
            empty_layout.setVisibility(View.VISIBLE);
            notificaiton_recycler.setVisibility(View.GONE);
        }
    }


    public void Navigate_back() {
        notification_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void NotificationApiCall() {

        // Shown for both the launch fetch and a swipe; onResponse and onFailure each turn it off.
        swiperefreshlayout.setRefreshing(true);

        // Cleared before the request so a refresh does not append to the previous reply.
        notificationHelperArrayList.clear();
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").getRetrofit().create(Retrofit_Interface.class);
        // The request is keyed by get_SharedHotel_id and runs asynchronously; Retrofit delivers
        // these callbacks on Android's main thread, so the views can be touched directly.
        retrofit_interface.HOTEL_NOTIFICATION_API(shared_preferences.get_SharedHotel_id()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                swiperefreshlayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // The reply must be an object with a boolean "status"; when true,
                            // "data" must hold "notification_count" and the "notifciations" array
                            // (spelled as the server sends it), each item carrying
                            // notification_type, notification_title, id, order_id and
                            // notification_msg. A missing key throws JSONException, which is only
                            // printed, leaving the displayed list as it was.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getBoolean("status")) {

                                String data = jsonObject.getString("data");
                                JSONObject new_data_json = new JSONObject(data);
                                String notification_count = new_data_json.getString("notification_count");
                                String notifciations = new_data_json.getString("notifciations");
                                JSONArray notifciations_array = new JSONArray(notifciations);
                                for (int i = 0; i < notifciations_array.length(); i++) {
                                    JSONObject new_json = new JSONObject(notifciations_array.get(i).toString());
                                    String notification_type_ = new_json.getString("notification_type");
                                    String notification_title_ = new_json.getString("notification_title");
                                    String id_ = new_json.getString("id");
                                    String order_id_ = new_json.getString("order_id");
                                    String notification_msg_ = new_json.getString("notification_msg");
                                    // Every server item starts unopened (false); the flag only
                                    // takes effect for ids not yet stored, because existing stored
                                    // entries are kept as they are.
                                    NotificationDetailsHelper notificationDetailsHelper = new NotificationDetailsHelper(notification_type_, notification_title_, id_, order_id_, notification_msg_, false);
                                    notificationHelperArrayList.add(notificationDetailsHelper);
                                }

                                initializeNotificaitonRecyclerview();
                            } else {
                                // With status false, the server's "error" text is shown and the
                                // stored list is left untouched.
                                String error = jsonObject.getString("error");
                                helper_methods.show_CustomToast("Notification", error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("boday", "body empty");
                    }
                } else {
                    Toast.makeText(Notifications.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("boday", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                swiperefreshlayout.setRefreshing(false);
                // A failed request shows the empty layout and hides the list.
                empty_layout.setVisibility(View.VISIBLE);
                notificaiton_recycler.setVisibility(View.GONE);

                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow.");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the same stored list FoodyDrawer counts; since the fetch from onCreate is
        // asynchronous, this count reflects the previously saved list until
        // initializeNotificaitonRecyclerview updates it.
        ArrayList<NotificationDetailsHelper> arrayList=shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST();
        if(arrayList.size()>0){
            notification_count.setText(""+shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST().size());
        }else{
            notification_count.setText("0");
        }
    }
}
