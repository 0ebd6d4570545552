/*
 * Describes one profile field as the server sends it: its title, value, input key, identifier,
 * sort order, editability and drop-down options.
 */
package com.jalsavex.securityonstandby.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileFields implements Serializable {
    /**
     * Stored as a string, not a boolean, so callers must compare its text.
     */
    @SerializedName("isEditable")
    public String isEditable;

    @SerializedName("ProfileApiInputKey")
    public String profileApiInputKey;

    @SerializedName("ProfileDetailsDropDownArray")
    public ProfileDropDown[] profileDropDownValues;

    @SerializedName("ProfileIdentifier")
    public String profileIdentifier;

    /**
     * Also a string, so sorting by it as text differs from numeric order. For example, "10" sorts
     * before "2".
     */
    @SerializedName("SortingID")
    public String sortingID;

    @SerializedName("ProfileValue")
    public String profileValue;

    @SerializedName("ProfileTitle")
    public String profileTitle;
}
