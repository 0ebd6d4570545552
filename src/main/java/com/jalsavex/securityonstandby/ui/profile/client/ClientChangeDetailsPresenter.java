/*
 * Checks edits to a client's profile and sends them through Retrofit, and separately loads the
 * current profile from the server. The public updateClientDetails validates the form and then
 * hands off to the private overload, which enqueues the update. fetchProfile enqueues its own
 * call. Both callbacks act only while a view is attached and branch on the server's status code:
 * 200 updates the user stored through the DataManager and the view, 401 calls clearData and then
 * sessionExpired, and other codes show a message or pass null to setClientFields. Every request
 * carries the API token and key from the DataManager.
 */
package com.jalsavex.securityonstandby.ui.profile.client;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.Status;
import com.jalsavex.securityonstandby.model.login.LoginResponse;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.model.signup.SignUpResponse;
import com.jalsavex.securityonstandby.ui.base.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic over the view type so any ClientChangeDetailsMvpView subtype can be driven; all view
 * calls go through getMvpView() from BasePresenter.
 */
public class ClientChangeDetailsPresenter<V extends ClientChangeDetailsMvpView> extends BasePresenter<V> {

    private final String TAG = "ClientChangePresenter";


    public ClientChangeDetailsPresenter(DataManager dataManager, V mvpView)
    {
        super(dataManager, mvpView);
    }
    /**
     * Reached only from the public overload once every check has passed. On success
     * currentUserValue is changed in place, so the caller's object ends up holding the saved
     * values.
     */
    private void updateClientDetails(String fullName, String businessName, String mobileNo, String address, String profileImage,UserData currentUserValue) {
        getMvpView().toggleProgressBar(true);

        // enqueue runs the call asynchronously, so this method returns before any result is known.
        NetworkManager.getRetrofit().updateClientDetails(getDataManager().getApiToken(),getDataManager().getApiKey(),fullName,businessName,mobileNo,address,profileImage).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(@NotNull Call<SignUpResponse> call, @NotNull Response<SignUpResponse> response) {
                // The response can arrive after the view is gone; the result is then dropped and
                // nothing is saved.
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    // A null body means a non-2xx HTTP response, so the status object is read from
                    // the raw error body instead.
                    if (response.body() == null) {
                        if (response.errorBody() != null) {
                            try {
                                String errorBody = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(errorBody);
                                // Only the nested status object is mapped to Status; a body that
                                // is not JSON or lacks that object falls into the catch and shows
                                // the generic error.
                                Status status = new Gson().fromJson(jObjError.getJSONObject("status").toString(), Status.class);
                                getMvpView().showMessage(status.message);
                                // The early return skips the HTTP-code check below, so the
                                // session-expiry path runs only once.
                                if(status.errorCode==401)
                                {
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
                        // Covers an HTTP 401 whose body could not be parsed or carried another
                        // errorCode; a message has already been shown above.
                        if(response.code()==401) {
                            clearData();
                            getMvpView().sessionExpired();
                        }
                    }else if(response.body().status.errorCode==401) {
                        clearData();
                        getMvpView().showMessage(response.body().status.message);
                        getMvpView().sessionExpired();
                    } else if(response.body().status.errorCode==200){
                        Log.d(TAG," Success "+response.body().toString());
                        getMvpView().showMessage(R.string.details_save_success);
                        // The cached user changes only after the server confirms with 200, and it
                        // is persisted before the view is told.
                        currentUserValue.fullName=fullName;
                        currentUserValue.businessName=businessName;
                        currentUserValue.mobileNo=mobileNo;
                        currentUserValue.address=address;
                        getDataManager().saveLoggedUser(currentUserValue);
                        getMvpView().onDetailsSaved(currentUserValue);
                    }else {
                        getMvpView().showMessage(response.body().status.message);
                    }
                }
            }
            @Override
            public void onFailure(@NotNull Call<SignUpResponse> call, @NotNull Throwable t) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });
    }
    /**
     * Clears old errors, then checks full name, business name, mobile and address in that order.
     * Only the first failing field gets an error, so each tap shows at most one. tilEmail is only
     * cleared; the email value takes no part in validation or in the request.
     */
    public void updateClientDetails(Context context, TextInputLayout tilFullName,String fullName,TextInputLayout tilBusinessName,String businessName,TextInputLayout tilEmail,String email,TextInputLayout tilMobile, String mobileNo,TextInputLayout tilAddress,String address,UserData currentUserValue) {

        // Without this reset a corrected field would keep showing its old message.
        tilFullName.setError(null);
        tilBusinessName.setError(null);
        tilEmail.setError(null);
        tilMobile.setError(null);
        tilAddress.setError(null);

        tilFullName.setErrorEnabled(false);
        tilBusinessName.setErrorEnabled(false);
        tilEmail.setErrorEnabled(false);
        tilMobile.setErrorEnabled(false);
        tilAddress.setErrorEnabled(false);


        // From this path an empty string is always sent as the profile image.
        String profileImage="";

        if (TextUtils.isEmpty(fullName)) {
            tilFullName.setError(context.getString(R.string.vald_name));
        }else if(TextUtils.isEmpty(businessName)) {
            tilBusinessName.setError(context.getString(R.string.vald_business_name));
        } else if(TextUtils.isEmpty(mobileNo) || mobileNo.length()<8){
            tilMobile.setError(context.getString(R.string.vald_phone));
        } else if(TextUtils.isEmpty(address)) {
            tilAddress.setError(context.getString(R.string.vald_address));
        }
        else if(fullName.equals(currentUserValue.fullName) && businessName.equals(currentUserValue.businessName) && mobileNo.equals(currentUserValue.mobileNo) && address.equals(currentUserValue.address)) {
            getMvpView().showMessage(R.string.no_changes);
        }
        else {
            updateClientDetails(fullName,businessName,mobileNo,address,profileImage,currentUserValue);
        }
    }

