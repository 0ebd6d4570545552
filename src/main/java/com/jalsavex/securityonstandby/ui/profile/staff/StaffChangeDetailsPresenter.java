/*
 * Checks a staff member's edited profile form, sends the changes to the server as one multipart
 * request, and loads the stored profile back from the server. updateStaffDetails clears old field
 * errors, validates the fields in a fixed order, and joins the chosen qualification ids into a
 * comma list. It then hands everything to callUpdateStaffDetailsApi, which builds the file and
 * text parts and queues the call. fetchProfile and the update callback read the reply in the same
 * way: a 401 status clears stored data and ends the session, a 200 saves the user through the
 * DataManager, and anything else shows a message. Each network path turns the progress bar on
 * before the call and off in its callback, and only touches the view while it is still attached.
 */
package com.jalsavex.securityonstandby.ui.profile.staff;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.gson.Gson;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.login.LoginResponse;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.model.profile.ProfileResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the staff change-details screen. It is bound to a view of type V, gets the API
 * token, API key and saved user from the DataManager, and reports results only through the view's
 * methods.
 */
class StaffChangeDetailsPresenter<V extends StaffChangeDetailsMvpView> extends BasePresenter<V> {

    /**
     * Log tag used by fetchProfile for the request line and for failures.
     */
    private final String TAG = "StaffChangeDetailsPret";

    public StaffChangeDetailsPresenter(DataManager dataManager, V mvpView) {
        super(dataManager, mvpView);
    }

