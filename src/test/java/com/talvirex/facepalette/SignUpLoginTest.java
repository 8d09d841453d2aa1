/*
 * Drives the sign-up, OTP and login screens end to end under Robolectric against the test server
 * that AppFlow provides, and reads results from stored session values, toasts and the next started
 * activity. Two routes are covered. From SelectionActivity, success moves on to city choice or
 * home. From the checkout, LoginActivity2 and OtpActivity2 finish back into NewCheckoutActivity.
 * Screens that answer after a server reply are awaited with awaitStart or waitFor before follow
 * reads the started activity, while local input checks are asserted at once.
 */
package com.talvirex.facepalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talvirex.facepalette.activity.NewCheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up with OTP and log in, from the start screen and from the checkout. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest extends AppFlow {

    /**
     * One account is used everywhere, so the user made by signUpOnServer and the values typed into
     * the screens match.
     */
    private static final String MOBILE = "9876543210";
    private static final String PASSWORD = "secret1";

    @Test
    public void signUpFromStartScreenVerifiesOtpAndPicksCity() {
        SelectionActivity start = launch(SelectionActivity.class);
        click(start, R.id.signup);
        RegisterActivity register = follow(start, RegisterActivity.class);
        fillRegister(register, "Asha", "Rao", "asha@example.com", MOBILE, PASSWORD);
        click(register, R.id.register);
        OtpActivity otp = follow(awaitStart(register), OtpActivity.class);
        // Registering stores the mobile under "phone", which the OTP screen needs;
        // otpRefusesShortAndWrongCodes stores it by hand for the same reason.
        assertEquals(MOBILE, stored("phone"));

        // The code the server issued last for this mobile is the correct one.
        type(otp, R.id.otpedt, server.lastOtp(MOBILE));
        click(otp, R.id.btn);
        follow(awaitStart(otp), LocationActivity.class);
        // The toast is read only after LocationActivity has started, so it comes from the verify
        // reply.
        assertEquals("OTP verified", toast());

        // Opened directly, the profile shows what registration stored, e.g. "Name : Asha Rao"
        // joined from the first and last names.
        ProfileActivity profile = launch(ProfileActivity.class);
        assertEquals("Name : Asha Rao", text(profile, R.id.name));
        assertEquals("Email : asha@example.com", text(profile, R.id.email));
        assertEquals("Phone : " + MOBILE, text(profile, R.id.phone));
    }

    @Test
    public void logInFromStartScreenPicksCityAndBackReturnsToLogin() throws Exception {
        signUpOnServer();
        SelectionActivity start = launch(SelectionActivity.class);
        click(start, R.id.login);
        LoginActivity login = follow(start, LoginActivity.class);
        logIn(login, MOBILE, PASSWORD);
        // With no city stored, login continues to city choice; in loginRefusesEmptyFields a stored
        // locid "1" sends it home instead.
        LocationActivity location = follow(awaitStart(login), LocationActivity.class);
        assertEquals("Asha", stored("fname"));
        assertEquals("Rao", stored("lname"));
        assertEquals("asha@example.com", stored("email"));
        assertEquals(MOBILE, stored("mobile"));

        // Login records locationstatus "1", so back from the city screen returns to LoginActivity.
        click(location, R.id.back);
        follow(location, LoginActivity.class);
    }

    @Test
    public void checkoutLogInReturnsToCheckout() throws Exception {
        signUpOnServer();
        NewCheckoutActivity checkout = checkoutWithoutUser();
        LoginActivity2 login = follow(checkout, LoginActivity2.class);
        logIn(login, MOBILE, PASSWORD);
        // Login from the checkout finishes without starting anything, which uncovers the checkout
        // beneath it.
        waitFor(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(MOBILE, stored("mobile"));

        // The same button that asked for login now proceeds, since a mobile is stored.
        click(checkout, R.id.tvCheckout);
        assertEquals(BookingConfirmationActivity.class.getName(), nextStarted(checkout));
    }

    @Test
    public void checkoutSignUpVerifiesOtpAndReturnsToCheckout() {
        NewCheckoutActivity checkout = checkoutWithoutUser();
        LoginActivity2 login = follow(checkout, LoginActivity2.class);
        click(login, R.id.signup);
        RegisterActivity2 register = follow(login, RegisterActivity2.class);
        fillRegister(register, "Asha", "Rao", "asha@example.com", MOBILE, PASSWORD);
        click(register, R.id.register);
        OtpActivity2 otp = follow(awaitStart(register), OtpActivity2.class);

        // A wrong code gets a server reply, so the toast is awaited and the screen must stay open.
        type(otp, R.id.otpedt, "00000");
        click(otp, R.id.btn);
        waitFor(() -> "Invalid OTP".equals(toast()));
        assertFalse(otp.isFinishing());

        type(otp, R.id.otpedt, server.lastOtp(MOBILE));
        click(otp, R.id.btn);
        waitFor(otp::isFinishing);
        // As with login, success finishes the screen instead of starting one.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals("Asha", stored("fname"));

        click(checkout, R.id.tvCheckout);
        assertEquals(BookingConfirmationActivity.class.getName(), nextStarted(checkout));
    }

    @Test
    public void registerRefusesEachEmptyFieldAndShowsServerRefusal() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        String[] values = {"Asha", "Rao", "asha@example.com", MOBILE, PASSWORD};
        String[] messages = {"Please enter first name", "Please enter last name",
                "Please enter email", "Please enter mobile number", "Please enter password"};
        for (int empty = 0; empty < values.length; empty++) {
            // Each pass copies the full values and blanks only one field, so the toast must name
            // that field, e.g. pass 2 blanks the email and expects "Please enter email".
            String[] v = values.clone();
            // A single space must count as an empty field.
            v[empty] = " ";
            fillRegister(register, v[0], v[1], v[2], v[3], v[4]);
            click(register, R.id.register);
            assertEquals(messages[empty], toast());
        }
        // No dialog was ever shown, taken as proof that none of the five refusals reached the
        // server.
        assertNull("no request was sent", ShadowDialog.getLatestDialog());

        // The same mobile is now registered, so a second sign-up with another name and email is
        // refused on the mobile alone.
        signUpOnServer();
        fillRegister(register, "Bina", "Shah", "bina@example.com", MOBILE, PASSWORD);
        click(register, R.id.register);
        waitFor(() -> "Mobile number already registered".equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void otpRefusesShortAndWrongCodesAndResendGivesCodeThatGoesHome() throws Exception {
        signUpOnServer();
        // Session values the OTP screen otherwise gets from registration; with locid stored,
        // success goes to HomeActivity rather than city choice.
        store("userid", "1");
        store("phone", MOBILE);
        store("locid", "1");
        OtpActivity otp = launch(OtpActivity.class);

        // The toast is asserted without waiting, so this check happens on the screen before any
        // request.
        type(otp, R.id.otpedt, " 123 ");
        click(otp, R.id.btn);
        assertEquals("PLEASE Enter Valid OTP", toast());

        type(otp, R.id.otpedt, "00000");
        click(otp, R.id.btn);
        waitFor(() -> "Invalid OTP".equals(toast()));
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Clears earlier toasts so that the null check below shows resend produced no message.
        ShadowToast.reset();
        otp.findViewById(R.id.resend).performClick();
        // A showing dialog marks the request; once it hides, the reply has arrived and a new
        // four-digit code exists.
        assertTrue("resend asked the server", ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
        String second = server.lastOtp(MOBILE);
        assertTrue(second.matches("\\d{4}"));

        type(otp, R.id.otpedt, second);
        click(otp, R.id.btn);
        follow(awaitStart(otp), HomeActivity.class);
        assertEquals("OTP verified", toast());
        assertEquals("Asha", stored("fname"));
    }

    @Test
    public void otpScreensCloseTheirDialogAndSayWhenTheServerFails() throws Exception {
        serverFails();
        // Both OTP screens are launched before the loop and must behave the same for verify and
        // resend.
        for (Activity otp : new Activity[] {launch(OtpActivity.class), launch(OtpActivity2.class)}) {
            type(otp, R.id.otpedt, "1234");
            click(otp, R.id.btn);
            closesWithServerProblem();
            otp.findViewById(R.id.resend).performClick();
            closesWithServerProblem();
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenGoesHomeWithStoredCity() throws Exception {
        signUpOnServer();
        store("locid", "1");
        LoginActivity login = launch(LoginActivity.class);
        // An empty mobile is refused first; a space-only password is then refused the same way.
        logIn(login, "", PASSWORD);
        assertEquals("Please enter mobile number", toast());
        logIn(login, MOBILE, " ");
        assertEquals("Please enter password", toast());

        logIn(login, MOBILE, "wrong");
        waitFor(() -> "Invalid mobile number or password".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores no user id.
        assertEquals("", stored("userid"));

        logIn(login, MOBILE, PASSWORD);
        follow(awaitStart(login), HomeActivity.class);
        assertEquals("1", stored("userid"));
        // Login records locationstatus "1", which the city screen's back button follows.
        assertEquals("1", stored("locationstatus"));
    }

    /** The product list's session values, a city, date and time: Checkout then asks to log in. */
    private NewCheckoutActivity checkoutWithoutUser() {
        store("detailimg", server.baseUrl() + "prod_classic_bridal.png");
        store("detailtittle", "Classic Bridal");
        store("detailprice", "8,000 - 18,000");
        store("detaildes", "HD bridal makeup");
        store("detailjnprice", "8000");
        store("detailsnprice", "12000");
        store("detailexprice", "18000");
        store("prod_id", "11");
        store("cat_id", "1");
        store("locid", "1");
        store("locname", "Mumbai");
        store("date", "2027-01-10");
        store("time", "10:30");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCheckoutActivity.class)
                .putExtra("data", "product");
        NewCheckoutActivity checkout = launch(NewCheckoutActivity.class, intent);
        // Waits for the dialog shown at launch to close before the screen is used.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(checkout, R.id.tvPlus);
        click(checkout, R.id.tvCheckout);
        assertEquals("Please Login To continue", toast());
        return checkout;
    }

    /**
     * Takes any Activity, so RegisterActivity and RegisterActivity2 share it; the field ids are
     * the same on both.
     */
    private static void fillRegister(Activity a, String f, String l, String e, String m, String p) {
        type(a, R.id.fname, f);
        type(a, R.id.lname, l);
        type(a, R.id.email, e);
        type(a, R.id.mobile, m);
        type(a, R.id.password, p);
    }

    private static void logIn(Activity login, String mobile, String password) {
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Peeks rather than takes the started intent, so follow can still read it, and returns its
     * argument so the call nests inside follow.
     */
    private static <T extends Activity> T awaitStart(T a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    /**
     * Takes the intent; fails with a NullPointerException when nothing was started.
     */
    private static String nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** A user made on the server directly (user id "1"), for the tests that start at login. */
    private void signUpOnServer() throws Exception {
        // post returns the JSON reply, and the test stops here unless its status field reads
        // "Success".
        assertEquals("Success", post("signup", "fname", "Asha", "lname", "Rao", "email", "asha@example.com",
                "mobile", MOBILE, "password", PASSWORD).get("status").getAsString());
    }
}
