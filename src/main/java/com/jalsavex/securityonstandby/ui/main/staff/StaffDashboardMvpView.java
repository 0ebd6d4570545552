/*
 * Declares what the staff dashboard screen can be told to show: its job lists, map, job details
 * and share screen, plus drawer-related hooks.
 */
package com.jalsavex.securityonstandby.ui.main.staff;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface StaffDashboardMvpView extends MvpView {

    void showMyJob();

    void showJobs(boolean isLocate);

    void showMap();

    void showJobDetails(StaffJob staffJob, String screenType);

    void showChangeDetails();

    void showMoreOptions();

    void shareApp();

}
