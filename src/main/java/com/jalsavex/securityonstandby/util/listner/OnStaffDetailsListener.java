/*
 * Callbacks that pass a phone number to open a dialer, or a uid to start a rating.
 */
package com.jalsavex.securityonstandby.util.listner;

public interface OnStaffDetailsListener {
    void onOpenDialer(String phoneNo);
    void onGiveRatingClick(String uid);
}
