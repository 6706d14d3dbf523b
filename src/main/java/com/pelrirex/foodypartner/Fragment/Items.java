/*
 * Shows the partner's menu items in a single-column list and lets a tap flip an item between
 * available and not available on the server. The list data comes from the first entry of the
 * shared Global_data.itemCustomizationHelpers, and an empty layout replaces the list when there is
 * no entry or it has no items. HotelFoodUpdate_api_call sends the change and, once the server
 * confirms it, toggles the status of that item in the shared data. It then rebuilds the adapter
 * while keeping the scroll position. onViewCreated must run first so the views and helpers exist.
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

public class Items extends Fragment {
    View FragmentView;
    Helper_methods helper_methods;
    Retrofit_Interface retrofit_interface;
    Shared_preferences shared_preferences;
    RecyclerView items_recycler;
    LinearLayout empty_layout;
    /**
     * Layout manager state saved just before the adapter is replaced. It stays in this field, so
     * the last saved position is what gets restored.
     */
    Parcelable MealsAndMenuRecyclerviewViewState=null;
    /**
     * Null until the list has been built once. A non-null value is what allows the current scroll
     * position to be saved before a rebuild.
     */
    MealsAndMenuRecyclerviewAdapter mealsandmenurecyclerviewadapter=null;

    public Items() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentView = view;
        initialize_widget();
        // The first build passes false so the layout manager is created. A later call with true
        // relies on that layout manager already being set.
        initializeMealsAndMenuRecyclerview(false);
    }

    /**
     * Must run before initializeMealsAndMenuRecyclerview, which uses both views and, through the
     * API call, both helpers.
     */
    public void initialize_widget(){
        helper_methods=new Helper_methods(getContext());
        shared_preferences=new Shared_preferences(getContext());
        items_recycler = FragmentView.findViewById(R.id.items_recycler);
        empty_layout = FragmentView.findViewById(R.id.empty_layout);
    }

    /**
     * Only index 0 of the shared list is read. The empty layout shows when that list is empty or
     * its first entry has no items. With true it keeps the existing layout manager and carries the
     * scroll position across the new adapter. With false it sets the list up from scratch.
     */
    public void initializeMealsAndMenuRecyclerview(boolean keep_Scroll_state){
        if (Global_data.itemCustomizationHelpers.size()>0){
            if (Global_data.itemCustomizationHelpers.get(0).getItems().size()>0){
                empty_layout.setVisibility(View.GONE);
                items_recycler.setVisibility(View.VISIBLE);
                if (keep_Scroll_state){
                    if (mealsandmenurecyclerviewadapter!=null){
                        MealsAndMenuRecyclerviewViewState = items_recycler.getLayoutManager().onSaveInstanceState();
                    }
                    // The fragment passes itself to the adapter, so the adapter can call back into
                    // this fragment.
                    mealsandmenurecyclerviewadapter=new MealsAndMenuRecyclerviewAdapter(getContext(),Items.this
                                                ,null,null,null,
                                                Global_data.itemCustomizationHelpers);
                    items_recycler.setAdapter(mealsandmenurecyclerviewadapter);
                    // If no state was saved on this call, any state left from an earlier save is
                    // restored instead.
                    if (MealsAndMenuRecyclerviewViewState != null) {
                        items_recycler.getLayoutManager().onRestoreInstanceState(MealsAndMenuRecyclerviewViewState);
                    }
                }else {
                    items_recycler.setHasFixedSize(true);
                    items_recycler.removeAllViews();
                    // A grid with span 1 lays rows out as a single vertical column.
                    items_recycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
                    mealsandmenurecyclerviewadapter=new MealsAndMenuRecyclerviewAdapter(getContext(),Items.this
                                    ,null,null,null,
                                    Global_data.itemCustomizationHelpers);
                    items_recycler.setAdapter(mealsandmenurecyclerviewadapter);
                }

            }else {
                empty_layout.setVisibility(View.VISIBLE);
                items_recycler.setVisibility(View.GONE);
            }

        }else {
            empty_layout.setVisibility(View.VISIBLE);
            items_recycler.setVisibility(View.GONE);
        }

    }


    /*This Method are uses for call HOTEL_FOOD_UPDATE_API*/
    public void HotelFoodUpdate_api_call(String type,String item_id,int index){
        // The dialog is dismissed in both onResponse and onFailure, so each outcome closes it.
        helper_methods.show_ProgressDialog("Updating item...");
        retrofit_interface= new Retrofit_Api_Client("https://backend.example/api/").getRetrofit().create(Retrofit_Interface.class);
        // The index must be the position of item_id in the first entry's items list. Only that
        // position is toggled locally when the server replies.
        retrofit_interface.HOTEL_FOOD_UPDATE_API(shared_preferences.get_SharedHotel_id(),
                                                 type,
                                                 item_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the context check, so the dialog closes even when the screen
                // has gone.
                helper_methods.dismiss_ProgressDialog();
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()){
                    if (response.body() != null){
                        try {
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            // A false status shows the server's "error" text and leaves the local
                            // list unchanged. A missing key throws JSONException, which is only
                            // printed.
                            if (jsonObject.getBoolean("status")){
                                jsonObject.getString("data");
                                ArrayList<ItemCustomHelper> itemCustomHelpers=Global_data.itemCustomizationHelpers.get(0).getItems();
                                ArrayList<ItemCustomHelper> addonHelpers=Global_data.itemCustomizationHelpers.get(0).getAdd_ons();

                                ArrayList<ItemCustomHelper> categoryCustomHelpers=Global_data.itemCustomizationHelpers.get(0).getCategory();
                                ArrayList<ItemCustomHelper> tablescustomhelpers=Global_data.itemCustomizationHelpers.get(0).getTables();

                                // The match ignores case. For example, "Available" becomes
                                // "not_available" and "NOT_AVAILABLE" becomes "available". Any
                                // other status leaves the item as it was, but the list is still
                                // rebuilt. The replacement keeps the item's type, id, name and
                                // item type.
                                if (itemCustomHelpers.get(index).getStatus().equalsIgnoreCase("available")){
                                    itemCustomHelpers.set(index,new ItemCustomHelper(itemCustomHelpers.get(index).getType(),
                                            itemCustomHelpers.get(index).getId(),
                                            itemCustomHelpers.get(index).getName(),
                                            itemCustomHelpers.get(index).getItem_type(),
                                            "not_available"));
                                }else if (itemCustomHelpers.get(index).getStatus().equalsIgnoreCase("not_available")){
                                    itemCustomHelpers.set(index,new ItemCustomHelper(itemCustomHelpers.get(index).getType(),
                                            itemCustomHelpers.get(index).getId(),
                                            itemCustomHelpers.get(index).getName(),
                                            itemCustomHelpers.get(index).getItem_type(),
                                            "available"));
                                }
                                // Entry 0 is replaced by a new helper built from the edited items
                                // list together with the same add-on, category and table lists
                                // read above.
                                Global_data.itemCustomizationHelpers.set(0,new ItemCustomizationHelper(itemCustomHelpers,
                                                                                                       addonHelpers,
                                                                                                       categoryCustomHelpers,
                                                                                                       tablescustomhelpers));

                                // Passing true keeps the user's scroll position while the whole
                                // adapter is rebuilt around the changed item.
                                initializeMealsAndMenuRecyclerview(true);

                            }else {
                                String msg=jsonObject.getString("error");
                                helper_methods.show_CustomToast("Updating Item",msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // A successful reply with no body only writes to the log, so the user sees
                        // no message.
                        Log.d("boday","body empty");
                    }
                }else {
                    // A non-2xx reply shows a generic toast, and the server's own text is not
                    // read.
                    Toast.makeText(getContext(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                    Log.d("boday","Not Successful");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                // Any transport failure is reported to the user as a slow connection, whatever the
                // actual cause.
                helper_methods.show_CustomToast("Internet Connection Failed","Your network connection is slow.");
            }
        });
    }
}
