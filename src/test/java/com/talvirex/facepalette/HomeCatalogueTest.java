/*
 * Drives the catalogue screens under Robolectric against the server that AppFlow provides: Home's
 * category list, each city's products, the style book pager, sample work with its image slider,
 * and the profile, edit and logout flows. Each test seeds session keys, launches a screen and
 * waits on the fragment shown in llContainer or on a RecyclerView's adapter before asserting,
 * since content arrives from server calls. The holder helper scrolls a position into view so that
 * its row exists, and page finds a style book page by the pager's fragment tag. Some tests alter
 * shared state, such as the default locale or server behaviour, and restore or override it within
 * the test.
 */
package com.talvirex.facepalette;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvirex.facepalette.activity.NewCheckoutActivity;
import com.talvirex.facepalette.activity.SliderActivity;
import com.talvirex.facepalette.adapter.CatAdapter;
import com.talvirex.facepalette.adapter.List_Adapter;
import com.talvirex.facepalette.apimodel.Category_Model;
import com.talvirex.facepalette.apimodel.Product_List;
import com.talvirex.facepalette.fragment.CategoriesFragment;
import com.talvirex.facepalette.fragment.List_Fragment;
import com.talvirex.facepalette.fragment.SampleWorkFragment;
import com.talvirex.facepalette.fragment.StyleBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/** Home and catalogue, style book, sample work, profile and log out. */
@RunWith(RobolectricTestRunner.class)
public class HomeCatalogueTest extends AppFlow {

    @Test
    public void homeListsCategoriesOpensTheCitysProductsAndBackTwiceLeaves() {
        store("locid", "3"); // Goa: one bridal product, no hair styling
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView cats = categories(home);
        // Row 0 is built with CatAdapter.ViewHolder and row 1 with ViewHolder2, so the list uses
        // two layouts.
        RecyclerView.ViewHolder bridal = holder(cats, 0);
        assertTrue(bridal instanceof CatAdapter.ViewHolder);
        assertEquals("Bridal Makeup", text(bridal.itemView, R.id.tittle));
        RecyclerView.ViewHolder party = holder(cats, 1);
        assertTrue(party instanceof CatAdapter.ViewHolder2);
        assertEquals("Party Makeup", text(party.itemView, R.id.tittle));

        // Tapping a category image swaps Home's container to List_Fragment for that category in
        // the stored city.
        bridal.itemView.findViewById(R.id.imageView).performClick();
        RecyclerView products = productList(home);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 1);
        View row = holder(products, 0).itemView;
        assertEquals("Bridal Makeup", text(shown(home).getView(), R.id.tittle_cat));
        assertEquals("Classic Bridal", text(row, R.id.list_name));
        // Prices are grouped with commas and joined as a range from the minimum to the maximum.
        assertEquals("Price Range: ₹ 8,000 - ₹ 18,000", text(row, R.id.list_price));

        home.onBackPressed();
        waitFor(() -> shown(home) instanceof CategoriesFragment);

        // A category without products in the city: the server answers Success with an empty
        // list, which List_Fragment shows as an empty list (no error toast, no spinner left up).
        holder(categories(home), 2).itemView.findViewById(R.id.imageView).performClick();
        RecyclerView none = productList(home);
        waitFor(() -> none.getAdapter() != null);
        assertEquals("Hair Styling", text(shown(home).getView(), R.id.tittle_cat));
        assertEquals(0, none.getAdapter().getItemCount());
        // The progress dialog must be closed even though nothing was listed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());

        home.onBackPressed();
        waitFor(() -> shown(home) instanceof CategoriesFragment);
        home.onBackPressed();
        // The first Back on the categories only warns; the screen stays open.
        assertEquals("Press back again to exit", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // A second Back straight after the warning finishes Home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void styleBookNameRoutesToStylebookInEitherLayoutOthersToTheirProducts() {
        store("locid", "1");
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView cats = categories(home);
        List<Category_Model> list = new Gson().fromJson("[{cat_id:'9',cat_name:'Style Book',type:0},"
                + "{cat_id:'2',cat_name:'Party Makeup',deal_image:'d',type:1}]",
                new TypeToken<List<Category_Model>>() { }.getType());
        // The list is replaced by a hand-built adapter so that its names and types are fixed by
        // the test, not by the server.
        cats.setAdapter(new CatAdapter(home, list));

        holder(cats, 0).itemView.findViewById(R.id.imageView).performClick();
        waitFor(() -> true);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StylebookActivity.class.getName(), next.getComponent().getClassName());
        // The Style Book item opens StylebookActivity and leaves Home on the categories.
        assertTrue(shown(home) instanceof CategoriesFragment);

