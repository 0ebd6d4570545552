package com.jalsavex.securityonstandby.ui.contactus;

import android.support.design.widget.TextInputLayout;

import com.jalsavex.securityonstandby.ui.base.MvpView;

/**
 * Callbacks the presenter uses to drive the contact form.
 */
public interface ContactUsMvpView extends MvpView {

    void onSubmitButtonClick();

    void setValidationError(TextInputLayout tilLayout, int errorID);

    void onContactUsSubmitted();
}
