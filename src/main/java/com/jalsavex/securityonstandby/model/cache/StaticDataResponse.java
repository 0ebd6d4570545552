/*
 * Top-level wrapper that Gson fills for the static-data call. It pairs the StaticData payload with
 * the shared Status block.
 */
package com.jalsavex.securityonstandby.model.cache;

import com.google.gson.annotations.SerializedName;
import com.jalsavex.securityonstandby.model.Status;

public class StaticDataResponse {
    @SerializedName("data")
    public StaticData data;

    @SerializedName("status")
    public Status status;
}
