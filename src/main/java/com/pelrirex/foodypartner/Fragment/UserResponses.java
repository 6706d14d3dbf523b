/*
 * Shows the partner's user feedback as a list, fetched from a remote feedback API for the hotel id
 * held in shared preferences, with an optional date-range filter. After the view is created, the
 * widgets are bound, the star tabs are wired, and a first fetch is made with both dates empty. The
 * filter popup, the retry links and the API callback all route back through
 * CheckInternetConForAPI, which either calls the API or shows the no-connection panel. A
 * successful reply refills the shared feedback list, and initializeUserResponsesRecyclerview then
 * decides whether the list, the empty panel or neither is shown.
 */
package com.pelrirex.foodypartner.Fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrirex.foodypartner.Adapter.UserResRecyclerviewAdapter;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.ClassHelper.UserResponsesHelper;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;

import java.io.IOException;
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

public class UserResponses extends Fragment
{
    View FragmentView;
    /**
     * Shared between the API callback, which clears and refills it, and the adapter built from it.
     * Every new reply reuses this same list object.
     */
    ArrayList<UserResponsesHelper> userResponsesHelperArrayList = new ArrayList<>();
    Helper_methods helper_methods;
    Shared_preferences shared_preferences;
    Retrofit_Interface retrofit_interface;

    /**
     * Exactly one of the recycler, empty_feedback_layout and no_internet_layout is made visible at
     * a time by the methods below.
     */
    LinearLayout star5_layout, star4_layout, star3_layout,
            star2_layout, star1_layout, empty_feedback_layout, no_internet_layout;
    /**
     * Thin bars under the five star tabs; the selected tab's bar gets the accent colour and the
     * other four become transparent.
     */
    View indicator1, indicator2, indicator3, indicator4, indicator5;
    RecyclerView user_res_recycler;
    ImageView filter_icon;
    TextView no_internet_txt, try_again;

    /**
     * The chosen filter dates in yyyy-MM-dd form, as sent to the API. An empty string means that
     * side of the range is not picked yet. Both are reset each time the filter popup opens.
     */
    String start_date_crt_fmt = "";
    String end_date_crt_fmt = "";

    public UserResponses()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_user_responses, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Kept so that initialize_widget can look up child views after onCreateView has returned
        // the inflated layout.
        FragmentView=view;

