/*
 * Hosts the partner app's main screen: a navigation drawer whose header shows the stored hotel
 * photo, logo, name and ID, and whose custom rows swap fragments into one container and retitle
 * the app bar. onCreate calls initialize_widget first, so the view fields and the
 * Shared_preferences instance exist before the login check and Navigate_layout use them. Sign-out
 * records the last hotel id, blanks the stored hotel details, empties the in-memory lists held in
 * Global_data and restarts at SignIn in a fresh task. onStart reads the stored notification list
 * to fill two count badges, the same list the Notifications screen maintains.
 */
package com.pelrirex.foodypartner.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;
import com.pelrirex.foodypartner.Fragment.ItemCustomization;
import com.pelrirex.foodypartner.Fragment.LiveOrders;
import com.pelrirex.foodypartner.Fragment.Reports;
import com.pelrirex.foodypartner.Fragment.UserResponses;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;
import com.pelrirex.foodypartner.Utils.CircleImageView;

import java.util.ArrayList;

/**
 * Registered as the NavigationView's item listener, but the screens are switched by click
 * listeners on the layout rows set up in Navigate_layout, not by menu items.
 */
public class FoodyDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    NavigationView navigationView;

    ImageView nav_menu_icon, filter_icon;
    ImageView nav_side_menus_back;

    LinearLayout live_order_layout, report_layout, items_layout, user_resp_layout;
    TextView sign_out_layout;

    RelativeLayout noti_icon_layout, app_bar_noti_layout;

    TextView app_bar_page_title;


    /**
     * Holds whichever transaction was built last; every row click overwrites it with a new replace
     * of fragment_space.
     */
    FragmentTransaction fragmentTransaction;

    ImageView nav_menu_hotel_bg;
    CircleImageView hotel_logo_image;
    TextView hotel_name;
    Shared_preferences shared_preferences;

    /**
     * notification_count and site_notification_count are two badges that onStart always sets to
     * the same number.
     */
    TextView hotel_id, site_notification_count,notification_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foody_drawer);

        // Initializing our Basis Resources
        initialize_widget();
        // Send users who are not logged in to the splash screen
        if (!shared_preferences.GET_SHARED_USER_IS_LOGGED()) {
            // The login flag is read through the Shared_preferences created in initialize_widget,
            // so that call has to come first.
            Intent splash_intent = new Intent(FoodyDrawer.this, SplashScreen.class);
            startActivity(splash_intent);
            finish();
        }

        Navigate_layout();
    }

    // Fetching all ids
    public void initialize_widget() {
        // Created before any view lookup because the login check in onCreate and the header fill
        // in Navigate_layout both read from it.
        shared_preferences = new Shared_preferences(this);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        nav_menu_icon = findViewById(R.id.nav_menu_icon);

        nav_side_menus_back = findViewById(R.id.nav_side_menus_back);

        live_order_layout = findViewById(R.id.live_order_layout);
        report_layout = findViewById(R.id.report_layout);
        items_layout = findViewById(R.id.items_layout);
        user_resp_layout = findViewById(R.id.user_resp_layout);
        sign_out_layout = findViewById(R.id.sign_out_layout);

        noti_icon_layout = findViewById(R.id.noti_icon_layout);
        app_bar_noti_layout = findViewById(R.id.app_bar_noti_layout);
        filter_icon = findViewById(R.id.filter_icon);


        app_bar_page_title = findViewById(R.id.app_bar_page_title);

        nav_menu_hotel_bg = findViewById(R.id.nav_menu_hotel_bg);
        hotel_logo_image = findViewById(R.id.hotel_logo_image);
        hotel_name = findViewById(R.id.hotel_name);
        hotel_id = findViewById(R.id.hotel_id);

        site_notification_count = findViewById(R.id.site_notification_count);
        notification_count = findViewById(R.id.notification_count);
    }


    // Navigate item on tab
    public void Navigate_layout() {

        // The toggle is only registered as a drawer listener and synced; the drawer is actually
        // opened and closed by nav_menu_icon and nav_side_menus_back below.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // One set of Glide options serves both the background photo and the logo: fit-center
        // scaling, default_image while loading and error_image if the load fails.
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.placeholder(R.drawable.default_image);
        options.error(R.drawable.error_image);

        // Only the first of several comma-separated photos is shown
        String photos = shared_preferences.get_SharedPhoto();
        // The stored photo value may be a comma-separated list; for "a.jpg,b.jpg" the split gives
        // ["a.jpg","b.jpg"] and only "a.jpg" is loaded, while a value without a comma is loaded as
        // it is.
        if (photos.contains(",")) {
            String[] f_photos = photos.split(",");
            Glide.with(FoodyDrawer.this).load(f_photos[0]).apply(options).into(nav_menu_hotel_bg);
        } else {
            Glide.with(FoodyDrawer.this).load(photos).apply(options).into(nav_menu_hotel_bg);
        }

        String logo = shared_preferences.get_SharedLogo();
        Glide.with(FoodyDrawer.this).load(logo).apply(options).into(hotel_logo_image);

        hotel_name.setText(shared_preferences.get_SharedHotel_name());
        // The label reads get_SharedID, whereas sign-out and the notification request use
        // get_SharedHotel_id.
        hotel_id.setText("ID : " + shared_preferences.get_SharedID());

        // Intiate live orders on start...
        fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_space, new LiveOrders());
        // The first screen is LiveOrders with the filter icon hidden and a matching title; the
        // live_order_layout click repeats exactly these three steps.
        fragmentTransaction.commit();
        filter_icon.setVisibility(View.GONE);
        app_bar_page_title.setText("Live Orders");

        // initializing click listeners
        nav_menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        nav_side_menus_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });


        // Each drawer row follows the same pattern: replace whatever is in fragment_space, close
        // the drawer, then set the filter icon and the title. A new screen needs all of these
        // steps, or the app bar stays on the previous screen's state.
        live_order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_space, new LiveOrders());
                fragmentTransaction.commit();
                drawer.closeDrawer(GravityCompat.START);

                //   Filter icon is hidden
                filter_icon.setVisibility(View.GONE);
                app_bar_page_title.setText("Live Orders");
            }
        });


        report_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_space, new Reports());
                fragmentTransaction.commit();
                drawer.closeDrawer(GravityCompat.START);

                //   Filter icon is hidden
                filter_icon.setVisibility(View.GONE);
                app_bar_page_title.setText("Reports");
            }
        });


        items_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_space, new ItemCustomization());
                fragmentTransaction.commit();
                drawer.closeDrawer(GravityCompat.START);

                //   Filter icon is hidden
                filter_icon.setVisibility(View.GONE);
                app_bar_page_title.setText("Meals and Menu");
            }
        });


        user_resp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_space, new UserResponses());
                fragmentTransaction.commit();
                // User Responses is the only screen that shows the filter icon; every other row
                // hides it again, so switching away always clears it.
                filter_icon.setVisibility(View.VISIBLE);
                app_bar_page_title.setText("User Responses");
            }
        });


        // The drawer's notification row and the app-bar notification layout both open
        // Notifications; the drawer is closed first so it is shut when the user comes back.
        noti_icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FoodyDrawer.this, Notifications.class));
            }
        });

        sign_out_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);

                // The current hotel id is kept as the last signed-in one, the logged flag is
                // cleared so the next onCreate sends the user to SplashScreen, and remember-me is
                // switched on.
                shared_preferences.SET_SHARED_LAST_SIGNIN_HOTEL_ID(shared_preferences.get_SharedHotel_id());
                Log.d("last_hotel_id", shared_preferences.GET_SHARED_LAST_SIGNIN_HOTEL_ID() + "");
                shared_preferences.SET_SHARED_USER_IS_LOGGED(false);
                shared_preferences.SET_SHARED_REMEMBER_ME_SIGNIN(true);

                // Flushing outs all list and users profile data
                shared_preferences.SET_SHARED_HOTEL_DETAILS("", "", "", "", "", "", "", "", "", "", "", "");

                // Global_data's lists are reached statically and outlive this activity, so they
                // are emptied here to drop the signed-out hotel's orders, items and reports.
                Global_data.liveOrderHelperArrayList.clear();
                Global_data.itemCustomizationHelpers.clear();
                Global_data.competedOrderReportHelpers.clear();

                // Setting time to empty
                shared_preferences.SET_SHARED_OPEN_TIME("");

                Intent sign_in_intent = new Intent(FoodyDrawer.this, SignIn.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // Back from SignIn cannot return to this drawer.
                sign_in_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sign_in_intent);
                finish();

            }
        });


        app_bar_noti_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(FoodyDrawer.this, Notifications.class));
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already shut does it fall
        // through to the normal back behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.foody_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here: every menu item only closes the drawer.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView the item was handled, so it is shown as selected.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, for example after Notifications, so the badges
        // reflect whatever list that activity last saved; three stored entries show "3" on both,
        // an empty list shows "0".
        ArrayList<NotificationDetailsHelper> shared_notification_list=shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST();
        if(shared_notification_list.size()>0){
            notification_count.setText(""+shared_notification_list.size());
            site_notification_count.setText(""+shared_notification_list.size());
        }else{
            notification_count.setText("0");
            site_notification_count.setText("0");
        }
    }
}
