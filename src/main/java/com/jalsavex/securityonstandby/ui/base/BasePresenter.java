package com.jalsavex.securityonstandby.ui.base;

import com.jalsavex.securityonstandby.data.DataManager;

/**
 * Holds the DataManager and the attached view. Network callbacks check isViewAttached() before
 * touching the view, since the screen may be gone by then.
 */
public class BasePresenter<V extends MvpView> {

    private final DataManager mDataManager;
    private V mMvpView;

    public BasePresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    public BasePresenter(DataManager dataManager, V mvpView) {
        this(dataManager);
        attachView(mvpView);
    }

    public void attachView(V mvpView) {
        this.mMvpView = mvpView;
    }

    public void detachView() {
        this.mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    /**
     * Clears the stored session (user, token, key and cached data).
     */
    public void clearData() {
        mDataManager.clear();
    }
}
