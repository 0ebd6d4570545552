/*
 * View contract for the staff job list: receives one page of jobs, or null when the server reports
 * none.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.list;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.MvpView;

import java.util.ArrayList;

public interface StaffJobListMvpView extends MvpView {
    void showJobList(ArrayList<StaffJob> staffJobs);
}