    /**
     * Entry point for the save action. Each TextInputLayout is paired with the value read from it,
     * so that a failed check can mark that exact field. selectedIndexList holds positions in
     * qualificationList that the user has ticked. existingIndexList holds the positions that were
     * already saved on the server before this edit.
     */
    void updateStaffDetails(TextInputLayout textLayoutFullName, String fullName, TextInputLayout textLayoutEmail, String email, TextInputLayout textLayoutMobile, String mobileNo, TextInputLayout textLayoutQualification, String qualifications, TextInputLayout textLayoutAddress, String address, TextInputLayout textLayoutNiProof, String niProofPath, TextInputLayout textLayoutDobDocs, String dobDocsPath, TextInputLayout textLayoutVisa, String visaPath, TextInputLayout textLayoutAddressDocs, String addressDocsPath, TextInputLayout textLayoutBankName, String bankName, TextInputLayout textLayoutBankAccountNo, String bankAccountNo, TextInputLayout textLayoutBankSortCode, String bankSortCode, String latitude, String longitude, String profilePicPath, String docs0Path, String docs1Path, String docs2Path, String docs3Path, ArrayList<Integer> selectedIndexList, ArrayList<Integer> existingIndexList, List<Qualification> qualificationList, UserData currentUser) {

        // Clear every error first so that a field fixed since the last attempt no longer shows its
        // old message; only the first failing check below sets a new one.
        textLayoutFullName.setError(null);
        textLayoutEmail.setError(null);
        textLayoutMobile.setError(null);
        textLayoutQualification.setError(null);
        textLayoutAddress.setError(null);
        textLayoutNiProof.setError(null);
        textLayoutDobDocs.setError(null);
        textLayoutVisa.setError(null);
        textLayoutAddressDocs.setError(null);
        textLayoutBankName.setError(null);
        textLayoutBankAccountNo.setError(null);
        textLayoutBankSortCode.setError(null);

        // Turning error display off again hides the error area of each layout until
        // setValidationError marks a field.
        textLayoutFullName.setErrorEnabled(false);
        textLayoutEmail.setErrorEnabled(false);
        textLayoutMobile.setErrorEnabled(false);
        textLayoutQualification.setErrorEnabled(false);
        textLayoutAddress.setErrorEnabled(false);
        textLayoutNiProof.setErrorEnabled(false);
        textLayoutDobDocs.setErrorEnabled(false);
        textLayoutVisa.setErrorEnabled(false);
        textLayoutAddressDocs.setErrorEnabled(false);
        textLayoutBankName.setErrorEnabled(false);
        textLayoutBankAccountNo.setErrorEnabled(false);
        textLayoutBankSortCode.setErrorEnabled(false);

        // Checks run in this order and stop at the first failure. The visa path and the
        // coordinates are not checked here.
        if (TextUtils.isEmpty(fullName)) {
            getMvpView().setValidationError(textLayoutFullName, R.string.vald_name);
        } else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getMvpView().setValidationError(textLayoutEmail, R.string.vald_email);
        } else if (TextUtils.isEmpty(mobileNo) || mobileNo.length()< 8) {
            getMvpView().setValidationError(textLayoutMobile, R.string.vald_phone);
        } else if (TextUtils.isEmpty(qualifications)) {
            getMvpView().setValidationError(textLayoutQualification, R.string.vald_qualification);
        } else if (TextUtils.isEmpty(address)) {
            getMvpView().setValidationError(textLayoutAddress, R.string.vald_address);
        } else if (TextUtils.isEmpty(niProofPath)) {
            getMvpView().setValidationError(textLayoutNiProof, R.string.vald_ni_proof);
        } else if (TextUtils.isEmpty(dobDocsPath)) {
            getMvpView().setValidationError(textLayoutDobDocs, R.string.vald_dob_docs);
        } else if (TextUtils.isEmpty(addressDocsPath)) {
            getMvpView().setValidationError(textLayoutAddressDocs, R.string.vald_address_docs);
        } else if (TextUtils.isEmpty(bankName)) {
            getMvpView().setValidationError(textLayoutBankName, R.string.vald_bank_name);
        } else if (TextUtils.isEmpty(bankAccountNo)) {
            getMvpView().setValidationError(textLayoutBankAccountNo, R.string.vald_bank_account_no);
        } else if (TextUtils.isEmpty(bankSortCode)) {
            getMvpView().setValidationError(textLayoutBankSortCode, R.string.vald_bank_sort_code);
        } else {
            // Comma-separated list of qualification ids in the order of selectedIndexList. If
            // positions [2, 0] are selected and their ids are "7" and "3", the result is "7,3".
            // With nothing selected it stays empty, but a non-empty qualifications text is still
            // required above.
            String qualificationIds = "";
            try {

                for (int i = 0; i < selectedIndexList.size(); i++) {
                    Qualification qualification = qualificationList.get(selectedIndexList.get(i));
                    // A qualification saved before this edit already has its document on the
                    // server, so it is added without a local file.
                    if (existingIndexList.contains(selectedIndexList.get(i))) {

                        if (TextUtils.isEmpty(qualificationIds)) {
                            qualificationIds = qualification.id;
                        } else {
                            qualificationIds += "," + qualification.id;
                        }
                    } else {
                        // A newly ticked qualification must have a local document path; the first
                        // one missing stops the whole save with a message naming it.
                        if (TextUtils.isEmpty(qualification.docsLocalPath)) {
                            getMvpView().showMessage("Please upload document for qualification " + qualification.name);
                            // Returning here skips the API call, so the progress bar is never
                            // shown for this case.
                            return;
                        } else {
                            if (TextUtils.isEmpty(qualificationIds)) {
                                qualificationIds = qualification.id;
                            } else {
                                qualificationIds += "," + qualification.id;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {

            }

            // Reached only when every check above passed. The visa path is passed on even if it is
            // empty, because the visa document is optional.
            callUpdateStaffDetailsApi(fullName, email, mobileNo, qualificationIds, address, latitude, longitude, bankName, bankAccountNo, bankSortCode, profilePicPath, docs0Path, docs1Path, docs2Path, docs3Path, niProofPath, dobDocsPath, visaPath, addressDocsPath, currentUser);
        }
    }

    /**
     * Builds the request from already-validated values. File parts stay null when their path is
     * empty or points to something already on the server. Text values are wrapped as form fields,
     * and the call is queued with the stored API token.
     */
    private void callUpdateStaffDetailsApi(String fullName, String email, String mobileNo, String qualificationIds, String address, String latitude, String longitude, String bankName, String bankAccountNo, String bankSortCode, String profilePicPath, String docs0Path, String docs1Path, String docs2Path, String docs3Path, String niDocsPath, String dobDocsPath, String visaDocsPath, String addressDocsPath, UserData currentUser) {

        // Turned off in both callbacks, but only if the view is still attached when the reply
        // arrives.
        getMvpView().toggleProgressBar(true);

        // The profile picture has no "already uploaded" marker check, so any non-empty path is
        // read as a local file and sent as "profile_pic".
        MultipartBody.Part profilePicMP = null;
        if (!TextUtils.isEmpty(profilePicPath)) {
            File pic_file = new File(profilePicPath);
            RequestBody propertyImageFile = RequestBody.create(MediaType.parse(pic_file.getName()), pic_file);
            profilePicMP = MultipartBody.Part.createFormData("profile_pic", pic_file.getName(), propertyImageFile);
        }

        // Paths marked as existing documents are already on the server and are not uploaded again
        MultipartBody.Part docs0MP = null;
        if (!TextUtils.isEmpty(docs0Path) && !(docs0Path.contains(StaffChangeDetailsActivity.EXISTING_DOCS_KEY))) {
            File doc0File = new File(docs0Path);
            RequestBody doc0RequestBody = RequestBody.create(MediaType.parse(doc0File.getName()), doc0File);
            // The index in the part name ("docs[0]" to "docs[3]") keeps each document in its own
            // slot on the server, matching docs0Path to docs3Path.
            docs0MP = MultipartBody.Part.createFormData("docs[0]", doc0File.getName(), doc0RequestBody);
        }

        MultipartBody.Part docs1MP = null;
        if (!TextUtils.isEmpty(docs1Path) && !(docs1Path.contains(StaffChangeDetailsActivity.EXISTING_DOCS_KEY))) {
            File doc1File = new File(docs1Path);
            RequestBody doc1RequestBody = RequestBody.create(MediaType.parse(doc1File.getName()), doc1File);
            docs1MP = MultipartBody.Part.createFormData("docs[1]", doc1File.getName(), doc1RequestBody);
        }
        MultipartBody.Part docs2MP = null;
        if (!TextUtils.isEmpty(docs2Path) && !(docs2Path.contains(StaffChangeDetailsActivity.EXISTING_DOCS_KEY))) {
            File doc2File = new File(docs2Path);
            RequestBody doc2RequestBody = RequestBody.create(MediaType.parse(doc2File.getName()), doc2File);
            docs2MP = MultipartBody.Part.createFormData("docs[2]", doc2File.getName(), doc2RequestBody);
        }
        MultipartBody.Part docs3MP = null;
        if (!TextUtils.isEmpty(docs3Path) && !(docs3Path.contains(StaffChangeDetailsActivity.EXISTING_DOCS_KEY))) {
            File doc3File = new File(docs3Path);
            RequestBody doc3RequestBody = RequestBody.create(MediaType.parse(doc3File.getName()), doc3File);
            docs3MP = MultipartBody.Part.createFormData("docs[3]", doc3File.getName(), doc3RequestBody);
        }
        MultipartBody.Part nationalInsuranceFileMP = null;
        if (!TextUtils.isEmpty(niDocsPath) && !(niDocsPath.contains("http://"))) {
            File nationalInsuranceFile = new File(niDocsPath);
            RequestBody niFileBody = RequestBody.create(MediaType.parse(nationalInsuranceFile.getName()), nationalInsuranceFile);
            nationalInsuranceFileMP = MultipartBody.Part.createFormData("ni_proof", nationalInsuranceFile.getName(), niFileBody);
        }

        MultipartBody.Part passportFileMP = null;
        if (!TextUtils.isEmpty(dobDocsPath) && !(dobDocsPath.contains("http://"))) {
            File passportFile = new File(dobDocsPath);
            RequestBody passportFileBody = RequestBody.create(MediaType.parse(passportFile.getName()), passportFile);
            // The date-of-birth document is sent under the part name "passport".
            passportFileMP = MultipartBody.Part.createFormData("passport", passportFile.getName(), passportFileBody);
        }

        MultipartBody.Part visaMp = null;
        if (!TextUtils.isEmpty(visaDocsPath) && !(visaDocsPath.contains("http://"))) {
            File visaFile = new File(visaDocsPath);
            RequestBody visaFileBody = RequestBody.create(MediaType.parse(visaFile.getName()), visaFile);
            visaMp = MultipartBody.Part.createFormData("visa", visaFile.getName(), visaFileBody);
        }

        MultipartBody.Part drivingLicenceMp = null;
        if (!TextUtils.isEmpty(addressDocsPath) && !(addressDocsPath.contains("http://"))) {
            File drivingLicenceFile = new File(addressDocsPath);
            RequestBody drivingLicenceFileBody = RequestBody.create(MediaType.parse(drivingLicenceFile.getName()), drivingLicenceFile);
            // The address-proof document is sent under the part name "driving_licence".
            drivingLicenceMp = MultipartBody.Part.createFormData("driving_licence", drivingLicenceFile.getName(), drivingLicenceFileBody);
        }

        // These values are sent as plain form fields. latitude and longitude are
        // passed through unchecked and must not be null.
        RequestBody fullNameBody = RequestBody.create(MultipartBody.FORM, fullName);
        RequestBody emailBody = RequestBody.create(MultipartBody.FORM, email);
        RequestBody mobileNoBody = RequestBody.create(MultipartBody.FORM, mobileNo);
        RequestBody qualificationBody = RequestBody.create(MultipartBody.FORM, qualificationIds);
        RequestBody addressBody = RequestBody.create(MultipartBody.FORM, address);
        RequestBody longitudeBody = RequestBody.create(MultipartBody.FORM, longitude);
        RequestBody latitudeBody = RequestBody.create(MultipartBody.FORM, latitude);
        // The API key goes into the body as a form field, while the API token is passed separately
        // as the call's first argument.
        RequestBody apiKeyBody = RequestBody.create(MultipartBody.FORM, getDataManager().getApiKey());
        RequestBody bankNameBody = RequestBody.create(MultipartBody.FORM, bankName);
        RequestBody bankAccountNoBody = RequestBody.create(MultipartBody.FORM, bankAccountNo);
        RequestBody bankSortCodeBody = RequestBody.create(MultipartBody.FORM, bankSortCode);

        // enqueue runs the request in the background; Retrofit on Android delivers the callback on
        // the main thread, so the view can be updated directly.
        NetworkManager.getRetrofit()
                .updateStaffDetails(getDataManager().getApiToken(), apiKeyBody, fullNameBody, emailBody, mobileNoBody, qualificationBody, addressBody, latitudeBody, longitudeBody, bankNameBody, bankAccountNoBody, bankSortCodeBody, profilePicMP, docs0MP, docs1MP, docs2MP, docs3MP, nationalInsuranceFileMP, passportFileMP, visaMp, drivingLicenceMp)
                .enqueue(new Callback<ProfileResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<ProfileResponse> call, @NotNull Response<ProfileResponse> response) {
                        // The screen may have been closed while the request ran; without this
                        // guard getMvpView() would be used after detach.
                        if (isViewAttached()) {
                            getMvpView().toggleProgressBar(false);
                            // A null body means the HTTP status was not successful. The error body
                            // is then expected to be JSON with a "status" object holding errorCode
                            // and message.
                            if (response.body() == null) {
                                if (response.errorBody() != null) {
                                    try {
                                        String errorString = response.errorBody().string();
                                        JSONObject jObjError = new JSONObject(errorString);
                                        Status status = new Gson()
                                                .fromJson(jObjError.getJSONObject("status").toString(), Status.class);
                                        getMvpView().showMessage(status.message);
                                        // For example, an error body of
                                        // {"status":{"errorCode":401,"message":"..."}} shows the
                                        // message, clears stored data and ends the session. The
                                        // return stops the HTTP 401 check below from running the
                                        // same steps a second time.
                                        if (status.errorCode == 401) {
                                            clearData();
                                            getMvpView().sessionExpired();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Reached when the error body is not JSON or has no
                                        // "status" object.
                                        getMvpView().showMessage(R.string.error_unknown_error);
                                    }
                                } else {
                                    getMvpView().showMessage(R.string.error_unknown_error);
                                }
                                // An HTTP 401 also ends the session when the error body gave a
                                // different errorCode or could not be parsed; in that case the
                                // unknown-error message has already been shown.
                                if (response.code() == 401) {
                                    clearData();
                                    getMvpView().sessionExpired();
                                }
                            } else if (response.body().status.errorCode == 401) {
                                clearData();
                                getMvpView().showMessage(response.body().status.message);
                                getMvpView().sessionExpired();
                            } else if (response.body().status.errorCode == 200) {
                                getMvpView().showMessage(R.string.updated_success);
                                // When the server sends back no user object, the saved user is
                                // updated locally with only the name, mobile, qualification ids
                                // and address, and then stored and passed to the view.
                                if (response.body().apiData.userData == null) {
                                    currentUser.fullName = fullName;
                                    currentUser.mobileNo = mobileNo;
                                    currentUser.qualification = qualificationIds;
                                    currentUser.address = address;
                                    getDataManager().saveLoggedUser(currentUser);
                                    getMvpView().onDetailsSaved(currentUser);
                                } else {
                                    getDataManager().saveLoggedUser(response.body().apiData.userData);
                                    getMvpView().onDetailsSaved(response.body().apiData.userData);
                                }
                            } else {
                                // Any other status code shows the server's errorMsg from apiData
                                // without changing the saved user.
                                getMvpView().showMessage(response.body().apiData.errorMsg);
                            }
                        }
                    }

                    // Called for network errors or when the reply cannot be converted to a
                    // ProfileResponse; only a generic message is shown.
                    @Override
                    public void onFailure(@NotNull Call<ProfileResponse> call, @NotNull Throwable t) {
                        if (isViewAttached()) {
                            getMvpView().toggleProgressBar(false);
                            getMvpView().showMessage(R.string.error_unknown_error);
                        }
                    }
                });

    }

    /**
     * Loads the current user's profile with the stored token and key. A 200 saves the returned
     * user and passes it to the view. Any other status that is not 401 passes null, so the view
     * must handle a missing user.
     */
    public void fetchProfile() {
        getMvpView().toggleProgressBar(true);
        Call<LoginResponse> call = NetworkManager.getRetrofit().fetchProfile(getDataManager().getApiToken(), getDataManager().getApiKey());
        // Logs only the request line, not the response.
        Log.d(TAG, "Login  " + call.request().toString());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NotNull Call<LoginResponse> call, @NotNull Response<LoginResponse> response) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    // Error handling matches the update callback: the JSON status in the error
                    // body is checked first, then the HTTP 401 code.
                    if (response.body() == null) {
                        if (response.errorBody() != null) {
                            try {
                                String errorString = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(errorString);
                                Status status = new Gson()
                                        .fromJson(jObjError.getJSONObject("status").toString(), Status.class);
                                getMvpView().showMessage(status.message);
                                if (status.errorCode == 401) {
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
                            clearData();
                            getMvpView().sessionExpired();
                        }
                    } else if (response.body().status.errorCode == 401) {
                        clearData();
                        getMvpView().showMessage(response.body().status.message);
                        getMvpView().sessionExpired();
                    } else if (response.body().status.errorCode == 200) {
                        // The fetched user replaces the saved one before the view receives it, so
                        // later calls read the fresh data.
                        getDataManager().saveLoggedUser(response.body().data.userData);
                        getMvpView().setCurrentUserValue(response.body().data.userData);
                    } else {
                        getMvpView().setCurrentUserValue(null);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<LoginResponse> call, @NotNull Throwable t) {
                // Logged before the attach check, so failures are recorded even after the screen
                // has closed.
                Log.d(TAG, "Login failed");
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });
    }
}
