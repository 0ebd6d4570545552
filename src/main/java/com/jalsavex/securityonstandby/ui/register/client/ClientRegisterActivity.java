/*
 * Runs the client sign-up form. The register button hands every field's text with its
 * TextInputLayout, plus the terms flag, to ClientRegisterPresenter, which reports back through
 * showMessage, toggleProgressBar, sessionExpired and showMainScreen. Tapping the address field
 * opens the Places autocomplete screen, whose result fills the address text and stores the picked
 * latitude and longitude. The terms image toggles mTermAccepted, and the terms row opens a web
 * view with the terms page. initialize must run after setContentView because it binds the views
 * and attaches the listeners.
 */
package com.jalsavex.securityonstandby.ui.register.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jalsavex.securityonstandby.ui.WebViewActivity;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.util.Utils;

public class ClientRegisterActivity extends BaseActivtiy implements ClientRegisterMvpView {
    private static final String TAG = ClientRegisterActivity.class.getSimpleName();
    @BindView(R.id.etClientName)
    EditText etClientName;
    @BindView(R.id.etBusinessName)
    EditText etBusinessName;
    @BindView(R.id.etPassword)
    EditText etPassword;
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
    @BindView(R.id.tilPassword)
    TextInputLayout tilPassword;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.tilPhoneNum)
    TextInputLayout tilPhoneNum;
    @BindView(R.id.tilAddress)
    TextInputLayout tilAddress;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.cbAgreeTerms)
    ImageView cbAgreeTerms;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.registerProgressbar)
    ProgressBar registerProgressbar;
    @BindView(R.id.layoutTermAndCondition)
    LinearLayout layoutTermAndCondition;
    /**
     * This request code ties openAddressSearch to the matching branch in onActivityResult, and
     * both read this same field.
     */
    protected int AUTOCOMPLETE_REQUEST_CODE = 9000;
    /**
     * Both coordinates start at -10000, outside any real latitude (-90 to 90) or longitude (-180
     * to 180), and change only when a place comes back with RESULT_OK.
     */
    double mPlaceLat = -10000;
    double mPlaceLng = -10000;
    private ClientRegisterPresenter<ClientRegisterActivity> mPresenter;
    private DataManager mDataManager;
    /**
     * Starts false, is flipped only by toggleCheckBox, and is read on each register click.
     */
    private boolean mTermAccepted;

    public static Intent getClientRegisterIntent(Context context) {
        return new Intent(context, ClientRegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_register);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mPresenter = null;
        mDataManager = null;
    }

    @Override
    public void toggleCheckBox() {
        // cbAgreeTerms is an ImageView, so its checked look is only the drawable set here, and the
        // drawable must change together with mTermAccepted to stay in step.
        if (mTermAccepted) {
            mTermAccepted = false;
            cbAgreeTerms.setImageResource(R.drawable.checkbox_uncheck);
        } else {
            mTermAccepted = true;
            cbAgreeTerms.setImageResource(R.drawable.checkbox_check);
        }
    }

    @Override
    public void showMainScreen() {
        // Calling finish() after starting the dashboard removes the registration screen from the
        // back stack, so Back does not return to the form.
        startActivity(ClientDashboardActivity.getInstance(this, null));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        finish();
    }

    @Override
    public void showTermAndCondition() {
        Intent intent = WebViewActivity.getTermInstance(ClientRegisterActivity.this, getString(R.string.login_terms));
        startActivity(intent);
    }

    @Override
    public void onRegisterButtonClick() {
        // The text is read at click time and passed with each TextInputLayout, and the checks
        // themselves are done by the presenter.
        mPresenter.doClientRegisterValidation(getBaseContext(), tilClientName, etClientName.getText().toString(), tilBusinessName, etBusinessName.getText()
                .toString(), tilPassword, etPassword.getText().toString(), tilEmail, etEmail.getText().toString(), tilPhoneNum, etPhoneNum.getText().toString(), tilAddress, etAddress.getText().toString(), mTermAccepted);

    }

    @Override
    public void initialize() {
        // Binding comes first, because the listeners below would hit null fields if set before
        // ButterKnife.bind.
        ButterKnife.bind(this);
        setUpToolbar(toolbar);
        btnRegister.setOnClickListener(view -> onRegisterButtonClick());
        cbAgreeTerms.setOnClickListener(view -> toggleCheckBox());
        layoutTermAndCondition.setOnClickListener(view -> showTermAndCondition());
        // A click on the address field starts the place search.
        etAddress.setOnClickListener(view -> openAddressSearch());

        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mPresenter = new ClientRegisterPresenter<>(mDataManager, this);
    }


    private void openAddressSearch() {
        startActivityForResult(getAddressSearchIntent(), AUTOCOMPLETE_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId() + ", Address" + place.getAddress());
                // An empty address leaves the earlier text unchanged, but the coordinates below
                // are still replaced by the new place's.
                if (!TextUtils.isEmpty(place.getAddress()))
                    etAddress.setText(place.getAddress());
                mPlaceLat = place.getLatLng().latitude;
                mPlaceLng = place.getLatLng().longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(getBaseContext(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean toggle) {
        if (toggle) {
            // Passing true hides the keyboard and blocks touches with FLAG_NOT_TOUCHABLE while a
            // request runs, and false hides the bar and clears the flag.
            Utils.hideKeyboard(getBaseContext(), getCurrentFocus());
            registerProgressbar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            registerProgressbar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }
}
