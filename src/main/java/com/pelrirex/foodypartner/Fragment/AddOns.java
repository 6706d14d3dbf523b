/*
 * Shows the add-ons held in the first entry of Global_data.itemCustomizationHelpers as a
 * one-column list, and lets each add-on be switched between available and not available on the
 * server. onViewCreated looks up the views, then builds the list once with a new layout manager.
 * HotelFoodUpdate_api_call sends the change; on a success reply it flips that entry's status in
 * the shared data and rebuilds the list without moving the scroll position. The add-on list at
 * index 0 is shared state that is read when drawing and replaced after each toggle, so the
 * position passed to the update call must index into that same list.
 */
package com.pelrirex.foodypartner.Fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelrirex.foodypartner.Adapter.MealsAndMenuRecyclerviewAdapter;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.ClassHelper.ItemCustomHelper;
import com.pelrirex.foodypartner.ClassHelper.ItemCustomizationHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddOns extends Fragment {

    View FragmentView;
    Helper_methods helper_methods;
    Shared_preferences shared_preferences;
    Retrofit_Interface retrofit_interface;

    RecyclerView add_ons_recycler;
    /**
     * Scroll state of the layout manager, saved just before the adapter is swapped on a refresh.
     * It stays null until the first refresh that finds an adapter already set, and then keeps the
     * last saved value.
     */
    Parcelable MealsAndMenuRecyclerviewViewState=null;
    LinearLayout empty_layout;
    /**
     * Null until the list has been built once. A non-null value tells a keep-position refresh that
     * a layout manager already exists and holds state worth saving.
     */
    MealsAndMenuRecyclerviewAdapter mealsandmenurecyclerviewadapter=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_ons, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Kept so initialize_widget can find child views, so it must be set before that call.
        FragmentView=v;
        initialize_widget();
        // False gives the first build its layout manager; the keep-position path in this file
        // relies on one already being set.
        initializeMealsAndMenuRecyclerview(false);
    }

    public void initialize_widget(){
        helper_methods=new Helper_methods(getContext());
        shared_preferences=new Shared_preferences(getContext());

        add_ons_recycler=FragmentView.findViewById(R.id.add_ons_recycler);
        empty_layout=FragmentView.findViewById(R.id.empty_layout);
    }

    /**
     * With no customization entry, or with an entry whose add-on list is empty, the empty layout
     * is shown and the recycler is hidden; both cases end the same way.
     */
    public void initializeMealsAndMenuRecyclerview(boolean boolkeepPosition){
        if (Global_data.itemCustomizationHelpers.size()>0){
            if (Global_data.itemCustomizationHelpers.get(0).getAdd_ons().size()>0){
                empty_layout.setVisibility(View.GONE);
                add_ons_recycler.setVisibility(View.VISIBLE);
                // True is used after a toggle: the scroll state is saved, a new adapter is set
                // over the updated shared data, and the state is restored, so the list does not
                // jump back to the top.
                if (boolkeepPosition){
                    if (mealsandmenurecyclerviewadapter!=null){
                        // Saved only once an adapter exists, because in this file the layout
                        // manager is set only by the first build.
                        MealsAndMenuRecyclerviewViewState = add_ons_recycler.getLayoutManager().onSaveInstanceState();
                    }
                    // This fragment goes in the third argument and the other fragment slots are
                    // null. The whole shared list is passed, not just its add-ons.
                    mealsandmenurecyclerviewadapter=new MealsAndMenuRecyclerviewAdapter(getContext(),null,AddOns.this,null,null, Global_data.itemCustomizationHelpers);
                    add_ons_recycler.setAdapter(mealsandmenurecyclerviewadapter);
                    if (MealsAndMenuRecyclerviewViewState!=null){
                        add_ons_recycler.getLayoutManager().onRestoreInstanceState(MealsAndMenuRecyclerviewViewState);
                    }
                }else {
                    // First build: old child views are cleared and a one-column grid layout
                    // manager is set before the adapter is attached.
                    add_ons_recycler.setHasFixedSize(true);
                    add_ons_recycler.removeAllViews();
                    add_ons_recycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
                    mealsandmenurecyclerviewadapter=new MealsAndMenuRecyclerviewAdapter(getContext(),null,AddOns.this,null,null, Global_data.itemCustomizationHelpers);
                    add_ons_recycler.setAdapter(mealsandmenurecyclerviewadapter);
                }
            }else{
                empty_layout.setVisibility(View.VISIBLE);
                add_ons_recycler.setVisibility(View.GONE);
            }
        }else{
            empty_layout.setVisibility(View.VISIBLE);
            add_ons_recycler.setVisibility(View.GONE);
        }
    }

    //function for hotel_food_update_api
    public void HotelFoodUpdate_api_call(String strType,String strId,final int position){
        // Sends the hotel id stored in shared preferences along with strType and strId. position
        // is used only after a success reply, to find which add-on at index 0 to flip. Both
        // callbacks dismiss this dialog.
        helper_methods.show_ProgressDialog("Updating addons...");
        // A new client and interface are built on every call and stored in the field.
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foodapp/").getRetrofit().create(Retrofit_Interface.class);
        Call<ResponseBody> call= retrofit_interface.HOTEL_FOOD_UPDATE_API(shared_preferences.get_SharedHotel_id(),strType,strId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before the attachment check below, so it closes even
                // when the reply arrives late.
                helper_methods.dismiss_ProgressDialog();
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        try {
                            // The body is read once as a string. A read failure goes to the
                            // IOException catch and a malformed body goes to the JSONException
                            // catch; in both cases the shared data is left unchanged.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getBoolean("status")){
                                // getString throws when data is missing, so a success reply
                                // without it goes to the JSONException catch and no toggle
                                // happens.
                                jsonObject.getString("data");
                                // All four lists are read so the entry at index 0 can be rebuilt
                                // with only the add-ons changed.
                                ArrayList<ItemCustomHelper> items = Global_data.itemCustomizationHelpers.get(0).getItems();
                                ArrayList<ItemCustomHelper> addOns = Global_data.itemCustomizationHelpers.get(0).getAdd_ons();
                                ArrayList<ItemCustomHelper> category = Global_data.itemCustomizationHelpers.get(0).getCategory();
                                ArrayList<ItemCustomHelper> tables = Global_data.itemCustomizationHelpers.get(0).getTables();


                                // The status is flipped by replacing the entry with a copy that
                                // differs only in status. "available" becomes "not_available" and
                                // the reverse, matched without regard to case. Any other status is
                                // left as it is, but the list is still rebuilt.
                                if (addOns.get(position).getStatus().equalsIgnoreCase("available")){
                                    addOns.set(position,new ItemCustomHelper(addOns.get(position).getType(),addOns.get(position).getId(), addOns.get(position).getName(),addOns.get(position).getItem_type(),"not_available"));
                                }else if (addOns.get(position).getStatus().equalsIgnoreCase("not_available")){
                                    addOns.set(position,new ItemCustomHelper(addOns.get(position).getType(),addOns.get(position).getId(), addOns.get(position).getName(),addOns.get(position).getItem_type(),"available"));
                                }


                                // Storing a new helper built from the four lists puts the changed
                                // add-on into the shared data, whether or not the getters returned
                                // copies.
                                Global_data.itemCustomizationHelpers.set(0,new ItemCustomizationHelper(items,addOns,category,tables));
                                initializeMealsAndMenuRecyclerview(true);
                            }else{
                                // A false status is expected to carry an error message. Without
                                // one, getString throws and the catch only prints the stack trace.
                                String error = jsonObject.getString("error");
                                helper_methods.show_CustomToast("Updating Item",error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Log.d("boday","body empty");
                    }

                }else {
                    // A reply outside the 2xx range changes nothing in the shared data; only a
                    // short toast is shown.
                    Toast.makeText(getContext(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                    Log.d("boday","Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network or conversion failure no data changes: the dialog closes and a
                // connection message is shown.
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                helper_methods.show_CustomToast("Internet Connection Failed","Your network connection is slow.");
            }
        });
    }

}
