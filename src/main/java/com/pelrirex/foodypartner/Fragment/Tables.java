/*
 * Shows the restaurant's tables in a one-column list and lets each one be switched between
 * available and not available. The data comes from the first entry of the shared
 * Global_data.itemCustomizationHelpers list, and the empty layout is shown when that list or its
 * tables are empty. onViewCreated keeps the root view, finds the widgets, then builds the list.
 * HotelFoodUpdate_api_call sends an item update to the server; on a success status it flips one
 * table's status in the shared data, puts a rebuilt holder back at index 0 and rebuilds the
 * adapter while keeping the scroll position.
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

public class Tables extends Fragment {
    RecyclerView tables_recycler;
    /**
     * Saved layout manager state, captured only on a keep-scroll rebuild when an adapter already
     * exists; otherwise it keeps the value from an earlier rebuild.
     */
    Parcelable MealsAndMenuRecyclerviewViewState = null;
    MealsAndMenuRecyclerviewAdapter mealsandmenurecyclerviewadapter = null;
    Helper_methods helper_methods;
    Shared_preferences shared_preferences;
    Retrofit_Interface retrofit_interface;
    /**
     * Set in onViewCreated; initialize_widget reads it, so it must be assigned first.
     */
    View FragmentView;
    LinearLayout empty_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tables, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentView = view;
        // Widgets must be looked up before the list is built, because that step reads empty_layout
        // and tables_recycler.
        initialize_widget();
        initializeMealsAndMenuRecyclerview(false);
    }

    public void initialize_widget() {
        helper_methods = new Helper_methods(getContext());
        shared_preferences = new Shared_preferences(getContext());
        tables_recycler = FragmentView.findViewById(R.id.tables_recycler);
        empty_layout = FragmentView.findViewById(R.id.empty_layout);
    }

    /**
     * Both checks must pass to show the list. For example, one holder with zero tables fails the
     * inner check, and an empty holder list fails the outer one; either way only the empty layout
     * is shown.
     */
    public void initializeMealsAndMenuRecyclerview(boolean keep_Scroll_state) {
        if (Global_data.itemCustomizationHelpers.size() > 0) {
            if (Global_data.itemCustomizationHelpers.get(0).getTables().size() > 0) {
                empty_layout.setVisibility(View.GONE);
                tables_recycler.setVisibility(View.VISIBLE);
                if (keep_Scroll_state) {
                    // Keep the scroll position while swapping in a fresh adapter
                    if (mealsandmenurecyclerviewadapter != null) {
                        // The keep-scroll path installs no layout manager, so it relies on one set
                        // by an earlier call with false.
                        MealsAndMenuRecyclerviewViewState = tables_recycler.getLayoutManager().onSaveInstanceState();
                    }
                    mealsandmenurecyclerviewadapter = new MealsAndMenuRecyclerviewAdapter(getContext(), null, null, null, this, Global_data.itemCustomizationHelpers);
                    tables_recycler.setAdapter(mealsandmenurecyclerviewadapter);
                    if (MealsAndMenuRecyclerviewViewState != null) {
                        tables_recycler.getLayoutManager().onRestoreInstanceState(MealsAndMenuRecyclerviewViewState);
                    }
                } else {
                    tables_recycler.setHasFixedSize(true);
                    tables_recycler.removeAllViews();
                    // A span count of 1 makes the grid lay out as a single column.
                    tables_recycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
                    mealsandmenurecyclerviewadapter = new MealsAndMenuRecyclerviewAdapter(getContext(), null, null, null, this, Global_data.itemCustomizationHelpers);
                    tables_recycler.setAdapter(mealsandmenurecyclerviewadapter);
                }
            } else {
                empty_layout.setVisibility(View.VISIBLE);
                tables_recycler.setVisibility(View.GONE);
            }
        } else {
            empty_layout.setVisibility(View.VISIBLE);
            tables_recycler.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the hotel id, type and item id to the server; position picks which table to flip once
     * the server reports success. A new client is created on each call.
     */
    public void HotelFoodUpdate_api_call(String type, String item_id, int position) {
        // The dialog is dismissed in both onResponse and onFailure.
        helper_methods.show_ProgressDialog("Updating tables...");
        retrofit_interface = new Retrofit_Api_Client("https://server.example/partner_api/foody/").getRetrofit().create(Retrofit_Interface.class);
        // The hotel id is read from shared preferences on each call.
        Call<ResponseBody> updateCall = retrofit_interface.HOTEL_FOOD_UPDATE_API(shared_preferences.get_SharedHotel_id(), type, item_id);
        updateCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                helper_methods.dismiss_ProgressDialog();
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                // isSuccessful is true only for HTTP 2xx codes; other codes fall to the toast
                // below.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // The body stream is read once here; a read failure lands in the
                            // IOException catch, and nothing on screen changes.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // A missing or non-boolean "status" throws JSONException, which is
                            // only logged, so the list is not refreshed.
                            if (jsonObject.getBoolean("status")) {
                                // The value is not used, but a missing "data" key throws here and
                                // skips the flip.
                                jsonObject.getString("data");

                                ArrayList<ItemCustomHelper> items=Global_data.itemCustomizationHelpers.get(0).getItems();
                                ArrayList<ItemCustomHelper> add_ons=Global_data.itemCustomizationHelpers.get(0).getAdd_ons();
                                ArrayList<ItemCustomHelper> category=Global_data.itemCustomizationHelpers.get(0).getCategory();
                                // All four lists are fetched so the holder at index 0 can be
                                // rebuilt from them below.
                                ArrayList<ItemCustomHelper> tables=Global_data.itemCustomizationHelpers.get(0).getTables();

                                // Flip the table's availability locally
                                if (tables.get(position).getStatus().equalsIgnoreCase("available")) {
                                    // position must be a valid index into tables. The status match
                                    // ignores case, so "Available" becomes "not_available"; any
                                    // status other than these two leaves the table unchanged,
                                    // though the list is still rebuilt.
                                    tables.set(position,new ItemCustomHelper(tables.get(position).getType(),tables.get(position).getId(),
                                            tables.get(position).getName(), tables.get(position).getItem_type(),"not_available"));
                                } else if (tables.get(position).getStatus().equalsIgnoreCase("not_available")) {
                                    tables.set(position,new ItemCustomHelper(tables.get(position).getType(),tables.get(position).getId(),
                                            tables.get(position).getName(), tables.get(position).getItem_type(),"available"));
                                }
                                // After the holder is replaced, the list is rebuilt with true so
                                // the user stays at the same scroll position.
                                Global_data.itemCustomizationHelpers.set(0,new ItemCustomizationHelper(items,add_ons,category,tables));
                                initializeMealsAndMenuRecyclerview(true);
                            } else {
                                // On a false status the server's message is read from the "error"
                                // key and shown in the custom toast.
                                String error_message = jsonObject.getString("error");
                                helper_methods.show_CustomToast("Updating Item", error_message);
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
                    // The context was checked above, so the toast has a valid context here.
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("boday", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, not HTTP
                // error codes.
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow.");
            }
        });
    }

}
