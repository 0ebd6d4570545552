package com.jalsavex.securityonstandby.ui.contactus;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.Gson;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Validates the contact form and sends it with the stored token and key.
 */
class ContactUsPresenter<V extends ContactUsMvpView> extends BasePresenter<V> {

    public ContactUsPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    public void submitContactUs(TextInputLayout tilName, String name, TextInputLayout tilEmail, String email,
                                TextInputLayout tilPhone, String phone, TextInputLayout tilMessage, String message) {
        tilName.setError(null);
        tilEmail.setError(null);
        tilPhone.setError(null);
        tilMessage.setError(null);
        tilName.setErrorEnabled(false);
        tilEmail.setErrorEnabled(false);
        tilPhone.setErrorEnabled(false);
        tilMessage.setErrorEnabled(false);

        // Checks run in form order and stop at the first failure.
        if (TextUtils.isEmpty(name)) {
            getMvpView().setValidationError(tilName, R.string.vald_name);
        } else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getMvpView().setValidationError(tilEmail, R.string.vald_email);
        } else if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            getMvpView().setValidationError(tilPhone, R.string.vald_phone);
        } else if (TextUtils.isEmpty(message)) {
            getMvpView().setValidationError(tilMessage, R.string.vald_message);
        } else {
            submitContactUs(name, email, phone, message);
        }
    }

    private void submitContactUs(String name, String email, String phone, String message) {
        getMvpView().toggleProgressBar(true);
        NetworkManager.getRetrofit().submitContactUs(getDataManager().getApiToken(), getDataManager().getApiKey(),
                email, name, phone, message).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    CommonResponse body = response.body();
                    // A non-2xx reply carries the server's envelope in the error body.
                    if (body == null && response.errorBody() != null) {
                        try {
                            body = new Gson().fromJson(response.errorBody().string(), CommonResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (response.code() == 401 || (body != null && body.status != null && body.status.errorCode == 401)) {
                        clearData();
                        getMvpView().sessionExpired();
                    } else if (body == null || body.status == null) {
                        getMvpView().showMessage(R.string.error_unknown_error);
                    } else if (body.status.errorCode == 200) {
                        if (TextUtils.isEmpty(body.status.message)) {
                            getMvpView().showMessage(R.string.contact_us_success);
                        } else {
                            getMvpView().showMessage(body.status.message);
                        }
                        getMvpView().onContactUsSubmitted();
                    } else {
                        getMvpView().showMessage(body.data != null && !TextUtils.isEmpty(body.data.errorMsg)
                                ? body.data.errorMsg : body.status.message);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<CommonResponse> call, @NotNull Throwable t) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });
    }
}
