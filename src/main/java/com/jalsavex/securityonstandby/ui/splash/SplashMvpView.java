package com.jalsavex.securityonstandby.ui.splash;

import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.MvpView;

/**
 * Launcher screen: a logged-in user goes to a dashboard, anyone else picks a way in.
 */
public interface SplashMvpView extends MvpView {

    void showDashboard(boolean isClient, UserData userData);
}
