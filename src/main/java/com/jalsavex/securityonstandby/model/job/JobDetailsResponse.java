/*
 * Wrapper that Gson fills for a job-details response. It joins the JobDetailsData payload with the
 * shared Status block.
 */
package com.jalsavex.securityonstandby.model.job;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;

public class JobDetailsResponse {
    @SerializedName("data")
    public JobDetailsData data;

    @SerializedName("status")
    public Status status;
}
