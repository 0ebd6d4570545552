/*
 * Client sign-up screen actions: the terms toggle and terms page, the register click, and moving
 * on to the dashboard.
 */
package com.jalsavex.securityonstandby.ui.register.client;

import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface ClientRegisterMvpView extends MvpView {
    void toggleCheckBox();
    void showMainScreen();
    void showTermAndCondition();
    void onRegisterButtonClick();
}
