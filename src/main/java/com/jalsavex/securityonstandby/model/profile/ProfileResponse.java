/*
 * Wrapper for a profile response. Its data is read as APIData, the same payload shape as login,
 * alongside the shared Status.
 */
package com.jalsavex.securityonstandby.model.profile;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.login.APIData;

public class ProfileResponse {
    @SerializedName("data")
    public APIData apiData;

    @SerializedName("status")
    public Status status;
}
