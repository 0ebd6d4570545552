/*
 * Rating screen actions: the submit click and the callback after a successful send.
 */
package com.jalsavex.securityonstandby.ui.rating;

import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface RatingMvpView extends MvpView {

    void onSubmitButtonClick();

    void ratingSubmitted();
}
