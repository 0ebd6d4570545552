/*
 * Finishes a password reset for an email passed in through the launching Intent: the user enters a
 * verification code and a new password twice, and can ask for the code again. onCreate binds the
 * views, then initialize builds the presenter from the application's DataManager, wires both
 * buttons and reads the email. Each click hands field text and the matching TextInputLayouts to
 * the presenter. The presenter validates the input, then calls back through this view to show
 * field errors, messages and the progress bar, and to close the screen on success. onDestroy
 * detaches and drops the presenter.
 */
package com.jalsavex.securityonstandby.ui.login.forgot;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.util.Utils;

public class ForgotPasswordActivity extends BaseActivtiy implements ForgotPasswordMvpView {

    @BindView(R.id.tilVerificationCode) TextInputLayout tilVerificationCode;
    @BindView(R.id.tilPassword) TextInputLayout tiPassword;
    @BindView(R.id.tilConfirmPassword) TextInputLayout tilConfirmPassword;
    @BindView(R.id.etVerificationCode) EditText etVerificationCode;
    @BindView(R.id.etPassword) EditText etPassword;
    @BindView(R.id.etConfirmPassword) EditText etConfirmPassword;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.btnReset) Button btnReset;
    @BindView(R.id.btnResend) Button btnResend;
    @BindView(R.id.progressbar) ProgressBar loginProgressbar;
    /**
     * Key that getIntent writes the email under and initialize reads it back from, so both sides
     * must use this constant.
     */
    private static final String PARAM_EMAIL = "PARAM_EMAIL";
    private String mEmail;

    /**
     * Launch through this method so the email extra is present; without it mEmail stays null and
     * the presenter's empty-email check shows a message instead of calling the server.
     */
    public static Intent getIntent(Context context, String email) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        intent.putExtra(PARAM_EMAIL,email);
        return intent;
    }

    private DataManager mDataManager;
    private ForgotPasswordPresenter<ForgotPasswordActivity> mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Views must be bound before initialize, which attaches listeners to the buttons and hands
        // the toolbar to setUpToolbar.
        ButterKnife.bind(this);
        initialize();
    }

    /**
     * init the view
     */
    @Override
    public void initialize() {
        setUpToolbar( toolbar);
        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        // The presenter is built before the click listeners are set, so a click never finds
        // mPresenter null.
        mPresenter = new ForgotPasswordPresenter<>(mDataManager, this);
        btnReset.setOnClickListener(view -> onResetButtonClick());
        btnResend.setOnClickListener(view -> onResendButtonClick());
        Intent parentIntent = getIntent();
        // If the extra is absent, mEmail stays null and both requests are rejected or sent with no
        // email.
        if(parentIntent!=null && parentIntent.hasExtra(PARAM_EMAIL)) {
            mEmail = parentIntent.getStringExtra(PARAM_EMAIL);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResetButtonClick() {
        String verificationCode = etVerificationCode.getText().toString();
        String newPassword = etPassword.getText().toString();
        String confPassword = etConfirmPassword.getText().toString();
        // The layouts travel with the text so the presenter can clear old errors and mark the
        // failing field itself.
        mPresenter.resetPassword(mEmail, tilVerificationCode, verificationCode, tiPassword, newPassword, tilConfirmPassword,confPassword);
    }

    @Override
    public void onResendButtonClick() {
        // Resending uses only the stored email; none of the form fields are read or checked.
        mPresenter.requestPasswordReset(mEmail);
    }

    @Override
    public void showLoginScree() {
        // Finishing returns to whichever screen launched this one; no new Intent is started.
        finish();
    }

    @Override
    public void setValidationError(TextInputLayout tilLayout, int errorID) {
        // errorID is a string resource id, resolved to text here rather than by the presenter.
        tilLayout.setError(getString(errorID));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Progress is hidden and touches re-enabled even if a request is still running, so the
        // window is not left blocked.
        toggleProgressBar(false);
    }

    @Override
    public void showMessage(int message) {
        showMessage(getString(message));
    }

    @Override
    public void toggleProgressBar(boolean showProgress) {
        if (showProgress){
            // The keyboard is hidden before input is blocked, since the user could not dismiss it
            // while touches are ignored.
            Utils.hideKeyboard(getBaseContext(), getCurrentFocus());
            loginProgressbar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches while a request runs; the
            // else branch must clear it or the screen stays unresponsive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }else {
            loginProgressbar.setVisibility(View.GONE);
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
        // Detaching pairs with the isViewAttached checks in the presenter's network callbacks,
        // which may arrive after this activity is gone.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        mDataManager = null;
    }
}
