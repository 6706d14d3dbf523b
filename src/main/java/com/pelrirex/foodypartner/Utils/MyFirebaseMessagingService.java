/*
 * Handles Firebase Cloud Messaging callbacks for the app. An incoming message is checked for a
 * data tag of new_order_push and a non-empty click action; if both hold, a local notification is
 * shown through Helper_methods and a local "liveorderapicall" broadcast is sent for listeners to
 * refresh. A refreshed token is uploaded through Retrofit, but only while online and logged in,
 * and the reply is only logged. Both callbacks build their own helpers, since either may run
 * first.
 */
package com.pelrirex.foodypartner.Utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM_Service";
    private static final String BASE_URL = "https://backend.example/api/";
    /**
     * Assigned at the start of each callback, not at construction, so SendDeviceTokenApi relies on
     * onNewToken having set shared_preferences before calling it.
     */
    Helper_methods helper_methods;                                            //Intance variable to access helper_method class
    Shared_preferences shared_preferences;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        helper_methods = new Helper_methods(MyFirebaseMessagingService.this);
        shared_preferences = new Shared_preferences(MyFirebaseMessagingService.this);

        Log.d(TAG, "MessageId: "+remoteMessage.getMessageId());

        // A data-only message has no notification part; its title, body and click action are
        // then null, and only its data is read.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d(TAG, "Notification Message Body: " + (notification != null ? notification.getBody() : null));

        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;

        // Read from the data map, so it is null when the sender omits the key.
        String tag = remoteMessage.getData().get("tag");
        String click_action = notification != null ? notification.getClickAction() : null;

        Log.d(TAG, "tag: "+ remoteMessage.getData().get("tag"));
        Log.d(TAG, "click_action: "+ click_action);

        // Needs both values non-null; the tag is trimmed and compared ignoring case, so "
        // NEW_ORDER_PUSH " matches, while the click action is not trimmed. Any other message is
        // only logged.
        if ((tag != null && click_action!=null) && (tag.trim().equalsIgnoreCase("new_order_push") && !click_action.equalsIgnoreCase(""))){
            // A non-null click action implies a notification part, so title and body here come
            // from it, though either may still be null.
            helper_methods.SendPushNotificaiton(title,body,click_action);

            //LIVE ORDER REFRESH BROADCAST
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("liveorderapicall"));
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        try {
            shared_preferences = new Shared_preferences(MyFirebaseMessagingService.this);
            helper_methods = new Helper_methods(MyFirebaseMessagingService.this);

            Log.d("onnewToken","token refreshed");
            // Otherwise the new token is dropped; nothing here keeps it for a later upload.
            if (helper_methods.isConnectingToInternet() && shared_preferences.GET_SHARED_USER_IS_LOGGED()) {

                SendDeviceTokenApi(s);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SendDeviceTokenApi(String s ){
        try {
            // Null or empty tokens are skipped without a request.
            if (s != null && !s.equalsIgnoreCase("")) {

                // Sends the hotel id from preferences and the token, with two fixed "1" arguments
                // passed as they stand.
                Call<ResponseBody> call = new Retrofit_Api_Client(BASE_URL).getRetrofit().create(Retrofit_Interface.class).DEVICE_TOKEN_API(

                        shared_preferences.get_SharedHotel_id(),
                        "1",
                        s,
                        "1" );

                // Runs asynchronously; this method returns before any reply arrives.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {

                            // A successful reply may come without a body.
                            if (response.body() != null) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().string());

                                    // A missing "status", "data" or "error" key throws
                                    // JSONException, which is caught and printed below.
                                    if (jsonObject.getBoolean("status")){
                                        Log.d("Device_Token",  jsonObject.getString("data"));
                                    }else {
                                        Log.d("Device_Token", jsonObject.getString("error"));
                                    }

                                }catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.d("body", "body empty");
                            }
                        } else {
                            Log.d("body", "Not Successful onNewToken");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Called for network failures or when no response could be read; the token
                        // is not resent.
                        t.printStackTrace();
                        Log.d("Device_Token", "Internet Connection Failed");
                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
