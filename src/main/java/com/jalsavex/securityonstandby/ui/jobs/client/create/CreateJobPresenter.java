/*
 * Checks the client's new-job form and, once every field is filled, sends it to the server with
 * Retrofit and reports back to the view. The public createJob clears the errors on all eleven
 * input layouts. It then checks the fields in a fixed order and stops at the first empty one. If
 * none is empty, it turns the picked qualification positions into ids and calls the private
 * createJob. That method shows the progress bar, turns the date's slashes into dashes and queues
 * the request. Its callback hides the bar, then reports success, shows the server's message, or on
 * a 401 clears stored data and ends the session, and it does nothing once the view has detached.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.create;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;
import com.jalsavex.securityonstandby.util.Utils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic over the view, so any CreateJobMvpView subtype can drive it; the data manager supplies
 * the API token, key and cached qualification list.
 */
public class CreateJobPresenter<V extends CreateJobMvpView> extends BasePresenter<V> {

    private final String TAG = "ClientChangePresenter";

    public CreateJobPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    /**
     * Shows at most one error per call, because the checks form an else-if chain in screen order:
     * with both date and client name empty, only the date layout gets a message.
     * qualificationIndexes are positions in the cached staff qualification list, not ids.
     */
    public void createJob(TextInputLayout tilDate, String date, TextInputLayout tilClientName, String clientName, TextInputLayout tilJobTiltle, String jobTitle,
                          TextInputLayout tilJobLocation, String location, TextInputLayout tilStartTime, String startTime, TextInputLayout tilFinishTime, String finishTime,
                          TextInputLayout tilJobDuties, String jobDuties, TextInputLayout tilQualification, String qualification, TextInputLayout tilNumberOfGuards,
                          String numberOfGuards, TextInputLayout tilContactName, String contactName, TextInputLayout tilContact, String contactNumber,
                          double lalitude, double longitude, ArrayList<Integer> qualificationIndexes) {

        // Errors from an earlier attempt are wiped first, so a field fixed since then no longer
        // shows its old message.
        tilDate.setError(null);
        tilClientName.setError(null);
        tilJobTiltle.setError(null);
        tilJobLocation.setError(null);
        tilStartTime.setError(null);
        tilFinishTime.setError(null);
        tilJobDuties.setError(null);
        tilQualification.setError(null);
        tilNumberOfGuards.setError(null);
        tilContact.setError(null);
        tilContactName.setError(null);

        // Turning error mode off as well removes each layout's error view until a later setError
        // brings it back.
        tilDate.setErrorEnabled(false);
        tilClientName.setErrorEnabled(false);
        tilJobTiltle.setErrorEnabled(false);
        tilJobLocation.setErrorEnabled(false);
        tilStartTime.setErrorEnabled(false);
        tilFinishTime.setErrorEnabled(false);
        tilJobDuties.setErrorEnabled(false);
        tilQualification.setErrorEnabled(false);
        tilNumberOfGuards.setErrorEnabled(false);
        tilContact.setErrorEnabled(false);
        tilContactName.setErrorEnabled(false);

        // TextUtils.isEmpty is true for null as well as for an empty string, while text made only
        // of spaces passes the check.
        if (TextUtils.isEmpty(date)) {
            getMvpView().setError(tilDate, R.string.vald_date);
        } else if (TextUtils.isEmpty(clientName)) {
            getMvpView().setError(tilClientName, R.string.vald_client);
        } else if (TextUtils.isEmpty(jobTitle)) {
            getMvpView().setError(tilJobTiltle, R.string.vald_job);
        } else if (TextUtils.isEmpty(location)) {
            getMvpView().setError(tilJobLocation, R.string.vald_address);
        } else if (TextUtils.isEmpty(startTime)) {
            getMvpView().setError(tilStartTime, R.string.vald_start_time);
        } else if (TextUtils.isEmpty(finishTime)) {
            getMvpView().setError(tilFinishTime, R.string.vald_finish_time);
        } else if (TextUtils.isEmpty(jobDuties)) {
            getMvpView().setError(tilJobDuties, R.string.vald_duties);
        } else if (TextUtils.isEmpty(qualification)) {
            getMvpView().setError(tilQualification, R.string.vald_qualification);
        } else if (TextUtils.isEmpty(numberOfGuards)) {
            getMvpView().setError(tilNumberOfGuards, R.string.vald_number_Guard);
        } else if (TextUtils.isEmpty(contactName)) {
            getMvpView().setError(tilContactName, R.string.vald_contact_name);
        } else if (TextUtils.isEmpty(contactNumber)) {
            getMvpView().setError(tilContact, R.string.vald_contact);
        } else {
            // The hourly rate stays blank. The picked qualifications go out as their ids,
            // comma-separated, e.g. "3,7".
            String hourlyRate = "";
            // Each index must fall inside this cached list, or get throws; with cached ids 4, 9,
            // 12 and indexes 1 and 2 the loop below builds "9,12", and with no indexes the string
            // stays empty.
            List<Qualification> qualifications = getDataManager().getStaffQualifications();
            StringBuilder qualificationIds = new StringBuilder();
            for (int index : qualificationIndexes) {
                // The comma goes in only when something has already been written, so the result
                // never starts with a separator.
                qualificationIds.append(qualificationIds.length() == 0 ? "" : ",").append(qualifications.get(index).id);
            }
            // The guard count is sent as an int; its parse rules live in Utils.convertStringToInt.
            createJob(clientName, date, startTime, hourlyRate, finishTime, jobTitle, location,
                    lalitude,longitude, jobDuties, contactName, contactNumber, Utils.convertStringToInt(numberOfGuards), qualificationIds.toString());
        }

    }

