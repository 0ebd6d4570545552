/*
 * A minimal payload that holds only an error message, for responses that carry no other data.
 */
package com.jalsavex.securityonstandby.model.common;

import com.google.gson.annotations.SerializedName;

public class CommonApiData {
    @SerializedName("errorMsg")
    public String errorMsg;
}
