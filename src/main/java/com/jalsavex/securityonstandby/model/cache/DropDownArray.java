package com.jalsavex.securityonstandby.model.cache;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a Rating drop-down, listed under dropDownArray.
 */
public class DropDownArray {
    @SerializedName("label")
    public String label;

    @SerializedName("value")
    public String value;
}
