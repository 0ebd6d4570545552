/*
 * Defines the staff-list screen's view contract: on top of MvpView, it only adds showing a list of
 * staff users.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.details;

import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.MvpView;

import java.util.List;

public interface StaffDetailsMvpView extends MvpView {

    void showStaffDetailsList(List<UserData> staffAppliedList);

}
