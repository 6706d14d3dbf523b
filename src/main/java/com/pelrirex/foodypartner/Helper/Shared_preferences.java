/*
 * Persists the signed-in hotel's profile, session flags and a notification list in the private
 * "foody" SharedPreferences file, each under a fixed key. Setters write through one shared editor
 * with apply, so getters see a new value at once while the disk write runs in the background.
 * Getters return a fixed default when a key is absent.
 */
package com.pelrirex.foodypartner.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;

public class Shared_preferences {

    /**
     * Static, so each new instance reassigns it; every instance opens the same file, so they all
     * read the same data.
     */
    private static SharedPreferences pref;
    private SharedPreferences.Editor pref_editor;
    private Context mContext;
    private String PREF_NAME = "foody";
    /**
     * Built lazily by getMapper and reused for this instance's JSON conversion of the notification
     * list.
     */
    private ObjectMapper mapper;


    public Shared_preferences(Context mContext) {
        this.mContext = mContext;
        pref = this.mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref_editor = pref.edit();
    }

    public ObjectMapper getMapper() {
        if (mapper == null)
            mapper = new ObjectMapper();
        return mapper;
    }

    /**
     * Stores the whole list as one JSON string under "notificationhelper", replacing any earlier
     * list; if serialization throws, the stack trace is printed and the stored value stays
     * unchanged.
     */
    public void SET_SHARED_NOTIFICAITON_ARRALIST(ArrayList<NotificationDetailsHelper> notificationDetailsHelperArrayList) {
        try {
            pref_editor.putString("notificationhelper", getMapper().writeValueAsString(notificationDetailsHelperArrayList)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new empty list when nothing is stored or the JSON cannot be read back into
     * NotificationDetailsHelper objects.
     */
    public ArrayList<NotificationDetailsHelper> GET_SHARED_NOTIFICAITON_ARRALIST() {

        String arrayListString = pref.getString("notificationhelper", null);
        ArrayList<NotificationDetailsHelper> arrayList = new ArrayList<>();

        if (arrayListString != null) {
            try {
                arrayList = getMapper().readValue(arrayListString, getMapper().getTypeFactory().constructCollectionType(ArrayList.class, NotificationDetailsHelper.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Writes the same "hotel_id" key that SET_SHARED_HOTEL_DETAILS writes and that
     * GET_SHARED_HOTEL_ID and get_SharedHotel_id both read, so the last writer wins.
     */
    public void SET_SHARED_HOTEL_ID(String id) {

        pref_editor.putString("hotel_id",id).apply();

    }

    public String GET_SHARED_HOTEL_ID() {

        return pref.getString("hotel_id","");

    }

    public void SET_SHARED_BRANCH_ID(String id) {

        pref_editor.putString("branch_id",id).apply();

    }

    public String GET_SET_SHARED_BRANCH_ID() {

        return pref.getString("branch_id","");

    }



    public void SET_SHARED_HOTEL_DETAILS(String Hotel_id,String Hotel_name,String ID,String email,String password,String phone_no,String logo,String photo,String street,String city,String password_status,String money_symbol) {

        // The password is not kept in the preferences file; one stored before is removed.
        pref_editor.putString("hotel_id",Hotel_id)
                .putString("hotel_name",Hotel_name)
                .putString("ID",ID)
                .putString("email",email)
                .remove("password")
                .putString("phone_no",phone_no)
                .putString("logo",logo)
                .putString("photo",photo)
                .putString("street",street)
                .putString("city",city)
                .putString("password_status",password_status)
                .putString("money_symbol",money_symbol)
                .apply();

    }




    public String get_SharedHotel_id() {
        return pref.getString("hotel_id", "");
    }

    public String get_SharedHotel_name() {
        return pref.getString("hotel_name", "");
    }

    public String get_SharedID() {
        return pref.getString("ID", "");
    }

    public String get_SharedEmail() {
        return pref.getString("email", "");
    }

    /**
     * SET_SHARED_HOTEL_DETAILS removes this key and no method here writes it, so after that call
     * this returns an empty string.
     */
    public String get_SharedPassword() {
        return pref.getString("password", "");
    }

    public String get_SharedPhone_no() {
        return pref.getString("phone_no", "");
    }

    public String get_SharedLogo() {
        return pref.getString("logo", "");
    }

    public String get_SharedPhoto() {
        return pref.getString("photo", "");
    }

    public String get_SharedStreet() {
        return pref.getString("street", "");
    }

    public String get_SharedCity() {
        return pref.getString("city", "");
    }

    public String get_SharedPassword_status() {
        return pref.getString("password_status", "");
    }


    public String get_SharedMoney_symbol() {
        return pref.getString("money_symbol", "");
    }


    public void SET_SHARED_USER_IS_LOGGED(boolean value){

        pref_editor.putBoolean("logged_in",value).apply();

    }

    public boolean GET_SHARED_USER_IS_LOGGED(){

        return pref.getBoolean("logged_in",false);

    }


    public void SET_SHARED_REMEMBER_ME_SIGNIN(boolean value){

        pref_editor.putBoolean("remember_me",value).apply();

    }

    /**
     * Defaults to true, so a fresh install acts as if remember me was chosen until it is set
     * otherwise.
     */
    public boolean GET_SHARED_REMEMBER_ME_SIGNIN(){

        return pref.getBoolean("remember_me",true);

    }


    public void SET_SHARED_FIRST_TIME(boolean value){

        pref_editor.putBoolean("first_time",value).apply();

    }

    /**
     * Also defaults to true, reading true until SET_SHARED_FIRST_TIME(false) is called.
     */
    public boolean GET_SHARED_FIRST_TIME(){

        return pref.getBoolean("first_time",true);

    }

    public void SET_SHARED_SIGNIN_TIME(String value){

        pref_editor.putString("current_time",value).apply();

    }
    /**
     * Defaults to the string "0" rather than an empty string when no sign-in time is stored.
     */
    public String GET_SHARED_SIGNIN_TIME(){

        return pref.getString("current_time","0");

    }
    public void SET_SHARED_OPEN_TIME(String value){

        pref_editor.putString("open_time",value).apply();

    }
    public String GET_SHARED_OPEN_TIME(){

        return pref.getString("open_time","");

    }
    /**
     * Kept under its own key, so it survives when "hotel_id" is overwritten by another sign-in.
     */
    public void SET_SHARED_LAST_SIGNIN_HOTEL_ID(String value){

        pref_editor.putString("last_signin_hotel_id",value).apply();

    }
    public String GET_SHARED_LAST_SIGNIN_HOTEL_ID(){

        return pref.getString("last_signin_hotel_id","");

    }


}
