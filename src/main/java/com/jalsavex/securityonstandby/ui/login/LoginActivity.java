/*
 * Runs the login screen. It collects an email and password, passes them to a LoginPresenter for
 * checking and the network calls, and carries out the presenter's replies through the LoginMvpView
 * methods. The presenter is built in initialize from the application's DataManager and attached
 * here. In onDestroy it is detached and dropped. While a request runs, toggleProgressBar shows the
 * spinner and blocks touches on the window until the presenter turns it off. After a successful
 * login the client or staff dashboard opens and this activity finishes.
 */
package com.jalsavex.securityonstandby.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.login.forgot.ForgotPasswordActivity;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.util.DialogHelper;
import com.jalsavex.securityonstandby.util.Utils;

public class LoginActivity extends BaseActivtiy implements LoginMvpView {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and are null before it
     * runs.
     */
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;
    @BindView(R.id.progressbar)
    ProgressBar loginProgressbar;
    @BindView(R.id.tilEmail)
    TextInputLayout tiEmail;
    @BindView(R.id.tilPassword)
    TextInputLayout tiPassword;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created and attached in initialize, then detached and set to null in onDestroy.
     */
    LoginPresenter<LoginActivity> mPresenter;

    private DataManager mDataManager;

    /**
     * A plain explicit intent with no extras.
     */
    public static Intent getLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initialize, because initialize sets click listeners on the
        // bound views.
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    public void initialize() {
        setUpToolbar(toolbar);
        // The cast throws ClassCastException if the running Application is not an SOSApplication.
        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mPresenter = new LoginPresenter<>(mDataManager);
        mPresenter.attachView(this);
        btnLogin.setOnClickListener(view -> onLoginButtonClick());
        tvForgotPassword.setOnClickListener(view -> showLostPasswordScreen());
    }


    @Override
    public void showMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoginButtonClick() {
        // The layouts are passed along with the text so the presenter can show a validation error
        // on the matching field.
        mPresenter.doLogin(tiEmail, etEmail.getText().toString(),
                tiPassword, etPassword.getText().toString());
    }

    @Override
    public void showClientDashboard(UserData userData) {
        startActivity(ClientDashboardActivity.getInstance(this, userData));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // Finishing takes the login screen off the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }

    @Override
    public void showStaffDashboard(UserData userData) {
        startActivity(StaffDashboardActivity.getInstance(this, userData));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the spinner and the touch block in case a request was still running.
        toggleProgressBar(false);
    }

    @Override
    public void showLostPasswordScreen() {
        // Checks the typed email and sends the reset request through the presenter; the next
        // screen opens only when showForgotPasswordScreen is called after a 200 reply.
        mPresenter.requestPasswordReset(tiEmail, etEmail.getText().toString());
    }

    @Override
    public void setValidationError(TextInputLayout textInputLayout, int resID) {
        textInputLayout.setError(getString(resID));
    }

    @Override
    public void showForgotPasswordScreen() {
        // The current email text goes into ForgotPasswordActivity's intent.
        startActivity(ForgotPasswordActivity.getIntent(this, etEmail.getText().toString()));
    }

    @Override
    public void showMessage(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean isShow) {
        if (isShow) {
            // The keyboard is hidden first. FLAG_NOT_TOUCHABLE then makes the window drop every
            // touch, including another login press, until the flag is cleared.
            Utils.hideKeyboard(getBaseContext(), getCurrentFocus());
            loginProgressbar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            loginProgressbar.setVisibility(View.GONE);
            // Without clearing this flag the window would stay unresponsive to touch.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached before the reference is dropped, because the presenter's network callbacks
        // check isViewAttached before using the view.
        mPresenter.detachView();
        mPresenter = null;
        mDataManager = null;
    }

    @Override
    public void showDialog(String message) {
        // Shown for status 518. The title is fixed, and OK only dismisses the dialog.
        DialogHelper.displayAlertDialog(this, "Account under review", message, "OK", (dialog, which) -> dialog.dismiss()).show();
    }
}
