/*
 * Describes one job as Gson reads it from JSON. It is used on its own in the job-details and
 * job-create payloads, inside the job list, and in its own guard list of UserData records. Most
 * fields stay strings, even dates, times and coordinates, so callers must parse them before any
 * numeric or date use. Several keys look alike but differ only in case or underscores, so the
 * SerializedName strings decide which value lands where.
 */
package com.jalsavex.securityonstandby.model.job;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.login.UserData;

import java.io.Serializable;
import java.util.List;

public class StaffJob implements Serializable {

    @SerializedName("created_by")
    public String createdBy;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date_time")
    public String endDateTime;

    @SerializedName("address")
    public String address;

    /**
     * Holds the numeric status code. The text form of the status arrives separately under
     * "jobStatus" and is stored in jobStatusTitle.
     */
    @SerializedName("job_status")
    public int jobStatus;

    @SerializedName("start_date_time")
    public String startDateTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("id")
    public String id;

    @SerializedName("serial_number")
    public String serialNumber;

    /**
     * Keys spelled "gaurd_..." must keep that exact spelling to match the incoming JSON.
     */
    @SerializedName("gaurd_applied")
    public String gaurdApplied;

    @SerializedName("contact_phone")
    public String contactPhone;

    /**
     * Latitude and longitude arrive as strings and must be parsed before they are used as numbers.
     */
    @SerializedName("latitude")
    public String latitude;

    @SerializedName("qualifications")
    public String qualifications;

    @SerializedName("job")
    public String job;

    @SerializedName("end_date")
    public String endDate;

    @SerializedName("duties")
    public String duties;

    /**
     * The key "jobStatus" differs from "job_status" above only in case and underscore. The two
     * annotations must not be swapped.
     */
    @SerializedName("jobStatus")
    public String jobStatusTitle;

    @SerializedName("distance")
    public String distance;

    @SerializedName("status")
    public String status;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("gaurd_required")
    public String gaurdRequired;

    @SerializedName("contact_name")
    public String contactName;

    /**
     * Read from the key "gaurds" as spelled. Each element is a full UserData record.
     */
    @SerializedName("gaurds")
    public List<UserData> gaurdsApplied;

    @SerializedName("member_id")
    public String memberId;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("client")
    public String client;

    @SerializedName("modified_by")
    public String modifiedBy;

    /**
     * The key "startDateTime" is distinct from "start_date_time" above. This field is read as a
     * long, so a non-numeric value under that key makes Gson throw while parsing.
     */
    @SerializedName("startDateTime")
    public long startDateTimeLong;
}
