package com.jalsavex.securityonstandby.ui.base;

/**
 * What every presenter may call on its screen.
 */
public interface MvpView {

    void initialize();

    void showMessage(int messageId);

    void showMessage(String message);

    void toggleProgressBar(boolean show);

    void sessionExpired();
}
