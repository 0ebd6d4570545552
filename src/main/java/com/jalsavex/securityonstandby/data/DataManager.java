/*
 * Facade over SharedPrefsHelper for persisted session state. Scalar values such as ids, token,
 * key, timestamp and coordinates pass straight through. Lists of Qualification and Rating, and the
 * logged-in UserData, are turned into JSON with Gson before storage and parsed back on read. Reads
 * of these JSON-backed values return null when nothing is stored or the text cannot be parsed, so
 * callers must null-check.
 */
package com.jalsavex.securityonstandby.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.cache.Rating;
import com.jalsavex.securityonstandby.model.login.UserData;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class DataManager {

    /**
     * Backing store; every method in this class delegates to this one helper.
     */
    SharedPrefsHelper mSharedPrefsHelper;

    public DataManager(SharedPrefsHelper sharedPrefsHelper) {
        this.mSharedPrefsHelper = sharedPrefsHelper;
    }

    /**
     * Removes every key in the preferences file, not only login data, so cached qualifications,
     * ratings and coordinates are gone too.
     */
    public void clear() {
        mSharedPrefsHelper.clear();
    }

    /**
     * Writes the client login flag (IS_CLIENT_LOGGEDIN), which isClient reads.
     */
    public void setClientLoggedIN(boolean value) {
        mSharedPrefsHelper.putClientLoggedIn(value);
    }

    public boolean isClient() {
        return mSharedPrefsHelper.isClientLoggedIn();
    }

    public void saveUserId(String userId) {
        mSharedPrefsHelper.putUserId(userId);
    }

    public String getUserId() {
        return mSharedPrefsHelper.getUserId();
    }

    public void saveProfilePic(String profilePic) {
        mSharedPrefsHelper.putProfilePic(profilePic);
    }

    public String getProfilePic() {
        return mSharedPrefsHelper.getProfilePic();
    }

    public void saveCheckDocsTime(long time) {
        mSharedPrefsHelper.putCheckDocsTime(time);
    }

    public long getCheckDocsTime() {
        return mSharedPrefsHelper.getCheckDocsTime();
    }

    public void saveApiToken(String apiToken) {
        mSharedPrefsHelper.putApiToken(apiToken);
    }

    public String getApiToken() {
        return mSharedPrefsHelper.getApiToken();
    }

    public void saveApiKey(String apiKey) {
        mSharedPrefsHelper.putApiKey(apiKey);
    }

    public String getApiKey() {
        return mSharedPrefsHelper.getApiKey();
    }

    /**
     * Stored as float by SharedPrefsHelper, so the value comes back with float precision; 0.0 when
     * never saved.
     */
    public double getLastLat() {
        return mSharedPrefsHelper.getLastLat();
    }

    public void saveLastLat(double lat) {
        mSharedPrefsHelper.putLastLat(lat);
    }

    /**
     * Same float storage and 0.0 default as getLastLat.
     */
    public double getLastLtn() {
        return mSharedPrefsHelper.getLastLtn();
    }

    public void saveLastLtn(double ltn) {
        mSharedPrefsHelper.putLastLtn(ltn);
    }

    /**
     * A null array makes Arrays.asList throw, which the catch only logs, leaving the previously
     * stored value unchanged.
     */
    public void saveStaffQualification(Qualification[] qualifications) {
        try {
            // The TypeToken captures the generic List<Qualification> type, which a plain Class
            // literal cannot express at runtime.
            Type type = new TypeToken<List<Qualification>>() {
            }.getType();
            String jsonList = new Gson().toJson(Arrays.asList(qualifications), type);
            mSharedPrefsHelper.putStaffQualification(jsonList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Qualification> getStaffQualifications() {
        try {
            String jsonList = mSharedPrefsHelper.getStaffQualification();
            // The empty string is the helper's default for an unsaved key; that case and malformed
            // JSON both fall through to return null.
            if (!TextUtils.isEmpty(jsonList)) {
                Type type = new TypeToken<List<Qualification>>() {
                }.getType();
                return new Gson().fromJson(jsonList, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null list is written as the JSON text null, which Gson parses back to null on read.
     */
    public void saveRatingData(List<Rating> ratings) {
        try {
            Type type = new TypeToken<List<Rating>>() {
            }.getType();
            String json = new Gson().toJson(ratings, type);
            mSharedPrefsHelper.putRating(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Rating> getRatingData() {
        try {
            String ratings = mSharedPrefsHelper.getRating();
            if (!TextUtils.isEmpty(ratings)) {
                Type type = new TypeToken<List<Rating>>() {
                }.getType();
                return new Gson().fromJson(ratings, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the whole user object as one JSON string under a single key, replacing any earlier
     * user.
     */
    public void saveLoggedUser(UserData userData) {
        try {
            Type type = new TypeToken<UserData>() {
            }.getType();
            String json = new Gson().toJson(userData, type);
            mSharedPrefsHelper.putUserData(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only JsonSyntaxException is caught here, unlike the save methods, which catch any Exception.
     */
    public UserData getLoggedUser() {
        try {
            String userData = mSharedPrefsHelper.getUserData();
            if (!TextUtils.isEmpty(userData)) {
                Type type = new TypeToken<UserData>() {
                }.getType();
                return new Gson().fromJson(userData, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
