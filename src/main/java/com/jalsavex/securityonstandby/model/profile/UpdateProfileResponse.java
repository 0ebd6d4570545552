/*
 * Wrapper that Gson fills for a profile-update response, pairing UpdateProfileData with the shared
 * Status block.
 */
package com.jalsavex.securityonstandby.model.profile;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;

public class UpdateProfileResponse {
    @SerializedName("data")
    public UpdateProfileData data;

    @SerializedName("status")
    public Status status;
}
