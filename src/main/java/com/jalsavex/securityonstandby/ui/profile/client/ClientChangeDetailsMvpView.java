/*
 * Contract the client profile fragment implements so that its presenter can refill the form,
 * report a save and trigger the save and terms actions.
 */
package com.jalsavex.securityonstandby.ui.profile.client;

import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface ClientChangeDetailsMvpView extends MvpView {
    void setClientFields(UserData userData);

    void enableFeildsForEdit(boolean editable);

    void onUpdateButtonClick();

    void showTermAndCondition();

    void onDetailsSaved(UserData userData);
}
