/*
 * Presenter for the staff-list screen. It only passes the DataManager and view up to BasePresenter
 * and adds nothing beyond its log tag.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.details;

import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

public class StaffDetailsPresenter<V extends StaffDetailsMvpView> extends BasePresenter<V> {
    final String TAG = StaffDetailsPresenter.class.getSimpleName();

    public StaffDetailsPresenter(DataManager dataManager, V mView) {
        super(dataManager, mView);
    }
}
