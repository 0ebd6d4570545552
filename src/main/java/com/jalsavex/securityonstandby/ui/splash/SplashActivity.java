package com.jalsavex.securityonstandby.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.login.LoginActivity;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.ui.register.client.ClientRegisterActivity;
import com.jalsavex.securityonstandby.ui.register.staff.StaffRegisterActivity;

/**
 * The app's launcher. Loads the cached lists, then opens the dashboard of a stored session or
 * offers log in and the two registrations.
 */
public class SplashActivity extends BaseActivtiy implements SplashMvpView {

    Button btnLogin;
    Button btnClientRegister;
    Button btnStaffRegister;
    ProgressBar progressbar;

    private DataManager mDataManager;
    private SplashPresenter<SplashActivity> mPresenter;

    public static Intent getInstance(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initialize();
    }

    @Override
    public void initialize() {
        btnLogin = findViewById(R.id.btnLogin);
        btnClientRegister = findViewById(R.id.btnClientRegister);
        btnStaffRegister = findViewById(R.id.btnStaffRegister);
        progressbar = findViewById(R.id.progressbar);

        btnLogin.setOnClickListener(view -> startActivity(LoginActivity.getLoginIntent(this)));
        btnClientRegister.setOnClickListener(view -> startActivity(ClientRegisterActivity.getClientRegisterIntent(this)));
        btnStaffRegister.setOnClickListener(view -> startActivity(StaffRegisterActivity.getInstance(this)));

        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mPresenter = new SplashPresenter<>(mDataManager, this);
        mPresenter.onStart();
    }

    @Override
    public void showDashboard(boolean isClient, UserData userData) {
        startActivity(isClient ? ClientDashboardActivity.getInstance(this, userData)
                : StaffDashboardActivity.getInstance(this, userData));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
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
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        mDataManager = null;
    }
}
