/*
 * Payload of a profile-update response, holding only an error message.
 */
package com.jalsavex.securityonstandby.model.profile;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileData {
    @SerializedName("errorMsg")
    public String errorMsg;
}
