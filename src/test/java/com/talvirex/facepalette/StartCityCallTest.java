/*
 * Exercises the start screen, the two city pickers and the call screen under Robolectric, checking
 * stored session values, toasts and the intents each screen starts. City data comes from the test
 * server. Spinner tests therefore first call loaded, which waits for the places and the spinner's
 * automatic first selection. They then call pick, which selects a row and lets the layout pass
 * call the listener with a real view. The chosen row is kept as "loc_pos" next to "locid" and
 * "locname", later launches must preselect it, and back navigation is checked against the stored
 * "locationstatus".
 */
package com.talvirex.facepalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvirex.facepalette.activity.NewCheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start screen, city choice (LocationActivity, LocationActivity2) and call us. */
@RunWith(RobolectricTestRunner.class)
public class StartCityCallTest extends AppFlow {

    /**
     * Expected numbers without the "+91" prefix the screens add, as assertDials and
     * assertOpensWhatsapp check.
     */
    private static final String CALL = "5550100100";
    private static final String WHATSAPP = "5550100200";

    @Test
    public void startScreenShowsSplashPagesCallsAndSkipsToCityChoice() {
        SelectionActivity start = launch(SelectionActivity.class);
        ViewPager pager = start.findViewById(R.id.view_pager);
        // The pager fills only after the splash data arrives, so the test waits for an adapter and
        // a shown image.
        waitFor(() -> pager.getAdapter() != null && showsImage(pager));
        assertEquals(3, pager.getAdapter().getCount());
        // One tab per page, so the tab layout must match the three pages.
        assertEquals(3, ((TabLayout) start.findViewById(R.id.tab_layout)).getTabCount());

        click(start, R.id.call);
        assertDials(shadowOf(start).getNextStartedActivity(), CALL);
        click(start, R.id.whatsapp);
        assertOpensWhatsapp(shadowOf(start).getNextStartedActivity(), WHATSAPP);

        click(start, R.id.skip);
        assertTrue(start.isFinishing());
        follow(start, LocationActivity.class);
        // Skip records "2", which sends back from the city screen to SelectionActivity.
        assertEquals("2", stored("locationstatus"));
    }

    @Test
    public void cityIsPickedStoredAndPreselectedNextTime() {
        SelectionActivity start = launch(SelectionActivity.class);
        click(start, R.id.skip);
        LocationActivity city = follow(start, LocationActivity.class);
        Spinner spinner = loaded(city);
        // Row 0 is the "SELECT" placeholder and rows 1 to 3 are cities; in this data a row's index
        // equals the stored locid, e.g. Pune at row 2 stores "2".
        assertEquals(4, spinner.getCount());
        assertEquals("SELECT", spinner.getItemAtPosition(0).toString());
        assertEquals("Mumbai", spinner.getItemAtPosition(1).toString());
        assertEquals("Pune", spinner.getItemAtPosition(2).toString());
        assertEquals("Goa", spinner.getItemAtPosition(3).toString());

        click(city, R.id.submit);
        // Submit on the placeholder gives this message, trailing space included, and stores
        // nothing; picking the placeholder gives the different "Please Select The Location".
        assertEquals("Please select Location ", toast());
        assertNull(shadowOf(city).getNextStartedActivity());
        assertEquals("", stored("locid"));

        pick(spinner, 2);
        click(city, R.id.submit);
        assertEquals("2", stored("locid"));
        assertEquals("Pune", stored("locname"));
        // The row is stored so the next launch can preselect it, as the check on the new spinner
        // below shows.
        assertEquals(2, storedPos());
        assertEquals("Pune", toast());
        assertTrue(city.isFinishing());
        follow(city, HomeActivity.class);

        Spinner again = loaded(launch(LocationActivity.class));
        assertEquals(2, again.getSelectedItemPosition());
        assertEquals("Pune", ((TextView) again.getSelectedView()).getText().toString());
    }

    @Test
    public void skipGoesHomeWhenACityIsStored() {
        // With a city stored, skip goes home instead of to city choice.
        store("locid", "3");
        SelectionActivity start = launch(SelectionActivity.class);
        click(start, R.id.skip);
        follow(start, HomeActivity.class);
        assertEquals("2", stored("locationstatus"));
    }

