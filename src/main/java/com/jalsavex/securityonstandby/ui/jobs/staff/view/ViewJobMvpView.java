/*
 * Defines the callbacks a presenter uses to show a loaded job, close the screen, go back or dial a
 * contact.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.view;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface ViewJobMvpView extends MvpView {

    void showJobFields(StaffJob job);

    void closeScreen();

    void onBackButtonClick();

    void openCallScreen(String phoneNumber);

}
