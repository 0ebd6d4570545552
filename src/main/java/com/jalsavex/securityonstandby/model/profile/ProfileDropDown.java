/*
 * One option in a profile field's drop-down, carrying only its value string from JSON.
 */
package com.jalsavex.securityonstandby.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileDropDown implements Serializable {
    @SerializedName("ProfileDropDownValue")
    public String profileDropDownValue;
}
