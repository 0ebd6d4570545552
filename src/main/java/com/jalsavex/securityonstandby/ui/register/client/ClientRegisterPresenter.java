/*
 * Validates the client sign-up form, then registers the client over Retrofit and stores the
 * returned session data through the DataManager. After a successful registration it fetches a
 * Firebase instance token, posts it to the server with the stored API token and key, and then asks
 * the view to open the main screen. Calls run in a chain: doClientRegisterValidation gates
 * doRegister, whose success path calls generateFCMToken, which calls sendFCMToken. The view
 * reports progress and messages, and each Retrofit callback checks that the view is still attached
 * before touching it.
 */
package com.jalsavex.securityonstandby.ui.register.client;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.model.signup.SignUpResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic over the view type so that subclasses of ClientRegisterMvpView can reuse the same
 * registration flow.
 */
public class ClientRegisterPresenter<V extends ClientRegisterMvpView> extends BasePresenter<V> {

    private final String TAG = "StaffChanDetsPresenter";

    public ClientRegisterPresenter(DataManager dataManager, V view) {
        super(dataManager, view);
    }

    /**
     * Sends the client registration request and stores the session data on success.
     */
    private void doRegister(String name, String businessName, String email, String password, String mobile, String address, String referralCode) {
        // The progress bar stays visible until one of the callbacks below hides it.
        getMvpView().toggleProgressBar(true);

        // The fixed "client" argument marks the account type; the referral code is whatever the
        // caller passes, which the validation method sets to an empty string.
        Call<SignUpResponse> call = NetworkManager.getRetrofit().doClientRegister(name, businessName, email, password, mobile, address, referralCode, "client");
        call.enqueue(new Callback<SignUpResponse>() {


            @Override
            public void onResponse(@NotNull Call<SignUpResponse> call, @NotNull Response<SignUpResponse> response) {
                // If the view has detached, the response is dropped entirely, so no session data
                // is saved either.
                if (isViewAttached()) {
                    if (response.body() == null) {
                        getMvpView().showMessage(R.string.error_unknown_error);
                    } else {
                        // Success is judged by the errorCode inside the response body, not by the
                        // HTTP status; any other code shows the server's errorMsg.
                        if (response.body().status.errorCode == 200) {
                            Log.d(TAG, " Success " + response.body().toString());
                            // An empty appKey or apiToken is not saved, which leaves any
                            // previously stored value in place.
                            if (!TextUtils.isEmpty(response.body().data.appKey))
                                getDataManager().saveApiKey(response.body().data.appKey);
                            if (!TextUtils.isEmpty(response.body().data.userData.apiToken))
                                getDataManager().saveApiToken(response.body().data.userData.apiToken);

                            getDataManager().saveLoggedUser(response.body().data.userData);
                            getDataManager().setClientLoggedIN(true);
                            getDataManager().saveUserId(response.body().data.userData.id);
                            // This must follow the saves above, because sendFCMToken reads the API
                            // token and key back from the DataManager.
                            generateFCMToken();
                        } else {
                            getMvpView().showMessage(response.body().data.errorMsg);
                            Log.d(TAG, " Failed " + response.body().data.errorMsg);
                        }
                    }
                    // The progress bar is hidden here after both success and error bodies;
                    // sendFCMToken shows it again for the token upload.
                    getMvpView().toggleProgressBar(false);
                }
            }

            @Override
            public void onFailure(@NotNull Call<SignUpResponse> call, @NotNull Throwable throwable) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });
    }

    /**
     * Token retrieval runs asynchronously on Firebase's task; a failure is only logged and still
     * sends the user to the main screen, so registration is never undone.
     */
    private void generateFCMToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String token = task.getResult().getToken();
                        Log.d(TAG, "token received");
                        sendFCMToken(token);
                    } else {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        getMvpView().showMainScreen();
                    }
                });
    }

    /**
     * Uploads the device token tagged with the platform name "android", authenticated with the
     * credentials saved during registration.
     */
    private void sendFCMToken(String token) {
        getMvpView().toggleProgressBar(true);
        Call<CommonResponse> call = NetworkManager.getRetrofit().saveToken(getDataManager().getApiToken(), getDataManager().getApiKey(), "android", token);
        Log.d(TAG, "sendFCMToken " + " " + call.request().toString());
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                // The response body is not inspected, so any server reply, including an error
                // code, leads to the main screen.
                if (isViewAttached())
                    getMvpView().showMainScreen();
            }

            @Override
            public void onFailure(@NotNull Call<CommonResponse> call, @NotNull Throwable t) {
                Log.d(TAG, "Login failed");
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                    // Even when the upload fails, the user is told of the error and still moves on
                    // to the main screen.
                    getMvpView().showMainScreen();
                }
            }
        });
    }


    /**
     * Do validation for Register screen
     *
     * @param strName
     * @param strBName
     * @param passwordLayout
     * @param strEmail
     * @param strMobile
     * @param strAddress
     * @param termsAccepted
     */
    public void doClientRegisterValidation(Context context, TextInputLayout nameLayout, String strName,
                                           TextInputLayout bnameLayout, String strBName, TextInputLayout passwordLayout, String strPassword,
                                           TextInputLayout emailLayout, String strEmail, TextInputLayout mobileLayout, String strMobile,
                                           TextInputLayout inputLayoutaddress, String strAddress, boolean termsAccepted) {
        // All six layouts are cleared first so that errors from an earlier attempt do not linger
        // after the user corrects a field.
        nameLayout.setError(null);
        bnameLayout.setError(null);
        passwordLayout.setError(null);
        emailLayout.setError(null);
        mobileLayout.setError(null);
        inputLayoutaddress.setError(null);
        nameLayout.setErrorEnabled(false);
        bnameLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);
        mobileLayout.setErrorEnabled(false);
        inputLayoutaddress.setErrorEnabled(false);

        // Checks run in a fixed order and stop at the first failure, so only one field shows an
        // error at a time; for example, a filled name with an empty business name marks only the
        // business-name field.
        if (TextUtils.isEmpty(strName)) {
            nameLayout.setError(context.getString(R.string.vald_name));
        } else if (TextUtils.isEmpty(strBName)) {
            bnameLayout.setError(context.getString(R.string.vald_business_name));
        } else if (TextUtils.isEmpty(strPassword)) {
            passwordLayout.setError(context.getString(R.string.vald_pass));
        } else if (strPassword.length() < 8) {
            passwordLayout.setError(context.getString(R.string.vald_minimum_pass));
        } else if (TextUtils.isEmpty(strEmail) || (!Patterns.EMAIL_ADDRESS.matcher(strEmail).matches())) {
            emailLayout.setError(context.getString(R.string.vald_email));
        } else if (TextUtils.isEmpty(strMobile) || strMobile.length() < 8) {
            mobileLayout.setError(context.getString(R.string.vald_phone));
        } else if (TextUtils.isEmpty(strAddress)) {
            inputLayoutaddress.setError(context.getString(R.string.vald_address));
        } else {
            // Acceptance of the terms is checked only after every field is valid, and without it
            // no request is sent.
            if (termsAccepted) {
                doRegister(strName, strBName, strEmail, strPassword, strMobile, strAddress, "");
            } else {
                getMvpView().showMessage(context.getString(R.string.vald_term_and_condition));
            }
        }
    }
}
