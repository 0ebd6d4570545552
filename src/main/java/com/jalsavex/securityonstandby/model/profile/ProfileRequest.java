/*
 * Request body carrying only an id. The field is private with no getter and is set only through
 * the constructor.
 */
package com.jalsavex.securityonstandby.model.profile;

public class ProfileRequest {
    private String id;

    public ProfileRequest(String id) {
        this.id = id;
    }
}
