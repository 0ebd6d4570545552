/*
 * Presenter for the client dashboard whose only code is a constructor passing the data manager and
 * view to BasePresenter.
 */
package com.jalsavex.securityonstandby.ui.main.client;

import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

public class ClientDashboardPresenter<V extends ClientDashboardMvpView> extends BasePresenter<V> {

    final String TAG = "StaffChangeDetailPresenter";


    public ClientDashboardPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }


}
