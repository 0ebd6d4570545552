/*
 * Payload that carries a single StaffJob under the JSON key "jobs", together with an error
 * message.
 */
package com.jalsavex.securityonstandby.model.job;

import com.google.gson.annotations.SerializedName;

public class JobData {
    @SerializedName("jobs")
    public StaffJob staffJob;

    @SerializedName("errorMsg")
    public String errorMsg;
}
