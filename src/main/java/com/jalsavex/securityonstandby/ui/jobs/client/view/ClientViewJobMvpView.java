/*
 * Defines what the client job-view screen must do: show one job's fields and react to its back
 * button.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.view;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface ClientViewJobMvpView extends MvpView {

    void onBackButtonClick();

    void showJobFields(StaffJob job);



}
