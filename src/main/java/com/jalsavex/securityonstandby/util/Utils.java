package com.jalsavex.securityonstandby.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalsavex.securityonstandby.model.cache.Qualification;

import java.util.List;
import java.util.Locale;

public class Utils {

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Callers pass getCurrentFocus(), which is null when nothing has focus.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns 0 when the text is not a whole number.
     */
    public static int convertStringToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns -1 when the text is not a number.
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * For example 9, 5 gives "09:05".
     */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * "17:30:00" gives "17:30"; any other text is returned as it is.
     */
    public static String removeSeconds(String time) {
        if (time != null && time.matches("\\d{1,2}:\\d{2}:\\d{2}")) {
            return time.substring(0, time.lastIndexOf(':'));
        }
        return time;
    }

    /**
     * Names of the comma-separated qualification ids, in the order of the ids, joined by ", ".
     * For example "7,3," gives "name of 7, name of 3". Unknown ids are skipped; "" when none match.
     */
    public static String getQualification(List<Qualification> qualifications, String ids) {
        if (qualifications == null || TextUtils.isEmpty(ids)) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            for (Qualification qualification : qualifications) {
                if (id.trim().equals(qualification.id)) {
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(qualification.name);
                    break;
                }
            }
        }
        return names.toString();
    }

    /**
     * Rating rule (the stub server stores the same): Yes scores 1, No 0; stars = 5 * total_rating_value / total_rated_by.
     */
    public static float getRatingStars(int rating, int totalRatingValue, int totalRatedBy) {
        if (totalRatedBy <= 0) {
            return rating;
        }
        return 5f * totalRatingValue / totalRatedBy;
    }

    /**
     * The stars as text with one decimal, e.g. "3.5 / 5".
     */
    public static String getRating(int rating, int totalRatingValue, int totalRatedBy) {
        return String.format(Locale.US, "%.1f / 5", getRatingStars(rating, totalRatingValue, totalRatedBy));
    }
}
