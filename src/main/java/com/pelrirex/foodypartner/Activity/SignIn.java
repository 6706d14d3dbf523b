/*
 * Drives a partner sign-in screen whose one layout holds four panels (sign in, forgot password,
 * confirm OTP, set new password), and it moves between them by toggling their visibility. onCreate
 * binds the views, installs the click and touch listeners, and asks Firebase for an instance-id
 * token that is kept in device_token. A valid sign-in posts the credentials through Retrofit and
 * stores the returned hotel details in Shared_preferences, then SendDeviceTokenApi registers the
 * token and opens FoodyDrawer. The reset path chains send_code_api_call,
 * forgot_pass_otp_validation, forgot_pass_otp_check_call, new_password_validation and
 * reset_password_api_call. Each success hands the same type and mobile_email to the next step, and
 * the chain ends back on the sign-in panel.
 */
package com.pelrirex.foodypartner.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Api_Client;
import com.pelrirex.foodypartner.ApiHelper.Retrofit_Interface;
import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Helper_methods;
import com.pelrirex.foodypartner.Helper.Shared_preferences;
import com.pelrirex.foodypartner.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignIn extends AppCompatActivity {

    /**
     * The four panels share one screen, and the navigation handlers below hide one panel and show
     * another instead of starting new activities.
     */
    RelativeLayout layout_signin, layout_forgot_password, layout_confirm_otp, layout_set_new_password;
    ImageView remember_me_icon, signin_eye_icon, confirm_otp_nav_back, forgot_pass_nav_back, set_new_password_nav_back, create_new_pass_eye_icon;
    TextView forgot_password_text, confirm_otp_nav_next, resend_otp, save_and_poceed, countdowntimer_resend_otp, left_otp;
    LinearLayout signin_nav_next, forgot_pass_nav_next;
    /**
     * Stays null until initialize_widget runs, so every setup method that uses helper_methods must
     * be called after it in onCreate.
     */
    Helper_methods helper_methods = null;
    EditText user_email_id, user_password, forgot_pass_for_email, forgot_pass_for_mobile, otp, new_password;
    Shared_preferences shared_preferences;
    /**
     * True while the sign-in password is masked; each eye icon click flips it together with the
     * transformation method and the icon.
     */
    boolean signin_password_visible_invisible = true;
    /**
     * Plays the same role for the new-password field on the set-new-password panel, tracked apart
     * from the sign-in field.
     */
    boolean create_new_password_visible_invisible = true;
    /**
     * Starts empty and is filled only when the asynchronous token request succeeds. If login
     * completes first or the request fails, SendDeviceTokenApi receives the empty value and skips
     * token registration.
     */
    String device_token = "";
    /**
     * Reassigned with a freshly built Retrofit_Api_Client before each request rather than created
     * once.
     */
    Retrofit_Interface retrofit_interface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // initialize_widget must run before the other setup calls, because they attach listeners
        // to the views and use the helper_methods and shared_preferences objects it assigns.
        initialize_widget();
        SigninBasicFunction();
        show_html_text();
        Signin_validation();
        forgot_password_validation();
        Create_new_password_visible_invisible();

        /*Get device token*/
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // The request completes asynchronously, so onCreate returns before
                        // device_token is set. On failure the exception is only logged and
                        // device_token keeps its empty value.
                        if (!task.isSuccessful()) {
                            Log.d("setAutoInitEnabled   ", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        device_token = task.getResult().getToken();
                        Log.d("getInstanceId", "" + device_token);
                    }
                });

    }

    /**
     * 1 Initialize the widget
     */
    public void initialize_widget() {
        // Both helper objects take this activity as their context, and every later setup and API
        // method depends on them.
        helper_methods = new Helper_methods(SignIn.this);
        shared_preferences = new Shared_preferences(SignIn.this);
        // Every lookup resolves against activity_sign_in, the layout set just before this method
        // is called, so each id must exist there for the listener setup to find a view.
        remember_me_icon = findViewById(R.id.remember_me_icon);
        signin_nav_next = findViewById(R.id.signin_nav_next);
        layout_signin = findViewById(R.id.layout_signin);
        forgot_password_text = findViewById(R.id.forgot_password_text);
        user_email_id = findViewById(R.id.user_email_id);
        user_password = findViewById(R.id.user_password);
        signin_eye_icon = findViewById(R.id.signin_eye_icon);
        layout_forgot_password = findViewById(R.id.layout_forgot_password);
        layout_confirm_otp = findViewById(R.id.layout_confirm_otp);
        confirm_otp_nav_back = findViewById(R.id.confirm_otp_nav_back);
        forgot_pass_nav_back = findViewById(R.id.forgot_pass_nav_back);
        forgot_pass_nav_next = findViewById(R.id.forgot_pass_nav_next);
        confirm_otp_nav_next = findViewById(R.id.confirm_otp_nav_next);
        set_new_password_nav_back = findViewById(R.id.set_new_password_nav_back);
        layout_set_new_password = findViewById(R.id.layout_set_new_password);
        save_and_poceed = findViewById(R.id.save_and_poceed);
        forgot_pass_for_mobile = findViewById(R.id.forgot_pass_for_mobile);
        forgot_pass_for_email = findViewById(R.id.forgot_pass_for_email);
        otp = findViewById(R.id.otp);
        resend_otp = findViewById(R.id.resend_otp);
        new_password = findViewById(R.id.new_password);
        countdowntimer_resend_otp = findViewById(R.id.countdowntimer_resend_otp);
        left_otp = findViewById(R.id.left_otp);
        create_new_pass_eye_icon = findViewById(R.id.create_new_pass_eye_icon);

    }

    /**
     * 2 SignIn Basic function
     */
    public void SigninBasicFunction() {
        // The remember-me switch image is chosen from the stored flag when the screen opens, so it
        // shows the last saved choice.
        if (shared_preferences.GET_SHARED_REMEMBER_ME_SIGNIN()) {
            remember_me_icon.setBackgroundResource(R.drawable.ic_switch_yes);
        } else {
            remember_me_icon.setBackgroundResource(R.drawable.ic_switch_no);
        }

        signin_eye_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag means the field is masked. This branch switches to
                // HideReturnsTransformationMethod so the characters show as typed, shows
                // ic_eye_invisible and clears the flag; the else branch restores masking and the
                // ic_eye_visible icon.
                if (signin_password_visible_invisible) {

                    user_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    signin_eye_icon.setBackgroundResource(R.drawable.ic_eye_invisible);
                    signin_password_visible_invisible = false;
                } else {
                    signin_password_visible_invisible = true;
                    user_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    signin_eye_icon.setBackgroundResource(R.drawable.ic_eye_visible);
                }

            }
        });

        remember_me_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored preference, not a field, holds the state. Each click reads it, writes
                // the opposite value and sets the matching switch image.
                if (shared_preferences.GET_SHARED_REMEMBER_ME_SIGNIN()) {
                    remember_me_icon.setBackgroundResource(R.drawable.ic_switch_no);
                    shared_preferences.SET_SHARED_REMEMBER_ME_SIGNIN(false);
                } else {
                    remember_me_icon.setBackgroundResource(R.drawable.ic_switch_yes);
                    shared_preferences.SET_SHARED_REMEMBER_ME_SIGNIN(true);
                }
            }
        });

        forgot_password_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the sign-in panel with the forgot-password panel. The back handlers
                // below each step one panel backwards along sign in, forgot password, confirm OTP,
                // set new password.
                layout_signin.setVisibility(View.GONE);
                layout_forgot_password.setVisibility(View.VISIBLE);
            }
        });

        forgot_pass_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_signin.setVisibility(View.VISIBLE);
                layout_forgot_password.setVisibility(View.GONE);
            }
        });

        confirm_otp_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot-password fields were cleared when the code was sent, so the user has
                // to enter the mobile number or email again.
                layout_forgot_password.setVisibility(View.VISIBLE);
                layout_confirm_otp.setVisibility(View.GONE);
            }
        });

        set_new_password_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP field was cleared after the previous match, and the confirm listener
                // from forgot_pass_otp_validation is still attached, so a new code goes out with
                // the same type and mobile_email.
                layout_confirm_otp.setVisibility(View.VISIBLE);
                layout_set_new_password.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 3 Show HTML Formatted Text
     */
    public void show_html_text() {
        // The markup underlines the link text and colours it, and the leading space is part of
        // what is displayed.
        String string = " <u><font color='#f58320'>Forgot Your Password?</font></u>";
        // From API level 24 (N), Html.fromHtml takes a flags argument and the one-argument form is
        // deprecated, so the version check picks the matching overload. FROM_HTML_MODE_LEGACY
        // keeps the older block spacing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            forgot_password_text.setText(Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY));
        } else {
            forgot_password_text.setText(Html.fromHtml(string));
        }

    }

    /**
     * 4 SignIn validation and api call
     */
    public void Signin_validation() {
        signin_nav_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure, each with its own
                // toast: empty email, helper_methods.isvalidEmail, empty password, length, then
                // connectivity. Only when all of them pass is login_api_call made, with trimmed
                // values.
                if (!user_email_id.getText().toString().trim().equalsIgnoreCase("")) {
                    if (helper_methods.isvalidEmail(user_email_id.getText().toString().trim())) {
                        if (!user_password.getText().toString().trim().equalsIgnoreCase("")) {
                            // Length is measured after trimming, so "  abc1234  " counts as 7
                            // characters and gets the minimum-length toast, while "abcd1234" has 8
                            // and passes.
                            if (user_password.getText().toString().trim().length() >= 8) {

                                if (helper_methods.isConnectingToInternet()) {
                                    login_api_call(user_email_id.getText().toString().trim(), user_password.getText().toString().trim());
                                } else {
                                    helper_methods.show_CustomToast("Internet Connection Failed", "Please check your internet connection and try again!");
                                }

                            } else {
                                helper_methods.show_CustomToast("Login Failed", "Minimum password length is 8");
                            }
                        } else {
                            helper_methods.show_CustomToast("Login Failed", "Please enter password");
                        }
                    } else {
                        helper_methods.show_CustomToast("Login Failed", "Please enter valid email id");
                    }
                } else {
                    helper_methods.show_CustomToast("Login Failed", "Please enter email id");
                }

            }
        });


    }

    /**
     * Login api call
     *
     * @param email
     * @param password
     */
    public void login_api_call(String email, String password) {
        // The dialog stays up until one of the two callbacks dismisses it, and each callback does
        // that as its first UI step.
        helper_methods.show_ProgressDialog("Logging in please wait...");
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").
                getRetrofit().
                create(Retrofit_Interface.class);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch views and start activities directly.
        Call<ResponseBody> call = retrofit_interface.LOGIN_API_CALL(email, password);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                helper_methods.dismiss_ProgressDialog();

                // Three outcomes are told apart. A non-2xx response gets a generic toast, a 2xx
                // response with no body is only logged, and a parsed body is judged by its boolean
                // status field.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // string() consumes the body, so it is read once into the JSONObject.
                            // A body that is not JSON, or that lacks status, throws JSONException,
                            // which is only printed and leaves the user on the sign-in panel with
                            // no message.
                            JSONObject jsonRootObject = new JSONObject(response.body().string());
                            boolean status = jsonRootObject.getBoolean("status");

                            if (status) {
                                // The data value is read as a string and parsed again as an object
                                // holding the hotel record. A missing key among the twelve read
                                // below throws JSONException, and then nothing is saved and
                                // SendDeviceTokenApi is not reached.
                                String data = jsonRootObject.getString("data");
                                // The inputs are cleared before the record is parsed, so they are
                                // already empty even if parsing then fails.
                                user_email_id.setText("");
                                user_password.setText("");
                                JSONObject object = new JSONObject(data);
                                String hotel_id = object.getString("hotel_id").toString();
                                String hotel_name = object.getString("hotel_name").toString();
                                String ID = object.getString("ID").toString();
                                // The local email and password declared here shadow the method
                                // parameters, so the values saved are the ones the server
                                // returned.
                                String email = object.getString("email").toString();
                                String password = object.getString("password").toString();
                                String phone_no = object.getString("phone_no").toString();
                                String logo = object.getString("logo").toString();
                                String photo = object.getString("photo").toString();
                                String street = object.getString("street").toString();
                                String city = object.getString("city").toString();
                                String password_status = object.getString("password_status").toString();
                                String money_symbol = object.getString("money_symbol").toString();

                                shared_preferences.SET_SHARED_HOTEL_DETAILS(hotel_id, hotel_name,
                                        ID, email, password, phone_no, logo, photo, street, city, password_status, money_symbol);

                                // Records the sign-in moment as milliseconds since the epoch,
                                // written as a decimal string.
                                shared_preferences.SET_SHARED_SIGNIN_TIME(String.valueOf(Calendar.getInstance().getTimeInMillis()));

                                // The notification list is reset to empty only when a last
                                // signed-in hotel id is stored and it differs, ignoring case, from
                                // the stored hotel id. A sign-in with no stored last id, or a
                                // repeat sign-in to the same hotel, keeps the list.
                                if(!shared_preferences.GET_SHARED_LAST_SIGNIN_HOTEL_ID().equalsIgnoreCase("")){
                                    if(!(shared_preferences.get_SharedHotel_id().trim()).equalsIgnoreCase
                                            (shared_preferences.GET_SHARED_LAST_SIGNIN_HOTEL_ID())){
                                        shared_preferences.SET_SHARED_NOTIFICAITON_ARRALIST(new ArrayList<>());
                                    }}

                                Log.d("last_hotel_id",""+shared_preferences.GET_SHARED_LAST_SIGNIN_HOTEL_ID());
                                Log.d("last_hotel_id",""+shared_preferences.get_SharedHotel_id());
                                // Passes whatever the token request has put in the field so far,
                                // or "" if it has not completed; SendDeviceTokenApi decides from
                                // that whether to contact the server.
                                SendDeviceTokenApi(device_token);
                            } else {
                                // With status false the server's error text is shown. If the error
                                // key is absent, getString throws and the catch prints it with no
                                // toast.
                                String error_message = jsonRootObject.getString("error");
                                helper_methods.show_CustomToast("Login Failed", error_message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("body", "body empty");
                    }

                } else {
                    Toast.makeText(SignIn.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("body", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Called for transport problems such as no connection or a timeout, not for HTTP
                // error codes, which arrive in onResponse.
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow, please try again.");
            }
        });
    }

    /**
     * Send device token to server
     */
    public void SendDeviceTokenApi(String device_token){
        // The dialog opened here is closed on every path: by both callbacks, and directly in the
        // else branch when no request is made.
        helper_methods.show_ProgressDialog("");
        // Registration is skipped when the token is null or empty, and the user goes straight to
        // FoodyDrawer, so a failed or still-pending token request does not hold up sign-in.
        if(device_token!=null&&!device_token.equalsIgnoreCase("")) {
            retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").
                    getRetrofit().
                    create(Retrofit_Interface.class);

            // Sends the stored hotel id and the token together with two fixed "1" arguments, as
            // the DEVICE_TOKEN_API signature in Retrofit_Interface expects.
            Call<ResponseBody> call = retrofit_interface.DEVICE_TOKEN_API(
                    shared_preferences.get_SharedHotel_id(),
                    "1",device_token,"1"
                   );
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    helper_methods.dismiss_ProgressDialog();

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                JSONObject jsonRootObject = new JSONObject(response.body().string());
                                boolean status = jsonRootObject.getBoolean("status");

                                if (status) {


                                    // Only a true status marks the user as logged in and moves on.
                                    // finish removes this screen, so back navigation from
                                    // FoodyDrawer does not return to sign-in.
                                    shared_preferences.SET_SHARED_USER_IS_LOGGED(true);
                                    Intent i = new Intent(SignIn.this, FoodyDrawer.class);
                                    startActivity(i);
                                    finish();

                                } else {
                                    // With status false the user stays on the sign-in panel, and
                                    // the hotel details saved by login_api_call remain. Signing in
                                    // again repeats both requests.
                                    String error_message = jsonRootObject.getString("error");
                                    helper_methods.show_CustomToast("Device Token", error_message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("body", "body empty");
                        }

                    } else {
                        // A non-2xx answer to the token request leaves the user here, with the
                        // logged-in flag unchanged.
                        Toast.makeText(SignIn.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        Log.d("body", "Not Successful");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    t.printStackTrace();
                    helper_methods.dismiss_ProgressDialog();
                    helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow, please try again.");
                }
            });
        }else {
            helper_methods.dismiss_ProgressDialog();
            // Takes the same steps as a successful registration, without contacting the server.
            shared_preferences.SET_SHARED_USER_IS_LOGGED(true);
            Intent i = new Intent(SignIn.this, FoodyDrawer.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * 1 Forgot password number and email validation
     */
    @SuppressLint("ClickableViewAccessibility")
    public void forgot_password_validation() {
        // Touching either field clears the other, so typing in one normally empties the other.
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        forgot_pass_for_mobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                forgot_pass_for_email.setText("");
                return false;
            }
        });

        forgot_pass_for_email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                forgot_pass_for_mobile.setText("");
                return false;
            }
        });


        forgot_pass_nav_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mobile is tried first. A valid mobile number sends type "1" even if the email
                // field also holds a valid address; otherwise a valid email sends type "2", and if
                // neither is valid a toast is shown. No connectivity check is made here, so
                // network problems surface through onFailure.
                if (helper_methods.isvalidMobileNumber(forgot_pass_for_mobile.getText().toString().trim())) {

                    send_code_api_call("1", forgot_pass_for_mobile.getText().toString().trim());
                } else if (helper_methods.isvalidEmail(forgot_pass_for_email.getText().toString().trim())) {

                    send_code_api_call("2", forgot_pass_for_email.getText().toString().trim());
                } else {

                    helper_methods.show_CustomToast("Forgot password Failed", "Please enter valid mobile number or email address");
                }
            }
        });

    }

    /**
     * 2 Api call for send code(otp)
     *
     * @param type         =1 for mobile, =2 for email
     * @param mobile_email
     */
    public void send_code_api_call(String type, String mobile_email) {
        // The same method serves both the first send from the forgot-password panel and the resend
        // button on the OTP panel.
        helper_methods.show_ProgressDialog("Sending otp...");
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").
                getRetrofit().
                create(Retrofit_Interface.class);

        Call<ResponseBody> call;
        // Any type other than "1" goes to the email endpoint, so "2" and any other value are
        // handled alike.
        if (type.equalsIgnoreCase("1")) {
            call = retrofit_interface.SEND_CODE_CALL_MOBILE(type, mobile_email);
        } else {
            call = retrofit_interface.SEND_CODE_CALL_EMAIL(type, mobile_email);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                helper_methods.dismiss_ProgressDialog();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(response.body().string());
                            boolean status = jsonRootObject.getBoolean("status");

                            // On success the inputs and any earlier OTP are cleared, the
                            // confirm-OTP panel replaces the forgot-password panel, and
                            // forgot_pass_otp_validation starts the countdown and binds the
                            // confirm buttons to this type and mobile_email.
                            if (status) {
                                forgot_pass_for_mobile.setText("");
                                forgot_pass_for_email.setText("");
                                otp.setText("");
                                // getString runs before the panel switch, so a success response
                                // without a data key throws, and the panel does not change.
                                String data = jsonRootObject.getString("data");
                                layout_forgot_password.setVisibility(View.GONE);
                                layout_confirm_otp.setVisibility(View.VISIBLE);
                                forgot_pass_otp_validation(type, mobile_email);

                            } else {
                                String error_message = jsonRootObject.getString("error");
                                helper_methods.show_CustomToast("Forgot password Failed", error_message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("body", "body empty");
                    }

                } else {
                    Toast.makeText(SignIn.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("body", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow, please try again.");
            }
        });
    }

    /**
     * 3 Otp code validation and api call
     *
     * @param type         =1 for mobile, =2 for email
     * @param mobile_email
     */
    public void forgot_pass_otp_validation(String type, String mobile_email) {

        // The counter is a static field read through Global_data, so it lasts for the whole
        // process, and this class only ever increments it. With a value of 0, 1 or 2 a countdown
        // starts; at 3 or more all resend controls are hidden and only the entered code can be
        // confirmed.
        if (3 > Global_data.FORGOT_PASSWORD_RESEND_OTP_COUND) {
            // 30000 ms in total with a tick every 1000 ms, so the label updates about once a
            // second for 30 seconds. During that time the resend button and the attempts label
            // stay hidden.
            new CountDownTimer(30000, 1000) {

                @SuppressLint("SetTextI18n")
                public void onTick(long millisUntilFinished) {
                    // The seconds shown come from integer division, so 29500 ms left gives 29,
                    // appended to the fixed prefix.
                    countdowntimer_resend_otp.setText("Resend OTP in: 00.00." + millisUntilFinished / 1000);

                    resend_otp.setVisibility(View.GONE);
                    left_otp.setVisibility(View.GONE);
                    countdowntimer_resend_otp.setVisibility(View.VISIBLE);

                }

                @SuppressLint("SetTextI18n")
                public void onFinish() {
                    left_otp.setVisibility(View.VISIBLE);
                    // The remaining attempts are 3 minus the counter. After the first send, with
                    // the counter at 0, it reads "Only 3 attempt remaining!", and after one
                    // resend, with the counter at 1, it reads "Only 2".
                    left_otp.setText("Only " + (3 - Global_data.FORGOT_PASSWORD_RESEND_OTP_COUND) + " attempt remaining!");
                    resend_otp.setVisibility(View.VISIBLE);
                    countdowntimer_resend_otp.setVisibility(View.GONE);
                }
            }.start();
        } else {
            left_otp.setVisibility(View.GONE);
            resend_otp.setVisibility(View.GONE);
            countdowntimer_resend_otp.setVisibility(View.GONE);
        }

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter goes up right after the request is queued, before its response
                // arrives. A successful resend that calls forgot_pass_otp_validation again
                // therefore already sees the new value, and a failed resend is counted too. For
                // example, the third resend raises 2 to 3, and the next call hides the resend
                // controls.
                send_code_api_call(type, mobile_email);
                Global_data.FORGOT_PASSWORD_RESEND_OTP_COUND++;
            }
        });

        confirm_otp_nav_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each call to this method replaces the listener, so the confirm button always
                // sends the type and mobile_email from the latest successful send. An empty code
                // gets a toast; otherwise connectivity is checked before the match request.
                if (!otp.getText().toString().trim().equalsIgnoreCase("")) {

                    if (helper_methods.isConnectingToInternet()) {
                        forgot_pass_otp_check_call(otp.getText().toString().trim(), type, mobile_email);
                    } else {
                        helper_methods.show_CustomToast("Internet Connection Failed", "Please check your internet connection and try again!");
                    }

                } else {
                    helper_methods.show_CustomToast("Otp Verification Failed", "Please enter otp");
                }

            }
        });
    }

    /**
     * 1 Api call for match otp
     *
     * @param otp_code
     * @param type         =1 for mobile, =2 for email
     * @param mobile_email
     */
    public void forgot_pass_otp_check_call(String otp_code, String type, String mobile_email) {
        // The dialog is dismissed first thing in either callback, whatever the outcome.
        helper_methods.show_ProgressDialog("Validate otp...");
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").
                getRetrofit().
                create(Retrofit_Interface.class);

        Call<ResponseBody> call;
        // Routes like send_code_api_call: "1" uses the mobile endpoint and any other value the
        // email endpoint, with the code sent first.
        if (type.equalsIgnoreCase("1")) {
            call = retrofit_interface.OTP_CHECK_CALL_MOBILE(otp_code, type, mobile_email);
        } else {
            call = retrofit_interface.OTP_CHECK_CALL_EMAIL(otp_code, type, mobile_email);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                helper_methods.dismiss_ProgressDialog();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(response.body().string());
                            boolean status = jsonRootObject.getBoolean("status");

                            // On a match, the server's data text is shown as a toast, the
                            // set-new-password panel replaces the OTP panel, and
                            // new_password_validation binds the save button to this type and
                            // mobile_email.
                            if (status) {
                                otp.setText("");
                                String data = jsonRootObject.getString("data");
                                Toast.makeText(SignIn.this, data, Toast.LENGTH_SHORT).show();
                                layout_confirm_otp.setVisibility(View.GONE);
                                layout_set_new_password.setVisibility(View.VISIBLE);
                                new_password_validation(type, mobile_email);
                            } else {
                                // A wrong or expired code leaves the OTP panel open with its
                                // listeners, so the user can retry or, if attempts remain, resend.
                                String error_message = jsonRootObject.getString("error");
                                helper_methods.show_CustomToast("Otp Verification Failed", error_message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("body", "body empty");
                    }

                } else {
                    Toast.makeText(SignIn.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("body", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow, please try again.");
            }
        });
    }

    /**
     * 4 Create New Password visible Invisible
     */
    public void Create_new_password_visible_invisible() {
        // Uses the same toggle logic as the sign-in eye icon, but with its own flag, so each
        // field's masking is tracked separately.
        create_new_pass_eye_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (create_new_password_visible_invisible) {

                    new_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    create_new_pass_eye_icon.setBackgroundResource(R.drawable.ic_eye_invisible);
                    create_new_password_visible_invisible = false;

                } else {

                    create_new_password_visible_invisible = true;
                    new_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());

                    create_new_pass_eye_icon.setBackgroundResource(R.drawable.ic_eye_visible);

                }

            }
        });
    }

    /**
     * 5 New Password validation and api call
     *
     * @param type         =1 for mobile, =2 for email
     * @param mobile_email
     */
    public void new_password_validation(String type, String mobile_email) {
        save_and_poceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same rules as the sign-in password: not empty, at least 8 characters
                // after trimming, then connectivity, with the trimmed value sent. For example, "
                // pass12 " trims to 6 characters and is refused.
                if (!new_password.getText().toString().trim().equalsIgnoreCase("")) {
                    if (new_password.getText().toString().trim().length() >= 8) {
                        if (helper_methods.isConnectingToInternet()) {
                            reset_password_api_call(type, mobile_email, new_password.getText().toString().trim());
                        } else {
                            helper_methods.show_CustomToast("Internet Connection Failed", "Please check your internet connection and try again!");
                        }
                    } else {
                        helper_methods.show_CustomToast("Set New Password Failed", "Minimum password length is 8");
                    }

                } else {
                    helper_methods.show_CustomToast("Set New Password Failed", "Please enter new password");
                }
            }
        });
    }

    /**
     * 2 Reset password
     *
     * @param type         =1 for mobile, =2 for email
     * @param mobile_email
     * @param password
     */
    public void reset_password_api_call(String type, String mobile_email, String password) {
        helper_methods.show_ProgressDialog("Password resetting...");
        retrofit_interface = new Retrofit_Api_Client("https://partner-api.example/api/foody/").
                getRetrofit().
                create(Retrofit_Interface.class);

        Call<ResponseBody> call;
        // Routes by type like the earlier steps, sending the identifier and the new password.
        if (type.equalsIgnoreCase("1")) {
            call = retrofit_interface.RESET_PASS_CALL_MOBILE(type, mobile_email, password);
        } else {
            call = retrofit_interface.RESET_PASS_CALL_EMAIL(type, mobile_email, password);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                helper_methods.dismiss_ProgressDialog();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(response.body().string());
                            boolean status = jsonRootObject.getBoolean("status");

                            // Success clears the new password and returns straight to the sign-in
                            // panel, where the user signs in with the new password through the
                            // normal flow.
                            if (status) {
                                new_password.setText("");
                                String data = jsonRootObject.getString("data");
                                Toast.makeText(SignIn.this, data, Toast.LENGTH_SHORT).show();
                                layout_signin.setVisibility(View.VISIBLE);
                                layout_set_new_password.setVisibility(View.GONE);
                            } else {
                                String error_message = jsonRootObject.getString("error");
                                helper_methods.show_CustomToast("Set New Password Failed", error_message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("body", "body empty");
                    }

                } else {
                    // A non-2xx answer keeps the set-new-password panel open, so the user can try
                    // saving again.
                    Toast.makeText(SignIn.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("body", "Not Successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                helper_methods.dismiss_ProgressDialog();
                helper_methods.show_CustomToast("Internet Connection Failed", "Your network connection is slow, please try again.");
            }
        });
    }

}
