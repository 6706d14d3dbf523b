/*
 * Tests the splash screen's routing, the sign-in form and the three-step forgot-password flow
 * against the test server. splashAfterDelay advances the looper clock and then waits for a start
 * intent, because the splash picks its next screen from stored preferences. OTP codes are read
 * from the server's console output captured by AppTestBase. Remember-me, sign-in and open times
 * and stored notifications are set through Shared_preferences before launch to choose each branch.
 */
package com.pelrirex.foodypartner;

import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelrirex.foodypartner.Activity.FoodyDrawer;
import com.pelrirex.foodypartner.Activity.SignIn;
import com.pelrirex.foodypartner.Activity.SplashScreen;
import com.pelrirex.foodypartner.ClassHelper.NotificationDetailsHelper;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: launch and routing, sign in, forgot password. */
public class LaunchAndSignInTest extends AppTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the L suffix makes the product a
     * long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private SplashScreen splashAfterDelay() {
        SplashScreen splash = launch(SplashScreen.class);
        // Moves the clock past the splash delay, then waits for routing, which may first need a
        // network reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void launchWithNothingStoredOpensSignIn() {
        assertNextActivity(SignIn.class, splashAfterDelay());
    }

    @Test
    public void launchWhenSignedInRegistersTheTokenAndOpensTheDrawer() {
        signedIn();
        assertNextActivity(FoodyDrawer.class, splashAfterDelay());
        // The token the Firebase instance returns is the one the splash sent to the server for
        // this hotel.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, server.deviceTokenOf(HOTEL_ID));
    }

    @Test
    public void aSignInOlderThanADayWithoutRememberMeLogsOut() {
        signedIn();
        prefs.SET_SHARED_REMEMBER_ME_SIGNIN(false);
        // A sign-in two days old with remember-me off is past the one-day limit, so launch drops
        // the session.
        prefs.SET_SHARED_SIGNIN_TIME(String.valueOf(System.currentTimeMillis() - 2 * DAY));
        assertNextActivity(SignIn.class, splashAfterDelay());
        assertFalse(prefs.GET_SHARED_USER_IS_LOGGED());
        assertEquals("", prefs.get_SharedHotel_id());
        // The hotel id is cleared but the last signed-in id stays, as with a manual sign-out.
        assertEquals(HOTEL_ID, prefs.GET_SHARED_LAST_SIGNIN_HOTEL_ID());

        // within the day the session stands
        signedIn();
        prefs.SET_SHARED_REMEMBER_ME_SIGNIN(false);
        // signedIn resets the sign-in time to now, so the same setup passes within the day.
        assertNextActivity(FoodyDrawer.class, splashAfterDelay());
    }

    @Test
    public void rememberMeOffWithoutASignInStillOpensSignIn() {
        // With no one signed in, turning remember-me off leaves nothing to expire.
        prefs.SET_SHARED_REMEMBER_ME_SIGNIN(false);
        assertNextActivity(SignIn.class, splashAfterDelay());
    }

    @Test
    public void storedNotificationsAreMarkedReadOnceADayHasPassedSinceTheLastOpen() {
        ArrayList<NotificationDetailsHelper> stored = new ArrayList<>(Arrays.asList(
                new NotificationDetailsHelper("1", "New order", "9001", "DC-AA-12-1-061", "Table T1", false)));
        prefs.SET_SHARED_NOTIFICAITON_ARRALIST(stored);
        // Half a day since the last open leaves the notification unread; just over a day, below,
        // marks it read.
        prefs.SET_SHARED_OPEN_TIME(String.valueOf(System.currentTimeMillis() - DAY / 2));
        launch(SplashScreen.class);
        assertFalse(prefs.GET_SHARED_NOTIFICAITON_ARRALIST().get(0).isClicked());

        prefs.SET_SHARED_OPEN_TIME(String.valueOf(System.currentTimeMillis() - DAY - 1000));
        launch(SplashScreen.class);
        assertTrue(prefs.GET_SHARED_NOTIFICAITON_ARRALIST().get(0).isClicked());
    }

    private SignIn signInWith(String email, String password) {
        SignIn signIn = launch(SignIn.class);
        enter(signIn, email, password);
        return signIn;
    }

    private static void enter(SignIn signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.user_email_id)).setText(email);
        ((EditText) signIn.findViewById(R.id.user_password)).setText(password);
        // Setting the text does nothing by itself; the click on next runs the checks and the
        // sign-in.
        click(signIn, R.id.signin_nav_next);
    }

    @Test
    public void signInWithTheSeedLoginStoresTheHotelAndOpensTheDrawer() {
        SignIn signIn = signInWith(EMAIL, PASSWORD);
        // peek leaves the intent queued, so assertNextActivity can still take it.
        waitUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertNextActivity(FoodyDrawer.class, signIn);
        assertTrue(prefs.GET_SHARED_USER_IS_LOGGED());
        assertEquals(HOTEL_ID, prefs.get_SharedHotel_id());
        assertEquals("Spice Garden", prefs.get_SharedHotel_name());
        assertEquals("₹", prefs.get_SharedMoney_symbol());
        // the password is not kept on the device
        assertEquals("", prefs.get_SharedPassword());
        // Signing in also registers this device's Firebase token for the hotel.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), server.deviceTokenOf(HOTEL_ID));
    }

    @Test
    public void signInRefusesBadInputBeforeAskingTheServer() {
        SignIn signIn = launch(SignIn.class);
        // Each case fails a different local check, in order: empty email, an email without @,
        // empty password, then a password under 8 characters ("short" has 5).
        String[][] cases = {
                {"", PASSWORD, "Login Failed: Please enter email id"},
                {"partner.example", PASSWORD, "Login Failed: Please enter valid email id"},
                {EMAIL, "", "Login Failed: Please enter password"},
                {EMAIL, "short", "Login Failed: Minimum password length is 8"}};
        for (String[] c : cases) {
            enter(signIn, c[0], c[1]);
            assertEquals(c[2], shownToast());
        }
        // No token stored and no screen started show that none of these reached the server.
        assertNull(server.deviceTokenOf(HOTEL_ID));
        assertNull(shadowOf(signIn).getNextStartedActivity());

        // A well-formed but wrong password does reach the server, and its refusal shows as a
        // toast.
        enter(signIn, EMAIL, "Wrong-password");
        waitUntil(() -> shownToast().equals("Login Failed: Invalid email or password"));
        assertFalse(prefs.GET_SHARED_USER_IS_LOGGED());
    }

    @Test
    public void anotherHotelSigningInClearsTheStoredNotifications() {
        ArrayList<NotificationDetailsHelper> stored = new ArrayList<>(Arrays.asList(
                new NotificationDetailsHelper("1", "New order", "5", "X-1", "old hotel", true)));
        prefs.SET_SHARED_NOTIFICAITON_ARRALIST(stored);
        // The last hotel id matches the hotel signing in, so its one stored notification is kept.
        prefs.SET_SHARED_LAST_SIGNIN_HOTEL_ID(HOTEL_ID);
        SignIn same = signInWith(EMAIL, PASSWORD);
        // taken off the started list, so that the second wait below waits for the second sign-in
        waitUntil(() -> shadowOf(same).getNextStartedActivity() != null);
        assertEquals(1, prefs.GET_SHARED_NOTIFICAITON_ARRALIST().size());

        // A different last id makes the same login count as a new hotel, which clears the list.
        prefs.SET_SHARED_LAST_SIGNIN_HOTEL_ID("99");
        SignIn other = signInWith(EMAIL, PASSWORD);
        waitUntil(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(0, prefs.GET_SHARED_NOTIFICAITON_ARRALIST().size());
    }

    @Test
    public void rememberMeAndThePasswordEyeToggle() {
        SignIn signIn = launch(SignIn.class);
        View remember = signIn.findViewById(R.id.remember_me_icon);
        // Remember-me starts on; each click flips both the stored flag and the switch drawable.
        assertEquals(R.drawable.ic_switch_yes, shadowOf(remember.getBackground()).getCreatedFromResId());
        click(signIn, R.id.remember_me_icon);
        assertFalse(prefs.GET_SHARED_REMEMBER_ME_SIGNIN());
        assertEquals(R.drawable.ic_switch_no, shadowOf(remember.getBackground()).getCreatedFromResId());
        click(signIn, R.id.remember_me_icon);
        assertTrue(prefs.GET_SHARED_REMEMBER_ME_SIGNIN());

        EditText password = signIn.findViewById(R.id.user_password);
        click(signIn, R.id.signin_eye_icon);
        // The eye switches the field between plain text and masked text.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(signIn, R.id.signin_eye_icon);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private String lastOtp() {
        // Keeps the last match, so after a resend it returns the newest code.
        Matcher m = Pattern.compile("OTP for .*: (\\d+)").matcher(serverConsole.toString());
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    private static boolean shown(SignIn signIn, int id) {
        return signIn.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private SignIn otpScreenFor(String mobile, String email) {
        SignIn signIn = launch(SignIn.class);
        click(signIn, R.id.forgot_password_text);
        // The forgot-password steps swap layouts inside the same SignIn activity.
        assertTrue(shown(signIn, R.id.layout_forgot_password));
        ((EditText) signIn.findViewById(R.id.forgot_pass_for_mobile)).setText(mobile);
        ((EditText) signIn.findViewById(R.id.forgot_pass_for_email)).setText(email);
        click(signIn, R.id.forgot_pass_nav_next);
        waitUntil(() -> shown(signIn, R.id.layout_confirm_otp));
        return signIn;
    }

    @Test
    public void forgotPasswordResetsThePasswordThroughAnOtp() {
        SignIn signIn = otpScreenFor("9876543210", "");
        // After a send, a countdown stands in place of the resend link until 30 seconds pass.
        assertTrue(shown(signIn, R.id.countdowntimer_resend_otp));
        assertFalse(shown(signIn, R.id.resend_otp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shown(signIn, R.id.resend_otp));

        click(signIn, R.id.resend_otp);
        // The console now holds two OTP lines, the first send and the resend; split yields one
        // more piece than matches, so 3.
        waitUntil(() -> serverConsole.toString().split("OTP for").length == 3);
        ((EditText) signIn.findViewById(R.id.otp)).setText(lastOtp());
        click(signIn, R.id.confirm_otp_nav_next);
        waitUntil(() -> shown(signIn, R.id.layout_set_new_password));

        ((EditText) signIn.findViewById(R.id.new_password)).setText("Fresh@2026");
        click(signIn, R.id.save_and_poceed);
        waitUntil(() -> shown(signIn, R.id.layout_signin));

        // The old password now fails and the new one signs in, which shows the reset reached the
        // server.
        enter(signIn, EMAIL, PASSWORD);
        waitUntil(() -> shownToast().equals("Login Failed: Invalid email or password"));
        enter(signIn, EMAIL, "Fresh@2026");
        waitUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertNextActivity(FoodyDrawer.class, signIn);
    }

    @Test
    public void forgotPasswordRefusesAWrongOtpAndAShortPassword() {
        SignIn signIn = otpScreenFor("", EMAIL);
        String otp = lastOtp();
        ((EditText) signIn.findViewById(R.id.otp)).setText(otp.equals("0000") ? "1111" : "0000");
        click(signIn, R.id.confirm_otp_nav_next);
        waitUntil(() -> shownToast().equals("Otp Verification Failed: Invalid OTP"));
        // A wrong code keeps the flow on the OTP step, and the right code still works below.
        assertFalse(shown(signIn, R.id.layout_set_new_password));

        ((EditText) signIn.findViewById(R.id.otp)).setText(otp);
        click(signIn, R.id.confirm_otp_nav_next);
        waitUntil(() -> shown(signIn, R.id.layout_set_new_password));
        ((EditText) signIn.findViewById(R.id.new_password)).setText("");
        click(signIn, R.id.save_and_poceed);
        // Both new-password checks fail locally, so the toast is already showing right after the
        // click; "seven77" has 7 characters.
        assertEquals("Set New Password Failed: Please enter new password", shownToast());
        ((EditText) signIn.findViewById(R.id.new_password)).setText("seven77");
        click(signIn, R.id.save_and_poceed);
        assertEquals("Set New Password Failed: Minimum password length is 8", shownToast());
    }

    @Test
    public void forgotPasswordRefusesAnUnknownContact() {
        SignIn signIn = launch(SignIn.class);
        click(signIn, R.id.forgot_password_text);
        ((EditText) signIn.findViewById(R.id.forgot_pass_for_mobile)).setText("12345");
        click(signIn, R.id.forgot_pass_nav_next);
        // "12345" is refused before any request is made.
        assertEquals("Forgot password Failed: Please enter valid mobile number or email address", shownToast());
        ((EditText) signIn.findViewById(R.id.forgot_pass_for_mobile)).setText("9000000000");
        click(signIn, R.id.forgot_pass_nav_next);
        // A well-formed number the server does not know fails with the server's own message.
        waitUntil(() -> shownToast().equals("Forgot password Failed: This mobile number is not registered"));
    }

    @Test
    public void theOtpCanBeResentThreeTimesAtMost() {
        SignIn signIn = otpScreenFor("9876543210", "");
        for (int sent = 1; sent <= 3; sent++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(shown(signIn, R.id.resend_otp));
            click(signIn, R.id.resend_otp);
            // The first send plus each resend gives sent + 1 OTP lines, which split into sent + 2
            // pieces: 3 after the first resend, 5 after the third.
            int expected = sent + 2;
            waitUntil(() -> serverConsole.toString().split("OTP for").length == expected);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After three resends the link stays hidden even once the countdown ends.
        assertFalse(shown(signIn, R.id.resend_otp));
    }
}
