/*
 * Declares the HTTP endpoints the app calls through Retrofit: hotel login, sending and checking
 * one-time codes, password reset, order lists and details, completed-order reports, menu listing
 * and item updates, user feedback, device token registration and notifications. Every method
 * returns a Call of the raw ResponseBody, so the caller must parse the reply. FormUrlEncoded POST
 * methods send their Field values as a form body, and GET methods append their Query values to the
 * URL. All paths are relative to the base URL of the Retrofit instance that creates the
 * implementation.
 */
package com.pelrirex.foodypartner.ApiHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Retrofit_Interface {
    //LOGIN API CALL
    @FormUrlEncoded
    @POST("Auth/hotel_login")
    Call<ResponseBody> LOGIN_API_CALL(@Field("email")String email, @Field("password") String password);
    //SEND CODE
    @GET("Auth/hotel_send_code")
    Call<ResponseBody> SEND_CODE_CALL_EMAIL(@Query("type") String type, @Query("email") String email);
    /**
     * Uses the same endpoint as the email variant; only the query key differs, mobile instead of
     * email, so the caller picks the method that matches the contact kind.
     */
    @GET("Auth/hotel_send_code")
    Call<ResponseBody> SEND_CODE_CALL_MOBILE(@Query("type") String type, @Query("mobile") String mobile);
    //OTP check
    @GET("Auth/hotel_otp_check")
    Call<ResponseBody> OTP_CHECK_CALL_EMAIL(@Query("otp") String otp, @Query("type") String type, @Query("email") String email);
    /**
     * Shares the OTP check path with the email method above, sending the number under the mobile
     * key.
     */
    @GET("Auth/hotel_otp_check")
    Call<ResponseBody> OTP_CHECK_CALL_MOBILE(@Query("otp") String otp, @Query("type") String type, @Query("mobile") String mobile);
    //RESET PASSWORD CALL
    @FormUrlEncoded
    @POST("Auth/hotel_reset")
    Call<ResponseBody> RESET_PASS_CALL_EMAIL(@Field("type") String type, @Field("email") String email, @Field("password") String password);
    /**
     * Posts to the same reset path as the email form, with a mobile field in place of email.
     */
    @FormUrlEncoded
    @POST("Auth/hotel_reset")
    Call<ResponseBody> RESET_PASS_CALL_MOBILE(@Field("type") String type, @Field("mobile") String mobile, @Field("password") String password);
    //GET ALL ORDERS API CALL
    @FormUrlEncoded
    @POST("hotel/hotel_order")
    Call<ResponseBody> GET_ALL_CURRENT_ORDERS(@Field("hotel_id") String hotel_id, @Field("order_by") String order_by);
    //ORDER DETAIL API CALL
    @GET("hotel/order_info")
    Call<ResponseBody> ORDER_INFO_API_CALL(@Query("order_id") String order_id);
    //REPORTS API CALL
    @FormUrlEncoded
    @POST("hotel/hotel_completed_order")
    Call<ResponseBody> COMPETED_ORDER_REPORT_WITH_GRAPH_API(@Field("hotel_id") String hotel_id, @Field("from_date") String from_date, @Field("to_date") String to_date);
    //HOTEL MENU LIST API CALL
    @FormUrlEncoded
    @POST("hotel/hotel_menu_list")
    Call<ResponseBody> HOTEL_MENU_LIST_API(@Field("hotel_id") String hotel_id, @Field("reset") String reset, @Field("query") String query, @Field("type") String type);
    //HOTEL FOOD UPDATE API CALL

    @FormUrlEncoded
    @POST("hotel/hotel_food_update")
    Call<ResponseBody> HOTEL_FOOD_UPDATE_API(@Field("hotel_id") String hotel_id, @Field("type") String type, @Field("item_id") String item_id);

    //USER_FEEDBACK_API
    @FormUrlEncoded
    @POST("hotel/hotel_user_response")
    Call<ResponseBody> USER_FEEDBACK_API(@Field("hotel_id") String hotel_id, @Field("from_date") String from_date, @Field("to_date") String to_date);

    //Device_toke_api
    @FormUrlEncoded
    @POST("auth/device_token")
    Call<ResponseBody> DEVICE_TOKEN_API(@Field("user_id") String id, @Field("platform") String platform, @Field("device_token") String device_token, @Field("app_type") String app_type);

    //HOTEL NOTIFICATION API
    @FormUrlEncoded
    @POST("hotel/hotel_notification")
    Call<ResponseBody> HOTEL_NOTIFICATION_API(@Field("hotel_id") String hotel_id);
}
