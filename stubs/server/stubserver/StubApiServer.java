/*
 * Stand-in for the app's API server (NetworkManager.HOST_API), which cannot be had here. Answers
 * the 17 calls of data/remote/SOSAPI at /frontend/<path> with the envelope the presenters read,
 * {"status":{"code":N,"message":".."},"data":{..}} (errors also carry data.errorMsg), computed
 * from the requests and the state kept in memory (Store). The app is pointed at it with the
 * system property sos.api.host, e.g. -Dsos.api.host=http://127.0.0.1:8089/frontend/
 *
 * Start:   java -cp <classpath> stubserver.StubApiServer [port]            (default 8089, 127.0.0.1)
 * Approve: java -cp <classpath> stubserver.StubApiServer approve <email> [port]
 *          (stands in for the back office: staff accounts stay under review until approved)
 * Password reset codes stand in for the mail: written to stdout and to target/stub-server.log.
 * Tests: StubApiServer.start(0), baseUrl(), approve(email), store, stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.Store.Job;
import stubserver.Store.User;

public final class StubApiServer {

    public static final int DEFAULT_PORT = 8089;
    static final Path CACHE_FILE = Paths.get("stubs/server/cache.json");
    static final Path LOG_FILE = Paths.get("target/stub-server.log");
    static final int PAGE_SIZE = 10;
    static final String[] STATUS_TITLES = {"", "Open", "Fully staffed", "In progress", "Expired", "Completed"};
    static final DateTimeFormatter DATE_OUT = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME_OUT = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter DATE_TIME_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The server's state; tests may read it (synchronize on it while the server runs). */
    public final Store store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    /** An answer other than 200: its code goes into status.code and data.errorMsg carries the message. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final int code, http;

        Fail(int code, String message) {
            this(code, message, code == 401 ? 401 : 200);
        }

        Fail(int code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }

    private StubApiServer(int port) throws IOException {
        store = new Store(CACHE_FILE);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port); cache.json is read from stubs/server/. */
    public static StubApiServer start(int port) throws IOException {
        return new StubApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app as sos.api.host, ending in "/frontend/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/frontend/";
    }

    /** Approves a staff account, as the back office would; IllegalArgumentException when there is none. */
    public void approve(String email) {
        synchronized (store) {
            try {
                doApprove(email);
            } catch (Fail f) {
                throw new IllegalArgumentException(f.getMessage());
            }
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && "approve".equals(args[0])) {
            if (args.length < 2) {
                System.err.println("usage: approve <email> [port]");
                System.exit(2);
            }
            int port = args.length > 2 ? Integer.parseInt(args[2]) : DEFAULT_PORT;
            System.exit(approveRemotely(args[1], port) ? 0 : 1);
        }
        StubApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub API server running at " + s.baseUrl() + " (run the app with -Dsos.api.host=" + s.baseUrl() + ")");
    }

    /** The approve command: asks the running server's admin endpoint. */
    private static boolean approveRemotely(String email, int port) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/admin/approve").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject status = answer.getAsJsonObject("status");
            System.out.println(status.get("message").getAsString());
            return status.get("code").getAsInt() == 200;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int http = 200;
        JsonObject answer;
        try {
            Request request = new Request(exchange);
            if (request.path.startsWith("/uploads/")) {
                serveUpload(exchange, request.path.substring("/uploads/".length()));
                return;
            }
            synchronized (store) {
                answer = route(request);
            }
        } catch (Fail f) {
            // Only 401 and unknown paths go out as HTTP errors (the presenters read the status
            // object from the error body and end the session on 401); the rest is HTTP 200.
            http = f.http;
            answer = envelope(f.code, f.getMessage(), errorData(f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            http = 500;
            answer = envelope(500, "Server error: " + e, errorData("Server error: " + e));
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(http, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(name);
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private JsonObject route(Request r) {
        switch (r.path) {
            case "/frontend/site/get-cache": return getCache();
            case "/frontend/site/signup": return signup(r);
            case "/frontend/site/login": return login(r);
            case "/frontend/site/request-password-reset": return requestPasswordReset(r);
            case "/frontend/site/reset-password": return resetPassword(r);
            case "/frontend/site/save-token": return saveToken(r, session(r));
            case "/frontend/site/profile": return ok("Profile", sessionData(session(r)));
            case "/frontend/site/update-profile": return updateProfile(r, session(r));
            case "/frontend/site/save-contact-form": return saveContactForm(r, session(r));
            case "/frontend/jobs/save": return saveJob(r, session(r));
            case "/frontend/jobs/listing": return clientJobs(r, session(r));
            case "/frontend/staff-jobs/listing": return staffJobs(r, session(r));
            case "/frontend/jobs/job-details": return jobDetails(r, session(r));
            case "/frontend/staff-jobs/accept-job": return acceptJob(r, session(r));
            case "/frontend/jobs/save-gaurd-rating": return saveRating(r, session(r));
            case "/admin/approve": return ok(doApprove(r.field("email")), new JsonObject());
            default: throw new Fail(404, "Unknown path " + r.path, 404);
        }
    }

    // ---------------------------------------------------------------- envelope

    private static JsonObject envelope(int code, String message, JsonObject data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("status", status);
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(String message, JsonObject data) {
        return envelope(200, message, data);
    }

    private static JsonObject errorData(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("errorMsg", message);
        return data;
    }

    private static String required(Request r, String name, String label) {
        String value = r.field(name).trim();
        if (value.isEmpty()) throw new Fail(400, label + " is required");
        return value;
    }

    // ---------------------------------------------------------------- accounts

    /** Authenticated calls: api_token (query) and app_key (form field or part) of one session. */
    private User session(Request r) {
        User u = store.userBySession(r.query.get("api_token"), r.field("app_key"));
        if (u == null) throw new Fail(401, "Your session has expired, please log in again");
        return u;
    }

    /** The data block of login and profile (model/login/APIData). */
    private JsonObject sessionData(User u) {
        JsonObject data = new JsonObject();
        data.add("user", userJson(u, true));
        data.addProperty("app_key", u.appKey);
        data.addProperty("loginType", loginType(u));
        return data;
    }

    private static String loginType(User u) {
        return u.isClient() ? "clientLoggedIn" : "securityLoggedIn";
    }

    /** model/login/UserData; own = the account holder's view (token, documents, bank details). */
    private JsonObject userJson(User u, boolean own) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("full_name", u.fullName);
        o.addProperty("business_name", u.businessName);
        o.addProperty("email", u.email);
        o.addProperty("mobile_no", u.mobileNo);
        o.addProperty("address", u.address);
        o.addProperty("profile_pic", u.profilePic);
        o.addProperty("register_type", u.type);
        o.addProperty("loginType", loginType(u));
        o.addProperty("status", u.isClient() || u.approved ? "active" : "under review");
        o.addProperty("qualifications", u.qualifications);
        o.addProperty("rating", u.rating);
        o.addProperty("total_rating_value", u.totalRatingValue);
        o.addProperty("total_rated_by", u.totalRatedBy);
        if (own) {
            o.addProperty("api_token", u.apiToken);
            JsonObject docs = new JsonObject();
            for (String id : ids(u.qualifications)) {
                if (u.docs.containsKey(id)) docs.addProperty(id, u.docs.get(id));
            }
            o.add("docs", docs);
            o.addProperty("ni_proof", u.niProof);
            o.addProperty("passport", u.passport);
            o.addProperty("visa", u.visa);
            o.addProperty("driving_licence", u.drivingLicence);
            o.addProperty("bank_name", u.bankName);
            o.addProperty("account_number", u.accountNumber);
            o.addProperty("bank_unique_code", u.bankUniqueCode);
        }
        return o;
    }

    /** The ids of a comma list such as "7,3," in their order. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private JsonObject getCache() {
        JsonObject data = new JsonObject();
        data.add("gaurd_qualification", store.qualifications);
        data.add("rating", store.ratingQuestions);
        return ok("Cache data", data);
    }

    /** Clients send a form and are logged in at once; staff send multipart with files and wait for approval. */
    private JsonObject signup(Request r) {
        String type = r.field("register_type");
        if (!Store.CLIENT.equals(type) && !Store.STAFF.equals(type)) throw new Fail(400, "Unknown register_type: " + type);
        String name = required(r, "full_name", "Name");
        String email = required(r, "email", "E-mail").toLowerCase(Locale.ROOT);
        if (!email.contains("@")) throw new Fail(400, "Please enter a valid e-mail address");
        String password = r.field("password_hash");
        if (password.length() < 6) throw new Fail(400, "The password must have at least 6 characters");
        String mobile = required(r, "mobile_no", "Mobile number");
        if (store.userByEmail(email) != null) throw new Fail(409, "This e-mail address is already registered");

        User u = new User();
        u.id = Store.newId(store.users);
        u.type = type;
        u.email = email;
        u.password = password;
        u.fullName = name;
        u.businessName = r.field("business_name").trim();
        u.mobileNo = mobile;
        u.address = r.field("address").trim();
        if (u.isClient()) {
            u.profilePic = r.field("profile_pic").trim();
            newSession(u);
            store.users.put(u.id, u);
            return ok("Registration successful", sessionData(u));
        }
        u.latitude = r.field("latitude").trim();
        u.longitude = r.field("longitude").trim();
        // StaffRegisterPresenter prepends each chosen id ("7,3,") while docs[0] belongs to the
        // first chosen qualification, so docs[k] goes with the k-th id from the end.
        List<String> chosen = ids(r.field("qualifications"));
        u.qualifications = String.join(",", chosen);
        for (int k = 0; k < chosen.size(); k++) {
            String url = storeFile(r, "docs[" + k + "]");
            if (url != null) u.docs.put(chosen.get(chosen.size() - 1 - k), url);
        }
        String pic = storeFile(r, "profile_pic");
        if (pic != null) u.profilePic = pic;
        store.users.put(u.id, u);
        log("staff account " + email + " is under review; approve it with: stubserver.StubApiServer approve " + email + " " + port());
        return envelope(517, "Thank you for registering. Your account is under review; you can log in once it is approved.", new JsonObject());
    }

    private void newSession(User u) {
        u.apiToken = UUID.randomUUID().toString().replace("-", "");
        u.appKey = UUID.randomUUID().toString().replace("-", "");
    }

    /** A new login starts a new session: the previous token and key of that user stop working. */
    private JsonObject login(Request r) {
        User u = store.userByEmail(r.field("email"));
        if (u == null || !u.password.equals(r.field("password"))) throw new Fail(400, "Incorrect e-mail or password");
        requireApproved(u);
        newSession(u);
        return ok("Login successful", sessionData(u));
    }

    /** Staff accounts stay under review (518) until the back office approves them. */
    private static void requireApproved(User u) {
        if (!u.isClient() && !u.approved) throw new Fail(518, "Your account is under review. You can log in once it has been approved.");
    }

    private String doApprove(String email) {
        User u = store.userByEmail(email);
        if (u == null) throw new Fail(404, "No account found for " + email);
        if (u.isClient()) throw new Fail(400, email + " is a client account; only staff accounts need approval");
        u.approved = true;
        log("staff account " + u.email + " approved");
        return "Staff account " + u.email + " approved";
    }

    private JsonObject saveToken(Request r, User u) {
        u.deviceType = r.field("device_type");
        u.pushToken = required(r, "token", "Token");
        return ok("Token saved", new JsonObject());
    }

    private JsonObject requestPasswordReset(Request r) {
        User u = store.userByEmail(r.field("email"));
        if (u == null) throw new Fail(404, "No account found for this e-mail address");
        requireApproved(u);
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.resetCodes.put(u.email, code);
        log("password reset code for " + u.email + ": " + code);
        return ok("A verification code has been sent to your e-mail address", new JsonObject());
    }

    private JsonObject resetPassword(Request r) {
        User u = store.userByEmail(r.field("email"));
        if (u == null) throw new Fail(404, "No account found for this e-mail address");
        String code = store.resetCodes.get(u.email);
        if (code == null || !code.equals(r.field("verification_code").trim())) throw new Fail(400, "The verification code is not valid");
        String password = r.field("password");
        if (password.length() < 6) throw new Fail(400, "The password must have at least 6 characters");
        if (!password.equals(r.field("confirm_password"))) throw new Fail(400, "The passwords do not match");
        u.password = password;
        store.resetCodes.remove(u.email);
        return ok("Your password has been reset", new JsonObject());
    }

    /** Clients send a form (profile_pic as text, kept when empty); staff send multipart with files. */
    private JsonObject updateProfile(Request r, User u) {
        String name = required(r, "full_name", "Name");
        String mobile = required(r, "mobile_no", "Mobile number");
        String address = required(r, "address", "Address");
        String email = u.isClient() ? u.email : required(r, "email", "E-mail").toLowerCase(Locale.ROOT);
        String businessName = u.isClient() ? required(r, "business_name", "Business name") : u.businessName;
        User other = store.userByEmail(email);
        if (other != null && other != u) throw new Fail(409, "This e-mail address is already registered");
        u.fullName = name;
        u.mobileNo = mobile;
        u.address = address;
        u.email = email;
        u.businessName = businessName;
        if (u.isClient()) {
            if (!r.field("profile_pic").trim().isEmpty()) u.profilePic = r.field("profile_pic").trim();
            return ok("Profile updated", sessionData(u));
        }
        // StaffChangeDetailsPresenter sends the ids in selection order, docs[k] with the k-th id;
        // documents of qualifications still held are kept when not sent again.
        List<String> chosen = ids(r.field("qualifications"));
        u.qualifications = String.join(",", chosen);
        u.docs.keySet().retainAll(chosen);
        for (int k = 0; k < chosen.size(); k++) {
            String url = storeFile(r, "docs[" + k + "]");
            if (url != null) u.docs.put(chosen.get(k), url);
        }
        if (r.has("bank_name")) u.bankName = r.field("bank_name").trim();
        if (r.has("account_number")) u.accountNumber = r.field("account_number").trim();
        if (r.has("bank_unique_code")) u.bankUniqueCode = r.field("bank_unique_code").trim();
        String url;
        if ((url = storeFile(r, "profile_pic")) != null) u.profilePic = url;
        if ((url = storeFile(r, "ni_proof")) != null) u.niProof = url;
        if ((url = storeFile(r, "passport")) != null) u.passport = url;
        if ((url = storeFile(r, "visa")) != null) u.visa = url;
        if ((url = storeFile(r, "driving_licence")) != null) u.drivingLicence = url;
        return ok("Profile updated", sessionData(u));
    }

    /** Keeps an uploaded file and gives the URL it is served back at, or null when not sent. */
    private String storeFile(Request r, String part) {
        Request.Upload upload = r.files.get(part);
        if (upload == null) return null;
        String name = (store.uploads.size() + 1) + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        store.uploads.put(name, upload.data);
        String host = r.host != null ? r.host : "127.0.0.1:" + port();
        return "http://" + host + "/uploads/" + name;
    }

    private JsonObject saveContactForm(Request r, User u) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("user_id", u.id);
        message.put("name", required(r, "name", "Name"));
        message.put("email", required(r, "email", "E-mail"));
        message.put("phone", r.field("phone").trim());
        message.put("message", required(r, "message", "Message"));
        message.put("received", LocalDateTime.now().format(DATE_TIME_OUT));
        store.contactMessages.add(message);
        return ok("Thank you for your message. We will get back to you soon.", new JsonObject());
    }

    // ---------------------------------------------------------------- jobs

    private static LocalDate parseDate(String text) {
        for (String pattern : new String[]{"d-M-yyyy", "yyyy-M-d"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }

    private static LocalTime parseTime(String text) {
        try {
            return LocalTime.parse(text.trim(), DateTimeFormatter.ofPattern("H:mm[:ss]"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static double parseCoordinate(Request r, String name) {
        try {
            return Double.parseDouble(r.field(name).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " must be a number");
        }
    }

    private static User requireType(User u, String type) {
        if (!type.equals(u.type)) throw new Fail(403, Store.CLIENT.equals(type) ? "Only clients can do this" : "Only security staff can do this");
        return u;
    }

    /** 1 open, 2 fully staffed, 3 in progress, 4 expired (ended, nobody applied), 5 completed (ended). */
    static int jobStatus(Job j, LocalDateTime now) {
        if (!now.isBefore(j.end)) return j.guardIds.isEmpty() ? 4 : 5;
        if (!now.isBefore(j.start)) return 3;
        return j.guardIds.size() < j.guardsRequired ? 1 : 2;
    }

    /** Dates as d-M-yyyy (CreateJobFragment), times as H:mm; a finish time before the start on the same date ends next day. */
    private JsonObject saveJob(Request r, User u) {
        requireType(u, Store.CLIENT);
        LocalDate startDate = parseDate(r.field("start_date"));
        if (startDate == null) throw new Fail(400, "start_date must be a date such as 25-12-2020");
        LocalDate endDate = r.field("end_date").trim().isEmpty() ? startDate : parseDate(r.field("end_date"));
        if (endDate == null) throw new Fail(400, "end_date must be a date such as 25-12-2020");
        LocalTime startTime = parseTime(r.field("start_time"));
        LocalTime endTime = parseTime(r.field("end_time"));
        if (startTime == null) throw new Fail(400, "start_time must be a time such as 09:30");
        if (endTime == null) throw new Fail(400, "end_time must be a time such as 17:30");
        Job j = new Job();
        j.start = startDate.atTime(startTime);
        j.end = endDate.atTime(endTime);
        if (!j.end.isAfter(j.start) && endDate.equals(startDate)) j.end = j.end.plusDays(1);
        if (!j.end.isAfter(j.start)) throw new Fail(400, "The job must finish after it starts");
        if (!j.end.isAfter(LocalDateTime.now())) throw new Fail(400, "This job would already be over");
        try {
            j.guardsRequired = Integer.parseInt(r.field("gaurd_required").trim());
        } catch (NumberFormatException e) {
            j.guardsRequired = 0;
        }
        if (j.guardsRequired < 1) throw new Fail(400, "At least one guard is required");
        j.client = required(r, "client", "Client");
        j.job = required(r, "job", "Job");
        j.address = required(r, "address", "Address");
        j.latitude = parseCoordinate(r, "latitude");
        j.longitude = parseCoordinate(r, "longitude");
        j.duties = r.field("duties").trim();
        j.contactName = r.field("contact_name").trim();
        j.contactPhone = r.field("contact_phone").trim();
        j.qualifications = String.join(",", ids(r.field("qualifications")));
        j.clientId = u.id;
        j.id = Store.newId(store.jobs);
        store.jobs.put(j.id, j);
        return ok("Job created", new JsonObject());
    }

    /** model/job/StaffJob; distance (miles from lat/lng) when given, applied guards when withGuards. */
    private JsonObject jobJson(Job j, Double lat, Double lng, boolean withGuards) {
        int status = jobStatus(j, LocalDateTime.now());
        JsonObject o = new JsonObject();
        o.addProperty("id", j.id);
        o.addProperty("serial_number", String.format("SOS-%05d", Integer.parseInt(j.id)));
        o.addProperty("created_by", j.clientId);
        o.addProperty("member_id", j.clientId);
        o.addProperty("client", j.client);
        o.addProperty("job", j.job);
        o.addProperty("address", j.address);
        o.addProperty("latitude", String.valueOf(j.latitude));
        o.addProperty("longitude", String.valueOf(j.longitude));
        o.addProperty("duties", j.duties);
        o.addProperty("contact_name", j.contactName);
        o.addProperty("contact_phone", j.contactPhone);
        o.addProperty("qualifications", j.qualifications);
        o.addProperty("gaurd_required", String.valueOf(j.guardsRequired));
        o.addProperty("gaurd_applied", String.valueOf(j.guardIds.size()));
        o.addProperty("start_date", j.start.format(DATE_OUT));
        o.addProperty("start_time", j.start.format(TIME_OUT));
        o.addProperty("end_date", j.end.format(DATE_OUT));
        o.addProperty("end_time", j.end.format(TIME_OUT));
        o.addProperty("start_date_time", j.start.format(DATE_TIME_OUT));
        o.addProperty("end_date_time", j.end.format(DATE_TIME_OUT));
        o.addProperty("startDateTime", j.start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        o.addProperty("job_status", status);
        o.addProperty("jobStatus", STATUS_TITLES[status]);
        if (lat != null) o.addProperty("distance", String.format(Locale.UK, "%.1f miles", miles(lat, lng, j.latitude, j.longitude)));
        if (withGuards) {
            JsonArray guards = new JsonArray();
            for (String id : j.guardIds) guards.add(userJson(store.users.get(id), false));
            o.add("gaurds", guards);
        }
        return o;
    }

    /** Great-circle distance (haversine) in miles. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int page(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.field("page_number").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> slice(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** The client's own jobs, newest first; a page past the end is an empty list (ClientJobListFragment stops there). */
    private JsonObject clientJobs(Request r, User u) {
        requireType(u, Store.CLIENT);
        List<Job> mine = new ArrayList<>();
        for (Job j : store.jobs.values()) {
            if (j.clientId.equals(u.id)) mine.add(0, j);
        }
        JsonArray list = new JsonArray();
        for (Job j : slice(mine, page(r))) list.add(jobJson(j, null, null, false));
        JsonObject data = new JsonObject();
        data.add("jobs", list);
        return ok("Jobs", data);
    }

    /** "open": not ended, still needing guards, not applied to by this guard, nearest first; "other": this guard's jobs. 501 on an empty page. */
    private JsonObject staffJobs(Request r, User u) {
        requireType(u, Store.STAFF);
        String type = r.field("job_type");
        if (!"open".equals(type) && !"other".equals(type)) throw new Fail(400, "job_type must be open or other");
        double lat = parseCoordinate(r, "lat"), lng = parseCoordinate(r, "lng");
        LocalDateTime now = LocalDateTime.now();
        List<Job> found = new ArrayList<>();
        for (Job j : store.jobs.values()) {
            boolean applied = j.guardIds.contains(u.id);
            if ("open".equals(type) ? !applied && j.end.isAfter(now) && j.guardIds.size() < j.guardsRequired : applied) found.add(j);
        }
        if ("open".equals(type)) found.sort(Comparator.comparingDouble(j -> miles(lat, lng, j.latitude, j.longitude)));
        else found.sort(Comparator.comparing((Job j) -> j.start).reversed());
        List<Job> page = slice(found, page(r));
        if (page.isEmpty()) throw new Fail(501, "No jobs found");
        JsonArray list = new JsonArray();
        for (Job j : page) list.add(jobJson(j, lat, lng, false));
        JsonObject data = new JsonObject();
        data.add("jobs", list);
        return ok("Jobs", data);
    }

    private Job job(Request r) {
        Job j = store.jobs.get(r.field("job_id").trim());
        if (j == null) throw new Fail(404, "Job not found");
        return j;
    }

    /** The owner sees the applied guards; a guard sees the job with an empty guard list. */
    private JsonObject jobDetails(Request r, User u) {
        Job j = job(r);
        if (u.isClient() && !j.clientId.equals(u.id)) throw new Fail(404, "Job not found");
        JsonObject o = jobJson(j, null, null, true);
        if (!u.isClient()) o.add("gaurds", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("job", o);
        return ok("Job details", data);
    }

    private JsonObject acceptJob(Request r, User u) {
        requireType(u, Store.STAFF);
        Job j = job(r);
        if (j.guardIds.contains(u.id)) throw new Fail(409, "You have already applied for this job");
        if (!j.end.isAfter(LocalDateTime.now())) throw new Fail(409, "This job has already ended");
        if (j.guardIds.size() >= j.guardsRequired) throw new Fail(409, "This job already has all the guards it needs");
        j.guardIds.add(u.id);
        return ok("You have applied for this job", new JsonObject());
    }

    /** Each answer's value adds to the guard's sum and each answer counts once; rating = round(5 * sum / count). */
    private JsonObject saveRating(Request r, User u) {
        requireType(u, Store.CLIENT);
        Job j = job(r);
        if (!j.clientId.equals(u.id)) throw new Fail(404, "Job not found");
        String guardId = r.field("gaurd_id").trim();
        if (!j.guardIds.contains(guardId)) throw new Fail(404, "This guard did not apply for this job");
        if (jobStatus(j, LocalDateTime.now()) != 5) throw new Fail(409, "A guard can be rated once the job is completed");
        for (Store.Rating given : store.ratings) {
            if (given.jobId.equals(j.id) && given.guardId.equals(guardId)) throw new Fail(409, "You have already rated this guard for this job");
        }
        Map<String, String> answers = new LinkedHashMap<>();
        int value = 0;
        for (JsonElement e : store.ratingQuestions) {
            JsonObject question = e.getAsJsonObject();
            String answer = r.field(question.get("apiInputKey").getAsString()).trim();
            if (!Store.answerValues(question).contains(answer)) throw new Fail(400, "Please answer: " + question.get("title").getAsString());
            answers.put(question.get("apiInputKey").getAsString(), answer);
            value += Integer.parseInt(answer);
        }
        User guard = store.users.get(guardId);
        guard.totalRatingValue += value;
        guard.totalRatedBy += answers.size();
        guard.rating = (int) Math.round(5.0 * guard.totalRatingValue / guard.totalRatedBy);
        Store.Rating rating = new Store.Rating();
        rating.jobId = j.id;
        rating.guardId = guardId;
        rating.clientId = u.id;
        rating.answers = answers;
        store.ratings.add(rating);
        return ok("Rating submitted", new JsonObject());
    }

    // ---------------------------------------------------------------- log

    /** Written to stdout and appended to target/stub-server.log (reset codes stand in for the mail). */
    private static synchronized void log(String line) {
        String stamped = "[stub-server " + LocalDateTime.now().format(DATE_TIME_OUT) + "] " + line;
        System.out.println(stamped);
        try {
            Files.createDirectories(LOG_FILE.getParent());
            Files.write(LOG_FILE, (stamped + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("stub-server: cannot write " + LOG_FILE + ": " + e);
        }
    }
}
