/*
 * Holds the payload of the static-data response: the rating questions, the qualification list and
 * an error message.
 */
package com.jalsavex.securityonstandby.model.cache;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaticData {
    @SerializedName("rating")
    public List<Rating> rating;

    /**
     * Read from the JSON key "gaurd_qualification", spelled exactly as it stands. Changing the key
     * string would stop Gson from filling this array.
     */
    @SerializedName("gaurd_qualification")
    public Qualification[] qualifications;

    @SerializedName("errorMsg")
    public String errorMsg;
}
