/*
 * Profile payload that holds ProfileDetails under the capitalised key "ProfileDetails", plus an
 * error message.
 */
package com.jalsavex.securityonstandby.model.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileData {
    @SerializedName("ProfileDetails")
    public ProfileDetails profileDetails;

    @SerializedName("errorMsg")
    public String errorMsg;
}
