/*
 * Describes a rating question from the static data: its title, the input key it is sent under, and
 * its drop-down options.
 */
package com.jalsavex.securityonstandby.model.cache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Rating implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("apiInputKey")
    public String apiInputKey;

    @SerializedName("dropDownArray")
    public List<DropDownArray> dropDownArray;

    /**
     * Starts as an empty string, so a rating with no answer reads as "" and not as null.
     */
    public String selectedValue = "";

}
