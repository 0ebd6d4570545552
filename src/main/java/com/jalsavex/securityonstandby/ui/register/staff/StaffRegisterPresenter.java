/*
 * Validates the staff registration form one field at a time and stops at the first failure, which
 * it reports through the attached view. When every check passes, it turns the chosen
 * qualifications into an id list and builds a multipart request: text fields, a required profile
 * picture and up to four optional documents. The request is sent without blocking. Its callbacks
 * touch the view only while it is still attached: they hide the progress bar, show a message, and
 * on success open the login screen. The view is reached through getMvpView from the base
 * presenter, so calls assume a view was supplied at construction.
 */
package com.jalsavex.securityonstandby.ui.register.staff;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.common.CommonResponse;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StaffRegisterPresenter<V extends StaffRegisterMvpView> extends BasePresenter<V> {

    private final String TAG = "StaffChangeDetPresenter";

    public StaffRegisterPresenter(DataManager dataManager , V mvpView) {
        super(dataManager , mvpView);
    }

    /**
     * The six TextInputLayouts must be non-null. qualificationIndexArray holds positions into
     * qualifications, not ids. Only the first failing check is reported, and when any check fails
     * nothing is uploaded.
     */
    void doStaffRegisterValidation(TextInputLayout tilStaffName, String staffName,
                                   TextInputLayout tilEmail, String email,
                                   TextInputLayout tilPassword, String password,
                                   TextInputLayout tilPhoneNum, String phoneNo,
                                   TextInputLayout tilQualification,String qualificationNames,
                                   TextInputLayout tilAddress,String address,
                                   boolean termsAccepted,
                                   String certificateNo, String pdlNo,
                                   String profilePicPath,
                                   String doc1Path, String doc2Path, String doc3Path, String doc4Path,
                                   ArrayList<Integer> qualificationIndexArray, List<Qualification> qualifications) {

        // Clearing every layout first means an error left from an earlier attempt does not stay on
        // screen when a different field fails this time.
        tilStaffName.setError(null);
        tilPassword.setError(null);
        tilEmail.setError(null);
        tilPhoneNum.setError(null);
        tilQualification.setError(null);
        tilAddress.setError(null);

        // Disabling the error as well as nulling it hides the error area of each layout until
        // setValidationError marks one again.
        tilStaffName.setErrorEnabled(false);
        tilEmail.setErrorEnabled(false);
        tilPassword.setErrorEnabled(false);
        tilPhoneNum.setErrorEnabled(false);
        tilQualification.setErrorEnabled(false);
        tilAddress.setErrorEnabled(false);

        // TextUtils.isEmpty treats null and "" the same, so a null field fails here instead of
        // throwing in a later length or pattern check.
        if (TextUtils.isEmpty(staffName)) {
            getMvpView().setValidationError(tilStaffName, R.string.vald_name);
        }
        else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getMvpView().setValidationError(tilEmail, R.string.vald_email);
        }
        else if (TextUtils.isEmpty(password)) {
            getMvpView().setValidationError(tilPassword, R.string.vald_pass);
        }
        else if (password.length() < 8) {
            getMvpView().setValidationError(tilPassword, R.string.vald_minimum_pass);
        }
        else if (TextUtils.isEmpty(phoneNo) || phoneNo.length() < 8) {
            getMvpView().setValidationError(tilPhoneNum, R.string.vald_phone);
        }
        else if (TextUtils.isEmpty(qualificationNames)) {
            getMvpView().setValidationError(tilQualification, R.string.vald_qualification);
        }
        else if (TextUtils.isEmpty(address)) {
            getMvpView().setValidationError(tilAddress, R.string.vald_address);
        }
        else if (!termsAccepted){
            getMvpView().showMessage(R.string.vald_term_and_condition);
        }
        else if (TextUtils.isEmpty(profilePicPath)) {
            getMvpView().showMessage(R.string.vald_pic_upload);
        }
        else {
            // Ids are prepended with a trailing comma. For example, positions [0,2] pointing at
            // ids 5 and 7 give "5," and then "7,5,", which is reverse selection order.
            String qualificationIds = "";
            try {
                for (int i = 0; i < qualificationIndexArray.size(); i++) {
                    Qualification qDetails = qualifications.get(qualificationIndexArray.get(i));
                    // Each selected qualification needs a local document. The first one without a
                    // document ends the whole registration, with a message naming it, before any
                    // upload starts.
                    if (!TextUtils.isEmpty(qDetails.docsLocalPath)){
                        qualificationIds = qDetails.id + "," + qualificationIds;
                    } else {
                        getMvpView().showMessage("Please upload document for qualification " + qDetails.name );
                        return;
                    }
                }
            } catch (Exception e) {

            }
            // Reached only after every check above passed and every selected qualification had a
            // document.
            uploadFile(staffName, email, password, phoneNo, qualificationIds, address, certificateNo, pdlNo,
                    profilePicPath, doc1Path, doc2Path, doc3Path, doc4Path);
        }

    }

    /**
     * Shows the progress bar, then builds and enqueues the request and returns at once. The
     * outcome arrives later in the callback. profilePicPath is non-empty here because the caller
     * checked it.
     */
    private void uploadFile(String staffName, String email, String password, String phoneNo, String qualificationIds, String address,
                            String certificateNo, String pdlNo, String profilePicPath, String doc1Path, String doc2Path, String doc3Path, String doc4Path) {
        getMvpView().toggleProgressBar(true);
        File file = new File(profilePicPath);
        RequestBody profilePicReqbody = RequestBody.create(MediaType.parse(file.getName()), file);
        MultipartBody.Part profilePicBody = MultipartBody.Part.createFormData("profile_pic", file.getName(), profilePicReqbody);

        // Each document part stays null when its path is empty. Part names are tied to the slot,
        // so a file chosen only in slot 3 is still sent as "docs[2]".
        MultipartBody.Part doc1Body = null;
        if (!TextUtils.isEmpty(doc1Path)) {
            File doc1 = new File(doc1Path);
            RequestBody doc1reqbody = RequestBody.create(MediaType.parse(doc1.getName()), doc1);
            doc1Body = MultipartBody.Part.createFormData("docs[0]", doc1.getName(), doc1reqbody);
        }

        MultipartBody.Part doc2Body = null;
        if (!TextUtils.isEmpty(doc2Path)) {
            File doc2 = new File(doc2Path);
            RequestBody doc2reqbody = RequestBody.create(MediaType.parse(doc2.getName()), doc2);
            doc2Body = MultipartBody.Part.createFormData("docs[1]", doc2.getName(), doc2reqbody);
        }

        MultipartBody.Part doc3Body = null;
        if (!TextUtils.isEmpty(doc3Path)) {
            File doc3 = new File(doc3Path);
            RequestBody doc3reqbody = RequestBody.create(MediaType.parse(doc3.getName()), doc3);
            doc3Body = MultipartBody.Part.createFormData("docs[2]", doc3.getName(), doc3reqbody);
        }

        MultipartBody.Part doc4Body = null;
        if (!TextUtils.isEmpty(doc4Path)) {
            File doc4 = new File(doc4Path);
            RequestBody doc4reqbody = RequestBody.create(MediaType.parse(doc4.getName()), doc4);
            doc4Body = MultipartBody.Part.createFormData("docs[3]", doc4.getName(), doc4reqbody);
        }

        // Text fields are sent as multipart form bodies beside the file parts. company_email is
        // always sent empty and registration_mode is always "security".
        RequestBody name = RequestBody.create(MultipartBody.FORM, staffName);
        RequestBody company_email = RequestBody.create(MultipartBody.FORM, "");
        RequestBody personal_email = RequestBody.create(MultipartBody.FORM, email);
        RequestBody passwordReg = RequestBody.create(MultipartBody.FORM, password);
        RequestBody mobile_number = RequestBody.create(MultipartBody.FORM, phoneNo);
        RequestBody qualification_ids = RequestBody.create(MultipartBody.FORM, qualificationIds);
        RequestBody addressReg = RequestBody.create(MultipartBody.FORM, address);
        RequestBody certificate_number = RequestBody.create(MultipartBody.FORM,certificateNo);
        RequestBody pdl_number = RequestBody.create(MultipartBody.FORM,pdlNo);
        RequestBody registration_mode = RequestBody.create(MultipartBody.FORM,"security");

        // Retrofit runs enqueue off the calling thread and, on Android, delivers the callbacks on
        // the main thread, so they may update the view directly.
        NetworkManager.getRetrofit().doStaffRegister(name ,company_email ,personal_email ,passwordReg, mobile_number, qualification_ids, addressReg, certificate_number, pdl_number, registration_mode,profilePicBody,doc1Body,doc2Body,doc3Body,doc4Body).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                // The view may have been detached while the request was in flight. In that case
                // nothing is shown and the progress bar is left as is.
                if (isViewAttached()) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors land here
                    // as the generic unknown-error message.
                    if (response.body() == null) {
                        getMvpView().showMessage(R.string.error_unknown_error);
                    }
                    else if (response.body().status.errorCode == 517 || response.body().status.errorCode == 518) {
                        Log.d(TAG, " Success " + response.body().toString());
                        getMvpView().showMessage(response.body().status.message);
                        getMvpView().showLoginScreen();
                    }
                    else {
                        Log.d(TAG, " Failed " + response.body().data.errorMsg);
                        getMvpView().showMessage(response.body().data.errorMsg);
                    }
                    // Runs after all three branches, so the progress bar is hidden whatever the
                    // outcome.
                    getMvpView().toggleProgressBar(false);
                }
            }

            @Override
            public void onFailure(@NotNull Call<CommonResponse> call, @NotNull Throwable t) {
                // Called when no usable response arrived, such as a network failure or a body that
                // could not be converted. It shows the same generic error as a null body.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });
    }


    private void generateFCMToken(final UserData userData) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        getMvpView().showMainScreen(userData);
                        return;
                    }

                    String token = task.getResult().getToken();

                    Log.d(TAG, "token " + token );

                    sendFCMToken(userData, token);
                });
    }

    private void sendFCMToken(final UserData userData, String token) {
        getMvpView().toggleProgressBar(true);
        Call <CommonResponse> call = NetworkManager.getRetrofit().saveToken(getDataManager().getApiToken() , getDataManager().getApiKey() , "android" , token);

        Log.d(TAG, "sendFCMToken " + " " + call.request().toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NotNull Call<CommonResponse> call, @NotNull Response<CommonResponse> response) {
                if (isViewAttached()) {
                    getMvpView().showMainScreen(userData);
                }
            }

            @Override
            public void onFailure(@NotNull Call<CommonResponse> call, @NotNull Throwable t) {
                Log.d(TAG, "Login failed");
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMainScreen(userData);
                }
            }
        });
    }

}
