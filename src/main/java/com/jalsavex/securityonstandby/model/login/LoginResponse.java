/*
 * Wrapper that Gson fills for the login response, pairing APIData with the shared Status block.
 */
package com.jalsavex.securityonstandby.model.login;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;

public class LoginResponse {
    @SerializedName("data")
    public APIData data;

    @SerializedName("status")
    public Status status;
}
