/*
 * Runs the two network requests behind the staff job screen: applying for a job and fetching one
 * job's details. Each request sends the data manager's API token and key through the Retrofit
 * service. Both methods show the progress bar, enqueue the call, and in the callback touch the
 * view only if it is still attached. The result depends on the response. An error body is parsed
 * for a status message, and a 401 clears stored data and reports session expiry. A body status of
 * 200 either closes the screen after a success toast or fills the job fields, and any other status
 * shows the server's error message.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.view;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.model.job.JobDetailsResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * V is bound to ViewJobMvpView so the callbacks can use its display methods; getMvpView,
 * isViewAttached and clearData come from BasePresenter.
 */
public class StaffViewJobPresenter<V extends ViewJobMvpView> extends BasePresenter<V> {

    final String TAG = StaffViewJobPresenter.class.getSimpleName();

    public StaffViewJobPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    /**
     * Asks the server to apply for job id; the result comes back later through the callback, not
     * as a return value.
     */
    public void applyJob(String id) {
        // The spinner is turned off at the start of every callback that still has an attached
        // view.
        getMvpView().toggleProgressBar(true);
        Log.d(TAG, " applyJob id " + id);
        Call<CommonResponse> call = NetworkManager.getRetrofit()
                .applyJob(getDataManager().getApiToken(), getDataManager().getApiKey(), id);

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                // Callbacks can arrive after the screen has gone, so every view call is guarded by
                // this check.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);

                    // Retrofit leaves the body null for non-2xx responses, so the server's JSON is
                    // then read from the error body.
                    if (response.body() == null) {
                        // Error processing response

                        if (response.errorBody() != null) {
                            try {
                                String err = response.errorBody().string();

                                // The error JSON must hold a top-level status object that Gson
                                // maps to Status; malformed JSON or a missing key throws and ends
                                // in the unknown-error message.
                                JSONObject obj = new JSONObject(err);
                                Status status = new Gson()
                                        .fromJson(obj.getJSONObject("status").toString(), Status.class);

                                getMvpView().showMessage(status.message);

                                // Returning on a 401 from the error body stops the HTTP-code check
                                // below from calling clearData and sessionExpired a second time.
                                if (status.errorCode == 401) {
                                    // session expired redirect to login page
                                    clearData();
                                    getMvpView().sessionExpired();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                getMvpView().showMessage(R.string.error_unknown_error);
                            }

                        } else {
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }

                        // Reached when the parsed status was not 401 or parsing failed. For
                        // example, an HTTP 401 with an unreadable body shows the unknown-error
                        // toast and then still clears data and reports session expiry.
                        if (response.code() == 401) {
                            // session expired redirect to login page
                            clearData();
                            getMvpView().sessionExpired();

                        }

                    } else {

                        // A successful HTTP response still carries an application status, and 401
                        // there also means the session has ended.
                        if (response.body().status.errorCode == 401) {
                            // session expired redirect to login page
                            clearData();
                            getMvpView().showMessage(response.body().status.message);
                            getMvpView().sessionExpired();

                        } else if (response.body().status.errorCode == 200) {
                            Log.d(TAG, " applyJob job_applied_success ");
                            getMvpView().showMessage(R.string.job_applied_success);

                            // closeScreen comes after the success toast; what closing means is up
                            // to the view.
                            getMvpView().closeScreen();

                        } else {
                            // Any status other than 401 or 200 shows the server's data.errorMsg
                            // text.
                            getMvpView().showMessage(response.body().data.errorMsg);

                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                // Retrofit calls onFailure for transport problems and for bodies it cannot
                // convert, and all of them get the same generic message.
                if (isViewAttached()) {
                    getMvpView().showMessage(R.string.error_unknown_error);
                    getMvpView().toggleProgressBar(false);
                }
            }
        });
    }

    /**
     * Get specific job details
     * @param id of job
     */
    public void getJobDetails(String id) {

        // Uses the same request and error handling as applyJob, but on success it passes
        // data.staffJob to showJobFields instead of closing the screen.
        getMvpView().toggleProgressBar(true);
        Log.d(TAG, " getJobDetails id " + id);
        Call<JobDetailsResponse> call = NetworkManager.getRetrofit()
                .getJobDetails(getDataManager().getApiToken(), getDataManager().getApiKey(), id);

        call.enqueue(new Callback<JobDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<JobDetailsResponse> call, @NonNull Response<JobDetailsResponse> response) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);

                    if (response.body() == null) {
                        // Error processing response

                        if (response.errorBody() != null) {
                            try {
                                String err = response.errorBody().string();

                                JSONObject obj = new JSONObject(err);
                                Status status = new Gson()
                                        .fromJson(obj.getJSONObject("status").toString(), Status.class);

                                getMvpView().showMessage(status.message);

                                // As in applyJob, this return skips the HTTP 401 check and the
                                // final progress-bar call below.
                                if (status.errorCode == 401) {
                                    // session expired redirect to login page
                                    clearData();
                                    getMvpView().sessionExpired();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                getMvpView().showMessage(R.string.error_unknown_error);
                            }

                        } else {
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }

                        if (response.code() == 401) {
                            // session expired redirect to login page
                            clearData();
                            getMvpView().sessionExpired();

                        }

                    } else {

                        if (response.body().status.errorCode == 401) {
                            // session expired redirect to login page
                            clearData();
                            getMvpView().showMessage(response.body().status.message);
                            getMvpView().sessionExpired();

                        } else if (response.body().status.errorCode == 200) {
                            // On status 200 the fetched job replaces whatever the fields showed
                            // before.
                            getMvpView().showJobFields(response.body().data.staffJob);

                        } else {
                            getMvpView().showMessage(response.body().data.errorMsg);

                        }
                    }
                    // Turns the spinner off again after every attached branch, except the early
                    // 401 return, which already turned it off at the start of the callback.
                    getMvpView().toggleProgressBar(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JobDetailsResponse> call, @NonNull Throwable t) {
                if (isViewAttached()) {
                    getMvpView().showMessage(R.string.error_unknown_error);
                    getMvpView().toggleProgressBar(false);
                }
            }
        });
    }

}
