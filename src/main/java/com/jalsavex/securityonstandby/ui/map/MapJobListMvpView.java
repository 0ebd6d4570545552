/*
 * Lets the map presenter hand the fragment its fetched jobs, or null.
 */
package com.jalsavex.securityonstandby.ui.map;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.MvpView;

import java.util.ArrayList;

public interface MapJobListMvpView extends MvpView {
    void showJobList(ArrayList<StaffJob> data);
}
