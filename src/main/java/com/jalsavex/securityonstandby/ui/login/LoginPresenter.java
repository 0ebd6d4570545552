/*
 * Checks login and password-reset input, calls the backend through Retrofit, and reports each
 * result to a LoginMvpView. A successful login runs a chain: store the user id, key, token and
 * user; fetch the Firebase instance token; upload it; then open the client or staff dashboard
 * according to loginType. A failed token fetch or upload still reaches the dashboard. The Retrofit
 * callbacks check isViewAttached, so replies that arrive after detach are ignored. Status 200
 * means success, 518 shows the review dialog, and any other status shows the server's message.
 */
package com.jalsavex.securityonstandby.ui.login;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.model.login.LoginResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginPresenter<V extends LoginMvpView> extends BasePresenter<V> {

	final String TAG = LoginPresenter.class.getSimpleName();
	/**
	 * Compared with data.loginType. Any other value, including null, leads to the staff dashboard.
	 */
	final String LOGIN_TYPE_CLIENT = "clientLoggedIn";
	final String LOGIN_TYPE_STAFF = "securityLoggedIn";

	public LoginPresenter(DataManager dataManager) {
		super(dataManager);
	}

	public void doLoginDummy() {

		if (LOGIN_TYPE_CLIENT.equals(LOGIN_TYPE_CLIENT)) {
			getMvpView().showClientDashboard(null);
		} else {
			getMvpView().showStaffDashboard(null);
		}
	}

	/**
	 * Reached only after the public overload has checked both fields. The spinner goes on here and
	 * off in every reply or failure path that finds the view attached.
	 */
	private void doLogin(final String email, final String password) {
		getMvpView().toggleProgressBar(true);
		Call<LoginResponse> call = NetworkManager.getRetrofit().doLogin(email, password);

		// call.request() builds the HTTP request without sending it, so logging it does not start
		// the call.
		Log.d(TAG, "Login  " + call.request().toString());

		call.enqueue(new Callback<LoginResponse>() {
			@Override
			public void onResponse(@NotNull Call<LoginResponse> call, @NotNull Response<LoginResponse> response) {
				if (isViewAttached()) {
					// Retrofit leaves body null for non-2xx replies, so HTTP errors land here as
					// an unknown error.
					if (response.body() == null) {
						getMvpView().showMessage(R.string.error_unknown_error);
						getMvpView().toggleProgressBar(false);
					} else {
						if (response.body().status.errorCode == 200) {
							// A 200 status relies on data.userData being present in the body.
							getDataManager().saveUserId(response.body().data.userData.id);

							// The key and token are stored only when the user's apiToken is
							// non-empty, and an empty appKey is skipped. Values skipped here are
							// not overwritten by this call.
							if (!TextUtils.isEmpty(response.body().data.userData.apiToken)) {

								if (!TextUtils.isEmpty(response.body().data.appKey)) {
									getDataManager().saveApiKey(response.body().data.appKey);
								}
								if (!TextUtils.isEmpty(response.body().data.userData.apiToken)) {
									getDataManager().saveApiToken(response.body().data.userData.apiToken);
								}
							}
							Log.d(TAG, "Login successful");
							getDataManager().saveLoggedUser(response.body().data.userData);
							// Continues asynchronously, and navigation happens from there.
							generateFCMToken(response);


						} else if (response.body().status.errorCode == 518) {
							// account under review
							getMvpView().showDialog(response.body().status.message);
						} else {
							getMvpView().showMessage(response.body().status.message);

						}
					}
					// This runs on success too, so the spinner drops while the FCM token is
					// fetched and sendFCMToken turns it back on.
					getMvpView().toggleProgressBar(false);
				}
			}

			@Override
			public void onFailure(@NotNull Call<LoginResponse> call, @NotNull Throwable throwable) {
				// Covers network errors and exceptions thrown while building or reading the reply.
				Log.d(TAG, "Login failed");
				if (isViewAttached()) {
					getMvpView().toggleProgressBar(false);
					getMvpView().showMessage(R.string.error_unknown_error);
				}
			}
		});
	}

	/**
	 * Clears earlier errors on both fields, then checks in order that the email is present and
	 * matches Patterns.EMAIL_ADDRESS, that a password is present, and that it has at least 6
	 * characters. Only the first failure is shown. For example, a valid email with the password
	 * "abc" gets vald_minimum_pass, while an empty email gets vald_email whatever the password.
	 */
	public void doLogin(TextInputLayout tiEmail, String email, TextInputLayout tiPassword, String password) {

		tiEmail.setError(null);
		tiPassword.setError(null);
		tiEmail.setErrorEnabled(false);
		tiPassword.setErrorEnabled(false);
		if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			getMvpView().setValidationError(tiEmail, R.string.vald_email);
		} else if (TextUtils.isEmpty(password)) {
			getMvpView().setValidationError(tiPassword, R.string.vald_pass);
		} else if (password.length() < 6) {
			getMvpView().setValidationError(tiPassword, R.string.vald_minimum_pass);
		} else {
			doLogin(email, password);
		}
	}

	/**
	 * Uses the same email check as login with its own message resource; only a valid address
	 * triggers the network request.
	 */
	public void requestPasswordReset(TextInputLayout textInputLayout, String email) {

		textInputLayout.setError(null);
		textInputLayout.setErrorEnabled(false);

		if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			getMvpView().setValidationError(textInputLayout, R.string.vald_forgot_pass_email);
		} else {
			requestPasswordReset(email);
		}
	}

	private void requestPasswordReset(String email) {

		getMvpView().toggleProgressBar(true);
		NetworkManager.getRetrofit()
				.requestPasswordReset(email).enqueue(new Callback<CommonResponse>() {
			@Override
			public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
				if (isViewAttached()) {
					if (response.body() == null) {
						getMvpView().showMessage(R.string.error_unknown_error);
					} else {
						if (response.body().status.errorCode == 200) {
							Log.d("ForgotPasswordPresenter", " requestPasswordReset Success ");
							// On success the forgot-password screen opens; the spinner is cleared
							// just below for every attached reply.
							getMvpView().showForgotPasswordScreen();
						} else if (response.body().status.errorCode == 518) {
							// account under review
							getMvpView().showDialog(response.body().status.message);
						} else {
							getMvpView().showMessage(response.body().status.message);
						}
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

	
	/**
	 * Asks Firebase for the instance ID. On failure it logs and navigates anyway; on success it
	 * passes the token to sendFCMToken. The login response is carried along so the dashboard can
	 * be chosen at the end.
	 */
	private void generateFCMToken(final Response<LoginResponse> loginResponse) {

		// Get FCM token
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(task -> {
					if (!task.isSuccessful()) {
						Log.w(TAG, "getInstanceId failed", task.getException());
						navigateToDashboard(loginResponse);
						return;
					}
					// Get new Instance ID token
					String token = task.getResult().getToken();
					Log.d(TAG, "token received");
					sendFCMToken(loginResponse, token);
				});
	}

	private void sendFCMToken(final Response<LoginResponse> loginResponse, String token) {
		getMvpView().toggleProgressBar(true);
		// Sends the API token and key read back from the DataManager, which were stored in the
		// login reply when present, together with the platform "android".
		Call<CommonResponse> call = NetworkManager.getRetrofit().saveToken(
				getDataManager().getApiToken(),
				getDataManager().getApiKey(),
				"android",
				token);

		Log.d(TAG, "sendFCMToken  " + call.request().toString());


		call.enqueue(new Callback<CommonResponse>() {
			@Override
			public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
				// Any server reply, whatever its status, counts as done and navigates.
				if (isViewAttached()) {
					navigateToDashboard(loginResponse);
				}
			}

			@Override
			public void onFailure(@NotNull Call<CommonResponse> call, @NotNull Throwable throwable) {
				// By this point the login succeeded and credentials are saved, so a failed token
				// upload still logs the user in, as a failed token fetch does.
				Log.d(TAG, "Login failed");
				if (isViewAttached()) {
					navigateToDashboard(loginResponse);
				}
			}
		});

	}

	/**
	 * A loginType of "clientLoggedIn" sets the client flag and opens the client dashboard; any
	 * other value clears the flag and opens the staff dashboard. Both pass data.userData along.
	 */
	private void navigateToDashboard(final Response<LoginResponse> loginResponse) {
		getMvpView().toggleProgressBar(false);
		if (LOGIN_TYPE_CLIENT.equals(loginResponse.body().data.loginType)) {
			getDataManager().setClientLoggedIN(true);
			getMvpView().showClientDashboard(loginResponse.body().data.userData);
		} else {
			getDataManager().setClientLoggedIN(false);
			getMvpView().showStaffDashboard(loginResponse.body().data.userData);
		}
	}

}