    @Test
    public void firstAutomaticSelectionIsIgnoredPlaceholderRefusedAndStoredCityKept() {
        // Nothing stored: the spinner's own selection of "SELECT" gives no prompt.
        LocationActivity city = launch(LocationActivity.class);
        Spinner spinner = loaded(city);
        // The spinner's own first selection must not prompt.
        assertNull(toast());
        // A user's pick of the placeholder after a real one prompts and keeps the real one.
        pick(spinner, 3);
        pick(spinner, 0);
        assertEquals("Please Select The Location", toast());
        click(city, R.id.submit);
        assertEquals("3", stored("locid"));
        assertEquals("Goa", stored("locname"));
        assertEquals(3, storedPos());

        // A stored city is preselected, and Submit keeps it without a new pick.
        LocationActivity next = launch(LocationActivity.class);
        Spinner preselected = loaded(next);
        assertEquals(3, preselected.getSelectedItemPosition());
        // Submit with no new pick stores the preselected city again and shows its name.
        click(next, R.id.submit);
        assertEquals("Goa", toast());
        assertEquals("3", stored("locid"));
        assertEquals(3, storedPos());
        follow(next, HomeActivity.class);
    }

    @Test
    public void cityScreensCloseTheirDialogAndSayWhenTheServerFails() throws Exception {
        serverFails();
        launch(LocationActivity.class);
        closesWithServerProblem();
        launch(LocationActivity2.class);
        closesWithServerProblem();
    }

    @Test
    public void backFollowsLocationStatus() {
        // Each pair maps a stored locationstatus to the screen back opens; an empty status leads
        // to OtpActivity.
        String[][] routes = {{"1", LoginActivity.class.getName()},
                {"2", SelectionActivity.class.getName()},
                {"", OtpActivity.class.getName()}};
        for (String[] route : routes) {
            store("locationstatus", route[0]);
            LocationActivity icon = launch(LocationActivity.class);
            click(icon, R.id.back);
            assertEquals(route[1], shadowOf(icon).getNextStartedActivity().getComponent().getClassName());
            assertTrue(icon.isFinishing());

            // A fresh launch is needed since the first one finished; the hardware back key must
            // follow the same route as the icon.
            LocationActivity hardware = launch(LocationActivity.class);
            hardware.onBackPressed();
            assertEquals(route[1], shadowOf(hardware).getNextStartedActivity().getComponent().getClassName());
            assertTrue(hardware.isFinishing());
        }
    }

