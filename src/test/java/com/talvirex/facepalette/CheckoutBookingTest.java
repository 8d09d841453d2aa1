/*
 * Drives the booking screens end to end under Robolectric against the test server that the base
 * class AppFlow provides, asserting what each screen shows and what the server records. Each test
 * seeds session keys with store, launches a screen, taps views by id or by the label a list row
 * shows, and uses waitFor to let network answers and posted work arrive before asserting. The
 * checkout and confirmation helpers chain so that most booking tests start from the same
 * two-junior-client order worth ₹ 17,000. Server-side results are read back through post, mostly
 * via bookings(), which depends on user() having set userId first.
 */
package com.talvirex.facepalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvirex.facepalette.activity.NewCheckoutActivity;
import com.talvirex.facepalette.activity.NewCheckoutStyleActivity;
import com.talvirex.facepalette.adapter.Add_Adapter;
import com.talvirex.facepalette.adapter.MyPagerAdapter;
import com.talvirex.facepalette.apimodel.Service_Data;
import com.talvirex.facepalette.fragment.ExpertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Product checkout, booking confirmation (coupon, pay later, pay now) and my bookings. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutBookingTest extends AppFlow {

    /** Home -> Bridal Makeup -> Classic Bridal -> checkout -> confirmation, with every stop on the way. */
    @Test
    public void productCheckoutFromHome() {
        // Location id, name and spinner position are all seeded so Home loads one city's catalogue
        // without first asking for a location.
        store("locid", "1");
        store("locname", "Mumbai");
        session.setTokenint(RuntimeEnvironment.getApplication(), "loc_pos", 1);
        HomeActivity home = launch(HomeActivity.class);
        // Two taps in sequence: the category image opens its product list, and the product card
        // then starts the checkout.
        tap(home, R.id.catlist, "Bridal Makeup", R.id.imageView);
        tap(home, R.id.del_list, "Classic Bridal", R.id.cardview);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The "data" extra tells the checkout whether it was opened from a product list or from
        // the style book, which sends "style_book".
        assertEquals("product", opened.getStringExtra("data"));
        // The checkout is built from the very intent Home started, so it sees the same extras as
        // on a device.
        ActivityController<NewCheckoutActivity> ctl = Robolectric.buildActivity(NewCheckoutActivity.class, opened).setup();
        NewCheckoutActivity c = ctl.get();
        // The add-on rows arrive from the server after setup, so the first assertions wait until
        // both rows exist.
        waitFor(() -> addOns(c).getChildCount() == 2);
        assertEquals("Hair Styling", addOn(c, 0).getText().toString());
        // Add-on prices follow the active level; 500 is the junior price of the second add-on.
        assertEquals("500", text(addOns(c).getChildAt(1), R.id.tvPrice));

        // The information dialog must open on tap and close from its own button.
        click(c, R.id.information);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.btnSignUp).performClick();
        assertFalse(info.isShowing());

        // Two Plus taps give two junior clients, and ticking add-on 1 adds Saree Draping; that is
        // 2 × 8,000 = 16,000 plus 2 × 500 = 1,000, making ₹ 17,000.
        click(c, R.id.tvPlus);
        click(c, R.id.tvPlus);
        addOn(c, 1).performClick();
        assertEquals(Arrays.asList("Classic Bridal/Junior/2/16,000", "Saree Draping/Junior/2/1,000"), rows(c));
        assertEquals("₹ 17,000", total(c));
        // Checkout is refused while no date is set, and the date check runs first.
        click(c, R.id.tvCheckout);
        assertEquals("Please select the date", toast());

        // The date screen writes its choice for the checkout to read back when it resumes.
        click(c, R.id.tvSetDate);
        DateActivity date = follow(c, DateActivity.class);
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(2027, 0, 15);
        ((TimePicker) date.findViewById(R.id.time_picker)).setHour(9);
        ((TimePicker) date.findViewById(R.id.time_picker)).setMinute(5);
        // The date screen closes itself on submit.
        click(date, R.id.submit);
        assertTrue(date.isFinishing());
        // Cycling pause and resume makes the checkout read the stored date and time again; without
        // it the new values would not be shown.
        ctl.pause().resume();
        assertEquals("2027-01-15", text(c, R.id.tvSelectedDate));
        // Hour and minute are joined without zero padding, so 9 and 5 show as "9:5"; the same
        // string goes to the confirmation and the server.
        assertEquals("9:5", text(c, R.id.tvSelectedTime));

        click(c, R.id.tvChangeLocation);
        LocationActivity2 city = follow(c, LocationActivity2.class);
        Spinner spinner = city.findViewById(R.id.spinner_location);
        // The spinner's adapter is filled from the server, so selection can only happen once rows
        // exist.
        waitFor(() -> spinner.getAdapter() != null && spinner.getChildCount() > 0);
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // select as the dropdown does
        spinner.setSelection(2);
        // The property is a JVM-wide setting and is cleared at once so it cannot change spinner
        // behaviour in later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // The selected row is read back as text to confirm that index 2 is Pune before submitting.
        waitFor(() -> "Pune".equals(((TextView) spinner.getSelectedView()).getText().toString()));
        click(city, R.id.submit);
        assertTrue(city.isFinishing());
        ctl.pause().resume();
        assertEquals("Pune", text(c, R.id.tvLocation));
        // Changing city rewrites the stored location id, not just the label on screen.
        assertEquals("2", stored("locid"));

        ((EditText) c.findViewById(R.id.etAdditionalInformation)).setText("Soft glam");
        click(c, R.id.tvCheckout);
        // With date, time and requirement set but no userid stored, checkout asks for a login and
        // opens the login screen instead of continuing.
        assertEquals("Please Login To continue", toast());
        follow(c, LoginActivity2.class);
        // Storing a userid directly stands in for a completed login; the next tap then reaches the
        // confirmation.
        store("userid", "1");
        click(c, R.id.tvCheckout);
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(BookingConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("PROD_ID"));
        assertEquals("2027-01-15", next.getStringExtra("DATE"));
        assertEquals("9:5", next.getStringExtra("TIME"));
        assertEquals("Soft glam", next.getStringExtra("MAKEUP_INST"));
        // TOTAL is the bare number with no currency sign or grouping, unlike the "₹ 17,000" shown
        // on screen.
        assertEquals("17000", next.getStringExtra("TOTAL"));
        assertEquals("Classic Bridal", next.getStringExtra("TITLE"));
        // Parsed JSON is compared so that quoting, spacing and key order do not matter; the
        // product's row has an empty serv_id.
        assertEquals(new JsonParser().parse("[{exp_level:junior,serv_id:'',clients:2}]"),
                new JsonParser().parse(next.getStringExtra("PRO_LEVEL")));
        // The ticked add-on is sent as its own row with its service id and the same level and
        // client count.
        assertEquals(new JsonParser().parse("[{exp_level:junior,serv_id:'2',clients:2}]"),
                new JsonParser().parse(next.getStringExtra("EXPERT_LEVEL")));
    }

    /** Checks before checkout; counts kept in 0..7 per level; add-ons charged per client of their level. */
    @Test
    public void checkoutChecksCountsAndTotals() {
        // Date and user are stored before launch so that time is the first missing item the
        // checkout reports.
        store("date", "2027-01-15");
        store("userid", "1");
        ActivityController<NewCheckoutActivity> ctl = checkout();
        NewCheckoutActivity c = ctl.get();
        click(c, R.id.tvCheckout);
        assertEquals("Please select the Time", toast());
        store("time", "9:5");
        // The stored time is only picked up on resume.
        ctl.pause().resume();
        click(c, R.id.tvCheckout);
        // With date and time set but no clients at any level, checkout still stops and starts no
        // screen.
        assertEquals("Please select your requirement", toast());
        assertNull(shadowOf(c).getNextStartedActivity());

        // Minus at zero leaves the count at zero, so counts never go negative.
        click(c, R.id.tvMinus);
        assertEquals("0", text(c, R.id.tvQuantity));
        // Nine taps go past the cap: the count stops at 7, and 7 × 8,000 = ₹ 56,000.
        for (int i = 0; i < 9; i++) {
            click(c, R.id.tvPlus);
        }
        assertEquals("7", text(c, R.id.tvQuantity));
        assertEquals("₹ 56,000", total(c));
        // Hair Styling at junior is 1,500 per client: 7 × 1,500 = 10,500, so 56,000 + 10,500 = ₹
        // 66,500.
        addOn(c, 0).performClick();
        assertEquals("₹ 66,500", total(c));

        // Switching level shows that level's own count, add-on prices and ticks; senior starts at
        // 0 with Hair Styling at 2,000 and unticked.
        click(c, R.id.tvSenior);
        assertEquals("0", text(c, R.id.tvQuantity));
        assertEquals("2,000", text(addOns(c).getChildAt(0), R.id.tvPrice));
        assertFalse(addOn(c, 0).isChecked());
        click(c, R.id.tvPlus);
        // One senior client with Saree Draping at 700; the total adds up 56,000 + 12,000 + 10,500
        // + 700 = ₹ 79,200.
        addOn(c, 1).performClick();
        assertEquals(Arrays.asList("Classic Bridal/Junior/7/56,000", "Classic Bridal/Senior/1/12,000",
                "Hair Styling/Junior/7/10,500", "Saree Draping/Senior/1/700"), rows(c));
        assertEquals("₹ 79,200", total(c));

        // Going back to junior restores its count of 7 and its own ticks, so ticks are kept per
        // level.
        click(c, R.id.tvJunior);
        assertEquals("7", text(c, R.id.tvQuantity));
        assertTrue(addOn(c, 0).isChecked());
        assertFalse(addOn(c, 1).isChecked());
        // Bringing junior down to 0 drops both its product row and its Hair Styling row from the
        // summary.
        for (int i = 0; i < 7; i++) {
            click(c, R.id.tvMinus);
        }
        // A level without clients charges neither its price nor its ticked add-ons.
        assertEquals(Arrays.asList("Classic Bridal/Senior/1/12,000", "Saree Draping/Senior/1/700"), rows(c));
        // Only senior remains: 12,000 + 700 = ₹ 12,700.
        assertEquals("₹ 12,700", total(c));

        click(c, R.id.tvSenior);
        addOn(c, 1).performClick();
        // Unticking Saree Draping at senior removes its 700, leaving ₹ 12,000.
        assertEquals("₹ 12,000", total(c));
        click(c, R.id.tvSenior); // tapping the chosen level again leaves no level to count for
        click(c, R.id.tvPlus);
        // With no level chosen, Plus counts for nobody and the total stays the same.
        assertEquals("₹ 12,000", total(c));
    }

    /** Confirmation at home: grand total, pay later, success dialog, Home; the server keeps its own totals. */
    @Test
    public void payLaterAtHome() throws IOException {
        // The confirmation starts from the shared two-junior order, so the grand total is the
        // checkout's ₹ 17,000.
        BookingConfirmationActivity b = confirmation();
        assertEquals("₹ 17,000", text(b, R.id.tvGrandTotal));
        fillAddress(b);
        // Choosing hotel sets home_type to "hotel" in the booking the server saves.
        click(b, R.id.tvHotel);
        ((EditText) b.findViewById(R.id.etAdditionalInformation)).setText("Ring the bell");
        click(b, R.id.tvPayLater);
        // The success dialog appears only after the server answers, so the test waits for its OK
        // button before tapping it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        follow(b, HomeActivity.class);

        // The server's own booking list is checked, not the screen, so what was sent can be seen.
        JsonObject booking = bookings().get(0).getAsJsonObject();
        assertEquals("not paid", booking.get("status").getAsString());
        // The server keeps its own totals: 16,000 for the product level and 1,000 for the add-on,
        // adding up to 17,000.
        assertEquals("17000", booking.get("total_price").getAsString());
        assertEquals("hotel", booking.get("home_type").getAsString());
        assertEquals("400050", booking.get("bill_pin").getAsString());
        assertEquals("Ring the bell", booking.get("gen_instruction").getAsString());
        assertEquals("Soft glam", booking.get("makeup_instruction").getAsString());
        JsonObject level = booking.getAsJsonArray("expert_level").get(0).getAsJsonObject();
        assertEquals("16000", level.get("tot_price").getAsString());
        assertEquals("1000", level.getAsJsonArray("services").get(0).getAsJsonObject().get("tot_price").getAsString());
    }

    /** Pay now at a picked studio: create-booking, Instamojo stand-in unpaid, booking-end FAIL, Home. */
    @Test
    public void payNowAtStudioIsRecordedAsFailed() throws IOException {
        BookingConfirmationActivity b = confirmation();
        // The office option switches the screen to the list of studios fetched from the server.
        b.findViewById(R.id.rbOffice).performClick();
        tap(b, R.id.rvAddressList, "Face Palette Andheri", 0);
        // Only the tapped studio shows the selected mark; the other row stays unmarked.
        waitFor(() -> picked(row(b, R.id.rvAddressList, "Face Palette Andheri")));
        assertNotNull(row(b, R.id.rvAddressList, "Face Palette Bandra"));
        assertFalse(picked(row(b, R.id.rvAddressList, "Face Palette Bandra")));
        click(b, R.id.tvPayNow);
        // The payment step fails, the app reports this and then opens Home, so the test waits for
        // that start before checking the toast.
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("Failed: Payment not available"));
        follow(b, HomeActivity.class);

        JsonObject booking = bookings().get(0).getAsJsonObject();
        // After the failed payment the booking is kept with status "fail" rather than being
        // deleted.
        assertEquals("fail", booking.get("status").getAsString());
        assertEquals("store", booking.get("store_home").getAsString());
        // The store field starts with the picked studio's name; more address text may follow.
        assertTrue(booking.get("store").getAsString().startsWith("Face Palette Andheri"));
        assertEquals("17000", booking.get("total_price").getAsString());
    }

    /** Home address fields and pincode are checked before booking; coupons: empty, unknown, valid once. */
    @Test
    public void addressChecksAndCoupon() throws IOException {
        BookingConfirmationActivity b = confirmation();
        int[] fields = {R.id.etHouseName, R.id.etLandmark, R.id.etCity, R.id.etLocation, R.id.etPincode};
        // Each pass leaves the next field in the array empty, checks that tapping Pay Later marks
        // it with an error, then fills it with "x".
        for (int id : fields) {
            click(b, R.id.tvPayLater);
            EditText field = b.findViewById(id);
            assertNotNull("no error on the empty field", field.getError());
            field.setText("x");
        }
        EditText pin = b.findViewById(R.id.etPincode);
        // Five digits pass the non-empty check but not the pincode check, so the error text
        // differs from the empty-field case.
        pin.setText("40005"); // the field takes at most 6 digits
        click(b, R.id.tvPayNow);
        assertEquals("Please enter a valid pincode", pin.getError().toString());
        // None of the refused attempts created a booking on the server.
        assertEquals(0, bookings().size());

        // An empty coupon code is refused locally with a field error.
        click(b, R.id.tvApplyCoupon);
        EditText coupon = b.findViewById(R.id.etCouponCode);
        assertNotNull(coupon.getError());
        coupon.setText("NOPE");
        click(b, R.id.tvApplyCoupon);
        // An unknown code is refused after the server answers, and the grand total is left
        // unchanged.
        waitFor(() -> "Coupon not valid".equals(toast()));
        assertEquals("₹ 17,000", text(b, R.id.tvGrandTotal));
        coupon.setText("FIRST10");
        click(b, R.id.tvApplyCoupon);
        // FIRST10 takes 10%: 17,000 × 0.10 = 1,700 off, leaving ₹ 15,300.
        waitFor(() -> "₹ 15,300".equals(text(b, R.id.tvGrandTotal)));
        // The discount is shown as a raw decimal, "1700.0", not in rupee format.
        assertEquals("1700.0", text(b, R.id.tvDiscount));
        // After a valid coupon both the field and its button are disabled, so a code can be
        // applied only once.
        assertFalse(coupon.isEnabled());
        assertFalse(b.findViewById(R.id.tvApplyCoupon).isEnabled());
    }

    /** A studio must be picked on each booking screen: one picked on an earlier screen does not count. */
    @Test
    public void studioMustBePickedOnEachBooking() throws IOException {
        BookingConfirmationActivity b = confirmation();
        b.findViewById(R.id.rbOffice).performClick();
        tap(b, R.id.rvAddressList, "Face Palette Bandra", 0);
        waitFor(() -> picked(row(b, R.id.rvAddressList, "Face Palette Bandra")));
        // Leaving with Back drops the screen after a studio was picked there.
        click(b, R.id.back); // the user leaves without booking and comes back to book again

        // The new screen reuses the old intent, so it gets the same order but none of the old
        // screen's picks.
        BookingConfirmationActivity again = launch(BookingConfirmationActivity.class, b.getIntent());
        // The loading dialog closing marks the end of the screen's first server call.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        again.findViewById(R.id.rbOffice).performClick();
        waitFor(() -> list(again, R.id.rvAddressList).getChildCount() == 2);
        // The studio picked on the earlier screen is not marked here.
        assertFalse(picked(row(again, R.id.rvAddressList, "Face Palette Bandra")));
        click(again, R.id.tvPayNow);
        assertEquals("booked at a studio the screen shows as not picked",
                "Please select preferred studio", toast());
        assertEquals(0, bookings().size());
    }

    /** My bookings from Home: list with date, price and status; details for home and studio; Back. */
    @Test
    public void myBookingsListAndDetails() throws IOException {
        String user = user();
        // These level arrays have the same shape the checkout sends: a product row with an empty
        // serv_id, and an add-on row with its id.
        String pro = "[{\"exp_level\":\"junior\",\"serv_id\":\"\",\"clients\":2}]";
        String exp = "[{\"exp_level\":\"junior\",\"serv_id\":\"2\",\"clients\":2}]";
        // A pay-later booking at home for ₹ 17,000 with coupon FLAT500; it becomes the first row
        // of the list.
        post("create-booking-later", "user_id", user, "loc_id", "1", "prod_id", "11", "app_date", "2027-01-15",
                "app_time", "9:5", "store_home", "home", "home_type", "home", "bill_address", "Flat 4",
                "bill_location", "Bandra", "bill_city", "Mumbai", "bill_landmark", "Near park", "bill_pin", "400050",
                "makeup_insrtruction", "Soft glam", "gen_instructions", "Ring the bell", "coupon_code", "FLAT500",
                "pro_level", pro, "exp_level", exp);
        // A pay-now booking at a studio for one expert client at 18,000; its id comes back as
        // book_id.
        String id = post("create-booking", "user_id", user, "loc_id", "1", "prod_id", "11", "app_date", "2027-02-01",
                "app_time", "18:30", "store_home", "store", "store_id", "2", "exp_level", "",
                "pro_level", "[{\"exp_level\":\"expert\",\"serv_id\":\"\",\"clients\":1}]").get("book_id").getAsString();
        // Ending the booking with FAIL gives it the status "fail" that the list shows.
        post("booking-end", "booking_id", id, "status", "FAIL");

        ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = ctl.get();
        click(home, R.id.navBookings);
        // The bookings list fills after a server call, so the test waits until both rows are in.
        waitFor(() -> list(home, R.id.llBookingList) != null && list(home, R.id.llBookingList).getChildCount() == 2);
        View first = list(home, R.id.llBookingList).getChildAt(0);
        View second = list(home, R.id.llBookingList).getChildAt(1);
        // Appointment date and time share one view, separated by a newline.
        assertEquals("2027-01-15\n9:5", text(first, R.id.tvAppointmentDate));
        // List prices carry a leading space before the currency sign.
        assertEquals(" ₹ 17,000", text(first, R.id.tvPrice));
        assertEquals("not paid", text(first, R.id.tvBookingDate));
        assertEquals(" ₹ 18,000", text(second, R.id.tvPrice));
        assertEquals("fail", text(second, R.id.tvBookingDate));

        first.performClick();
        waitFor(() -> home.findViewById(R.id.tvBookServiceAt) != null);
        assertEquals("HOME", text(home, R.id.tvBookServiceAt));
        assertTrue(text(home, R.id.tvAddress).contains("Flat 4, Mumbai, Near park ,Mumbai,400050"));
        assertEquals("Soft glam", text(home, R.id.tvNotes));
        assertEquals("Ring the bell", text(home, R.id.tvAdditionalInfo));
        assertEquals("not paid", text(home, R.id.tvPaymentStatus));
        assertEquals("FLAT500", text(home, R.id.tvcouponcode));
        // Levels here come back lower-case from the server, unlike the capitalised "Junior" on the
        // checkout.
        assertEquals(Arrays.asList("Classic Bridal/junior/2/16,000", "Saree Draping/junior/2/1,000"), rows(home));
        assertEquals("₹ 17,000", total(home));
        assertEquals("₹ 17,000", text(home, R.id.tvTotalPrice));
        // FLAT500 takes a flat 500: 17,000 − 500 = ₹ 16,500 grand total, while the total before
        // the discount stays ₹ 17,000.
        assertEquals("500", text(home, R.id.tvDiscount));
        assertEquals("₹ 16,500", text(home, R.id.tvGrandTotal));

        // Back on the details returns to the list, which is filled again before the second row is
        // opened.
        home.onBackPressed();
        waitFor(() -> list(home, R.id.llBookingList) != null && list(home, R.id.llBookingList).getChildCount() == 2);
        list(home, R.id.llBookingList).getChildAt(1).performClick();
        waitFor(() -> home.findViewById(R.id.tvBookServiceAt) != null);
        assertEquals("STORE", text(home, R.id.tvBookServiceAt));
        // A studio booking shows the studio's name and address instead of a home address.
        assertTrue(text(home, R.id.tvAddress).startsWith("Face Palette Andheri, 4 Link Road"));
        assertEquals(Arrays.asList("Classic Bridal/expert/1/18,000"), rows(home));
        assertEquals("₹ 18,000", text(home, R.id.tvGrandTotal));

        // The system recreates the screen (after a rotation, say): the details stay.
        assertEquals("STORE", text(ctl.recreate().get(), R.id.tvBookServiceAt));
    }

    /** The style checkout screen: date and time, a tier turned on and off, each tier's add-ons. */
    @Test
    public void styleCheckoutKeepsEachTiersAddOnsAtItsOwnPrice() {
        // Keys are seeded as the style book would store them; junior, senior and expert prices are
        // 2,500, 3,500 and 5,000.
        String[] values = {"locid", "1", "locname", "Mumbai", "cat_id", "4", "detailtittle", "Classic Red",
                "detailjnprice", "2500", "detailsnprice", "3500", "detailexprice", "5000",
                "date", "2027-01-10", "time", "10:30",
                "detailimg", server.baseUrl().replace("api/", "img/prod_classic_bridal.png")};
        for (int i = 0; i < values.length; i += 2) {
            // Keys and values alternate in the array, so each step takes one pair.
            store(values[i], values[i + 1]);
        }
        NewCheckoutStyleActivity c = launch(NewCheckoutStyleActivity.class);
        // Opening the screen starts a server call; the closed dialog marks its end.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2027-01-10", text(c, R.id.tvSelectedDate));
        assertEquals("10:30", text(c, R.id.tvSelectedTime));

        // Junior on and off again: no tier is active, so Plus counts nobody.
        click(c, R.id.tvJunior);
        // A second tap on the same tier turns it off again.
        click(c, R.id.tvJunior);
        click(c, R.id.tvPlus);
        // With no tier active, Plus leaves the count at 0.
        assertEquals("0", text(c, R.id.tvQuantity));

        // Senior and junior on, junior active: its add-on is charged at the junior price.
        click(c, R.id.tvSenior);
        // Turning junior on after senior makes junior the active tier that Plus and the add-ons
        // apply to.
        click(c, R.id.tvJunior);
        click(c, R.id.tvPlus);
        addOn(c, 0).performClick();
        // This screen lists every tier that is on, even at 0 clients, and shows amounts without
        // grouping; Saree Draping is charged at its junior price of 500.
        assertEquals(Arrays.asList("Classic Red/Junior/1/2500", "Classic Red/Senior/0/0", "Saree Draping/Junior/1/500"), rows(c));
        // Senior off: junior stays active, its add-on still ticked.
        click(c, R.id.tvSenior);
        // Turning senior off keeps junior active with its add-on still ticked.
        assertTrue(addOn(c, 0).isChecked());
        addOn(c, 0).performClick();
        // Unticking the add-on leaves only the junior product row.
        assertEquals(Arrays.asList("Classic Red/Junior/1/2500"), rows(c));
    }

    /** The level tabs and the add-on list that no screen starts yet: every tab, each list its own rows. */
    @Test
    public void levelTabsAndAddOnListsKeepTheirOwnItems() {
        HomeActivity home = launch(HomeActivity.class);
        ArrayList<String> levels = new ArrayList<>(Arrays.asList("Junior", "Senior", "Expert"));
        // The third tab, position 2, must be the expert page.
        assertTrue(new MyPagerAdapter(home.getSupportFragmentManager(), levels).getItem(2) instanceof ExpertFragment);
        Add_Adapter first = new Add_Adapter(home, Arrays.asList(new Service_Data()), 0, null);
        // A second adapter with two rows is built after the first, and the first must still report
        // its own single row.
        new Add_Adapter(home, Arrays.asList(new Service_Data(), new Service_Data()), 1, null);
        assertEquals(1, first.getItemCount());
    }

    // ---- set-up and view helpers

    /** Stores what List_Adapter stores for Classic Bridal in Mumbai and opens the checkout as it does. */
    private ActivityController<NewCheckoutActivity> checkout() {
        // Values are stored in the same layout that List_Adapter writes when a product is tapped,
        // so the checkout reads them as in the app.
        String[] values = {"locid", "1", "locname", "Mumbai", "cat_id", "1", "prod_id", "11",
                "detailtittle", "Classic Bridal", "detaildes", "HD bridal makeup",
                "detailimg", server.baseUrl().replace("api/", "img/prod_classic_bridal.png"),
                "detailprice", "<font color='#e92741'>₹ 8,000 -  ₹ 18,000</font>",
                "detailjnprice", "8000", "detailsnprice", "12000", "detailexprice", "18000"};
        for (int i = 0; i < values.length; i += 2) {
            store(values[i], values[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCheckoutActivity.class).putExtra("data", "product");
        ActivityController<NewCheckoutActivity> ctl = Robolectric.buildActivity(NewCheckoutActivity.class, intent).setup();
        // Callers get the controller only once both add-on rows are shown, so their taps never
        // land on an empty list.
        waitFor(() -> addOns(ctl.get()).getChildCount() == 2);
        return ctl;
    }

    /** A signed-up user's checkout of two junior clients with saree draping, on to the confirmation. */
    private BookingConfirmationActivity confirmation() throws IOException {
        // user() must run first: it sets userId, which bookings() later posts to the server.
        user();
        store("date", "2027-01-15");
        store("time", "9:5");
        NewCheckoutActivity c = checkout().get();
        // Two junior clients plus Saree Draping make up the ₹ 17,000 order the confirmation tests
        // expect.
        click(c, R.id.tvPlus);
        click(c, R.id.tvPlus);
        addOn(c, 1).performClick();
        ((EditText) c.findViewById(R.id.etAdditionalInformation)).setText("Soft glam");
        click(c, R.id.tvCheckout);
        BookingConfirmationActivity b = follow(c, BookingConfirmationActivity.class);
        // The confirmation loads from the server on start; tests begin once its dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return b;
    }

    private void fillAddress(BookingConfirmationActivity b) {
        ((EditText) b.findViewById(R.id.etHouseName)).setText("Flat 4");
        ((EditText) b.findViewById(R.id.etLocation)).setText("Bandra");
        ((EditText) b.findViewById(R.id.etCity)).setText("Mumbai");
        ((EditText) b.findViewById(R.id.etLandmark)).setText("Near park");
        ((EditText) b.findViewById(R.id.etPincode)).setText("400050");
    }

    /**
     * Set by user() and read by bookings(); it stays null until user() has run.
     */
    private String userId;

    /** Signs a user up through the server's own endpoint and stores the login the app keeps. */
    private String user() throws IOException {
        userId = signUpAndStore("Asha", "9876543210");
        return userId;
    }

    private JsonArray bookings() throws IOException {
        // The server returns the user's bookings under the "booking" key.
        return post("list-booking", "user_id", userId).getAsJsonArray("booking");
    }

    private static ViewGroup addOns(Activity a) {
        return a.findViewById(R.id.llAdditionalRequirements);
    }

    private static CheckBox addOn(Activity a, int i) {
        // The checkbox inside the i-th add-on row.
        return addOns(a).getChildAt(i).findViewById(R.id.cbAdditionalRequirements);
    }

    /** Summary rows as "item/level/people/amount". */
    private static List<String> rows(Activity a) {
        ViewGroup summary = a.findViewById(R.id.llSummary);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < summary.getChildCount(); i++) {
            View r = summary.getChildAt(i);
            // Joining the four views into one string lets a whole summary be compared as a list,
            // for example "Classic Bridal/Junior/2/16,000".
            rows.add(text(r, R.id.tvItemName) + "/" + text(r, R.id.tvType) + "/" + text(r, R.id.tvCount) + "/" + text(r, R.id.tvTotal));
        }
        return rows;
    }

    /** The total below the summary (the rows have their own tvTotal). */
    private static String total(Activity a) {
        View summary = a.findViewById(R.id.llSummary);
        ViewGroup parent = (ViewGroup) summary.getParent();
        // The grand total sits in the view right after llSummary in the same parent, so it is
        // found by index plus one.
        return text(parent.getChildAt(parent.indexOfChild(summary) + 1), R.id.tvTotal);
    }

    private static ViewGroup list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Waits for the row of a list that shows the label and taps the view with the id in it (0: the row). */
    private static void tap(Activity a, int listId, String label, int id) {
        // The row may appear only after a server answer, hence the wait before looking it up.
        waitFor(() -> row(a, listId, label) != null);
        View row = row(a, listId, label);
        (id == 0 ? row : row.findViewById(id)).performClick();
        waitFor(() -> true);
    }

    private static View row(Activity a, int listId, String label) {
        ViewGroup list = list(a, listId);
        // A missing list counts as no match, so waits on row() can keep polling before the list
        // exists.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), label)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String label) {
        // A TextView matches only on its whole text, so "Face" would not match a longer name.
        if (v instanceof TextView) {
            return label.equals(((TextView) v).getText().toString());
        }
        // Searches depth-first through nested groups, so a label anywhere in the row counts.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    /** True when a studio row shows the "selected" mark. */
    private static boolean picked(View row) {
        ImageView mark = row.findViewById(R.id.ivSelected);
        // Robolectric's drawable shadow records the resource id the image came from, so the mark
        // is compared with R.drawable.selected.
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.selected;
    }
}
