/*
 * Holds process-wide state in public static fields that any class may read or overwrite: the API
 * base address, shared lists of helper objects, and several flags and strings. Nothing is
 * persisted, so every field returns to its initial value when the process restarts.
 */
package com.pelrirex.foodypartner.Helper;

import com.pelrirex.foodypartner.ClassHelper.CompetedOrderReportHelper;
import com.pelrirex.foodypartner.ClassHelper.ItemCustomizationHelper;
import com.pelrirex.foodypartner.ClassHelper.LiveOrderHelper;

import java.util.ArrayList;

public class Global_data {

    public static final String BASE_URL = "https://foodypartner-api.example/isignal_api/foody/";
    public static int FORGOT_PASSWORD_RESEND_OTP_COUND = 0;
    public static ArrayList<LiveOrderHelper> liveOrderHelperArrayList = new ArrayList<>();
    public static ArrayList<ItemCustomizationHelper> itemCustomizationHelpers = new ArrayList<>();
    public static ArrayList<CompetedOrderReportHelper> competedOrderReportHelpers = new ArrayList<>();
    public static String OrderIdForOrderDetail = "DC-AA-37-1-050";
    public static boolean LiveOrderApiCall = true;
    /**
     * Set to true by Helper_methods.SendPushNotificaiton after each notification it posts.
     */
    public static boolean ApiPendingLiveOrder = false;
    public static String WayToOrderDetail = "";
    public static String SortingBy = "1";
}
