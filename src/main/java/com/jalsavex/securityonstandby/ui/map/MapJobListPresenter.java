/*
 * Fetches one page of open jobs near a position from the remote API and reports the outcome to a
 * map view. fetchJobList shows the progress bar and sends the request with the stored API token
 * and key. The asynchronous callback hides the bar and then either shows the list, shows a
 * message, or clears data and ends the session. Each callback checks isViewAttached first, so a
 * response that arrives after the view detaches changes nothing.
 */
package com.jalsavex.securityonstandby.ui.map;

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

public class MapJobListPresenter<V extends MapJobListMvpView> extends BasePresenter<V> {
    final String TAG = MapJobListPresenter.class.getSimpleName();

    public MapJobListPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    public void fetchJobList(int pageNo, double latitude, double longitude) {

        // Shown before the request is queued; every callback path that reaches an attached view
        // hides it again.
        getMvpView().toggleProgressBar(true);


        NetworkManager
                .getRetrofit()
                .fetchJobList(getDataManager().getApiToken(),
                        getDataManager().getApiKey(),
                        pageNo,
                        "open",
                        latitude,
                        longitude
                )
                .enqueue(new Callback<JobListResponse>() {
                    @Override
                    public void onResponse(Call<JobListResponse> call, Response<JobListResponse> response) {
                        if (isViewAttached()) {
                            getMvpView().toggleProgressBar(false);

                            // With no parsed body, the error body is read as JSON and its status
                            // object supplies the message.
                            if (response.body() == null) {
                                if (response.errorBody() != null) {
                                    try {
                                        String bodyString = response.errorBody().string();
                                        JSONObject mainObject = new JSONObject(bodyString);

                                        Gson gson = new Gson();
                                        Status status = gson.fromJson(mainObject.getJSONObject("status").toString(), Status.class);
                                        getMvpView().showMessage(status.message);

                                        //session expired
                                        if (status.errorCode == 401) {

                                            clearData();
                                            getMvpView().sessionExpired();
                                            // Returning here stops the HTTP 401 check below from
                                            // ending the session a second time.
                                            return;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any failure while reading or parsing the error body,
                                        // including a missing status key, falls back to the
                                        // generic message.
                                        getMvpView().showMessage(R.string.error_unknown_error);
                                    }

                                } else {
                                    getMvpView().showMessage(R.string.error_unknown_error);
                                }

                                // Also ends the session on an HTTP 401 whose error body did not
                                // carry errorCode 401. For example, a body with errorCode 500
                                // shows its message first and then expires the session.
                                if (response.code() == 401) {
                                    clearData();
                                    getMvpView().sessionExpired();
                                }

                            } else if (response.body().status.errorCode == 401) {
                                // The API can also report an expired session inside a parsed body
                                // through status.errorCode.
                                clearData();
                                getMvpView().showMessage(response.body().status.message);
                                getMvpView().sessionExpired();

                            } else if (response.body().status.errorCode == 200) {
                                // A status.errorCode of 200 means success, and data.staffJob goes
                                // to the view as is.
                                getMvpView().showJobList(response.body().data.staffJob);
                            } else {
                                // Any other code passes null, which the fragment treats as no
                                // jobs, and then shows the server message.
                                getMvpView().showJobList(null);
                                getMvpView().showMessage(response.body().status.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JobListResponse> call, Throwable t) {
                        if (isViewAttached()) {
                            // Network or conversion failures end here with the generic message.
                            getMvpView().showMessage(R.string.error_unknown_error);
                            getMvpView().toggleProgressBar(false);
                        }
                    }
                });
    }
}
