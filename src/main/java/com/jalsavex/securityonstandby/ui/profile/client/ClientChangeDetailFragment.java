/*
 * Edit form for the logged-in client's profile, covering name, business, email, phone and address,
 * with a save button, a terms link and a Places autocomplete search for the address. onCreateView
 * binds the views, and initialize wires the clicks, fills the form from the stored user and asks
 * the presenter to fetch the profile. Saving hands each field's text, with its TextInputLayout,
 * plus the current UserData to the presenter, which talks back through the
 * ClientChangeDetailsMvpView methods. The address search runs as a separate activity whose result
 * comes back through onActivityResult.
 */
package com.jalsavex.securityonstandby.ui.profile.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.WebViewActivity;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.base.BaseFragment;
import com.jalsavex.securityonstandby.util.Utils;

public class ClientChangeDetailFragment extends BaseFragment implements ClientChangeDetailsMvpView {

    private static final String ARG_PARAM_USER = "ARG_PARAM1";
    private static final String TAG = ClientChangeDetailFragment.class.getSimpleName();

    @BindView(R.id.etClientName)
    EditText etClientName;
    @BindView(R.id.etBusinessName)
    EditText etBusinessName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhoneNum)
    EditText etPhoneNum;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.tilClientName)
    TextInputLayout tilClientName;
    @BindView(R.id.tilBusinessName)
    TextInputLayout tilBusinessName;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.tilPhoneNum)
    TextInputLayout tilPhoneNum;
    @BindView(R.id.tilAddress)
    TextInputLayout tilAddress;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.layoutTermAndCondition)
    LinearLayout layoutTermAndCondition;

    /**
     * Request code that onActivityResult matches to pick out the autocomplete result.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 9004;

    private ClientChangeDetailsPresenter<ClientChangeDetailsMvpView> mPresenter;
    private DataManager mDataManager;
    private UserData mUserData;
    /**
     * -10000 lies outside every valid latitude and longitude, so these values show that no place
     * has been picked yet; onActivityResult sets them.
     */
    private double mPlaceLat = -10000, mPlaceLng = -10000;

    public static ClientChangeDetailFragment newInstance(UserData userData) {
        ClientChangeDetailFragment fragment = new ClientChangeDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_USER, userData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_change_details, container, false);
        // Binding must come before initialize, which uses the bound views.
        ButterKnife.bind(this, v);
        initialize();
        return v;
    }

    @Override
    public void onUpdateButtonClick() {
        // Each text value goes with its TextInputLayout, and mUserData is passed as the current
        // profile.
        mPresenter.updateClientDetails(getActivity(), tilClientName, etClientName.getText().toString(), tilBusinessName,
                etBusinessName.getText().toString(), tilEmail,
                etEmail.getText().toString(), tilPhoneNum, etPhoneNum.getText().toString(),
                tilAddress, etAddress.getText().toString(), mUserData);
    }

    @Override
    public void showTermAndCondition() {
        startActivity(WebViewActivity.getTermInstance(getActivity(), getString(R.string.login_terms)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        mDataManager = null;
    }

    @Override
    public void initialize() {

        btnSave.setOnClickListener(view -> onUpdateButtonClick());
        layoutTermAndCondition.setOnClickListener(view -> showTermAndCondition());
        // Tapping the address field opens the place search.
        etAddress.setOnClickListener(view -> openAddressSearch());

        mDataManager = ((SOSApplication) getActivity().getApplication()).getDataManager();
        mPresenter = new ClientChangeDetailsPresenter<>(mDataManager, this);

        // A missing logged user becomes an empty UserData, so setClientFields below never reads
        // through null.
        mUserData = mDataManager.getLoggedUser();
        if (mUserData == null) {
            mUserData = new UserData();
        }
        setClientFields(mUserData);
        // The form already shows the stored values when this fetch starts.
        mPresenter.fetchProfile();
    }

    @Override
    public void setClientFields(UserData userData) {

        // A null argument keeps the current mUserData, so the fields are refilled from it rather
        // than blanked.
        if (userData != null) {
            this.mUserData = userData;
        }

        etClientName.setText(mUserData.fullName);
        etBusinessName.setText(mUserData.businessName);
        etPhoneNum.setText(mUserData.mobileNo);
        etAddress.setText(mUserData.address);
        etEmail.setText(mUserData.email);
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean showing) {
        if (showing) {
            // Hides the keyboard and makes the whole window ignore touches while busy; the window
            // stays untouchable until toggleProgressBar(false) clears the flag.
            Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
            progressbar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressbar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        if (getActivity() instanceof BaseActivtiy) {
            ((BaseActivtiy) getActivity()).sessionExpired();
        }
    }

    @Override
    public void enableFeildsForEdit(boolean enable) {

    }

    @Override
    public void onDetailsSaved(UserData userData) {

        // Only the stored copy changes; the form fields are not refilled here.
        this.mUserData = userData;

    }

    private void openAddressSearch() {
        // getAddressSearchIntent comes from BaseFragment, and the result arrives in
        // onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
        startActivityForResult(getAddressSearchIntent(), AUTOCOMPLETE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId() + ", Address" + place.getAddress());
                // An empty address leaves the field's text as it is, but the coordinates below are
                // still taken from the place.
                if (!TextUtils.isEmpty(place.getAddress())) {
                    etAddress.setText(place.getAddress());
                }
                mPlaceLat = place.getLatLng().latitude;
                mPlaceLng = place.getLatLng().longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On an autocomplete error only the status message is logged, and a cancelled
                // search changes nothing.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }
}
