package com.jalsavex.securityonstandby.ui.contactus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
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
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;

/**
 * Contact form (name, e-mail, phone, message). The screen closes once the server accepts it.
 */
public class ContactUsActivity extends BaseActivtiy implements ContactUsMvpView {

    @BindView(R.id.toolbar_with_title)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.tilName)
    TextInputLayout tilName;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.tilPhone)
    TextInputLayout tilPhone;
    @BindView(R.id.tilMessage)
    TextInputLayout tilMessage;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    private DataManager mDataManager;
    private ContactUsPresenter<ContactUsActivity> mPresenter;

    public static Intent getInstance(Context context) {
        return new Intent(context, ContactUsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    public void initialize() {
        setUpToolbar(toolbar, toolbarTitle, getString(R.string.contact_us_title));
        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mPresenter = new ContactUsPresenter<>(mDataManager, this);
        btnSubmit.setOnClickListener(view -> onSubmitButtonClick());
    }

    @Override
    public void onSubmitButtonClick() {
        mPresenter.submitContactUs(tilName, etName.getText().toString(),
                tilEmail, etEmail.getText().toString(),
                tilPhone, etPhone.getText().toString(),
                tilMessage, etMessage.getText().toString());
    }

    @Override
    public void setValidationError(TextInputLayout tilLayout, int errorID) {
        tilLayout.setError(getString(errorID));
    }

    @Override
    public void onContactUsSubmitted() {
        finish();
    }

    @Override
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean show) {
        toggleProgressBar(show, progressbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        toggleProgressBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        mDataManager = null;
    }
}