    @Test
    public void checkoutChangeLocationKeepsOrStoresTheCity() {
        store("locid", "1");
        store("locname", "Mumbai");
        // loc_pos 1 is Mumbai's row, so the change screen opens with Mumbai preselected.
        session.setTokenint(RuntimeEnvironment.getApplication(), "loc_pos", 1);
        store("cat_id", "1");
        store("prod_id", "11");
        // The image URL is made by replacing "api/" in the server's base URL with the image path.
        store("detailimg", server.baseUrl().replace("api/", "img/prod_classic_bridal.png"));
        store("detailjnprice", "8000");
        store("detailsnprice", "12000");
        store("detailexprice", "18000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCheckoutActivity.class)
                .putExtra("data", "product");
        // Built with a controller rather than launch so the test can pause and resume the checkout
        // later.
        ActivityController<NewCheckoutActivity> checkout =
                Robolectric.buildActivity(NewCheckoutActivity.class, intent).setup();
        TextView shown = checkout.get().findViewById(R.id.tvLocation);
        assertEquals("Mumbai", shown.getText().toString());

        // Nothing new picked: the stored city stays.
        click(checkout.get(), R.id.tvChangeLocation);
        LocationActivity2 change = follow(checkout.get(), LocationActivity2.class);
        Spinner spinner = loaded(change);
        assertEquals(1, spinner.getSelectedItemPosition());
        // Submit without a new pick leaves all three stored values unchanged.
        click(change, R.id.submit);
        assertTrue(change.isFinishing());
        assertEquals("1", stored("locid"));
        assertEquals("Mumbai", stored("locname"));
        assertEquals(1, storedPos());

        // A new pick is stored and the checkout shows it when it comes back.
        click(checkout.get(), R.id.tvChangeLocation);
        LocationActivity2 again = follow(checkout.get(), LocationActivity2.class);
        pick(loaded(again), 2);
        click(again, R.id.submit);
        assertTrue(again.isFinishing());
        assertEquals("2", stored("locid"));
        assertEquals("Pune", stored("locname"));
        assertEquals(2, storedPos());
        // The label is expected to refresh only when the checkout resumes; the TextView read
        // earlier is reused.
        checkout.pause().resume();
        assertEquals("Pune", shown.getText().toString());
    }

    @Test
    public void changeLocationRefusesThePlaceholder() {
        // No stored city: the untouched "SELECT" row is refused.
        LocationActivity2 change = launch(LocationActivity2.class);
        Spinner spinner = loaded(change);
        click(change, R.id.submit);
        // With nothing stored, the untouched placeholder is refused and the screen stays open.
        assertEquals("Please select Location ", toast());
        assertFalse(change.isFinishing());
        // Picking the placeholder after the automatic selection is still no choice.
        pick(spinner, 1);
        pick(spinner, 0);
        assertEquals("Please Select The Location", toast());
        assertEquals("", stored("locid"));
        // Back leaves without storing.
        click(change, R.id.back);
        assertTrue(change.isFinishing());
        assertEquals("", stored("locid"));
        // Back leaves loc_pos unset, which reads as 0.
        assertEquals(0, storedPos());
    }

    @Test
    public void headerCallIconOpensCallScreenThatDialsAndOpensWhatsapp() {
        SelectionActivity start = launch(SelectionActivity.class);
        // The call screen is reached only after the start screen has stored a "call" value.
        waitFor(() -> !stored("call").isEmpty());
        click(start, R.id.skip);
        LocationActivity city = follow(start, LocationActivity.class);
        click(city, R.id.call);
        CallActivity call = follow(city, CallActivity.class);

        click(call, R.id.btn_call);
        assertDials(shadowOf(call).getNextStartedActivity(), CALL);
        click(call, R.id.btn_whatsapp);
        assertOpensWhatsapp(shadowOf(call).getNextStartedActivity(), WHATSAPP);
        click(call, R.id.back);
        assertTrue(call.isFinishing());
    }

    private static void assertDials(Intent intent, String number) {
        assertNotNull(intent);
        // A dial intent with a tel URI, e.g. "tel:+915550100100" for CALL.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel", intent.getData().getScheme());
        assertEquals("+91" + number, intent.getData().getSchemeSpecificPart());
    }

    private static void assertOpensWhatsapp(Intent intent, String number) {
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The number goes into the phone parameter with the prefix, and the text parameter is left
        // empty.
        assertEquals("https://api.whatsapp.com/send?phone=+91" + number + "&text=",
                intent.getData().toString());
    }

    private int storedPos() {
        // Reads the row stored by the city screens; an unset value reads 0, which
        // changeLocationRefusesThePlaceholder relies on.
        return session.getTokenint(RuntimeEnvironment.getApplication(), "loc_pos");
    }

    /** Waits for the places from the server and the spinner's first (automatic) selection. */
    private static Spinner loaded(Activity activity) {
        Spinner spinner = activity.findViewById(R.id.spinner_location);
        // Both an adapter and a selected view must exist, meaning the places arrived and the first
        // layout made its automatic selection.
        waitFor(() -> spinner.getAdapter() != null && spinner.getSelectedView() != null);
        // Runs pending main-looper tasks so the listener call for that automatic selection has
        // finished before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return spinner;
    }

    /**
     * Selects a row, once the spinner has been laid out; the listener then runs from the layout
     * pass with the row's view (Robolectric's setSelection(int) would call it with a null view).
     */
    private static void pick(Spinner spinner, int row) {
        // Passing false selects without animation.
        spinner.setSelection(row, false);
        // Waits for the layout pass to apply the row and give it a view, then idles the looper so
        // the listener has run.
        waitFor(() -> spinner.getSelectedItemPosition() == row && spinner.getSelectedView() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