    /**
     * Loads the logged-in user's profile. On 200 it replaces the stored user and fills the view.
     * On a status other than 200 or 401 it passes null to setClientFields.
     */
    public void fetchProfile() {


        getMvpView().toggleProgressBar(true);
        Call<LoginResponse> call=NetworkManager.getRetrofit().fetchProfile(getDataManager().getApiToken(),getDataManager().getApiKey());
        Log.d(TAG,"Login  "+call.request().toString());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NotNull Call<LoginResponse> call, @NotNull Response<LoginResponse> response) {
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    // Same error-body handling as the update path: the nested status decides
                    // between showing a message and ending the session.
                    if (response.body() == null) {
                        if (response.errorBody() != null) {
                            try {
                                String errorBody = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(errorBody);
                                Status status = new Gson().fromJson(jObjError.getJSONObject("status").toString(), Status.class);
                                getMvpView().showMessage(status.message);
                                if(status.errorCode==401)
                                {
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
                        if(response.code()==401) {
                            clearData();
                            getMvpView().sessionExpired();
                        }
                    }else if(response.body().status.errorCode==401) {
                        clearData();
                        getMvpView().showMessage(response.body().status.message);
                        getMvpView().sessionExpired();
                    } else if(response.body().status.errorCode==200){
                        Log.d(TAG,"fetchProfile successful");
                        // The response's userData is saved before it is shown, so the copy in the
                        // DataManager matches what the view displays.
                        getDataManager().saveLoggedUser(response.body().data.userData);
                        getMvpView().setClientFields(response.body().data.userData);
                    }else {
                        getMvpView().setClientFields(null);
                    }
                    getMvpView().toggleProgressBar(false);
                }
            }

            @Override
            public void onFailure(@NotNull Call<LoginResponse> call, @NotNull Throwable t) {
                Log.d(TAG,"Login failed");
                if (isViewAttached()) {
                    getMvpView().toggleProgressBar(false);
                    getMvpView().showMessage(R.string.error_unknown_error);
                }
            }
        });

    }
}
