/*
 * Gson model for the sign-up reply, mapping the JSON "status" and "data" keys onto these two
 * fields.
 */
package com.jalsavex.securityonstandby.model.signup;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.login.APIData;

public class SignUpResponse {
    @SerializedName("status")
    public Status status;

    @SerializedName("data")
    public APIData data;
}
