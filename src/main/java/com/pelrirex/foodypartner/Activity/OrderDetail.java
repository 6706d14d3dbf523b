/*
 * Shows one order's details from the server. onCreate binds the views, wires the back and
 * notification buttons, then checks connectivity and requests the order whose id is in
 * Global_data.OrderIdForOrderDetail. The Retrofit callback parses the JSON reply into ItemsHelper
 * objects and one OrderInfoHelper. showOrderDetail then fills the summary fields and hands the
 * same OrderInfoHelper to the item list adapter. Failures surface either as a short Toast or as a
 * blocking dialog that closes the screen when dismissed. onStart refreshes the notification badge
 * from the stored notification list each time the screen becomes visible.
 */
package com.pelrirex.foodypartner.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrirex.foodypartner.Adapter.ItemRecyclerviewAdapter;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.ClassHelper.ItemsHelper;
import com.pelrirex.foodypartner.ClassHelper.OrderInfoHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetail extends AppCompatActivity {

    /**
     * Back arrow; its click handler finishes this activity.
     */
    ImageView order_detail_nav_back;

    RecyclerView items_recycler;
    /**
     * Header fields filled by showOrderDetail once the order reply is parsed.
     */
    TextView order_type, customer_name, customer_phone, order_id;
    /**
     * Price breakdown rows; every amount is prefixed with money_symbol and a space.
     */
    TextView sub_total, discount_total, packing_cost,cgst_amount,sgst_amount, net_total, cgst_label,sgst_lable;
 /**
  * Wraps the packing cost row so the whole row can be hidden when the takeaway charge is zero.
  */
 LinearLayout packing_cost_layout;

    Helper_methods helper_methods;
    Retrofit_Interface retrofit_interface;
    Shared_preferences shared_preferences;
    /**
     * Currency prefix read once from shared preferences in initialize_widget; it stays empty until
     * then.
     */
    String money_symbol="";
    /**
     * Notification bell; hidden when this screen was reached from the notifications list.
     */
    RelativeLayout noti_icon_layout;
    /**
     * Badge text with the stored notification count, refreshed in onStart.
     */
    TextView notification_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and helpers must exist before the listeners are attached and
        // before CheckInternetConForAPI changes the bell's visibility. onStart, which reads
        // shared_preferences, runs after this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initialize_widget();
        Navigate_back();
        CheckInternetConForAPI();

    }


    public void initialize_widget() {

        // Must be created before onStart runs, because onStart reads the notification list through
        // it.
        shared_preferences=new Shared_preferences(OrderDetail.this);
        money_symbol=shared_preferences.get_SharedMoney_symbol();

        helper_methods = new Helper_methods(OrderDetail.this);

        order_detail_nav_back = findViewById(R.id.order_detail_nav_back);
        items_recycler =  findViewById(R.id.items_recycler);

        order_type =  findViewById(R.id.order_type);
        customer_name =  findViewById(R.id.customer_name);
        customer_phone =  findViewById(R.id.customer_phone);
        order_id =  findViewById(R.id.order_id);

        sub_total =  findViewById(R.id.sub_total);
        discount_total =  findViewById(R.id.discount_total);
        packing_cost =  findViewById(R.id.packing_cost);
        cgst_amount=findViewById(R.id.cgst_amount);
        sgst_amount=findViewById(R.id.sgst_amount);
        net_total =  findViewById(R.id.net_total);

        cgst_label=findViewById(R.id.cgst_label);
        sgst_lable=findViewById(R.id.sgst_lable);

        packing_cost_layout  =  findViewById(R.id.packing_cost_layout);

        noti_icon_layout = findViewById(R.id.noti_icon_layout);
        notification_count = findViewById(R.id.notification_count);

    }

    public void Navigate_back() {

        order_detail_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // noti click
        noti_icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OrderDetail.this, Notifications.class));
            }
        });
    }

    /**
     * Needs every string in orderInfoHelper to be set. A takeaway charge or discount that is not
     * numeric makes the parse below throw and stops the rest of the display.
     */
    public void showOrderDetail(OrderInfoHelper orderInfoHelper){

        // An empty table number means a pick-up order, so the label shows the pick time instead of
        // a table.
        if(!orderInfoHelper.getTable_number().equalsIgnoreCase("")){
            order_type.setText("DINE IN(TABLE NO. "+orderInfoHelper.getTable_number()+")");
        }else{
            order_type.setText("PAY n PICK(TIME "+orderInfoHelper.getPick_pay_time()+")");
        }

        // A charge of "0" or "0.00" parses to zero and hides the whole packing row. Any other
        // value shows it.
        if(Double.parseDouble(orderInfoHelper.getTakeaway_charge())==0){
            packing_cost_layout.setVisibility(View.GONE);
        }else {
            packing_cost_layout.setVisibility(View.VISIBLE);
        }

        customer_name.setText(orderInfoHelper.getCustomer_name());
        customer_phone.setText(orderInfoHelper.getCustomer_phone());
        order_id.setText(orderInfoHelper.getOrder_id());

        sub_total.setText(money_symbol+" "+orderInfoHelper.getSub_total());
        // BigDecimal keeps the decimal places of the server strings. For example, "10.50" plus "5"
        // gives 15.50, displayed as "- <symbol> 15.50".
        BigDecimal discount = new BigDecimal(orderInfoHelper.getDiscount());
        BigDecimal offer_amount = new BigDecimal(orderInfoHelper.getOffer_amount());

        BigDecimal total_discount = discount.add(offer_amount);

        discount_total.setText("- "+money_symbol+" "+total_discount);

        packing_cost.setText(money_symbol+" "+orderInfoHelper.getTakeaway_charge());


        cgst_amount.setText(money_symbol+" "+orderInfoHelper.getCgst());
        sgst_amount.setText(money_symbol+" "+orderInfoHelper.getSgst());
        // The percentage labels use the top-level "cgst"/"sgst" values. The amounts above come
        // from the nested tax object.
        cgst_label.setText("CGST ("+orderInfoHelper.getCgst_percentage()+")");
        sgst_lable.setText("SGST ("+orderInfoHelper.getSgst_percentage()+")");
        net_total.setText(money_symbol+" "+orderInfoHelper.getTotal_amount());

        initializeItemsRecyclerview(orderInfoHelper);
    }

    /**
     * Rebuilds the item list for each call. A one-column GridLayoutManager lays the items out as a
     * plain vertical list. The adapter receives the whole order and takes its items from it.
     */
    public void initializeItemsRecyclerview(OrderInfoHelper orderInfoHelper) {

        items_recycler.setHasFixedSize(true);
        // Clears any rows left from an earlier fill before the new adapter is attached.
        items_recycler.removeAllViews();
        items_recycler.setLayoutManager(new GridLayoutManager(OrderDetail.this, 1));
        ItemRecyclerviewAdapter itemRecyclerviewAdapter = new ItemRecyclerviewAdapter(OrderDetail.this, orderInfoHelper);
        items_recycler.setAdapter(itemRecyclerviewAdapter);
    }


    /**
     * Global_data.WayToOrderDetail and OrderIdForOrderDetail must be set by the caller before this
     * screen starts. When there is no connection, no request is made and the dialog closes the
     * screen when dismissed.
     */
    public void CheckInternetConForAPI() {

        if (Global_data.WayToOrderDetail.equalsIgnoreCase("Notifications")) {
            noti_icon_layout.setVisibility(View.GONE);
        } else {
            noti_icon_layout.setVisibility(View.VISIBLE);
        }

        if (helper_methods.isConnectingToInternet()) {

            Order_info_api_call(Global_data.OrderIdForOrderDetail);
        } else {
            show_CustomToast("Internet Connection Failed", "Please check your internet connection and try again.");
        }
    }



    /**
     * The progress dialog shown here is dismissed first in both callbacks, so it closes whatever
     * the outcome.
     */
    public void Order_info_api_call(String order_id){

        helper_methods.show_ProgressDialog("Fetching order detail...");

        // A new client and interface are built for each call and stored in the field.
        retrofit_interface = new Retrofit_Api_Client("https://foody-api.example/api/foody/").getRetrofit().create(Retrofit_Interface.class);

        retrofit_interface.ORDER_INFO_API_CALL(order_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                helper_methods.dismiss_ProgressDialog();

                // A non-2xx status only shows a short Toast, and the screen stays open with empty
                // fields.
                if (response.isSuccessful()) {

                    // A successful reply may come without a body; it is then only logged.
                    if (response.body() != null) {

                        try {
                            // Any JSONException or IOException in this block is only printed. The
                            // dialog is already dismissed, so the screen stays blank with no
                            // message.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {

                                // "data" is read as a string and reparsed. getString on a nested
                                // object returns its JSON text, so this yields the same object.
                                String data = jsonObject.getString("data");

                                JSONObject data_jsonObject = new JSONObject(data);
                                String order_id = data_jsonObject.getString("order_id");
                                String order_status = data_jsonObject.getString("order_status");
                                String ref_no = data_jsonObject.getString("ref_no");
                                String order_type = data_jsonObject.getString("order_type");
                                String customer_name = data_jsonObject.getString("customer_name");
                                String customer_phone = data_jsonObject.getString("customer_phone");
                                String total_items = data_jsonObject.getString("total_items");
                                String sub_total = data_jsonObject.getString("sub_total");
                                String total_amount = data_jsonObject.getString("total_amount");
                                String tax = data_jsonObject.getString("tax");
                                // Tax amounts, both discounts and the takeaway charge all come
                                // from the nested "tax" object, not from "data" itself.
                                JSONObject tax_jsonObject = new JSONObject(tax);
                                String cgst = tax_jsonObject.getString("cgst");
                                String sgst = tax_jsonObject.getString("sgst");
                                String discount = tax_jsonObject.getString("discount");
                                String offer_amount = tax_jsonObject.getString("offer_amount");
                                String takeaway_charge = tax_jsonObject.getString("takeaway_charge");
                                String hotel_id = data_jsonObject.getString("hotel_id");
                                String branch_id = data_jsonObject.getString("branch_id");
                                // These values are not kept. getString still throws when a key is
                                // absent, so a missing field here aborts the whole parse.
                                data_jsonObject.getString("hotel_name");
                                data_jsonObject.getString("street");
                                data_jsonObject.getString("city");
                                data_jsonObject.getString("hotel_phonenumber");

                                String items = data_jsonObject.getString("items");

                                JSONArray jsonArray = new JSONArray(items);

                                ArrayList<ItemsHelper> itemsHelpers = new ArrayList<>();

                                // Each array entry is turned into an ItemsHelper in server order.
                                // An empty "items" array gives an empty list and an empty
                                // RecyclerView.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item_jsonObject = new JSONObject(jsonArray.get(i).toString());

                                    String id = item_jsonObject.getString("id");
                                    String name = item_jsonObject.getString("name");
                                    String food_type = item_jsonObject.getString("food_type");
                                    String price = item_jsonObject.getString("price");
                                    String quantity = item_jsonObject.getString("quantity");
                                    String options_price = item_jsonObject.getString("options_price");
                                    String status2 = item_jsonObject.getString("status");
                                    String total_price = item_jsonObject.getString("total_price");
                                    String option_names = item_jsonObject.getString("option_names");
                                    String type = item_jsonObject.getString("type");

                                    ItemsHelper itemsHelper = new ItemsHelper(id, name, food_type, price, quantity, options_price, status2, total_price, option_names, type);
                                    itemsHelpers.add(itemsHelper);
                                }

                                String table_number = data_jsonObject.getString("table_number");
                                String waiting_number = data_jsonObject.getString("waiting_number");
                                String pick_pay_time = data_jsonObject.getString("pick_pay_time");
                                String cgst_percentage=data_jsonObject.getString("cgst");
                                String sgst_percentage=data_jsonObject.getString("sgst");



                                // The argument order must match the OrderInfoHelper constructor
                                // exactly, because every value is a String and a swap would not be
                                // caught at compile time.
                                OrderInfoHelper orderInfoHelper=new OrderInfoHelper(order_id, order_status, ref_no,
                                        order_type, customer_name, customer_phone, total_items, sub_total,
                                        total_amount, cgst, sgst, discount, offer_amount, takeaway_charge,
                                        hotel_id, branch_id, itemsHelpers, table_number, waiting_number,
                                        pick_pay_time,cgst_percentage,sgst_percentage);

                                showOrderDetail(orderInfoHelper);

                            } else {

                                // When status is false, the server's "error" text is shown through
                                // helper_methods.show_CustomToast. That is not this activity's
                                // method of the same name, which also finishes the screen.
                                String error = jsonObject.getString("error");
                                helper_methods.show_CustomToast("Order Details", error);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("body", "body empty");
                    }
                } else {
                    Toast.makeText(OrderDetail.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("body", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                show_CustomToast("Internet Connection Failed", "Your network connection is slow.");
            }
        });
    }


    /**
     * Builds a non-cancelable dialog from custom_toast_layout. Back cannot close it; only the
     * dismiss_toast view can, and that also finishes this activity. The message view scrolls so
     * long text stays readable.
     */
    public void show_CustomToast(String title, String message) {

        LayoutInflater layoutInflater = LayoutInflater.from(OrderDetail.this);
        final View toast_view_layout = layoutInflater.inflate(R.layout.custom_toast_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetail.this);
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
        // The window exists once show() has run. Making it transparent lets the layout's own shape
        // show instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dismiss_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.cancel();
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible again, for example after returning from
        // Notifications, so the badge shows the current stored count.
        if (shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST().size() > 0) {
            notification_count.setText(shared_preferences.GET_SHARED_NOTIFICAITON_ARRALIST().size() + "");
        } else {
            notification_count.setText("0");
        }
    }
}