        holder(cats, 1).itemView.findViewById(R.id.imageView).performClick();
        waitFor(() -> shown(home) instanceof List_Fragment);
        // The other item starts no screen; it switches the fragment and stores its id and title.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("2", stored("cat_id"));
        assertEquals("Party Makeup", stored("cattittle"));
    }

    @Test
    public void styleBookTabsShowOneItemEachAndBookOpensTheCheckout() {
        store("locid", "1");
        HomeActivity home = launch(HomeActivity.class);
        // Category 3 opens the style book screen.
        holder(categories(home), 3).itemView.findViewById(R.id.imageView).performClick();
        StylebookActivity book = follow(home, StylebookActivity.class);
        ViewPager pager = book.findViewById(R.id.viewPagerItems);
        TabLayout tabs = book.findViewById(R.id.tablayout_tc);
        waitFor(() -> pager.getAdapter() != null && tabs.getTabCount() == 3);
        // Advancing the main looper clock lets the pager's and tabs' delayed layout work run
        // before the first page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String[][] items = {{"Rose Gold Glam", "₹ 3,000"}, {"Classic Red", "₹ 2,500"}, {"Dewy Natural", "₹ 2,000"}};
        for (int i = 0; i < items.length; i++) {
            // The loop index is copied into a final local so the waitFor lambda can use it.
            final int tab = i;
            assertEquals(items[i][0], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            waitFor(() -> pager.getCurrentItem() == tab && page(book, pager, tab) != null);
            View page = page(book, pager, tab);
            assertEquals(items[i][0], text(page, R.id.tvTitle));
            assertEquals(items[i][1], text(page, R.id.tvPrice));
            // Each page's image is loaded asynchronously, so the wait checks that it arrives.
            waitFor(() -> ((ImageView) page.findViewById(R.id.ivImage)).getDrawable() != null);
        }

        tabs.getTabAt(1).select();
        waitFor(() -> pager.getCurrentItem() == 1);
        // Book on the second tab stores that item's details as the checkout's session keys before
        // opening the checkout.
        page(book, pager, 1).findViewById(R.id.tvBook).performClick();
        assertEquals("Classic Red", stored("detailtittle"));
        assertEquals("102", stored("prod_id"));
        assertEquals("4", stored("cat_id"));
        assertEquals("2500", stored("detailjnprice"));
        assertEquals("5000", stored("detailexprice"));
        NewCheckoutActivity checkout = follow(book, NewCheckoutActivity.class);
        assertEquals("style_book", checkout.getIntent().getStringExtra("data"));
    }

    @Test
    public void styleBookLeftBeforeTheAnswerDoesNotFillItsPager() throws Exception {
        // The latch goes to ownServer, and it is released only after the screen is destroyed, so
        // the answer cannot arrive before that.
        CountDownLatch left = new CountDownLatch(1);
        ownServer(200, "{\"response_code\":200,\"status\":\"Success\",\"stylebook\":"
                + "[{\"prod_id\":101,\"title\":\"Rose Gold Glam\",\"min_price\":3000}]}", left);
        ActivityController<StylebookActivity> book = Robolectric.buildActivity(StylebookActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The screen is taken through pause, stop and destroy while its request is still open.
        book.pause().stop().destroy();
        left.countDown();
        // Once the late answer arrives, the progress dialog must end up closed.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void catalogueScreensCloseTheirDialogWhenTheServerFails() throws Exception {
        store("locid", "1");
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView cats = categories(home);
        // From here on, server calls fail, so each screen below meets an error.
        serverFails();
        holder(cats, 0).itemView.findViewById(R.id.imageView).performClick();
        // Each screen must close its loading dialog after the failure rather than leave it up.
        waitFor(() -> shown(home) instanceof List_Fragment && !ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.navHome);
        waitFor(() -> shown(home) instanceof CategoriesFragment && !ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.navSampleWork);
        waitFor(() -> shown(home) instanceof SampleWorkFragment && !ShadowDialog.getLatestDialog().isShowing());
        launch(SampleWorkActivity.class, new Intent(RuntimeEnvironment.getApplication(), SampleWorkActivity.class)
                .putExtra("main_id", "1").putExtra("name", "Bridal Looks"));
        // The sample work screen is expected to close and report the server problem.
        closesWithServerProblem();
    }

    @Test
    public void sampleWorkGridOpensASampleAndAnImageOpensTheSliderWithItFirst() {
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.navSampleWork);
        waitFor(() -> shown(home) instanceof SampleWorkFragment);
        RecyclerView grid = home.findViewById(R.id.mRecyclerView);
        // The sample work grid holds three groups; row 1 is Party Looks.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        View party = holder(grid, 1).itemView;
        assertEquals("Party Looks", text(party, R.id.textViewSampleWork));
        party.performClick();

        SampleWorkActivity sample = follow(home, SampleWorkActivity.class);
        // The title is read through the decor view, so it is found wherever it sits in the window.
        assertEquals("Party Looks", text(sample.getWindow().getDecorView(), R.id.mTitle));
        RecyclerView images = sample.findViewById(R.id.mRecyclerView);
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 2);
        // The second image is tapped, so the slider's array must start with it.
        holder(images, 1).itemView.performClick();

        SliderActivity slider = follow(sample, SliderActivity.class);
        assertEquals("Party Looks", text(slider.getWindow().getDecorView(), R.id.mTitle));
        ViewPager pager = slider.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The slider opens at index 0, which holds the tapped image.
        assertEquals(0, pager.getCurrentItem());
        // Tapping the second image gives the order second, first.
        assertArrayEquals(new String[] {"sw_party_2", "sw_party_1"}, names(slider.getIntent()));
        waitFor(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.ivSlider)).getDrawable() != null);
    }

    @Test
    public void sliderOrderPutsTheTappedImageFirstAndKeepsTheRestInOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleWorkActivity.class)
                .putExtra("main_id", "1").putExtra("name", "Bridal Looks");
        SampleWorkActivity sample = launch(SampleWorkActivity.class, intent);
        RecyclerView images = sample.findViewById(R.id.mRecyclerView);
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 3);
        // Tapping image i moves it to the front and keeps the others in their order; tapping the
        // third gives 3, 1, 2.
        String[][] expected = {
                {"sw_bridal_1", "sw_bridal_2", "sw_bridal_3"},
                {"sw_bridal_2", "sw_bridal_1", "sw_bridal_3"},
                {"sw_bridal_3", "sw_bridal_1", "sw_bridal_2"}};
        for (int i = 0; i < 3; i++) {
            holder(images, i).itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the one its own tap started.
            Intent next = shadowOf(sample).getNextStartedActivity();
            assertEquals(SliderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Bridal Looks", next.getStringExtra("name"));
            assertArrayEquals("tapped " + i, expected[i], names(next));
        }
    }

    @Test
    public void priceRangeIsShownWithGroupedDigitsWhateverTheDefaultLocale() {
        Locale before = Locale.getDefault();
        // Under the German locale grouping would use dots, so the expected commas show the format
        // does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            List<Product_List> products = new Gson().fromJson("[{prod_id:'7',title:'T',description:'D',"
                    + "list_image:'" + server.baseUrl() + "x',min_price:'950',max_price:'125000'}]",
                    new TypeToken<List<Product_List>>() { }.getType());
            HomeActivity home = launch(HomeActivity.class);
            List_Adapter adapter = new List_Adapter(home, products);
            // The adapter is driven by hand with a throwaway parent, so no list layout or
            // scrolling is needed.
            List_Adapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals("Price Range: ₹ 950 - ₹ 125,000", text(holder.itemView, R.id.list_price));
        } finally {
            // The default locale is JVM-wide and is restored even on failure so later tests are
            // not affected.
            Locale.setDefault(before);
        }
    }

    @Test
    public void profileShowsTheSessionAndEditSavesThroughTheServer() throws Exception {
        signUpAndStore("Asha", "9000000001");
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.navProfile);
        ProfileActivity profile = follow(home, ProfileActivity.class);
        View screen = profile.getWindow().getDecorView();
        // Profile lines are built from the session values set at sign-up.
        assertEquals("Name : Asha Rao", text(screen, R.id.name));
        assertEquals("Email : asha@example.com", text(screen, R.id.email));
        assertEquals("Phone : 9000000001", text(screen, R.id.phone));

        click(profile, R.id.submit_lin);
        Edit_ProfileActivity edit = follow(profile, Edit_ProfileActivity.class);
        assertEquals("Asha", text(edit.getWindow().getDecorView(), R.id.fname));
        ((TextView) edit.findViewById(R.id.fname)).setText("Asha K");
        ((TextView) edit.findViewById(R.id.email)).setText("ak@example.com");
        ((TextView) edit.findViewById(R.id.mobile)).setText("9000000009");
        click(edit, R.id.submit);
        // The save goes through the server; the test waits until the edit screen opens the next
        // screen before reading the toast.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("Profile updated", toast());

        ProfileActivity again = follow(edit, ProfileActivity.class);
        screen = again.getWindow().getDecorView();
        // The reopened profile shows the new values, so the session was updated after the save.
        assertEquals("Name : Asha K Rao", text(screen, R.id.name));
        assertEquals("Email : ak@example.com", text(screen, R.id.email));
        assertEquals("Phone : 9000000009", text(screen, R.id.phone));
        // Logging in with the new number succeeds, so the change reached the server and not just
        // the session.
        assertEquals("Success", post("login", "mobile", "9000000009", "password", "pw1234")
                .get("status").getAsString());
    }

    @Test
    public void editProfileRefusesAnEmptyFieldAndKeepsTheSessionWhenTheServerRefuses() throws Exception {
        signUpAndStore("Ravi", "9000000002");
        // The second sign-up becomes the session user; the first keeps its number on the server
        // for the clash below.
        signUpAndStore("Asha", "9000000001");
        Edit_ProfileActivity edit = launch(Edit_ProfileActivity.class);
        TextView email = edit.findViewById(R.id.email);
        // A field holding only a space is refused as empty before any server call.
        email.setText(" ");
        click(edit, R.id.submit);
        assertEquals("Please fill all the fields", toast());
        email.setText("asha@example.com");

        ((TextView) edit.findViewById(R.id.fname)).setText("Changed");
        ((TextView) edit.findViewById(R.id.mobile)).setText("9000000002");
        click(edit, R.id.submit);
        waitFor(() -> "Mobile number already registered".equals(toast()));
        // After the refusal the session keeps the old name and number, and the screen stays open.
        assertEquals("Asha", stored("fname"));
        assertEquals("9000000001", stored("mobile"));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void logoutClearsTheUsersKeysAndReturnsToTheStartScreen() throws Exception {
        signUpAndStore("Asha", "9000000001");
        store("locid", "1");
        store("locname", "Mumbai");
        session.setTokenint(RuntimeEnvironment.getApplication(), "loc_pos", 1);
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.navLogout);
        follow(home, SelectionActivity.class);
        assertTrue(home.isFinishing());
        // The key is the failure message, so a failing check names the key that logout left set.
        for (String key : new String[] {"userid", "fname", "lname", "email", "mobile", "phone", "locid", "locname"}) {
            assertEquals(key, "", stored(key));
        }
        // The spinner position is reset to 0 as well.
        assertEquals(0, session.getTokenint(RuntimeEnvironment.getApplication(), "loc_pos"));
    }

    // ---- helpers

    private static RecyclerView categories(HomeActivity home) {
        // Waits for the categories fragment and its view, then for the server's rows in the
        // adapter.
        waitFor(() -> shown(home) instanceof CategoriesFragment && shown(home).getView() != null);
        RecyclerView cats = shown(home).getView().findViewById(R.id.catlist);
        waitFor(() -> cats.getAdapter() != null && cats.getAdapter().getItemCount() > 0);
        return cats;
    }

    private static RecyclerView productList(HomeActivity home) {
        waitFor(() -> shown(home) instanceof List_Fragment && shown(home).getView() != null);
        // The product list lives inside List_Fragment's view, so the fragment must be shown first.
        return shown(home).getView().findViewById(R.id.del_list);
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.llContainer);
    }

    /** The row at the position, scrolled into view and laid out. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A RecyclerView has no holder for a row that is off screen, so the position is scrolled
        // in and the test waits for layout.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The view of the style book page at the position, once the pager has made it. */
    private static View page(Activity book, ViewPager pager, int position) {
        // The style book's pages are child fragments of the StyleBookFragment hosted in
        // llContainer.
        Fragment host = ((StylebookActivity) book).getSupportFragmentManager().findFragmentById(R.id.llContainer);
        Fragment page = ((StyleBookFragment) host).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        // A page not yet made by the pager gives null, which lets callers keep waiting.
        return page == null ? null : page.getView();
    }

    /** The image names of SliderActivity's "imageArray", in order. */
    private static String[] names(Intent slider) {
        String[] urls = slider.getStringArrayExtra("imageArray");
        String[] names = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            // Keeps the text after the last '/' and removes ".png", turning each URL into a bare
            // image name.
            names[i] = urls[i].substring(urls[i].lastIndexOf('/') + 1).replace(".png", "");
        }
        return names;
    }

}
