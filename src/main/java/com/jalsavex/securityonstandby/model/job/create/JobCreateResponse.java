/*
 * Wrapper for a job-creation response. It reuses JobData, so the payload is a single StaffJob plus
 * an error message, alongside the shared Status.
 */
package com.jalsavex.securityonstandby.model.job.create;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.job.JobData;

public class JobCreateResponse {
    @SerializedName("data")
    public JobData data;

    @SerializedName("status")
    public Status status;
}
