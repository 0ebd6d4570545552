/*
 * Adds the callback through which the job list presenter hands the view one page of jobs.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.list;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.MvpView;

import java.util.ArrayList;

public interface ClientJobListMvpView extends MvpView {
    void showJobList(ArrayList<StaffJob> jobList);
}
