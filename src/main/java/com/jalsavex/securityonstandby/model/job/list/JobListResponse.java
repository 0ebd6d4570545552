/*
 * Wrapper that Gson fills for the job-list response, holding the JobListData payload and the
 * shared Status block.
 */
package com.jalsavex.securityonstandby.model.job.list;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;

public class JobListResponse {
    @SerializedName("data")
    public JobListData data;

    @SerializedName("status")
    public Status status;
}
