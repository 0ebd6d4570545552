/*
 * Generic response wrapper whose payload is just an error message, paired with the shared Status
 * block.
 */
package com.jalsavex.securityonstandby.model.common;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;

public class CommonResponse {
    @SerializedName("data")
    public CommonApiData data;

    @SerializedName("status")
    public Status status;
}
