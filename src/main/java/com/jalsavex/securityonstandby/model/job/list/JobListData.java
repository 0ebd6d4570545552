/*
 * Payload of the job-list response: a list of jobs and an error message.
 */
package com.jalsavex.securityonstandby.model.job.list;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.job.StaffJob;

import java.util.ArrayList;

public class JobListData {
    /**
     * Uses the same "jobs" key as JobData but reads it here as a list. A missing or null value
     * leaves the field null, not an empty list.
     */
    @SerializedName("jobs")
    public ArrayList<StaffJob> staffJob;

    @SerializedName("errorMsg")
    public String errorMsg;
}
