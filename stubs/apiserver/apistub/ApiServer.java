// Stand-in for the app's API server (the REST API behind ApiUrls.BASEURL), for tests and the
// start example: the endpoints the app calls, over the data in seed.json, with users, OTPs and
// bookings kept in memory.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

    private static final String[] LEVELS = {"junior", "senior", "expert"};
    private static final String[] PRICE_KEYS = {"jn_price", "sn_price", "exp_price"};

    private final HttpServer server;
    private final JsonObject seed;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final Map<String, String> bookingOwners = new HashMap<>();
    private int nextRowId = 1;

    private static class User {
        String id, fname, lname, email, mobile, password, otp;
    }

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apistub/seed.json")) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer();
        api.server.start();
        return api;
    }

    public String baseUrl() {
        return root() + "api/";
    }

    public synchronized String lastOtp(String mobile) {
        User user = userByMobile(mobile);
        return user == null ? null : user.otp;
    }

    public void stop() {
        server.stop(0);
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        int code = 200;
        if (path.startsWith("/img/")) {
            // Any path under /img/ gets an image here, even one the seed never names: a flat 48x48
            // PNG whose colour follows the path's hash, so the same URL always gives the same
            // picture.
            body = png(path.hashCode());
            type = "image/png";
        } else {
            JsonObject answer = path.startsWith("/api/")
                    ? answer(path.substring(5), form(exchange.getRequestBody())) : null;
            if (answer == null) {
                code = 404;
                answer = fail("Unknown endpoint " + path);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "splash-screen": return splash();
            case "category": return categories();
            case "products": return products(f);
            case "style-book": return styleBook(f);
            case "samplework-image": return sampleWorks();
            case "samplework-subimage": return sampleWorkImages(f);
            case "additional-service": return services(f);
            case "signup": return signup(f);
            case "login": return login(f);
            case "verify-otp": return verifyOtp(f);
            case "resend-otp": return resendOtp(f);
            case "location": return locations();
            case "stores": return stores(f);
            case "discount": return discount(f);
            case "create-booking": return createBooking(f);
            case "create-booking-later": return createBooking(f);
            case "booking-end": return bookingEnd(f);
            case "list-booking": return listBookings(f);
            case "edit-profile": return editProfile(f);
            default: return null;
        }
    }

    // ---- catalogue

    private JsonObject splash() {
        JsonArray screens = new JsonArray();
        for (JsonElement name : seed.getAsJsonArray("splash")) {
            JsonObject screen = new JsonObject();
            screen.addProperty("image", img(name.getAsString()));
            screens.add(screen);
        }
        JsonObject answer = withNumbers(ok("Splash screens"));
        answer.add("splash_screen", screens);
        return answer;
    }

    private JsonObject categories() {
        JsonArray list = new JsonArray();
        for (JsonObject c : items("categories")) {
            JsonObject row = new JsonObject();
            row.addProperty("cat_id", str(c, "cat_id"));
            row.addProperty("cat_name", str(c, "cat_name"));
            row.addProperty("cat_image", img(str(c, "image")));
            row.addProperty("deal_image", img(str(c, "deal_image")));
            row.addProperty("type", c.get("type").getAsInt());
            list.add(row);
        }
        JsonObject answer = withNumbers(ok("Categories"));
        answer.add("category", list);
        return answer;
    }

    private JsonObject products(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonObject p : items("products")) {
            if (!str(p, "cat_id").equals(f.get("cat_id"))
                    || !contains(p.getAsJsonArray("loc_ids"), f.get("loc_id"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("prod_id", str(p, "prod_id"));
            row.addProperty("title", str(p, "title"));
            row.addProperty("description", str(p, "description"));
            row.addProperty("list_image", img(str(p, "image") + "_list"));
            row.addProperty("image", img(str(p, "image")));
            addPrices(row, p, false);
            list.add(row);
        }
        JsonObject answer = ok(list.size() == 0 ? "No products found" : "Products");
        answer.add("products", list);
        return answer;
    }

    private JsonObject styleBook(Map<String, String> f) {
        String catId = f.getOrDefault("cat_id", "");
        JsonArray list = new JsonArray();
        for (JsonObject s : items("style_book")) {
            if (!catId.isEmpty() && !str(s, "cat_id").equals(catId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("prod_id", s.get("prod_id").getAsInt());
            row.addProperty("cat_id", s.get("cat_id").getAsInt());
            row.addProperty("title", str(s, "title"));
            row.addProperty("description", str(s, "description"));
            row.addProperty("image", img(str(s, "image")));
            addPrices(row, s, true);
            list.add(row);
        }
        JsonObject answer = ok("Style book");
        answer.add("stylebook", list);
        return answer;
    }

    private JsonObject sampleWorks() {
        JsonArray list = new JsonArray();
        for (JsonObject w : items("sample_works")) {
            JsonObject row = new JsonObject();
            row.addProperty("sample_id", str(w, "id"));
            row.addProperty("sample_title", str(w, "title"));
            row.addProperty("sample_image", img(str(w, "image")));
            list.add(row);
        }
        JsonObject answer = ok("Sample work");
        answer.add("sample_main_image", list);
        return answer;
    }

    private JsonObject sampleWorkImages(Map<String, String> f) {
        JsonObject work = find("sample_works", "id", f.get("main_id"));
        if (work == null) {
            return fail("Sample work not found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement name : work.getAsJsonArray("sub_images")) {
            JsonObject row = new JsonObject();
            row.addProperty("sample_sub_image_medium", img(name.getAsString() + "_medium"));
            row.addProperty("sample_sub_image_large", img(name.getAsString()));
            list.add(row);
        }
        JsonObject answer = ok(str(work, "title"));
        answer.add("sample_sub_image", list);
        return answer;
    }

    private JsonObject services(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonObject s : items("services")) {
            if (str(s, "cat_id").equals(f.get("cat_id")) && str(s, "type").equals(f.get("type"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(s, "id"));
                row.addProperty("title", str(s, "title"));
                for (String key : PRICE_KEYS) {
                    row.addProperty(key, str(s, key));
                }
                list.add(row);
            }
        }
        JsonObject answer = ok("Additional services");
        answer.add("service", list);
        return answer;
    }

    private JsonObject locations() {
        JsonArray list = new JsonArray();
        for (JsonObject l : items("locations")) {
            list.add(l.deepCopy());
        }
        JsonObject answer = ok("Locations");
        answer.add("location", list);
        return answer;
    }

    private JsonObject stores(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (JsonObject s : items("stores")) {
            if (str(s, "loc_id").equals(f.get("loc_id"))) {
                JsonObject row = s.deepCopy();
                row.remove("loc_id");
                list.add(row);
            }
        }
        JsonObject answer = ok(list.size() == 0 ? "No studio at this location" : "Stores");
        answer.add("stores", list);
        return answer;
    }

    // ---- users

    private JsonObject signup(Map<String, String> f) {
        if (blank(f, "fname", "lname", "email", "mobile", "password")) {
            return fail("Please fill all the fields");
        }
        if (userByMobile(f.get("mobile")) != null) {
            return fail("Mobile number already registered");
        }
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.password = f.get("password");
        fillProfile(user, f);
        users.put(user.id, user);
        sendOtp(user);
        JsonObject answer = ok("OTP sent to " + user.mobile);
        answer.addProperty("user_id", user.id);
        answer.addProperty("phone", user.mobile);
        return answer;
    }

    private JsonObject verifyOtp(Map<String, String> f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        if (user.otp == null || !user.otp.equals(f.get("otp"))) {
            return fail("Invalid OTP");
        }
        user.otp = null;
        return profile(ok("OTP verified"), user);
    }

    private JsonObject resendOtp(Map<String, String> f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        sendOtp(user);
        return ok("OTP sent to " + user.mobile);
    }

    private JsonObject login(Map<String, String> f) {
        User user = userByMobile(f.get("mobile"));
        if (user == null || !user.password.equals(f.get("password"))) {
            return fail("Invalid mobile number or password");
        }
        return profile(ok("Login successful"), user);
    }

    private JsonObject editProfile(Map<String, String> f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        if (blank(f, "fname", "lname", "email", "mobile")) {
            return fail("Please fill all the fields");
        }
        User other = userByMobile(f.get("mobile"));
        if (other != null && other != user) {
            return fail("Mobile number already registered");
        }
        fillProfile(user, f);
        return profile(ok("Profile updated"), user);
    }

    private void fillProfile(User user, Map<String, String> f) {
        user.fname = f.get("fname");
        user.lname = f.get("lname");
        user.email = f.get("email");
        user.mobile = f.get("mobile");
    }

    private JsonObject profile(JsonObject answer, User user) {
        answer.addProperty("user_id", user.id);
        answer.addProperty("first_name", user.fname);
        answer.addProperty("last_name", user.lname);
        answer.addProperty("email", user.email);
        answer.addProperty("mobile", user.mobile);
        return answer;
    }

    private void sendOtp(User user) {
        // The code is not delivered to the phone here; it is only printed to standard output, and
        // tests read it back through lastOtp.
        user.otp = String.format("%04d", random.nextInt(10000));
        System.out.println("[apistub] OTP for " + user.mobile + ": " + user.otp);
    }

    private User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    // ---- bookings

    private JsonObject discount(Map<String, String> f) {
        double total;
        try {
            total = Double.parseDouble(f.getOrDefault("total", ""));
        } catch (NumberFormatException e) {
            return fail("Invalid total");
        }
        JsonObject coupon = find("coupons", "code", f.get("coupcode"));
        if (coupon == null) {
            return fail("Coupon not valid");
        }
        JsonObject answer = ok("Coupon applied");
        answer.addProperty("dis_amount", String.valueOf(couponAmount(coupon, total)));
        return answer;
    }

    private long couponAmount(JsonObject coupon, double total) {
        if (coupon.has("percent")) {
            return Math.round(total * coupon.get("percent").getAsInt() / 100);
        }
        return Math.round(Math.min(coupon.get("amount").getAsInt(), total));
    }

    private JsonObject createBooking(Map<String, String> f) {
        User user = users.get(f.get("user_id"));
        if (user == null) {
            return fail("Please login to continue");
        }
        JsonObject product = find("products", "prod_id", f.get("prod_id"));
        if (product == null) {
            product = find("style_book", "prod_id", f.get("prod_id"));
        }
        if (product == null) {
            return fail("Product not found");
        }
        JsonArray pro = jsonList(f.get("pro_level"));
        JsonArray exp = jsonList(f.get("exp_level"));
        if (pro == null || exp == null || pro.size() == 0) {
            return fail("Please select your requirement");
        }
        if (blank(f, "app_date", "app_time")) {
            return fail("Please select the date and time");
        }
        boolean atHome = "home".equals(f.get("store_home"));
        JsonObject store = atHome ? null : find("stores", "store_id", f.get("store_id"));
        if (!atHome && store == null) {
            return fail("Please select preferred studio");
        }

        JsonArray levels = new JsonArray();
        long total = 0;
        for (JsonElement p : pro) {
            String level = str(p.getAsJsonObject(), "exp_level");
            int clients = p.getAsJsonObject().get("clients").getAsInt();
            int levelIndex = levelIndex(level);
            if (levelIndex < 0 || clients < 1) {
                return fail("Please select your requirement");
            }
            int price = product.get(PRICE_KEYS[levelIndex]).getAsInt();
            JsonObject row = priced(new JsonObject(), level, clients, price);
            row.addProperty("exp_id", String.valueOf(nextRowId++));
            total += (long) price * clients;
            JsonArray services = new JsonArray();
            for (JsonElement e : exp) {
                JsonObject chosen = e.getAsJsonObject();
                if (!level.equals(str(chosen, "exp_level"))) {
                    continue;
                }
                JsonObject service = find("services", "id", str(chosen, "serv_id"));
                if (service == null) {
                    return fail("Service not found");
                }
                int servicePrice = service.get(PRICE_KEYS[levelIndex]).getAsInt();
                int serviceClients = chosen.get("clients").getAsInt();
                JsonObject serviceRow = priced(new JsonObject(), level, serviceClients, servicePrice);
                serviceRow.addProperty("pro_serv_id", String.valueOf(nextRowId++));
                serviceRow.addProperty("serv_id", str(service, "id"));
                serviceRow.addProperty("serv_name", str(service, "title"));
                services.add(serviceRow);
                total += (long) servicePrice * serviceClients;
            }
            row.add("services", services);
            levels.add(row);
        }

        JsonObject coupon = find("coupons", "code", f.get("coupon_code"));
        long discount = coupon == null ? 0 : couponAmount(coupon, total);
        JsonObject location = find("locations", "id", f.get("loc_id"));

        JsonObject booking = new JsonObject();
        String id = String.valueOf(bookings.size() + 1);
        booking.addProperty("id", id);
        booking.addProperty("product", str(product, "title"));
        booking.addProperty("location", location == null ? "" : str(location, "location"));
        booking.addProperty("app_date", f.get("app_date"));
        booking.addProperty("app_time", f.get("app_time"));
        booking.addProperty("created_date", LocalDate.now().toString());
        booking.addProperty("status", "not paid");
        booking.addProperty("total_price", String.valueOf(total));
        booking.addProperty("discount_amount", String.valueOf(discount));
        booking.addProperty("discount_price", String.valueOf(total - discount));
        booking.addProperty("coupon", coupon == null ? "" : str(coupon, "code"));
        booking.addProperty("store_home", atHome ? "home" : "store");
        String place;
        if (atHome) {
            for (String key : new String[]{"home_type", "bill_address", "bill_landmark", "bill_city", "bill_pin"}) {
                booking.addProperty(key, f.getOrDefault(key, ""));
            }
            place = f.getOrDefault("bill_address", "") + ", " + f.getOrDefault("bill_location", "") + ", "
                    + f.getOrDefault("bill_city", "") + " " + f.getOrDefault("bill_pin", "");
        } else {
            place = str(store, "address");
            booking.addProperty("store", str(store, "store_name") + ", " + place);
        }
        booking.addProperty("googlemap_link", "https://maps.google.com/?q=" + urlEncode(place));
        booking.addProperty("gen_instruction", f.getOrDefault("gen_instructions", ""));
        booking.addProperty("makeup_instruction", f.getOrDefault("makeup_insrtruction", ""));
        booking.add("expert_level", levels);
        bookings.put(id, booking);
        bookingOwners.put(id, user.id);

        JsonObject answer = ok("Booking created");
        answer.addProperty("book_id", id);
        return answer;
    }

    private JsonObject priced(JsonObject row, String level, int clients, int price) {
        row.addProperty("expert_level", level);
        row.addProperty("clients", String.valueOf(clients));
        row.addProperty("price", String.valueOf(price));
        row.addProperty("tot_price", String.valueOf((long) price * clients));
        return row;
    }

    private JsonObject bookingEnd(Map<String, String> f) {
        JsonObject booking = bookings.get(f.get("booking_id"));
        if (booking == null) {
            return fail("Booking not found");
        }
        String status = f.getOrDefault("status", "").toLowerCase();
        if (!status.equals("success") && !status.equals("fail")) {
            return fail("Invalid payment status");
        }
        booking.addProperty("status", status);
        return ok("Payment status updated");
    }

    private JsonObject listBookings(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : bookings.entrySet()) {
            if (bookingOwners.get(entry.getKey()).equals(f.get("user_id"))) {
                list.add(entry.getValue().deepCopy());
            }
        }
        JsonObject answer = ok(list.size() == 0 ? "No bookings" : "Bookings");
        answer.add("booking", list);
        return answer;
    }

    // ---- helpers

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        answer.addProperty("message", message);
        answer.addProperty("response_code", 200);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Failure");
        answer.addProperty("message", message);
        answer.addProperty("response_code", 400);
        return answer;
    }

    private JsonObject withNumbers(JsonObject answer) {
        answer.addProperty("whatsapp_number", str(seed, "whatsapp"));
        answer.addProperty("phone_number", str(seed, "call"));
        return answer;
    }

    /**
     * Level prices as whole-number strings (numbers for the style book), with min and max.
     */
    private void addPrices(JsonObject row, JsonObject item, boolean asNumbers) {
        int min = Integer.MAX_VALUE, max = 0;
        for (String key : PRICE_KEYS) {
            int price = item.get(key).getAsInt();
            min = Math.min(min, price);
            max = Math.max(max, price);
            if (asNumbers) {
                row.addProperty(key, price);
            } else {
                row.addProperty(key, String.valueOf(price));
            }
        }
        if (asNumbers) {
            row.addProperty("min_price", min);
            row.addProperty("max_price", max);
        } else {
            row.addProperty("min_price", String.valueOf(min));
            row.addProperty("max_price", String.valueOf(max));
        }
    }

    private static int levelIndex(String level) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].equals(level)) {
                return i;
            }
        }
        return -1;
    }

    private List<JsonObject> items(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject item : items(name)) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean blank(Map<String, String> f, String... keys) {
        for (String key : keys) {
            if (f.getOrDefault(key, "").trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checkout's level lists: a JSON array, or "" when nothing was chosen. Null when malformed.
     */
    private static JsonArray jsonList(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new JsonArray();
        }
        try {
            return new Gson().fromJson(value, JsonArray.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String img(String name) {
        return root() + "img/" + name + ".png";
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return fields;
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A 48x48 PNG of one colour picked from the seed.
     */
    private static byte[] png(int seedValue) throws IOException {
        int size = 48;
        Random colour = new Random(seedValue);
        byte r = (byte) (64 + colour.nextInt(160)), g = (byte) (64 + colour.nextInt(160)), b = (byte) (64 + colour.nextInt(160));
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
