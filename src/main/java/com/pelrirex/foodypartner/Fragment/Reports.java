/*
 * Shows a hotel's completed-order report for a date range as summary figures, an order list and a
 * bar chart of revenue and order count per day. When the view is created it wires up the widgets
 * and the date pickers, then requests today's report. Picking both a start and an end date
 * requests that range instead. Each request passes a connectivity check, then makes an
 * asynchronous HTTP call whose JSON reply is parsed into one report object in the shared
 * Global_data.competedOrderReportHelpers list. The summary, list and chart code reads only the
 * first element of that list, so the list must be refilled or cleared before they run, and
 * initialize_widget must run before anything that uses a view field.
 */
package com.pelrirex.foodypartner.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.pelrirex.foodypartner.Adapter.ReportsRecyclerviewAdapter;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.ClassHelper.CompetedOrderReportHelper;
import com.pelrirex.foodypartner.ClassHelper.GraphHelper;
import com.pelrirex.foodypartner.ClassHelper.OrderDetailHelper;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;
import com.pelrirex.foodypartner.Utils.CustomMarkerView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Reports extends Fragment {
    /**
     * These views are looked up once in initialize_widget, and every other method uses them
     * without a null check, so that method has to run before any of them.
     */
    TextView start_date, end_date, hotel_name, hotel_id, total_revenue, order_count, total_days, list_order_count, try_again, no_internet_txt, filter_date;
    LinearLayout empty_feedback_layout, no_internet_layout, start_date_layout, end_date_layout, bar_chart_layout, show_bar_chart;
    RecyclerView reports_in_recycler;
    Shared_preferences shared_preferences;
    Helper_methods helper_methods;
    View FragmentView;
    /**
     * The two picked dates, in the yyyy-MM-dd form sent to the server. An empty string means that
     * side has not been picked yet, and the date listeners use this to hold back the request until
     * both are set. today_date holds the same form for the first load.
     */
    String start_date_crt_fmt = "", end_date_crt_fmt = "", today_date = "";
    /**
     * Rebuilt on every report request in CompetedOrder_api_call rather than once per fragment.
     */
    Retrofit_Interface retrofit_interface;
    ImageView up_down_arrow;

    /**
     * Its axes and marker are configured once in initialize_widget; its data is replaced each time
     * ShowBarChartFunctionality runs.
     */
    BarChart chart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reports, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root is stored before initialize_widget runs because that method finds every widget
        // through it, and the later calls need those widgets, so the order here matters. The
        // shared list is emptied before the first chart draw, so the chart starts with no bars and
        // only the date label until the reply for today arrives.
        FragmentView = view;

        // initialized widget
        initialize_widget();

        // show datepicker
        ShowDatePickerPopup();

        // fetching current date
        today_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());

        // clear previous report data
        Global_data.competedOrderReportHelpers.clear();

        // show bar chart
        ShowBarChart(today_date, today_date);

        // check internet connection and fetch data
        CheckInternetConForAPI(today_date, today_date);

        // show bar chart functionality
        ShowBarChartFunctionality(today_date, today_date);
    }

    // initialized widget
    public void initialize_widget() {
        // getContext() is non-null here because this only runs from onViewCreated, while the
        // fragment is attached.
        shared_preferences = new Shared_preferences(getContext());
        helper_methods = new Helper_methods(getContext());
        reports_in_recycler = FragmentView.findViewById(R.id.reports_in_recycler);

        start_date_layout = FragmentView.findViewById(R.id.start_date_layout);
        end_date_layout = FragmentView.findViewById(R.id.end_date_layout);

        start_date = FragmentView.findViewById(R.id.start_date);
        end_date = FragmentView.findViewById(R.id.end_date);
        empty_feedback_layout = FragmentView.findViewById(R.id.empty_feedback_layout);
        no_internet_layout = FragmentView.findViewById(R.id.no_internet_layout);
        no_internet_txt = FragmentView.findViewById(R.id.no_internet_txt);
        try_again = FragmentView.findViewById(R.id.try_again);
        hotel_name = FragmentView.findViewById(R.id.hotel_name);
        hotel_id = FragmentView.findViewById(R.id.hotel_id);
        total_revenue = FragmentView.findViewById(R.id.total_revenue);
        order_count = FragmentView.findViewById(R.id.order_count);
        total_days = FragmentView.findViewById(R.id.total_days);
        list_order_count = FragmentView.findViewById(R.id.list_order_count);
        bar_chart_layout = FragmentView.findViewById(R.id.bar_chart_layout);
        show_bar_chart = FragmentView.findViewById(R.id.show_bar_chart);
        up_down_arrow = FragmentView.findViewById(R.id.up_down_arrow);
        chart = FragmentView.findViewById(R.id.chart);
        // The marker view is the popup the chart shows over a highlighted bar.
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        // Labels sit under the bars, the left axis draws no grid lines and the right axis is
        // hidden, so the chart shows a single value scale.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(getContext().getResources().getColor(R.color.lighter_gray));
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
        filter_date = FragmentView.findViewById(R.id.filter_date);
    }

    // check is internet available or not
    public void CheckInternetConForAPI(String from_date, String to_date) {
        // When online this goes straight to the request. When offline it shows the no-internet
        // panel instead and arms the retry text for the same range.
        if (helper_methods.isConnectingToInternet()) {
            CompetedOrder_api_call(from_date, to_date);
        } else {
            no_internet_layout.setVisibility(LinearLayout.VISIBLE);
            empty_feedback_layout.setVisibility(LinearLayout.GONE);
            reports_in_recycler.setVisibility(RecyclerView.GONE);

            // show try again text view
            try_again.setVisibility(TextView.VISIBLE);
            no_internet_txt.setText("There is no internet connection available!");
            // The retry listener captures this call's dates, so a tap repeats the check for that
            // range. If the device is still offline, the panel is shown again and the listener is
            // replaced.
            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // check internet connection and fetch data
                    CheckInternetConForAPI(from_date, to_date);
                }
            });
        }
    }

    // show bar chart view functionality
    public void ShowBarChart(String from_date, String to_date) {
        // The click listener keeps the dates it was created with; every fetched report registers it
        // again with its own range, so reopening the chart keeps the label of the bars shown.
        show_bar_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping toggles the panel. An open panel collapses. A closed one is first
                // redrawn for the captured range, which also replays the animation, and is then
                // shown with the up arrow.
                if (bar_chart_layout.getVisibility() == LinearLayout.VISIBLE) {
                    bar_chart_layout.setVisibility(LinearLayout.GONE);
                    up_down_arrow.setBackgroundResource(R.drawable.ic_arrow_down);
                } else {
                    ShowBarChartFunctionality(from_date, to_date);
                    bar_chart_layout.setVisibility(LinearLayout.VISIBLE);
                    up_down_arrow.setBackgroundResource(R.drawable.ic_arrow_up);
                }
            }
        });
    }

    // change date format
    public String ChangeDateFormat(String given_dt) {
        try {
            // Turns the yyyy-MM-dd request form into dd-MM-yyyy for the range label by reordering
            // the same year, month and day fields. An unparsable string returns an empty string,
            // so the label then shows nothing on that side of " To ".
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
            return myFormat.format(fromUser.parse(given_dt));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    // initialized barchart
    public void ShowBarChartFunctionality(String from_date, String to_date) {
        // The x labels and both data sets come from the same graph entries in the same order, so
        // label i belongs to bar pair i. With no report in the shared list, both are empty and the
        // chart shows no bars.
        BarData data = new BarData(getXAxisValues(), getDataSet());
        chart.setData(data);
        // Every redraw animates both axes over 2000 ms. The empty description clears the chart's
        // description text.
        chart.animateXY(2000, 2000);
        chart.setDescription("");
        chart.invalidate();

        // The label always shows the range that was requested, even when the reply carried no
        // graph entries.
        filter_date.setText(ChangeDateFormat(from_date) + " To " + ChangeDateFormat(to_date));
    }

    // preparing all data in present format for showing in Bar graph
    private ArrayList<BarDataSet> getDataSet() {
        // valueSet1 holds the revenue bars and valueSet2 the order-count bars. Both use the
        // entry's position in the graph list as the x index.
        ArrayList<BarEntry> valueSet1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> valueSet2 = new ArrayList<BarEntry>();

        if (Global_data.competedOrderReportHelpers.size() > 0) {
            // add value in graph revenue map
            for (int index = 0; index < Global_data.competedOrderReportHelpers.get(0).getGraph().size(); index++) {
                // Revenue arrives as a string and is parsed with Float.valueOf. The index matches
                // the label position built in getXAxisValues.
                BarEntry v1e1 = new BarEntry(Float.valueOf(Global_data.competedOrderReportHelpers.get(0).getGraph().get(index).getRevenue()), index);
                BarEntry v2e1 = null;

                // scale the order count bar by the number of digits of the revenue
                if (String.valueOf(Math.round(Float.valueOf(Global_data.competedOrderReportHelpers.get(0).getGraph().get(index).getRevenue()))).length() > 2) {
                    v2e1 = new BarEntry(Float.valueOf(Global_data.competedOrderReportHelpers.get(0).getGraph().get(index).getCount() + "00"), index);
                } else {
                    v2e1 = new BarEntry(Float.valueOf(Global_data.competedOrderReportHelpers.get(0).getGraph().get(index).getCount() + "0"), index);
                }
                valueSet1.add(v1e1);
                valueSet2.add(v2e1);
            }
        }

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "Revenue");
        barDataSet1.setColor(getContext().getResources().getColor(R.color.colorAccent));
        // A highlight alpha of 0 makes the overlay on a tapped bar invisible; the same is set for
        // the order set below.
        barDataSet1.setHighLightAlpha(0);

        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "Order");
        barDataSet2.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        barDataSet2.setHighLightAlpha(0);
        // hide value from graph
        barDataSet2.setValueTextColor(getContext().getResources().getColor(R.color.transparent));

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        // Revenue is added first, so in each pair of bars its set comes before the order set.
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);
        return dataSets;
    }

    //preparing all x-axis value in graph
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();

        if (Global_data.competedOrderReportHelpers.size() > 0) {
            // initialized all date in map
            for (int index = 0; index < Global_data.competedOrderReportHelpers.get(0).getGraph().size(); index++) {
                // Each date string is used exactly as the server sent it, so labels appear in the
                // server's format.
                xAxis.add(Global_data.competedOrderReportHelpers.get(0).getGraph().get(index).getDate());
            }
        }
        return xAxis;
    }

    // showing hotel reports
    public void ShowHotelReports() {
        // Only the first report is read. With an empty list the summary texts keep whatever they
        // showed before, while the list area below still switches to the empty state.
        if (Global_data.competedOrderReportHelpers.size() > 0) {
            hotel_name.setText(Global_data.competedOrderReportHelpers.get(0).getHotel_name());
            hotel_id.setText("ID: " + Global_data.competedOrderReportHelpers.get(0).getID());
            // The currency prefix comes from shared preferences, not from the money_symbol parsed
            // out of the reply.
            total_revenue.setText(shared_preferences.get_SharedMoney_symbol() + " " + Global_data.competedOrderReportHelpers.get(0).getTotal_revenue());
            order_count.setText(Global_data.competedOrderReportHelpers.get(0).getOrders_count());
            total_days.setText(Global_data.competedOrderReportHelpers.get(0).getTotal_days());
            list_order_count.setText("List Of Orders (" + Global_data.competedOrderReportHelpers.get(0).getOrders_count() + ")");
        }

        // initialize reports recycler view
        initializeReportsRecyclerview();
    }

    // initialize all orders in reports recyclerview
    public void initializeReportsRecyclerview() {
        // check order is empty or not
        if (Global_data.competedOrderReportHelpers.size() > 0) {
            // There are three outcomes. A report with orders shows the list; a report with no
            // orders, or no report at all, shows the empty panel. Every branch hides the
            // no-internet panel so an earlier offline state does not stay on screen.
            if (Global_data.competedOrderReportHelpers.get(0).getOrder_detail().size() > 0) {
                no_internet_layout.setVisibility(LinearLayout.GONE);
                empty_feedback_layout.setVisibility(LinearLayout.GONE);
                reports_in_recycler.setVisibility(RecyclerView.VISIBLE);
                reports_in_recycler.setHasFixedSize(true);
                reports_in_recycler.removeAllViews();

                // setting layout
                reports_in_recycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
                //calling a reports recycler view
                ReportsRecyclerviewAdapter reportsRecyclerviewAdapter = new ReportsRecyclerviewAdapter(getContext(), Global_data.competedOrderReportHelpers);
                // Each load creates a new adapter and gives it the whole shared report list. The
                // one-span GridLayoutManager set above lays the rows out as a single column.
                reports_in_recycler.setAdapter(reportsRecyclerviewAdapter);
            } else {
                no_internet_layout.setVisibility(LinearLayout.GONE);
                empty_feedback_layout.setVisibility(LinearLayout.VISIBLE);
                reports_in_recycler.setVisibility(RecyclerView.GONE);
            }
        } else {
            no_internet_layout.setVisibility(LinearLayout.GONE);
            empty_feedback_layout.setVisibility(LinearLayout.VISIBLE);
            reports_in_recycler.setVisibility(RecyclerView.GONE);
        }
    }

    // show datepicker
    public void ShowDatePickerPopup() {
        // on click start date layout show date picker
        start_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dialog opens on the current date, not on the date picked before.
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog StartTime = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // The picker's monthOfYear is zero-based, the same as Calendar's month
                        // field, so it is passed straight through.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // The text view shows dd/MM/yyyy, while the request field uses yyyy-MM-dd
                        // with Locale.US so the digits are always ASCII in what is sent.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        start_date.setText(dateFormatter.format(newDate.getTime()));
                        SimpleDateFormat dateFormatter_crt_fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        start_date_crt_fmt = dateFormatter_crt_fmt.format(newDate.getTime());

                        // The request waits until an end date has been picked. After that,
                        // changing either date fetches again with both current values.
                        if (!end_date_crt_fmt.trim().equalsIgnoreCase("")) {
                            CheckInternetConForAPI(start_date_crt_fmt, end_date_crt_fmt);
                        }
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                StartTime.show();
            }
        });

        // on click end date layout show date picker
        end_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog EndTime = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        end_date.setText(dateFormatter.format(newDate.getTime()));
                        SimpleDateFormat dateFormatter_crt_fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        end_date_crt_fmt = dateFormatter_crt_fmt.format(newDate.getTime());

                        // Mirrors the start-date listener: picking the end date first only stores
                        // it, and the fetch starts once a start date also exists.
                        if (!start_date_crt_fmt.trim().equalsIgnoreCase("")) {
                            CheckInternetConForAPI(start_date_crt_fmt, end_date_crt_fmt);
                        }
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                EndTime.show();
            }
        });
    }

    // fetching all completed order api call
    public void CompetedOrder_api_call(String from_date, String to_date) {
        // Both callbacks dismiss this dialog first, so it closes on every outcome that reaches a
        // callback.
        helper_methods.show_ProgressDialog("Fetching completed order...");
        // A new client and service instance are built for each request.
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").getRetrofit().create(Retrofit_Interface.class);
        // The hotel id is read from shared preferences; both dates are yyyy-MM-dd strings.
        Call<ResponseBody> call = retrofit_interface.COMPETED_ORDER_REPORT_WITH_GRAPH_API(shared_preferences.get_SharedHotel_id(), from_date, to_date);
        // enqueue runs the call in the background. Retrofit on Android delivers these callbacks on
        // the main thread, which lets them update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                helper_methods.dismiss_ProgressDialog();
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                // Any status outside 200–299 shows a toast and logs. The shared list and the views
                // stay as they were.
                if (response.isSuccessful()) {

                    // A null body is only logged, and nothing on screen changes.
                    if (response.body() != null) {
                        // The shared list is cleared before parsing, so a false status or a parse
                        // exception leaves it empty. The false-status path still redraws into the
                        // empty state, while an exception skips every redraw below.
                        try {
                            // clear previous report data
                            Global_data.competedOrderReportHelpers.clear();

                            // initialize json object
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            // getBoolean and each getString below throw JSONException when a key
                            // is missing. That jumps to the catch and leaves the screen showing
                            // the previous range.
                            Boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                // "data" is read as text and parsed again. getString returns the
                                // text of a nested object, so this works whether the object is
                                // nested or sent as an encoded string; "order_detail" and "graph"
                                // are handled the same way.
                                String data = jsonObject.getString("data");

                                // initialize json object
                                JSONObject data_jsonObject = new JSONObject(data);

                                String hotel_name = data_jsonObject.getString("hotel_name");
                                String ID = data_jsonObject.getString("ID");
                                String money_symbol = data_jsonObject.getString("money_symbol");
                                String total_revenue = data_jsonObject.getString("total_revenue");

                                String orders_count = data_jsonObject.getString("orders_count");
                                String total_days = data_jsonObject.getString("total_days");

                                String order_detail = data_jsonObject.getString("order_detail");

                                // initialize json object
                                JSONArray order_detail_jsonArray = new JSONArray(order_detail);

                                ArrayList<OrderDetailHelper> orderDetailHelpers = new ArrayList<>();

                                for (int index = 0; index < order_detail_jsonArray.length(); index++) {
                                    // initialize json object
                                    JSONObject order_detail_jsonObject = new JSONObject(order_detail_jsonArray.get(index).toString());

                                    String order_id = order_detail_jsonObject.getString("order_id");
                                    String order_date = order_detail_jsonObject.getString("order_date");

                                    //append data in order detail helper model
                                    orderDetailHelpers.add(new OrderDetailHelper(order_id, order_date));
                                }

                                String graph = data_jsonObject.getString("graph");

                                // initialize json object
                                JSONArray graph_jsonArray = new JSONArray(graph);

                                ArrayList<GraphHelper> graphHelpers = new ArrayList<>();

                                // Graph entries keep date, count and revenue as strings.
                                // getDataSet parses count and revenue later, so those have to be
                                // numeric text by then.
                                for (int index = 0; index < graph_jsonArray.length(); index++) {
                                    // initialize json object
                                    JSONObject graph_jsonObject = new JSONObject(graph_jsonArray.get(index).toString());

                                    String order_date = graph_jsonObject.getString("date");
                                    String order_count = graph_jsonObject.getString("count");
                                    String order_revenue = graph_jsonObject.getString("revenue");

                                    //append data in graph helper model
                                    graphHelpers.add(new GraphHelper(order_date, order_count, order_revenue));
                                }

                                //append data in completed order model
                                Global_data.competedOrderReportHelpers.add(new CompetedOrderReportHelper(hotel_name, ID, money_symbol, total_revenue, orders_count, total_days, orderDetailHelpers, graphHelpers));
                            } else {
                                // On a false status the server's error text is shown in a toast
                                // and the shared list stays empty.
                                String error = jsonObject.getString("error");
                                helper_methods.show_CustomToast("Reports", error);
                            }

                            // showing hotel reports
                            ShowHotelReports();

                            //initialize barchart
                            ShowBarChartFunctionality(from_date, to_date);
                            // ShowHotelReports runs first so the summary and list reflect the new
                            // reply before the chart is redrawn. The toggle is then re-registered
                            // so that reopening the chart also uses this range.
                            ShowBarChart(from_date, to_date);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("boday", "body empty");
                    }
                } else {
                    // getContext() was checked above, so the toast has a context here.
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("boday", "Not Successful");
                }
            }

            // Called when the request could not complete, for example on a network error.
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();

                helper_methods.dismiss_ProgressDialog();
                // Shows the slow-network panel instead of the list, while the shared list and
                // chart keep the data from the previous load.
                no_internet_layout.setVisibility(LinearLayout.VISIBLE);
                empty_feedback_layout.setVisibility(LinearLayout.GONE);
                reports_in_recycler.setVisibility(RecyclerView.GONE);

                no_internet_txt.setText("Your network connection is slow!");
                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow.");
                // The retry goes back through the connectivity check with the same range, so going
                // offline in the meantime leads to the no-internet panel rather than another
                // request.
                try_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // check internet connection and fetch data
                        CheckInternetConForAPI(from_date, to_date);
                    }
                });
            }
        });
    }
}
