/*
 * Sends the rating answers, with the job and gaurd ids added to the same map, through the Retrofit
 * submitRating call, using the DataManager's token and key, then turns the reply into view calls.
 * The progress bar is shown before the call and hidden in both callbacks. A status errorCode of
 * 200 in the body means success, while a 401 in the body or the error body clears data and calls
 * sessionExpired. Any other outcome shows a message.
 */
package com.jalsavex.securityonstandby.ui.rating;

import android.util.Log;

import com.google.gson.Gson;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RatingPresenter<V extends RatingMvpView> extends BasePresenter<V> {
    final String TAG = RatingPresenter.class.getSimpleName();

    public RatingPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    public void submitRating(String jobId, String gaurId, Map<String, String> staff_rating) {

        // The ids are added to the map passed in, so the caller's map gains two entries.
        staff_rating.put("job_id", jobId);
        staff_rating.put("gaurd_id", gaurId);
        getMvpView().toggleProgressBar(true);
        Call<CommonResponse> call = NetworkManager.getRetrofit().submitRating(getDataManager().getApiToken(), getDataManager()
                .getApiKey(), staff_rating);
        Log.d(TAG, "Rating  " + call.request().toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                // View work happens only while isViewAttached() is true, because the response
                // arrives asynchronously and may come after the activity is gone.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    // Retrofit leaves body() null for non-2xx responses, and the error body is
                    // then read as JSON holding a "status" object.
                    if (response.body() == null) {
                        if (response.errorBody() != null) {

                            try {

                                String errorString = response.errorBody().string();
                                JSONObject jsonObject = new JSONObject(errorString);
                                Status status = new Gson().fromJson(jsonObject.getJSONObject("status").toString(), Status.class);
                                getMvpView().showMessage(status.message);
                                if (status.errorCode == 401) {
                                    clearData();
                                    getMvpView().sessionExpired();
                                    // Returning here keeps the response.code() check below from
                                    // calling clearData and sessionExpired a second time for the
                                    // same 401.
                                    return;
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                                getMvpView().showMessage(R.string.error_unknown_error);
                            }

                        } else {
                            getMvpView().showMessage(R.string.error_unknown_error);

                        }

                        // This falls back to the HTTP code, so a 401 whose status could not be
                        // parsed still ends the session.
                        if (response.code() == 401) {
                            clearData();
                            getMvpView().sessionExpired();
                        }
                    } else {
                        // The body's status.errorCode, not the HTTP code, decides the outcome. For
                        // example, HTTP 200 with errorCode 422 shows the server message and keeps
                        // the screen open.
                        if (response.body().status.errorCode == 401) {

                            clearData();
                            getMvpView().showMessage(response.body().status.message);
                            getMvpView().sessionExpired();

                        } else if (response.body().status.errorCode == 200) {

                            getMvpView().ratingSubmitted();
                            Log.d(TAG, "submitRating successful");

                        } else {
                            getMvpView().showMessage(response.body().status.message);
                        }

                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<CommonResponse> call, @NotNull Throwable t) {
                // Log error here since request failed
                Log.d(TAG, "Login failed");
                // Network and conversion failures end here, and only the generic message is shown.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });
    }
}
