/*
 * Declares what the staff change-details screen must provide: showing terms, reacting to an upload
 * request code, taking and confirming the current user, showing a field validation error, and
 * handling save.
 */
package com.jalsavex.securityonstandby.ui.profile.staff;

import android.support.design.widget.TextInputLayout;

import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface StaffChangeDetailsMvpView extends MvpView {
    void showTermAndCondition();
    void onUploadButtonClick(int requestCode);
    void setCurrentUserValue(UserData currentUserValue);
    void onDetailsSaved(UserData currentUserValue);
    void setValidationError(TextInputLayout layout, int message);
    void onSaveButtonClick();
}
