/*
 * Screen-switching operations the client dashboard view offers beyond MvpView: job creation, job
 * list, detail editing, sharing, more options and opening one job's details.
 */
package com.jalsavex.securityonstandby.ui.main.client;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface ClientDashboardMvpView extends MvpView {

    /**
     * Display client add job screen.
     */
    void showClientAddJob();

    /**
     * Display client view job screen.
     */
    void showClientViewJob(boolean isOpenTab);

    void showChangeDetails(UserData userData);

    void shareApp();

    void showMoreOptions();

    void showJobDetails(StaffJob staffJob);
}
