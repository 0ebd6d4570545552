/*
 * Thin wrapper around one private SharedPreferences file that maps each stored value to a fixed
 * key. Every write opens its own editor and calls apply, which updates memory at once and persists
 * to disk asynchronously, so a read right after a write sees the new value. Getters return
 * defaults when a key is absent: false, 0 or the empty string. The JSON string accessors are
 * package-private, so only code in this package reads or writes them raw.
 */
package com.jalsavex.securityonstandby.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    /**
     * Name of the preferences file; changing it leaves every value saved under the old name
     * unreachable.
     */
    private static final String APP_PREFS = "MY_PREFS";
    private static final String IS_CLIENT_LOGGEDIN = "IS_CLIENT_LOGGEDIN";
    private static final String USER_ID = "USER_ID";
    private static final String CHECK_DOCS_UPDATE = "CHECK_DOCS_UPDATE";
    private static final String API_TOKEN = "API_TOKEN";
    private static final String API_KEY = "API_KEY";
    private static final String LOGGEDIN_USER = "LOGGEDIN_USER";
    private static final String STAFF_QUALIFICATION = "STAFF_QUALIFICATION";
    private static final String STAFF_RATING = "STAFF_RATING";
    private static final String PROFILE_PIC = "PROFILE_PIC";
    private static final String LAST_LAT = "LAST_LAT";
    private static final String LAST_LNG = "LAST_LNG";

    private SharedPreferences mSharedPreferences;

    public SharedPrefsHelper(Context context) {
        this.mSharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }

    public void putClientLoggedIn(boolean value) {
        mSharedPreferences.edit().putBoolean(IS_CLIENT_LOGGEDIN, value).apply();
    }

    public boolean isClientLoggedIn() {
        return mSharedPreferences.getBoolean(IS_CLIENT_LOGGEDIN, false);
    }

    public void putUserId(String userId) {
        mSharedPreferences.edit().putString(USER_ID, userId).apply();
    }

    public String getUserId() {
        return mSharedPreferences.getString(USER_ID, "");
    }

    public void putProfilePic(String profilePic) {
        mSharedPreferences.edit().putString(PROFILE_PIC, profilePic).apply();
    }

    public String getProfilePic() {
        return mSharedPreferences.getString(PROFILE_PIC, "");
    }

    public void putCheckDocsTime(long timeInMills) {
        mSharedPreferences.edit().putLong(CHECK_DOCS_UPDATE, timeInMills).apply();
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public long getCheckDocsTime() {
        return mSharedPreferences.getLong(CHECK_DOCS_UPDATE, 0);
    }

    public String getApiToken() {
        return mSharedPreferences.getString(API_TOKEN, "");
    }

    public void putApiToken(String token) {
        mSharedPreferences.edit().putString(API_TOKEN, token).apply();
    }

    public String getApiKey() {
        return mSharedPreferences.getString(API_KEY, "");
    }

    public void putApiKey(String key) {
        mSharedPreferences.edit().putString(API_KEY, key).apply();
    }

    String getStaffQualification() {
        return mSharedPreferences.getString(STAFF_QUALIFICATION, "");
    }

    void putStaffQualification(String data) {
        mSharedPreferences.edit().putString(STAFF_QUALIFICATION, data).apply();
    }

    String getRating() {
        return mSharedPreferences.getString(STAFF_RATING, "");
    }

    void putRating(String data) {
        mSharedPreferences.edit().putString(STAFF_RATING, data).apply();
    }

    String getUserData() {
        return mSharedPreferences.getString(LOGGEDIN_USER, "");
    }

    void putUserData(String data) {
        mSharedPreferences.edit().putString(LOGGEDIN_USER, data).apply();
    }

    /**
     * Returns 0 when absent, which cannot be told apart from a stored 0.0 coordinate.
     */
    public double getLastLat() {
        return mSharedPreferences.getFloat(LAST_LAT, 0);
    }

    public void putLastLat(double value) {
        // SharedPreferences has no double type, so coordinates are narrowed to float here and
        // widened back on read. Near 51 degrees the float step is about 3.8e-6, so roughly six or
        // seven significant digits survive.
        mSharedPreferences.edit().putFloat(LAST_LAT, (float) value).apply();
    }

    public double getLastLtn() {
        return mSharedPreferences.getFloat(LAST_LNG, 0);
    }

    public void putLastLtn(double value) {
        mSharedPreferences.edit().putFloat(LAST_LNG, (float) value).apply();
    }
}
