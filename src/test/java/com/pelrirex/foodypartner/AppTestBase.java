/*
 * Gives each Robolectric test a fresh FoodyApiServer and points the app at it through the
 * foody.api_url system property. It also resets the Global_data statics that would otherwise carry
 * over between tests. Subclasses open screens through controller or launch so teardown can stop
 * them. They drive those screens with click, pickDate and waitUntil, then read results back with
 * text, shownToast and nextActivity. Everything the server prints is kept in serverConsole for
 * tests that parse it.
 */
package com.pelrirex.foodypartner;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelrirex.foodypartner.Helper.Global_data;
import com.pelrirex.foodypartner.Helper.Shared_preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import foodyapi.FoodyApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in API server (the app reaches it through foody.api_url) and
 * resets the app's process-wide state, which outlives a test in Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The hotel that signedIn stores and the sign-in tests log in with; HOTEL_ID is also the key
     * passed to server.deviceTokenOf.
     */
    protected static final String HOTEL_ID = "12";
    protected static final String EMAIL = "partner@spicegarden.example";
    protected static final String PASSWORD = "Garden@123";

    protected FoodyApiServer server;
    /**
     * The OTP tests search this text for the codes the server printed.
     */
    protected final ByteArrayOutputStream serverConsole = new ByteArrayOutputStream();
    protected Shared_preferences prefs;
    /**
     * Every controller opened through controller(), kept so stopServer can take each one down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The true flag makes the PrintStream flush on every println, so serverConsole holds each
        // line as soon as it is printed.
        server = new FoodyApiServer(0, new PrintStream(serverConsole, true));
        server.start();
        // Set before any screen is built, because Retrofit_Api_Client reads the property in its
        // constructor.
        System.setProperty("foody.api_url", server.baseUrl());
        // These statics live for the whole sandboxed process, so they are restored here. Otherwise
        // one test's live-order flags, sort order, resend counter and lists would leak into the
        // next.
        Global_data.LiveOrderApiCall = true;
        Global_data.ApiPendingLiveOrder = false;
        Global_data.SortingBy = "1";
        Global_data.WayToOrderDetail = "";
        Global_data.FORGOT_PASSWORD_RESEND_OTP_COUND = 0;
        Global_data.liveOrderHelperArrayList.clear();
        Global_data.itemCustomizationHelpers.clear();
        Global_data.competedOrderReportHelpers.clear();
        prefs = new Shared_preferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Stopping the screens unregisters their broadcast receivers, which would otherwise outlive
        // the test in the process-wide LocalBroadcastManager.
        for (ActivityController<?> screen : screens) {
            try {
                // Lifecycle order is pause, stop, destroy; a screen that already finished itself
                // may throw here, and that is ignored.
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        server.stop();
        // With the property cleared, a later client falls back to the base URL its caller passes.
        System.clearProperty("foody.api_url");
    }

    /** Stores the seed hotel as a signed-in user, as SignIn does after a successful login. */
    protected void signedIn() {
        // The logo and photo URLs point at the test server, so image loads go to it.
        prefs.SET_SHARED_HOTEL_DETAILS(HOTEL_ID, "Spice Garden", "FP-0012", EMAIL, PASSWORD, "9876543210",
                server.baseUrl() + "images/logo.png", server.baseUrl() + "images/photo.png", "14 MG Road", "Bengaluru", "1", "₹");
        // The sign-in time is set to now, so the splash screen's one-day expiry does not log the
        // user out.
        prefs.SET_SHARED_SIGNIN_TIME(String.valueOf(System.currentTimeMillis()));
        prefs.SET_SHARED_USER_IS_LOGGED(true);
    }

    /** Runs the main looper (20 ms a step, so frames get laid out) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after ten seconds of wall time; the sleep between steps lets background network
        // threads deliver their replies.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idleFor advances the paused main looper's clock by 20 ms and runs whatever became
            // due, so callbacks posted by network replies run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is fully on screen when returned.
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        return screen;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return controller(type).get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted, so their effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title and message of the custom toast dialog on top, or "" when none is showing. */
    protected static String shownToast() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any other dialog, such as a date picker, lacks the dismiss_toast view and so counts as
        // no toast.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.dismiss_toast) == null) {
            return "";
        }
        return text(dialog.getWindow().getDecorView(), R.id.title) + ": " + text(dialog.getWindow().getDecorView(), R.id.message);
    }

    protected static String nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call sees the next one
        // or null. The greedy regex strips everything up to the last dot, so ".Activity.SignIn"
        // becomes "SignIn".
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static void assertNextActivity(Class<?> expected, Activity from) {
        assertEquals(expected.getSimpleName(), nextActivity(from));
    }

    /** Answers the date picker on top with that day. */
    protected static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate's are one-based, so March (3) is passed
        // as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected static void offline() {
        // Marking the default network inactive is how a test makes the app's connectivity check
        // see no connection.
        shadowOf(connectivity()).setDefaultNetworkActive(false);
    }

    protected static void online() {
        shadowOf(connectivity()).setDefaultNetworkActive(true);
    }
}
