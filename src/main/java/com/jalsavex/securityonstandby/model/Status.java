/*
 * Holds the status block of a response, which Gson reads from the keys "error", "code" and
 * "message".
 */
package com.jalsavex.securityonstandby.model;

import com.google.gson.annotations.SerializedName;

public class Status {
    @SerializedName("error")
    public String error;

    /**
     * The JSON key "code" is read into errorCode as an int.
     */
    @SerializedName("code")
    public int errorCode;

    @SerializedName("message")
    public String message;
}
