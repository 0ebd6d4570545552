/*
 * Profile screen data: an array of field descriptions, the picture URL and the display name. Gson
 * reads it from JSON, and it is Serializable.
 */
package com.jalsavex.securityonstandby.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileDetails implements Serializable {
    @SerializedName("ProfileDetailsArray")
    public ProfileFields[] profileFields;

    @SerializedName("ProfilePicUrl")
    public String profilePicUrl;

    @SerializedName("ProfileName")
    public String profileName;
}