        // The order matters: the views must be bound before the listeners are wired and before the
        // fetch updates visibility.
        initialize_widget();
        Navigate_layout();
        CheckInternetConForAPI("","");
    }

    public void initialize_widget()
    {
        shared_preferences=new Shared_preferences(getContext());
        helper_methods=new Helper_methods(getContext());

        star5_layout=FragmentView.findViewById(R.id.star5_layout);
        star4_layout=FragmentView.findViewById(R.id.star4_layout);
        star3_layout=FragmentView.findViewById(R.id.star3_layout);
        star2_layout=FragmentView.findViewById(R.id.star2_layout);
        star1_layout=FragmentView.findViewById(R.id.star1_layout);

        indicator5=FragmentView.findViewById(R.id.indicator5);
        indicator4=FragmentView.findViewById(R.id.indicator4);
        indicator3=FragmentView.findViewById(R.id.indicator3);
        indicator2=FragmentView.findViewById(R.id.indicator2);
        indicator1=FragmentView.findViewById(R.id.indicator1);

        user_res_recycler=FragmentView.findViewById(R.id.user_res_recycler);
        // The filter icon is looked up in the host activity's layout rather than in this
        // fragment's view. So it needs an activity that contains that id, or the click listener
        // call will fail.
        filter_icon=getActivity().findViewById(R.id.filter_icon);
        filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDateFilterPopup();
            }
        });
        empty_feedback_layout=FragmentView.findViewById(R.id.empty_feedback_layout);

        no_internet_layout=FragmentView.findViewById(R.id.no_internet_layout);
        no_internet_txt=FragmentView.findViewById(R.id.no_internet_txt);
        try_again=FragmentView.findViewById(R.id.try_again);

        // Html.fromHtml with a flags argument exists only from API 24 (N) on. Older devices use
        // the single-argument form, which gives the same underlined orange link text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try_again.setText(Html.fromHtml("<u><font color='#f58320'>Try again</font></u>",Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            try_again.setText(Html.fromHtml("<u><font color='#f58320'>Try again</font></u>"));
        }
    }

    /**
     * The single entry point for every fetch. The dates are passed through unchanged, so empty
     * strings reach the API exactly as given.
     */
    public void CheckInternetConForAPI(final String from_date, final String to_date)
    {
        if (helper_methods.isConnectingToInternet())
        {
            UserResponses_api_call(from_date,to_date);

        } else
        {
            no_internet_layout.setVisibility(View.VISIBLE);
            empty_feedback_layout.setVisibility(View.GONE);
            user_res_recycler.setVisibility(View.GONE);

            try_again.setVisibility(View.VISIBLE);
            no_internet_txt.setText("There is no internet connection available!");
            // The retry listener captures this call's dates, so a retry repeats the same range
            // instead of reading the current fields.
            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    CheckInternetConForAPI(from_date, to_date);
                }
            });
        }
    }

    public void ShowDateFilterPopup()
    {
        // Clearing both dates means the user must pick a fresh pair in this popup before a
        // filtered fetch happens.
        start_date_crt_fmt = "";
        end_date_crt_fmt ="";
        View view = LayoutInflater.from(getContext()).inflate(R.layout.date_filter_popup_layout, null);
        android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());

        mBuilder.setView(view);
        mBuilder.setCancelable(true);

        final android.support.v7.app.AlertDialog dialog = mBuilder.create();
        // The window is made undimmed and transparent and anchored top-right, so the popup reads
        // like a dropdown under the filter icon. Its outer filter_hole_layout area acts as the
        // tap-outside-to-close region.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.show();

        LinearLayout filter_popup_layout = view.findViewById(R.id.filter_popup_layout);
        LinearLayout filter_hole_layout = view.findViewById(R.id.filter_hole_layout);

        LinearLayout start_date_layout=view.findViewById(R.id.start_date_layout);
        LinearLayout end_date_layout=view.findViewById(R.id.end_date_layout);

        final TextView start_date = view.findViewById(R.id.start_date);
        final TextView end_date = view.findViewById(R.id.end_date);

        // The empty listener consumes taps on the popup body, so they do not reach
        // filter_hole_layout behind it and close the dialog.
        filter_popup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            }
        });

        filter_hole_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        start_date_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date each time, not on a date picked earlier.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                            {
                                Calendar cal = Calendar.getInstance();
                                // monthOfYear is zero-based, as Calendar expects. For example,
                                // month 2 and day 5 display as 05/03/ followed by the year, and
                                // are sent as year-03-05.
                                cal.set(year, monthOfYear, dayOfMonth);
                                SimpleDateFormat nf = new SimpleDateFormat("dd/MM/yyyy");
                                start_date.setText(nf.format(cal.getTime()));

                                // Locale.US keeps the API date in ASCII digits whatever the device
                                // locale. The display format above uses the default locale.
                                SimpleDateFormat crt_format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                start_date_crt_fmt = crt_format.format(cal.getTime());

                                // A fetch fires only once both dates are set, whichever is picked
                                // last. The end-date handler below mirrors this check against the
                                // start date.
                                if (!end_date_crt_fmt.trim().equalsIgnoreCase(""))
                                {
                                    CheckInternetConForAPI(start_date_crt_fmt, end_date_crt_fmt);
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same as the start picker but writes the end date. No check compares the two, so an end
        // date earlier than the start date is sent as picked.
        end_date_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                            {
                                Calendar cal = Calendar.getInstance();
                                cal.set(year, monthOfYear, dayOfMonth);
                                SimpleDateFormat nf = new SimpleDateFormat("dd/MM/yyyy");
                                end_date.setText(nf.format(cal.getTime()));

                                SimpleDateFormat crt_format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                end_date_crt_fmt = crt_format.format(cal.getTime());

                                if (!start_date_crt_fmt.trim().equalsIgnoreCase(""))
                                {
                                    CheckInternetConForAPI(start_date_crt_fmt, end_date_crt_fmt);
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Only moves the highlight between the five star tabs. Nothing here changes the list or
     * triggers a fetch.
     */
    public void Navigate_layout()
    {
        star5_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // getContext() is called on every click; it returns null if the fragment is
                // detached when the click arrives.
                indicator5.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));

                indicator4.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator3.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator2.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator1.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }
        });

        star4_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                indicator4.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));

                indicator5.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator3.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator2.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator1.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }
        });

        star3_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                indicator3.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));

                indicator5.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator4.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator2.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator1.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }
        });

        star2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                indicator2.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));

                indicator5.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator4.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator3.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator1.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }
        });

        star1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                indicator1.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));

                indicator5.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator4.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator3.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                indicator2.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }
        });
    }

    /**
     * Called after every parsed reply. With entries it shows the recycler, otherwise the
     * empty-feedback panel, and in both cases it hides the no-connection panel.
     */
    public void initializeUserResponsesRecyclerview()
    {
        if (userResponsesHelperArrayList.size() > 0)
        {
            no_internet_layout.setVisibility(View.GONE);
            empty_feedback_layout.setVisibility(View.GONE);
            user_res_recycler.setVisibility(View.VISIBLE);

            // removeAllViews and a fresh one-column GridLayoutManager and adapter are set on every
            // call, so the recycler is rebuilt from scratch for each reply.
            user_res_recycler.setHasFixedSize(true);
            user_res_recycler.removeAllViews();
            user_res_recycler.setLayoutManager(new GridLayoutManager(getContext(), 1));

            UserResRecyclerviewAdapter userResRecyclerviewAdapter = new UserResRecyclerviewAdapter(getContext(), userResponsesHelperArrayList);
            user_res_recycler.setAdapter(userResRecyclerviewAdapter);

        } else
        {
            no_internet_layout.setVisibility(View.GONE);
            empty_feedback_layout.setVisibility(View.VISIBLE);
            user_res_recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog, then sends the hotel id and dates asynchronously. Every callback
     * path dismisses the dialog before doing anything else.
     */
    public void UserResponses_api_call(final String from_date, final String to_date)
    {
        helper_methods.show_ProgressDialog("Fetching user feedback...");

        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/").getRetrofit().create(Retrofit_Interface.class);

        // The hotel id comes from shared preferences, so it must already have been saved there
        // before this screen loads.
        String hotel_id = shared_preferences.get_SharedHotel_id();
        Call<ResponseBody> call = retrofit_interface.USER_FEEDBACK_API(hotel_id, from_date, to_date);

        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                // The dialog is dismissed before the detach check, so it does not stay on screen
                // after the user leaves.
                helper_methods.dismiss_ProgressDialog();
                // A reply that comes after the user has left this screen has nothing to show on.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful())
                {
                    if (response.body() != null)
                    {
                        try
                        {
                            // Cleared before parsing, so a reply with status false still leaves an
                            // empty list, and the empty panel is then shown. If the JSON fails
                            // partway through, the list keeps the entries parsed so far, and the
                            // screen is not refreshed because the exception skips the redraw.
                            userResponsesHelperArrayList.clear();

                            JSONObject jsonObject = new JSONObject(response.body().string());

                            boolean status=jsonObject.getBoolean("status");
                            if (status)
                            {
                                // data and feedbacks are read with getString and re-parsed. This
                                // accepts either a nested JSON value or one sent as a JSON-encoded
                                // string.
                                String js_data=jsonObject.getString("data");
                                JSONObject data=new JSONObject(js_data);
                                String js_feedbacks=data.getString("feedbacks");

                                JSONArray feedbacks=new JSONArray(js_feedbacks);

                                for (int i=0; i < feedbacks.length(); i++)
                                {
                                    // Each item must carry all nine keys. A missing key throws
                                    // JSONException, which stops the loop and skips the redraw.
                                    JSONObject feedbacks_OBJ = new JSONObject(feedbacks.get(i).toString());

                                    String order_type = feedbacks_OBJ.getString("order_type");
                                    String table_name = feedbacks_OBJ.getString("table_name");
                                    String pickup_time = feedbacks_OBJ.getString("pickup_time");
                                    String money_symbol = feedbacks_OBJ.getString("money_symbol");
                                    String total_amount = feedbacks_OBJ.getString("total_amount");
                                    String item_quantity = feedbacks_OBJ.getString("item_quantity");
                                    String order_id = feedbacks_OBJ.getString("order_id");
                                    String subject = feedbacks_OBJ.getString("subject");
                                    String message = feedbacks_OBJ.getString("message");

                                    userResponsesHelperArrayList.add(new UserResponsesHelper(order_type, table_name, pickup_time,
                                            money_symbol, total_amount, item_quantity, order_id, subject, message));
                                }
                            } else {
                                // On status false the server's error text is shown in a toast, and
                                // the list stays empty.
                                String error = jsonObject.getString("error");
                                helper_methods.show_CustomToast("User Feedback", error);
                            }
                            // Reached for both true and false status, so the screen always
                            // reflects the freshly cleared or refilled list.
                            initializeUserResponsesRecyclerview();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A successful reply with no body changes neither the list nor the visible
                        // panels.
                        Log.d("boday", "body empty");
                    }
                } else {
                    // On an HTTP error status only a toast is shown; the panels keep whatever
                    // state they had before.
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("boday", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                t.printStackTrace();
                // Called for transport errors such as timeouts or no route, as opposed to HTTP
                // error codes, which go to onResponse.
                helper_methods.dismiss_ProgressDialog();

                // Reuses the no-connection panel with a slow-network message, in place of the
                // list.
                no_internet_layout.setVisibility(View.VISIBLE);
                empty_feedback_layout.setVisibility(View.GONE);
                user_res_recycler.setVisibility(View.GONE);

                no_internet_txt.setText("Your network connection is slow!");
                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow.");
                // Replaces any earlier retry listener, so the link repeats this request's date
                // range. The link's visibility is left as it was, which is visible only if the
                // offline branch of CheckInternetConForAPI set it earlier.
                try_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        CheckInternetConForAPI(from_date, to_date);
                    }
                });
            }
        });
    }
}
