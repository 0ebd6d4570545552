/*
 * Callbacks that LoginPresenter uses to drive the login screen: dashboard navigation by user type,
 * field errors, the password-reset flow and the review dialog.
 */
package com.jalsavex.securityonstandby.ui.login;

import android.support.design.widget.TextInputLayout;

import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface LoginMvpView extends MvpView {

    void showClientDashboard(UserData userData);

    void showStaffDashboard(UserData userData);

    void onLoginButtonClick();

    void setValidationError(TextInputLayout textInputLayout, int resID);

    void showForgotPasswordScreen();

    void showLostPasswordScreen();

    void showDialog(String message);

}