    /**
     * Sends an already validated job; the view's progress bar stays on until one of the callbacks
     * runs on an attached view.
     */
    private void createJob(String clientName, String date, String startTime, String hourlyRate, String finishTime, String jobTitle, String location,
                           double latitude, double longitude, String jobDuties, String contactName, String contactNumber, int numberOfGuards, String qualificationIds) {
        getMvpView().toggleProgressBar(true);
        // Every slash becomes a dash before sending, and only the dashed form goes into the
        // request.
        date = date.replace("/","-");
        Call<CommonResponse> call = NetworkManager.getRetrofit().createJob(getDataManager().getApiToken(), getDataManager().getApiKey(), clientName, date, startTime,
                date, finishTime, jobTitle, location, latitude, longitude, jobDuties, contactName, contactNumber, numberOfGuards, qualificationIds);
        // enqueue returns at once and the callback arrives later, by which time the view may have
        // gone.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                // The attachment check keeps a detached view from being called after the request
                // started.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);

                    // In Retrofit a null body means the HTTP status was not a success; the error
                    // body is then read as JSON to find a nested "status" object.
                    if (null == response.body()) {
                        if(response.errorBody() != null){
                            try{
                                String errorBody = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(errorBody);
                                Gson gson = new Gson();
                                // Gson maps only the nested status object onto Status, so a body
                                // without a "status" key throws and lands in the catch.
                                Status status = gson.fromJson(jObjError.getJSONObject("status").toString(), Status.class);
                                getMvpView().showMessage(status.message);
                                // A 401 inside the error JSON ends the session here, and the
                                // return keeps the HTTP-code check below from ending it a second
                                // time.
                                if(status.errorCode==401){
                                    clearData();
                                    getMvpView().sessionExpired();
                                    return;
                                }
                            }catch (Exception e){
                                // Any failure while reading or parsing the error body, malformed
                                // JSON included, is shown as the generic unknown error.
                                e.printStackTrace();
                                getMvpView().showMessage(R.string.error_unknown_error);
                            }
                        }else {
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }
                        // Runs after a message has been shown, so an HTTP 401 still expires the
                        // session even when the error JSON held a different errorCode.
                        if(response.code() == 401){
                            clearData();
                            getMvpView().sessionExpired();
                            return;
                        }

                    } else {
                        // On a successful HTTP response the server's own status.errorCode decides:
                        // 401 ends the session, 200 means the job was created, and any other code
                        // shows data.errorMsg.
                        if (response.body().status.errorCode == 401) {
                            clearData();
                            getMvpView().showMessage(response.body().status.message);
                            getMvpView().sessionExpired();
                        }else if(response.body().status.errorCode == 200){
                            getMvpView().showMessage(R.string.job_create_success);
                            // No job object is handed to the view; the success message above is
                            // the only detail passed on.
                            getMvpView().onJobCreated(null);
                        } else {
                            getMvpView().showMessage(response.body().data.errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<CommonResponse> call, @NotNull Throwable t) {
                // A network or conversion failure hides the bar and shows the generic message,
                // with no session handling.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });

    }
}
