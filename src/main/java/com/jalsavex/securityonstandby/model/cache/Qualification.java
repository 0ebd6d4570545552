/*
 * Gives a qualification entry from the static data, with an id and a name read from JSON.
 */
package com.jalsavex.securityonstandby.model.cache;

import com.google.gson.annotations.SerializedName;

public class Qualification {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * This field has no SerializedName, so Gson uses the field name as its key. If the key is
     * absent it stays an empty string.
     */
    public String docsLocalPath = "";
}
