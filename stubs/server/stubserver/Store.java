/*
 * Stand-in for the app's API server (NetworkManager.HOST_API): the state the stub server keeps in
 * memory while it runs (users, jobs and their applications, ratings, reset codes, contact
 * messages, uploaded files) and the cache data (qualifications, rating questions) from its data
 * file. Public so that tests in the same JVM can look at what the server holds.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final String CLIENT = "client";
    public static final String STAFF = "security";

    public static final class User {
        public String id, type, email, password, apiToken, appKey;
        public boolean approved;
        public String fullName, businessName = "", mobileNo, address, latitude = "", longitude = "";
        public String profilePic = "", qualifications = "";
        /** Qualification id -> URL of its document. */
        public final Map<String, String> docs = new LinkedHashMap<>();
        public String niProof = "", passport = "", visa = "", drivingLicence = "";
        public String bankName = "", accountNumber = "", bankUniqueCode = "";
        public String deviceType = "", pushToken = "";
        public int rating, totalRatingValue, totalRatedBy;

        public boolean isClient() {
            return CLIENT.equals(type);
        }
    }

    public static final class Job {
        public String id, clientId, client, job, address, duties, contactName, contactPhone, qualifications;
        public double latitude, longitude;
        public int guardsRequired;
        public LocalDateTime start, end;
        /** Ids of the guards who applied, in the order they applied. */
        public final List<String> guardIds = new ArrayList<>();
    }

    public static final class Rating {
        public String jobId, guardId, clientId;
        public Map<String, String> answers;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Job> jobs = new LinkedHashMap<>();
    public final List<Rating> ratings = new ArrayList<>();
    /** E-mail -> the 6-digit code last sent to it. */
    public final Map<String, String> resetCodes = new HashMap<>();
    public final List<Map<String, String>> contactMessages = new ArrayList<>();
    /** Stored file name -> content, served at /uploads/name. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final JsonArray qualifications;
    public final JsonArray ratingQuestions;

    Store(Path cacheFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(cacheFile, StandardCharsets.UTF_8)) {
            JsonObject cache = new Gson().fromJson(reader, JsonObject.class);
            qualifications = cache.getAsJsonArray("gaurd_qualification");
            ratingQuestions = cache.getAsJsonArray("rating");
        }
    }

    /** The next id of a map whose entries are never removed: "1", "2", ... */
    static String newId(Map<String, ?> map) {
        return String.valueOf(map.size() + 1);
    }

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    /** The user whose session has both this api_token and this app_key, or null. */
    public User userBySession(String apiToken, String appKey) {
        if (apiToken == null || apiToken.isEmpty() || appKey == null || appKey.isEmpty()) return null;
        for (User u : users.values()) {
            if (apiToken.equals(u.apiToken) && appKey.equals(u.appKey)) return u;
        }
        return null;
    }

    /** The allowed answer values of a rating question. */
    static List<String> answerValues(JsonObject question) {
        List<String> values = new ArrayList<>();
        for (JsonElement option : question.getAsJsonArray("dropDownArray")) {
            values.add(option.getAsJsonObject().get("value").getAsString());
        }
        return values;
    }
}
