/*
 * Login payload: the signed-in user's record, an app key, the login type and an error message.
 */
package com.jalsavex.securityonstandby.model.login;

import com.google.gson.annotations.SerializedName;

public class APIData {
    @SerializedName("user")
    public UserData userData;

    @SerializedName("app_key")
    public String appKey;

    /**
     * The key "loginType" is read here and also inside UserData, so the same value may reach both
     * objects.
     */
    @SerializedName("loginType")
    public String loginType;

    @SerializedName("errorMsg")
    public String errorMsg;
}
