/*
 * Requests one page of staff jobs from the remote API with the stored token and key, and reports
 * the result to the view. The call runs asynchronously via Retrofit's `enqueue`, and the callbacks
 * touch the view only while it is still attached. A 401, found in the error body, the HTTP code or
 * the body's status, clears stored data and signals session expiry. A 200 status passes the jobs
 * on, 501 passes null, and any other status shows the server's message.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.list;

import android.util.Log;

import com.google.gson.Gson;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.job.list.JobListResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StaffJobListPresenter<V extends StaffJobListMvpView> extends BasePresenter<V> {

    final String TAG = StaffJobListPresenter.class.getSimpleName();

    public StaffJobListPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    /**
     * Only page 1 shows the full-screen, touch-blocking progress bar; later pages rely on the
     * fragment's page spinner.
     */
    public void fetchJobs(final int currentPage, double mLatitude, double mLongitude, String mJobType) {
        if (currentPage == 1) {
            getMvpView().toggleProgressBar(true);
        }

        Log.d(TAG, " fetchJobs Type " + mJobType + " page " + currentPage);
        Call<JobListResponse> jobListCall = NetworkManager.getRetrofit().fetchJobList(
                getDataManager().getApiToken(),
                getDataManager().getApiKey(),
                currentPage,
                mJobType,
                mLatitude,
                mLongitude
        );

        jobListCall.enqueue(new Callback<JobListResponse>() {
            @Override
            public void onResponse(Call<JobListResponse> call, Response<JobListResponse> response) {
                // Once the view has detached, the response only gets logged.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    if (response.body() == null) {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is expected to be JSON with a "status" object.
                                // Any read or parse failure shows the generic error message
                                // instead.
                                String errorBody = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(errorBody);
                                Gson gson = new Gson();
                                Status status = gson.fromJson(jsonObject.getJSONObject("status").toString(), Status.class);
                                getMvpView().showMessage(status.message);
                                if (status.errorCode == 401) {
                                    StaffJobListPresenter.this.clearData();
                                    getMvpView().sessionExpired();
                                    // Returning here skips the HTTP-code check below, so
                                    // `clearData` and `sessionExpired` do not run twice.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                getMvpView().showMessage(R.string.error_unknown_error);
                            }
                        } else {
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }
                        // Catches a 401 HTTP code when the error body carried no 401 status or
                        // could not be read.
                        if (response.code() == 401) {
                            StaffJobListPresenter.this.clearData();
                            getMvpView().sessionExpired();
                        }
                    } else {
                        // A successful HTTP response can still carry an error status in its body,
                        // so the status code decides the outcome.
                        if (response.body().status.errorCode == 401) {
                            StaffJobListPresenter.this.clearData();
                            getMvpView().showMessage(response.body().status.message);
                            getMvpView().sessionExpired();
                        } else if (response.body().status.errorCode == 200) {
                            Log.d(TAG, " fetchJobs count " + response.body().data.staffJob.size());
                            getMvpView().showJobList(response.body().data.staffJob);
                        } else if (response.body().status.errorCode == 501) {
                            // Null makes the fragment show its no-job text on the first page and
                            // add nothing on later pages.
                            getMvpView().showJobList(null);
                        } else {
                            getMvpView().showMessage(response.body().status.message);
                        }
                    }
                    getMvpView().toggleProgressBar(false);
                }

                Log.d(TAG, " fetchJobs successful");
            }

            @Override
            public void onFailure(Call<JobListResponse> call, Throwable t) {
                Log.d(TAG, " fetchJobs failed");
                // On a network failure the view gets the generic error and its spinners are
                // hidden.
                if (isViewAttached()) {
                    getMvpView().showMessage(R.string.error_unknown_error);
                    getMvpView().toggleProgressBar(false);
                }
            }
        });
    }

}
