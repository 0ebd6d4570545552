/*
 * Fetches one page of the job list with the stored API token and key and passes the result to the
 * view. The fragment calls fetchJobs with its current page. On status 200 the callback hands that
 * page's jobs to showJobList, and on other status codes it passes null along with the server's
 * message. A 401 found in the body, the error JSON or the HTTP code clears stored data and ends
 * the session. Once the view has detached, nothing more reaches it.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.list;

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

public class ClientJobListPresenter<V extends ClientJobListMvpView> extends BasePresenter<V> {

     final String TAG = ClientJobListPresenter.class.getSimpleName();

    public ClientJobListPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    /**
     * page is the page number, counted from 1. Only page 1 shows the blocking progress bar; later
     * pages rely on the fragment's page spinner.
     */
    public void fetchJobs(int page) {
        if(page==1){
            getMvpView().toggleProgressBar(true);
        }
        Call<JobListResponse> call = NetworkManager.getRetrofit().fetchJobList(getDataManager().getApiToken(), getDataManager().getApiKey(), page);
        call.enqueue(new Callback<JobListResponse>() {
            @Override
            public void onResponse(Call<JobListResponse> call, Response<JobListResponse> response) {
                if(isViewAttached()){
                    getMvpView().toggleProgressBar(false);

                    if (null != response.body()) {
                        // The server's status.errorCode decides here, not the HTTP code, since a
                        // successful HTTP response can still carry 401 or another error.
                        if (response.body().status.errorCode == 401) {
                            clearData();
                            getMvpView().showMessage(response.body().status.message);
                            getMvpView().sessionExpired();
                        } else if (response.body().status.errorCode == 200) {
                            getMvpView().showJobList(response.body().data.staffJob);
                        } else {
                            // null makes the fragment treat this as an empty page, which also
                            // clears its loading flag, before the message shows.
                            getMvpView().showJobList(null);
                            getMvpView().showMessage(response.body().status.message);
                        }
                    }else {

                        // Same error-body handling as in CreateJobPresenter: the nested status
                        // message is shown, a 401 there ends the session, and any parse failure
                        // shows the generic error.
                        if(response.errorBody() != null){
                            try{
                                String errorBody = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(errorBody);
                                Gson gson = new Gson();
                                Status status = gson.fromJson(jObjError.getJSONObject("status").toString(), Status.class);
                                getMvpView().showMessage(status.message);
                                if(status.errorCode==401){
                                    clearData();
                                    getMvpView().sessionExpired();
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                getMvpView().showMessage(R.string.error_unknown_error);
                            }
                        }else {
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }
                        // This HTTP check runs after the message, so an expired session is caught
                        // even when the error body held no 401 status.
                        if(response.code() == 401){
                            clearData();
                            getMvpView().sessionExpired();
                        }
                    }
                }
                // Logged for every response that reaches this point, error statuses included, but
                // not after the early return on a 401 in the error JSON.
                Log.d(TAG," fetchTrainingData successful");
            }

            @Override
            public void onFailure(Call<JobListResponse> call, Throwable t) {
                Log.d(TAG," fetchTrainingData failed");
                // On a network failure only the message and the progress bar are handled.
                if(isViewAttached()){
                    getMvpView().showMessage(R.string.error_unknown_error);
                    getMvpView().toggleProgressBar(false);
                }
            }
        });
    }
}
