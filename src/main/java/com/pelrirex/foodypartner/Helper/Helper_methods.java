/*
 * Wraps a Context to offer helpers used across screens: one reusable progress dialog, a date
 * picker that fills a TextView, a dismissible message dialog, permission requests, connectivity
 * and GPS checks, input validation and local notifications. The progress dialog lives in this
 * instance, so show and dismiss must go through the same object. isGPSEnabled falls back to
 * SelfPermission when location access is missing.
 */
package com.pelrirex.foodypartner.Helper;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
import com.pelrirex.foodypartner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Helper_methods {
    Context context;
    /**
     * Holds the progress dialog last built by show_ProgressDialog so a later show or
     * dismiss_ProgressDialog can close it.
     */
    AlertDialog dialog = null;

    public Helper_methods(Context context) {
        this.context = context;
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps leave it up until
     * dismiss_ProgressDialog is called on this instance. A null message throws
     * NullPointerException at trim.
     */
    public void show_ProgressDialog(String messsage) {

        // Closes a dialog left from an earlier call before the field is overwritten, so repeated
        // calls replace the dialog instead of stacking copies.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        TextView message = dialogView.findViewById(R.id.progress_text);
        // A blank message hides the text view; for example "  " trims to "" and takes the else
        // branch, leaving only the progress layout.
        if (!messsage.trim().equalsIgnoreCase("")) {
            message.setText(messsage);
        } else {
            message.setVisibility(View.GONE);
        }
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    public void dismiss_ProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Opens a picker preset to today and, on confirm, writes the chosen date into the given
     * TextView as two-digit day, two-digit month and four-digit year.
     */
    public void ShowDatePickerDialog(final TextView datePicker_text_view) {

        Calendar mcurrentDate = Calendar.getInstance();
        DatePickerDialog mdatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar myCalendar = Calendar.getInstance();
                // DatePicker reports a zero-based month, the same form Calendar.set expects, so
                // picking day 5 with month index 2 yields text starting "05/03/".
                myCalendar.set(selectedYear, selectedMonth, selectedDay);
                SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                datePicker_text_view.setText(format1.format(myCalendar.getTime()));
            }
        }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
        mdatePicker.show();
    }

    /**
     * Shows a modal dialog with a title and scrollable body that back presses and outside taps do
     * not close; only a tap on the dismiss_toast view cancels it.
     */
    public void show_CustomToast(String title, String bodyText) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.custom_toast_layout, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView dismiss_toast = dialogView.findViewById(R.id.dismiss_toast);
        TextView textView_title = dialogView.findViewById(R.id.title);
        textView_title.setText(title);
        TextView message = dialogView.findViewById(R.id.message);
        message.setMovementMethod(new ScrollingMovementMethod());
        message.setText(bodyText);
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dismiss_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * If any one of the six permissions is denied, all six are requested together; nothing happens
     * when all are granted. The request is asynchronous and its result reaches the activity's
     * onRequestPermissionsResult with request code 123.
     */
    public void SelfPermission(Activity activity) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA
                            , Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE},
                    123);
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the manager or network
     * list is null or none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The tap opens an Intent built from ActivityToLaunch as its action string, or an empty Intent
     * when it is null.
     */
    public void SendPushNotificaiton(String notificationTitle, String notificationMessage, String ActivityToLaunch) {

        PendingIntent pendingIntent;
        Intent notificationIntent = null;

        if (ActivityToLaunch != null)
            notificationIntent = new Intent(ActivityToLaunch);
        else
            notificationIntent = new Intent();
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time cut to an int is both notification id and PendingIntent request code,
        // so notifications posted at different moments get distinct ids and do not replace one
        // another.
        int notification_id = (int) System.currentTimeMillis();
        pendingIntent = PendingIntent.getActivity(context, notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelID = "foody_isignal_partner_01";
        String channel_name = "Foody Isignal Partner";

        // Sound and vibration set on the builder apply only below Android 8; on later versions the
        // channel's settings decide them.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, channelID)
                        .setTicker(channel_name)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationMessage)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .setSmallIcon(R.drawable.logo_oo_filled)
                        .setVibrate(new long[]{100, 100, 100, 100, 100})
                        .setChannelId(channelID)
                        .setContentIntent(pendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // createNotificationChannel with an id that already exists keeps the channel's existing
        // importance, sound and vibration, so changes to these reach only devices where the
        // channel is new.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel mNotificationChannel = new NotificationChannel(channelID, "Foody Partner Notification", NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.setDescription("This is notification settings");
            mNotificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
            mNotificationChannel.enableLights(true);
            mNotificationChannel.setLightColor(ContextCompat.getColor(context, R.color.colorAccent));
            mNotificationChannel.enableVibration(true);
            mNotificationChannel.setVibrationPattern(new long[]{100, 100, 100, 100, 100});
            mNotificationChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mNotificationChannel);

        }

        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(notification_id, notification);
        Global_data.ApiPendingLiveOrder = true;
    }

    /**
     * Returns true only when both location permissions are granted and the GPS provider is on.
     * With a permission missing it starts the request and returns false at once, because the grant
     * arrives asynchronously, so callers must check again later.
     */
    public boolean isGPSEnabled(final Activity activity) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //check if gps is enable or not
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;

            }
        } else {
            SelfPermission(activity);
        }
        return false;
    }

    public boolean isvalidEmail(String email) {
        if (!email.trim().equalsIgnoreCase("")) {
            String emailPattern = "^(.+)@(.+)$";
            return email.matches(emailPattern);
        }
        return false;
    }

    /**
     * The trimmed value must be exactly ten characters and parse to a positive long: "9876543210"
     * passes, "0000000000" parses to 0 and fails, "-123456789" is negative and fails. Letters or
     * null make a call throw, which is caught and yields false.
     */
    public boolean isvalidMobileNumber(String mobileNumber) {
        try {
            if (!mobileNumber.trim().equalsIgnoreCase("")) {
                if (mobileNumber.trim().length() == 10) {
                    long number = Long.parseLong(mobileNumber.trim());
                    if (number > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An entry's id is trimmed but value is not, so an id "  N12 " matches "n12" but not " n12";
     * null entries are skipped.
     */
    public boolean containsNotificationID(ArrayList<NotificationDetailsHelper> arraylist, String value) {

        for (NotificationDetailsHelper item : arraylist) {
            if (item != null && item.getId().trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;

    }
}
