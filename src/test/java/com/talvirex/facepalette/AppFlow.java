package com.talvirex.facepalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Starts the stand-in API server for each test and walks the app's screens as a user would. */
public abstract class AppFlow {

    protected ApiServer server;
    private HttpServer own;
    protected final SessionManager session = new SessionManager();

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start();
        ApiUrls.BASEURL = server.baseUrl();
        ApiUrls.backPressedToExitOnce = false;
    }

    @After
    public void stopServer() {
        server.stop();
        if (own != null) {
            own.stop(0);
        }
    }

    /**
     * Points the app at a server of the test's own that answers every request with the status and
     * body, once the latch is open.
     */
    protected void ownServer(int status, String body, CountDownLatch answer) throws IOException {
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        own.start();
        ApiUrls.BASEURL = "http://127.0.0.1:" + own.getAddress().getPort() + "/api/";
    }

    /** Points the app at a server that answers every request with an error status and no body. */
    protected void serverFails() throws IOException {
        ownServer(500, "", new CountDownLatch(0));
    }

    /** Waits for the screen's failed request: its progress dialog closes and the toast says so. */
    protected static void closesWithServerProblem() {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("Server problem", toast());
        ShadowToast.reset();
    }

    /**
     * Runs the main looper, where Retrofit and Picasso post their answers, until the condition
     * holds; the looper's clock moves on with each round so that frames and delayed messages run.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the screen that the given one opened last, checking that it is the expected one. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Posts a form to the stand-in server directly, for set-up that is not under test. */
    protected JsonObject post(String endpoint, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + endpoint).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Registers a user on the server and keeps it as the logged-in session; returns its id. */
    protected String signUpAndStore(String fname, String mobile) throws IOException {
        String email = fname.toLowerCase() + "@example.com";
        String userId = post("signup", "fname", fname, "lname", "Rao", "email", email,
                "mobile", mobile, "password", "pw1234").get("user_id").getAsString();
        store("userid", userId);
        store("fname", fname);
        store("lname", "Rao");
        store("email", email);
        store("mobile", mobile);
        return userId;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean showsImage(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected String stored(String key) {
        return session.getToken(RuntimeEnvironment.getApplication(), key);
    }

    protected void store(String key, String value) {
        session.setToken(RuntimeEnvironment.getApplication(), key, value);
    }
}
