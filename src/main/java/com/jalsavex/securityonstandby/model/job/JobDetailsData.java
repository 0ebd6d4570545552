/*
 * Payload of a job-details response: one StaffJob under the key "job", plus an error message.
 */
package com.jalsavex.securityonstandby.model.job;

import com.google.gson.annotations.SerializedName;

public class JobDetailsData {
    @SerializedName("job")
    public StaffJob staffJob;

    @SerializedName("errorMsg")
    public String errorMsg;
}
