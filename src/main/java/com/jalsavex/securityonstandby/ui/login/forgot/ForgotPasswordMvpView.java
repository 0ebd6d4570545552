/*
 * Adds the button handlers, the success exit and per-field error display to MvpView; the
 * forgot-password presenter calls these.
 */
package com.jalsavex.securityonstandby.ui.login.forgot;

import android.support.design.widget.TextInputLayout;

import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface ForgotPasswordMvpView extends MvpView {

    void onResetButtonClick();
    void onResendButtonClick();
    void showLoginScree();
    void setValidationError(TextInputLayout tilLayout, int errorID);
}
