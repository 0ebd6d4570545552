package com.jalsavex.securityonstandby.util.listner;

/**
 * A rating change carries the question's key, the chosen answer's value and the row position.
 */
public interface OnRatingListener {
    public void onRateChange(String questionId, String rate, int position);
}
