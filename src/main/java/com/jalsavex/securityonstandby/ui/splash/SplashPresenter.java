package com.jalsavex.securityonstandby.ui.splash;

import android.text.TextUtils;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.cache.StaticDataResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the cached lists (qualifications, rating questions) and routes a stored session to its
 * dashboard.
 */
public class SplashPresenter<V extends SplashMvpView> extends BasePresenter<V> {

    public SplashPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    public void onStart() {
        fetchStaticData();
        if (!TextUtils.isEmpty(getDataManager().getApiToken())) {
            getMvpView().showDashboard(getDataManager().isClient(), getDataManager().getLoggedUser());
        }
    }

    private void fetchStaticData() {
        getMvpView().toggleProgressBar(true);
        NetworkManager.getRetrofit().fetchStaticData().enqueue(new Callback<StaticDataResponse>() {
            @Override
            public void onResponse(@NotNull Call<StaticDataResponse> call, @NotNull Response<StaticDataResponse> response) {
                StaticDataResponse body = response.body();
                // The cache is stored even when the view has gone (a logged-in user has already
                // moved on to the dashboard).
                if (body != null && body.status != null && body.status.errorCode == 200 && body.data != null) {
                    getDataManager().saveStaffQualification(body.data.qualifications);
                    getDataManager().saveRatingData(body.data.rating);
                }
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    if (body == null || body.status == null) {
                        getMvpView().showMessage(R.string.error_unknown_error);
                    } else if (body.status.errorCode != 200) {
                        getMvpView().showMessage(body.status.message);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<StaticDataResponse> call, @NotNull Throwable t) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });
    }
}
