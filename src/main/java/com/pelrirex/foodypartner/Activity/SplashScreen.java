/*
 * Launch screen that decides where the app goes next. In onCreate it asks Firebase for the
 * instance token in the background, updates stored notifications that are older than a day, and
 * then waits SPLASH_TIME_OUT milliseconds. A logged-in user who is online next has the token sent
 * to the server. Every path of that request ends in Login_Process. Login_Process records the open
 * time and picks FoodyDrawer or SignIn from the remember-me flag and a one-day sign-in window. An
 * expired session is cleared first.
 */
package com.pelrirex.foodypartner.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {

    
    /**
     * Delay in milliseconds before routing, and also the time the token request has to finish.
     */
    int SPLASH_TIME_OUT = 3000;
    Shared_preferences shared_preferences;

    Retrofit_Interface retrofit_interface;
    Helper_methods helper_methods = null;

    /**
     * Filled by the Firebase listener. If the delay ends first, it is still empty and the token
     * upload is skipped.
     */
    String device_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        shared_preferences = new Shared_preferences(SplashScreen.this);
        helper_methods = new Helper_methods(SplashScreen.this);

        // Runs in the background. On failure the token stays empty, which later sends
        // SendDeviceTokenApi straight to Login_Process.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {

                if (!task.isSuccessful()) {
                    Log.d("setAutoInitEnabled   ", "getInstanceId failed", task.getException());
                    return;
                }

                device_token = task.getResult().getToken();

                Log.d("getInstanceId", "" + device_token);
            }
        });


        // Runs before Login_Process overwrites the open time, so it compares against the previous
        // launch.
        ClickedNotification();


        // Created on the main thread, so the runnable runs there and may start activities and show
        // dialogs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (shared_preferences.GET_SHARED_USER_IS_LOGGED()) {



                    if (helper_methods.isConnectingToInternet()) {
                        SendDeviceTokenApi(device_token);
                    } else {
                        // When offline, no routing happens. The dialog's dismiss button finishes
                        // the splash, which ends the launch.
                        show_CustomToast("Internet Connection Failed", "Please check your internet connection and try again!");
                    }


                }else {
                    Login_Process();
                }


            }
        }, SPLASH_TIME_OUT);
    }



    /**
     * Uses the open time saved by Login_Process on an earlier launch. An empty value, as on the
     * first run or after a session expiry, skips everything. If a full day has passed, each stored
     * notification is copied with its last constructor argument set to true and the list is saved
     * back. For example, opened Monday 12:00 gives a Tuesday 12:00 threshold; a launch at Tuesday
     * 11:59 changes nothing.
     */
    public void ClickedNotification(){

        String open_time=shared_preferences.GET_SHARED_OPEN_TIME();
        if(!open_time.equalsIgnoreCase("")){

            Calendar arrived_time = Calendar.getInstance();
            arrived_time.setTimeInMillis(Long.parseLong(open_time));
            arrived_time.add(Calendar.DATE, 1);

            Calendar timesnap = Calendar.getInstance();

            if((arrived_time.getTimeInMillis() <= timesnap.getTimeInMillis())) {

                ArrayList<NotificationDetailsHelper> notificationDetailsHelpers=new ArrayList<>();

                ArrayList<NotificationDetailsHelper> shared_notification_list = shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST();
                for (int i = 0; i < shared_notification_list.size(); i++) {
                    NotificationDetailsHelper notificationDetailsHelper = new NotificationDetailsHelper(shared_notification_list.get(i).getNotification_type(),
                            shared_notification_list.get(i).getNotification_title(),
                            shared_notification_list.get(i).getId(),
                            shared_notification_list.get(i).getOrder_id(),
                            shared_notification_list.get(i).getNotification_msg(),
                            true);


                    notificationDetailsHelpers.add(notificationDetailsHelper);
                }
                shared_preferences.SET_SHARED_NOTIFICAITON_ARRALIST(notificationDetailsHelpers);

            }
        }

        
    }
    /**
     * A null or empty token skips the request and goes straight to routing.
     */
    public void SendDeviceTokenApi(String token) {

        if(token != null && !token.equalsIgnoreCase("")){

            helper_methods.show_ProgressDialog("");

            retrofit_interface = new Retrofit_Api_Client("https://foody-api.example/api/foody/").getRetrofit().create(Retrofit_Interface.class);

            // Success, server error, HTTP error and network failure all fall through to
            // Login_Process, so a failed upload never blocks entry.
            retrofit_interface.DEVICE_TOKEN_API(shared_preferences.get_SharedHotel_id(),"1",token,"1").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    helper_methods.dismiss_ProgressDialog();

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {

                                JSONObject jsonObject = new JSONObject(response.body().string());
                                boolean status = jsonObject.getBoolean("status");

                                if (!status) {

                                    String error = jsonObject.getString("error");
                                    Toast.makeText(SplashScreen.this, "" + error, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("body", "body empty");
                        }
                    } else {
                        Toast.makeText(SplashScreen.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        Log.d("body", "Not Successful");
                    }

                    Login_Process();
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    helper_methods.dismiss_ProgressDialog();
                    Toast.makeText(SplashScreen.this, "Your network connection is slow, please try again.", Toast.LENGTH_SHORT).show();
                    Login_Process();
                }
            });

        }else {

            Login_Process();
        }

    }

    /**
     * Same non-cancelable dialog as in OrderDetail. Dismissing it finishes the splash without
     * routing anywhere.
     */
    public void show_CustomToast(String title, String message) {

        LayoutInflater layoutInflater = LayoutInflater.from(SplashScreen.this);
        final View toast_view_layout = layoutInflater.inflate(R.layout.custom_toast_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setView(toast_view_layout);
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        TextView dismiss_toast = toast_view_layout.findViewById(R.id.dismiss_toast);
        TextView alert_title = toast_view_layout.findViewById(R.id.title);
        alert_title.setText(title);

        TextView alert_msg = toast_view_layout.findViewById(R.id.message);
        alert_msg.setMovementMethod(new ScrollingMovementMethod());
        alert_msg.setText(message);

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dismiss_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.cancel();
                finish();
            }
        });
    }

    /**
     * Always ends with finish(), so Back from the next screen does not return here.
     */
    private void Login_Process() {

        // Saved as an epoch-millisecond string for ClickedNotification on the next launch. The
        // expiry branch below clears it again.
        shared_preferences.SET_SHARED_OPEN_TIME(String.valueOf(Calendar.getInstance().getTimeInMillis()));
        // With remember-me on, the login flag alone decides the next screen and there is no time
        // limit.
        if(shared_preferences.GET_SHARED_REMEMBER_ME_SIGNIN()){

            if (shared_preferences.GET_SHARED_USER_IS_LOGGED()) {
                startActivity(new Intent(SplashScreen.this, FoodyDrawer.class));
            } else {
                startActivity(new Intent(SplashScreen.this, SignIn.class));
            }
        }else {
            Calendar sginin_time = Calendar.getInstance();
            // Epoch-millisecond string. A missing sign-in time reads as 0, so it counts as expired.
            sginin_time.setTimeInMillis(Long.parseLong(shared_preferences.GET_SHARED_SIGNIN_TIME()));
            // The session lasts one day after sign-in. For example, a sign-in at 09:00 day 1 is
            // still valid at 08:59 day 2 but expired at exactly 09:00 day 2, because the test is
            // strictly greater.
            sginin_time.add(Calendar.DATE, 1);

            Calendar c = Calendar.getInstance();
            if((sginin_time.getTimeInMillis() > c.getTimeInMillis())){

                if (shared_preferences.GET_SHARED_USER_IS_LOGGED()) {
                    startActivity(new Intent(SplashScreen.this, FoodyDrawer.class));
                } else {
                    startActivity(new Intent(SplashScreen.this, SignIn.class));
                }

            }else{

                // On expiry the user is logged out. The hotel id is kept as the last sign-in hotel
                // before the hotel details are blanked, and the in-memory lists are emptied.
                shared_preferences.SET_SHARED_REMEMBER_ME_SIGNIN(true);
                shared_preferences.SET_SHARED_USER_IS_LOGGED(false);
                shared_preferences.SET_SHARED_LAST_SIGNIN_HOTEL_ID(shared_preferences.get_SharedHotel_id());
                shared_preferences.SET_SHARED_HOTEL_DETAILS("", "", "", "", "", "", "", "", "", "", "", "");
                Global_data.liveOrderHelperArrayList.clear();
                Global_data.itemCustomizationHelpers.clear();
                Global_data.competedOrderReportHelpers.clear();
                shared_preferences.SET_SHARED_OPEN_TIME("");

                startActivity(new Intent(SplashScreen.this, SignIn.class));
            }


        }

        finish();
    }
}
