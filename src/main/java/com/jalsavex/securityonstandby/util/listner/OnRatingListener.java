package com.jalsavex.securityonstandby.util.listner;

/**
 * A rating change carries both staff and customer ids plus an int rating.
 */
public interface OnRatingListener {
    public void onRateChange(String staffId, String customerId, int ratings);
}
