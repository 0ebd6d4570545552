/*
 * Declares what the staff registration view offers its presenter: marking a TextInputLayout with
 * an error string resource, showing terms, moving to the main or login screen, and hooks for
 * upload, checkbox and register clicks.
 */
package com.jalsavex.securityonstandby.ui.register.staff;

import android.support.design.widget.TextInputLayout;

import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface StaffRegisterMvpView extends MvpView {
    void setValidationError(TextInputLayout textInputLayout, int errorString);

    void onUploadButtonClick(int requestCode);
    void showMainScreen(UserData userData);
    void showTermAndCondition();
    void showLoginScreen();

    void toggleCheckBox();
    void onRegisterButtonClick();
}
