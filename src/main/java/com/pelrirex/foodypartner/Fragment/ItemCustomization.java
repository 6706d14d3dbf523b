/*
 * Runs a menu-management screen with four pager tabs (items, add ons, categories, tables), a
 * search box and a reset action, all fed by one menu-list request to the server. onViewCreated
 * binds the widgets, builds the tabs, wires search and reset, then fires the first load. Every
 * search edit, reset confirmation or retry goes through CheckInternetConForAPI, which either sends
 * the request or, while one is in flight, stores it in the Pending fields. Each successful reply
 * is parsed into four lists stored in Global_data, and the tabs are rebuilt on the tab that was
 * open. After any reply, SearchLastValueHit sends a stored request, so the ApiHitAvailable and
 * ApiHit flags together keep at most one request in flight.
 */
package com.pelrirex.foodypartner.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrirex.foodypartner.Adapter.ViewPagerTapAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemCustomization extends Fragment {


    /**
     * The framework recreates fragments through a public no-argument constructor, so it must stay
     * public and take no arguments.
     */
    public ItemCustomization() {
        // Required empty public constructor
    }

    /**
     * Root view kept from onViewCreated; initialize_widget looks up every widget inside it, so it
     * must be set before that call.
     */
    View FragmentView;
    Helper_methods helper_methods;
    Shared_preferences shared_preferences;
    Retrofit_Interface retrofit_interface;

    // Widget
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Four tab headers inflated from the same layout with no parent; since the ids repeat, each
     * image and text is looked up inside its own header view.
     */
    View tabOne,tabTwo,tabThree, tabFour;
    TextView custom_tab_text1,custom_tab_text2,custom_tab_text3, custom_tab_text4,no_internet_txt,try_again;
    ImageView custom_tab_image1,custom_tab_image2,custom_tab_image3,custom_tab_image4,reset_icon,
            search_cancel_icon;
    EditText search_edit_frame;
    LinearLayout progress_layout,no_internet_layout,tap_layout;

    //Fragment Class

    Items items;
    /**
     * Together with items above, these page fragments are created once in initialize_widget and
     * handed to a new adapter on every rebuild, so the same instances back the pages each time.
     */
    Category category;
    AddOns addOns;
    Tables tables;

    /**
     * True while no menu request is in flight; cleared when one is sent and set again in both
     * callbacks.
     */
    Boolean ApiHitAvailable = true;
    /**
     * Set when a request was kept instead of sent; SearchLastValueHit sends the kept one only
     * while this is true, then clears it.
     */
    Boolean ApiHit = false;
    // The latest request asked for while another was in flight, sent once that one is answered.
    String PendingReset = "1", PendingSearchKey = "", PendingType = "";
    /**
     * Tab to select after the kept request's reply; 0 is the items tab.
     */
    int PendingTabPosition = 0;
    /**
     * Held in a field so tap_initialize can remove the previous hint listener before adding a new
     * one.
     */
    TabLayout.OnTabSelectedListener TabHintListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_customization, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentView = view;

        // Order matters: widgets must be bound before tap_initialize sets hints and tabs, and the
        // tabs must exist before the search watcher reads the selected tab position.
        initialize_widget();
        tap_initialize(0);
        SearchAndItemReset();

        // First load: reset flag "1", no keyword, no type, items tab.
        CheckInternetConForAPI("1","","",0);

    }


    public void initialize_widget ()
    {
        helper_methods = new Helper_methods(getContext());
        shared_preferences = new Shared_preferences(getContext());

        // Page fragments are made only here; setupViewPager reuses them on every rebuild.
        items = new Items();
        addOns = new AddOns();
        category = new Category();
        tables = new Tables();

        progress_layout = FragmentView.findViewById(R.id.progress_layout);
        tabLayout = FragmentView.findViewById(R.id.tabLayout);
        viewPager = FragmentView.findViewById(R.id.viewpager);

        tabOne = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item,null);
        custom_tab_image1 = tabOne.findViewById(R.id.custom_tab_image);
        custom_tab_text1 = tabOne.findViewById(R.id.custom_tab_text);

        tabTwo = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item,null);
        custom_tab_image2 = tabTwo.findViewById(R.id.custom_tab_image);
        custom_tab_text2 = tabTwo.findViewById(R.id.custom_tab_text);

        tabThree = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item,null);
        custom_tab_image3 = tabThree.findViewById(R.id.custom_tab_image);
        custom_tab_text3 = tabThree.findViewById(R.id.custom_tab_text);

        tabFour = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item,null);
        custom_tab_image4 = tabFour.findViewById(R.id.custom_tab_image);
        custom_tab_text4 = tabFour.findViewById(R.id.custom_tab_text);

        reset_icon = FragmentView.findViewById(R.id.reset_icon);
        search_edit_frame = FragmentView.findViewById(R.id.search_edit_frame);
        search_cancel_icon = FragmentView.findViewById(R.id.search_cancel_icon);

        no_internet_layout = FragmentView.findViewById(R.id.no_internet_layout);
        no_internet_txt = FragmentView.findViewById(R.id.no_internet_txt);
        try_again = FragmentView.findViewById(R.id.try_again);
        tap_layout = FragmentView.findViewById(R.id.tap_layout);

    }



    public void SearchAndItemReset()
    {
        // The reset request is sent only after the user confirms in the popup.
        reset_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowResetConfirmationPopup("Reset",getContext().getString(R.string.reset_confirmation_txt));
            }
        });

        //CLL SEARCH CANCEL ICON CLICK AND HIDE KEY BORD
        search_cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which reloads the unfiltered menu, so
                // clearing needs no request of its own.
                search_edit_frame.setText("");
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit_frame.getWindowToken(), 0);
            }
        });

        search_edit_frame.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Tab positions 0 to 3 become types 1 to 4, e.g. the category tab at position 2
                // sends type "3".
                int tabType = tabLayout.getSelectedTabPosition() + 1 ;

                // Blank or whitespace-only text sends no keyword and an empty type, so the whole
                // menu loads; otherwise the trimmed keyword goes with the current tab's type.
                // Every keystroke calls this, and keystrokes made while a request is in flight
                // collapse into the one kept request.
                if(search_edit_frame.getText().toString().trim().equalsIgnoreCase(""))
                {
                    CheckInternetConForAPI("1",""
                            , "",tabLayout.getSelectedTabPosition());
                }
                else
                {
                    CheckInternetConForAPI("1", search_edit_frame.getText().toString().trim()
                            , String.valueOf(tabType),tabLayout.getSelectedTabPosition());
                }


                // Uses the untrimmed length, so text of only spaces still shows the cancel icon
                // even though it loaded the unfiltered menu.
                if(search_edit_frame.getText().toString().length() > 0)
                {
                    search_cancel_icon.setVisibility(View.VISIBLE);
                }
                else if(search_edit_frame.getText().toString().length()==0)
                {
                    search_cancel_icon.setVisibility(View.GONE);
                }

            }
        });
    }


    //CHECK INTERNET
    public void CheckInternetConForAPI(final String reset, final String search_key,
                                       final String type ,final int tab_position ){
        // Connectivity is checked before the in-flight flag, so a change made while offline is
        // never kept as pending; it is only bound to the retry button.
        if (helper_methods.isConnectingToInternet()) {

            no_internet_layout.setVisibility(View.GONE);
            tap_layout.setVisibility(View.VISIBLE);

            if(ApiHitAvailable)
            {
                //API CALL
                ItemCustomizationMenuApiCall(reset,search_key,type,tab_position);
            }
            else
            {
                // A change made while a request is in flight is kept for the reload after the
                // reply: the latest keyword, type and tab replace older ones, and a confirmed reset
                // stays asked for until it is sent.
                ApiHit = true;
                // Worked example: while request A is in flight a confirmed reset arrives with "2",
                // then the user types "pi" and then "piz", each with "1". PendingReset stays "2"
                // because "1" never overwrites it, while keyword, type and tab end as the "piz"
                // values; after A's reply one request goes out with reset "2" and keyword "piz".
                if (reset.equals("2"))
                {
                    PendingReset = reset;
                }
                PendingSearchKey = search_key;
                PendingType = type;
                PendingTabPosition = tab_position;
            }
        }
        else {

            // Offline, the tabs are hidden and the retry button is rebound to this exact request,
            // replacing any earlier listener, so retry repeats only the latest attempt.
            no_internet_layout.setVisibility(View.VISIBLE);
            tap_layout.setVisibility(View.GONE);

            try_again.setVisibility(View.VISIBLE);
            no_internet_txt.setText("There is no internet connection available!");

            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckInternetConForAPI(reset,search_key,type,tab_position);
                }
            });
        }
    }


    /**
     * Called after every reply. The arguments are copies of the Pending fields, so setting
     * PendingReset back to "1" here does not change what is sent: a kept "2" still goes out as
     * "2", while later keeps start from "1" again. ApiHit is cleared first, so changes made while
     * the call below is in flight can set it again.
     */
    public void SearchLastValueHit(String reset, String search_key,
                                   String type, int tab_position)
    {
        if(ApiHit)
        {
            ApiHit = false;
            PendingReset = "1";
            CheckInternetConForAPI(reset,search_key,type,tab_position);
        }
    }


    public void tap_initialize(final int tab_position)
    {
        // Only onTabSelected sets hints, and it fires on a change of selection, so this line gives
        // the hint when selecting the tab below changes nothing.
        search_edit_frame.setHint("Search for item");

        // setupWithViewPager rebuilds the tabs from the adapter's pages, dropping earlier custom
        // views, so the four headers are set again after it; getTabAt 0 to 3 relies on the four
        // pages added in setupViewPager.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        custom_tab_image1.setBackgroundResource(R.drawable.ic_meals_item_icon);
        custom_tab_text1.setText("ITEMS");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        custom_tab_image2.setBackgroundResource(R.drawable.ic_add_ons_icon);
        custom_tab_text2.setText("ADD ONS");
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        custom_tab_image3.setBackgroundResource(R.drawable.ic_categories_icon);
        custom_tab_text3.setText("CATEGORY");
        tabLayout.getTabAt(2).setCustomView(tabThree);

        custom_tab_image4.setBackgroundResource(R.drawable.ic_dine_in);
        custom_tab_text4.setText("TABLES");
        tabLayout.getTabAt(3).setCustomView(tabFour);


        // The first child of the TabLayout is taken to be the LinearLayout holding the tab views;
        // a 2 by 1 pixel gray drawable is drawn between tabs as a divider.
        LinearLayout ll = (LinearLayout)tabLayout.getChildAt(0);
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.gainsboro_gray));
        drawable.setSize(2, 1);
        ll.setDividerDrawable(drawable);

        // The hint listener of the previous rebuild is replaced, not added to.
        tabLayout.removeOnTabSelectedListener(TabHintListener);
        tabLayout.addOnTabSelectedListener(TabHintListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Log.d("tab_position", ""+tab.getPosition());

                switch (tab.getPosition())
                {
                    case 0:
                        search_edit_frame.setHint("Search for item");
                        break;

                    case 1:
                        search_edit_frame.setHint("Search for add ons");
                        break;

                    case 2:
                        search_edit_frame.setHint("Search for category");
                        break;

                    case 3:
                        search_edit_frame.setHint("Search for tables");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Selecting the tab also moves the pager, since setupWithViewPager links tab selection to
        // the page shown.
        tabLayout.getTabAt(tab_position).select();
    }


    private void setupViewPager(ViewPager viewPager) {
        // A new adapter is made on each rebuild, on the child fragment manager because the pages
        // live inside this fragment. Page order must match the tab headers and the
        // position-to-type mapping: items 0, add ons 1, category 2, tables 3.
        ViewPagerTapAdapter adapter = new ViewPagerTapAdapter(getChildFragmentManager());
        adapter.addFrag(items, "ONE");
        adapter.addFrag(addOns, "TWO");
        adapter.addFrag(category, "THREE");
        adapter.addFrag(tables, "FOUR");

        viewPager.setAdapter(adapter);
    }


    public void ShowResetConfirmationPopup(String title, String message) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirmation_popup_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(view);
        // Not cancelable, so the dialog closes only through yes or no.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        TextView title_txt = view.findViewById(R.id.title);
        TextView message_txt = view.findViewById(R.id.message);

        dialog.show();
        // The shown dialog's window gets a transparent background so only the custom layout is
        // seen, without the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        title_txt.setText(title);
        message_txt.setText(message);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reset goes out with flag "2" and no keyword or type, on whichever tab is
                // selected, even if the search box still holds text.
                CheckInternetConForAPI("2","", "",
                        tabLayout.getSelectedTabPosition());
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    //START ITEM_CATEGORY MENU API CALL
    public void ItemCustomizationMenuApiCall(final String reset,
                                             final String search_key,
                                             final String type ,
                                             final int tab_position)
    {
        // Only one menu request may be in flight. While this is false, CheckInternetConForAPI
        // sends nothing and keeps the request for later instead. Both onResponse and onFailure set
        // it back to true, so a call that never returns would block every later request.
        ApiHitAvailable = false;

        // The client and interface are built anew on every call; the hotel id comes from stored
        // preferences, with reset flag, keyword and type passed as given.
        progress_layout.setVisibility(View.GONE);
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").getRetrofit().create(Retrofit_Interface.class);
        Call<ResponseBody> call_api = retrofit_interface.HOTEL_MENU_LIST_API(shared_preferences.get_SharedHotel_id(),
                reset,search_key,type);

        call_api.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Set before the context check so a late reply still frees the slot; the early
                // return below skips SearchLastValueHit, so a request kept meanwhile stays kept.
                ApiHitAvailable = true;
                progress_layout.setVisibility(View.GONE);
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getBoolean("status")) {

                                // Cleared before parsing; if a key is missing further down, the
                                // JSONException leaves the list empty and the tabs are not
                                // rebuilt. After a full parse it holds the one entry added below.
                                Global_data.itemCustomizationHelpers.clear();

                                //GET DATA
                                String data = jsonObject.getString("data");
                                // getString gives the text of the data value, which is parsed
                                // again as an object holding the four arrays.
                                JSONObject jsonObject_data = new JSONObject(data);


                                ArrayList<ItemCustomHelper> itemCustomHelpers = new ArrayList<>();
                                ArrayList<ItemCustomHelper> itemCustomHelpers_addons = new ArrayList<>();
                                ArrayList<ItemCustomHelper> itemCustomHelpers_category = new ArrayList<>();
                                ArrayList<ItemCustomHelper> itemCustomHelpers_tables = new ArrayList<>();


                                //ITEM
                                String items = jsonObject_data.getString("items");
                                JSONArray jsonArray = new JSONArray(items);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Each element is turned back into text and reparsed; a
                                    // missing key throws JSONException, which ends the whole parse
                                    // and leaves the old tabs in place.
                                    JSONObject jsonObject_item_data = new JSONObject(jsonArray.get(i).toString());
                                    String type = jsonObject_item_data.getString("type");
                                    String Item_ID = jsonObject_item_data.getString("item_id");
                                    String item_name = jsonObject_item_data.getString("item_name");
                                    String item_type = jsonObject_item_data.getString("item_type");
                                    String item_status = jsonObject_item_data.getString("item_status");

                                    ItemCustomHelper itemCustomHelper = new ItemCustomHelper(type, Item_ID, item_name, item_type, item_status);
                                    itemCustomHelpers.add(itemCustomHelper);
                                }

                                //ADD ONS
                                String addons = jsonObject_data.getString("add_ons");
                                JSONArray jsonArray_addons = new JSONArray(addons);

                                for (int j = 0; j < jsonArray_addons.length(); j++) {

                                    JSONObject jsonObject_addons_data = new JSONObject(jsonArray_addons.get(j).toString());
                                    String type = jsonObject_addons_data.getString("type");
                                    // Add-on keys fill the same five helper slots as items: type,
                                    // id, name, item type and status.
                                    String Item_ID = jsonObject_addons_data.getString("addon_id");
                                    String item_name = jsonObject_addons_data.getString("addon_name");
                                    String item_type = jsonObject_addons_data.getString("addon_type");
                                    String item_status = jsonObject_addons_data.getString("addon_status");

                                    ItemCustomHelper itemCustomHelper_addons = new ItemCustomHelper(type, Item_ID, item_name, item_type, item_status);
                                    itemCustomHelpers_addons.add(itemCustomHelper_addons);
                                }

                                //CATEGORY
                                String category = jsonObject_data.getString("category");
                                JSONArray jsonArray_category = new JSONArray(category);

                                for (int k = 0; k < jsonArray_category.length(); k++) {

                                    JSONObject jsonObject_category_data = new JSONObject(jsonArray_category.get(k).toString());
                                    String type = jsonObject_category_data.getString("type");
                                    String Item_ID = jsonObject_category_data.getString("category_id");
                                    String item_name = jsonObject_category_data.getString("category_name");
                                    String item_status = jsonObject_category_data.getString("category_status");

                                    // Categories have no type key of their own, so an empty string
                                    // fills that slot; tables below do the same.
                                    ItemCustomHelper itemCustomHelper_category = new ItemCustomHelper(type, Item_ID, item_name, "", item_status);
                                    itemCustomHelpers_category.add(itemCustomHelper_category);
                                }

                                //TABLES
                                String tables = jsonObject_data.getString("tables");
                                JSONArray jsonArray_tables = new JSONArray(tables);

                                for (int l = 0; l < jsonArray_tables.length(); l++) {

                                    JSONObject jsonObject_tables_data = new JSONObject(jsonArray_tables.get(l).toString());
                                    String type = jsonObject_tables_data.getString("type");
                                    String Item_ID = jsonObject_tables_data.getString("table_id");
                                    String item_name = jsonObject_tables_data.getString("table_name");
                                    String item_status = jsonObject_tables_data.getString("table_status");

                                    ItemCustomHelper itemCustomHelper_table = new ItemCustomHelper(type, Item_ID, item_name, "", item_status);
                                    itemCustomHelpers_tables.add(itemCustomHelper_table);
                                }

                                ItemCustomizationHelper itemCustomizationHelper = new ItemCustomizationHelper
                                        (itemCustomHelpers, itemCustomHelpers_addons, itemCustomHelpers_category, itemCustomHelpers_tables);

                                //ADD ALL DATA GLOBAL
                                Global_data.itemCustomizationHelpers.add(itemCustomizationHelper);

                                // The tabs and pager are rebuilt from scratch after every
                                // successful load, and the tab that was open is selected again.
                                tap_initialize(tab_position);

                            } else {
                                // When status is false the server's error text is shown and the
                                // tabs stay as they were.
                                String msg = jsonObject.getString("error");
                                helper_methods.show_CustomToast("User Feedback",msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }else
                    {
                        Log.d("boday","body empty");
                    }
                }else
                {
                    // A non-2xx reply only toasts and logs; the tabs are left unchanged and the
                    // kept request is still sent below.
                    Toast.makeText(getContext(),"Something went wrong!",Toast.LENGTH_SHORT).show();
                    Log.d("boday","Not Successful");
                }

                // This runs after every reply, whether it succeeded or not, and sends the request
                // kept while this one was in flight, if any.
                SearchLastValueHit(PendingReset,PendingSearchKey,PendingType,PendingTabPosition);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // The slot is freed and any kept request sent before the error layout is shown
                // below; CheckInternetConForAPI hides that layout when online, and the lines after
                // this show it again.
                ApiHitAvailable = true;
                SearchLastValueHit(PendingReset,PendingSearchKey,PendingType,PendingTabPosition);

                progress_layout.setVisibility(View.GONE);
                no_internet_layout.setVisibility(View.VISIBLE);
                tap_layout.setVisibility(View.GONE);

                // The message blames a slow connection for any failure, since onFailure gives no
                // split between timeouts and other errors here.
                no_internet_txt.setText("Your network connection is slow!");
                helper_methods.show_CustomToast("Internet Connection Failed",
                        "Your network connection is slow.");

                // After a network failure, retry repeats the original request with its keyword.
                try_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckInternetConForAPI(reset,search_key,type,tab_position);
                    }
                });
            }
        });
    }


}
