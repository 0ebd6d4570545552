/*
 * Checks the reset form and sends reset and resend-code requests through the Retrofit service from
 * NetworkManager, reporting every outcome to the view. The public resetPassword clears old field
 * errors and runs the checks in a fixed order, stopping at the first failure. Only when every
 * check passes does it call the private overload that makes the network call. Both network methods
 * show the progress bar before enqueueing and hide it in every callback branch that runs while the
 * view is attached. A reply counts as success only when its status error code is 200.
 */
package com.jalsavex.securityonstandby.ui.login.forgot;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ForgotPasswordPresenter<V extends ForgotPasswordMvpView> extends BasePresenter<V> {

    final String TAG  = ForgotPasswordPresenter.class.getSimpleName();

    public ForgotPasswordPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    /***
     *
     * @param email non empty email
     * @param verificationCode non empty verificationCode
     * @param password non empty password
     * @param confPassword non empty confPassword
     */
    private void resetPassword(String email, String verificationCode, String password, String confPassword) {
        // Progress is shown before enqueue; the call runs in the background and one of the two
        // callbacks arrives later.
        getMvpView().toggleProgressBar(true);
        NetworkManager.getRetrofit()
                .resetPassword(email, verificationCode, password, confPassword)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // If the view detached meanwhile, nothing is shown and progress is left as
                        // is, since there is no screen to update.
                        if (isViewAttached()) {
                            // Retrofit leaves body null for non-2xx HTTP responses and for an
                            // empty reply, so those get the generic error.
                            if (response.body() == null) {
                                getMvpView().showMessage(R.string.error_unknown_error);
                            } else if (response.body().status.errorCode == 200) {
                                Log.d(TAG, " Forgot Success " + response.body().toString());
                                getMvpView().showMessage(R.string.password_reset_success);
                                // The success message is shown first, then the view closes the
                                // screen.
                                getMvpView().showLoginScree();
                            } else {
                                Log.d(TAG, " Forgot failed " + response.body().data.errorMsg);
                                // The server's own text is shown unchanged through the String
                                // overload of showMessage.
                                getMvpView().showMessage(response.body().data.errorMsg);
                            }
                            // Hiding progress also clears the activity's touch block, so it runs
                            // after all three branches.
                            getMvpView().toggleProgressBar(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // Reached for network errors such as no connection or a timeout, or when
                        // the reply cannot be processed; no server text exists, so the generic
                        // message is used.
                        if (isViewAttached()) {
                            getMvpView().toggleProgressBar(false);
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }
                    }
                });
    }
    /**
     * validating the forgot password parameters
     * @param email
     * @param tilVerification
     * @param verificationCode
     * @param tilPassword
     * @param password
     * @param tilConfPassword
     * @param confPassword
     */
    public void resetPassword(String email,
                                   TextInputLayout tilVerification,
                                   String verificationCode,
                                   TextInputLayout tilPassword,
                                   String password,
                                   TextInputLayout tilConfPassword,
                                   String confPassword) {

        // Clearing and disabling the errors first removes messages left from an earlier attempt on
        // fields that are now fixed.
        tilVerification.setError(null);
        tilPassword.setError(null);
        tilConfPassword.setError(null);

        tilVerification.setErrorEnabled(false);
        tilPassword.setErrorEnabled(false);
        tilConfPassword.setErrorEnabled(false);

        // The checks are chained with else-if, so only the first failure is reported: an empty
        // code plus a 3-character password shows only the code error.
        boolean isValid = true;
        // Email has no field on this screen, so its failure is a message rather than a field
        // error.
        if (TextUtils.isEmpty(email) ) {
            getMvpView().showMessage(R.string.vald_email);
            isValid = false;
        }else if (TextUtils.isEmpty(verificationCode)) {
            getMvpView().setValidationError(tilVerification, R.string.valid_code);
            isValid = false;
        } else if (TextUtils.isEmpty(password)) {
            getMvpView().setValidationError(tilPassword, R.string.vald_pass);
            isValid = false;
        } else if (password.length() < 6) {
            getMvpView().setValidationError(tilPassword, R.string.vald_minimum_pass);
            isValid = false;
        }else if (!password.equals(confPassword)) {
            getMvpView().setValidationError(tilConfPassword, R.string.validate_invalid_conf_pass);
            isValid = false;
        }
        if (isValid) {
            // Both password copies are sent even though they are equal by now.
            resetPassword( email,verificationCode, password, confPassword);
        }
    }

    /**
     *
     * @param email non empty email
     */
    public void requestPasswordReset(String email) {
        // The email is sent as given, with none of the empty checks resetPassword applies.
        getMvpView().toggleProgressBar(true);
        NetworkManager.getRetrofit()
                .requestPasswordReset( email)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        if (isViewAttached()) {
                            if (response.body() == null) {
                                getMvpView().showMessage(R.string.error_unknown_error);
                            } else if (response.body().status.errorCode == 200) {
                                Log.d(TAG, " requestPasswordReset Success ");
                                // The screen stays open so the user can enter the code just
                                // requested.
                                getMvpView().showMessage(R.string.password_reset_request_sent);
                            } else {
                                Log.d(TAG, " issue " + response.body().data.errorMsg);
                                getMvpView().showMessage(response.body().data.errorMsg);
                            }
                            getMvpView().toggleProgressBar(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        if (isViewAttached()) {
                            getMvpView().toggleProgressBar(false);
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }
                    }
                });
    }
}
