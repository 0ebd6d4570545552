/*
 * Presenter for the staff dashboard view; it only passes the DataManager and view to
 * BasePresenter, and every behaviour comes from that base class.
 */
package com.jalsavex.securityonstandby.ui.main.staff;

import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

public class StaffDashboardPresenter<V extends StaffDashboardMvpView> extends BasePresenter<V> {

    final String TAG = "StaffChangeDetailPresenter";

    public StaffDashboardPresenter(DataManager dataManager, V view) {
        super(dataManager, view);
    }
}
