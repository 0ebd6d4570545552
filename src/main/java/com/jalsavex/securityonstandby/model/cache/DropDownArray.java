/*
 * Gives one label and value option in a rating's drop-down list. Gson reads it from JSON, and it
 * is Serializable.
 */
package com.jalsavex.securityonstandby.model.cache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DropDownArray implements Serializable {
    @SerializedName("label")
    public String label;

    @SerializedName("value")
    public String value;
}
