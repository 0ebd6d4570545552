/*
 * Runs the staff home screen. A bottom bar swaps the job-list, map and share fragments into one
 * content area, and a side drawer opens profile editing, info pages, contact and logout. onCreate
 * takes the user and the last known coordinates from the intent or the DataManager before
 * initialize wires the views, so the first fragment is built with those values. onResume requests
 * location and, once the stored check time is old enough, prompts for missing bank details or
 * documents. onPause saves non-zero coordinates for the next launch. Logout runs as a background
 * task that clears stored data, deletes the Firebase instance ID and returns to the splash screen.
 */
package com.jalsavex.securityonstandby.ui.main.staff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.WebViewActivity;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.contactus.ContactUsActivity;
import com.jalsavex.securityonstandby.ui.jobs.staff.list.StaffJobListFragment;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;
import com.jalsavex.securityonstandby.ui.map.MapFragment;
import com.jalsavex.securityonstandby.ui.profile.staff.StaffChangeDetailsActivity;
import com.jalsavex.securityonstandby.ui.share.ShareAppFragment;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;
import com.jalsavex.securityonstandby.util.DialogHelper;
import com.jalsavex.securityonstandby.util.Utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class StaffDashboardActivity extends BaseActivtiy implements StaffDashboardMvpView {

    static final String TAG = "StaffDashboardActivity";
    /**
     * Intent extra key under which getInstance stores the UserData and onCreate reads it back.
     */
    private static final String PARAM_USER = "PARAM_USER";

    NavigationView mNavigationViewDrawer;

    DrawerLayout mDrawerLayout;

    BottomNavigationView mBottomNavigationView;

    ProgressBar mProgressbar;

    /**
     * Set by the first back press and reset by a Handler after 2000 ms; a second press while it is
     * true finishes the activity.
     */
    private boolean mDoubleBackToExitPressedOnce;

    private Toolbar toolbar;

    private DataManager mDataManager;
    private String mUserId;
    private UserData mUserData;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * True while the drawer was opened from the "more" tab, so onDrawerClosed knows to move the
     * bottom bar back to mPreviousSelected.
     */
    private boolean mCurrentSelectedMore;

    /**
     * Id of the last bottom tab that showed content; it stays 0 until one of the content cases in
     * the tab listener runs.
     */
    private int mPreviousSelected = 0;

    /**
     * Clears the existing task so this screen becomes its root. A null userData is left out, and
     * onCreate then falls back to the logged-in user stored in the DataManager.
     */
    public static Intent getInstance(Context context, UserData userData) {
        Intent intent = new Intent(context, StaffDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (userData != null) {
            intent.putExtra(PARAM_USER, userData);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_staff_dashboard);

        Intent intent = getIntent();
        mUserId = null;

        // The extra is read as Serializable, so UserData must stay Serializable for this cast to
        // work.
        if (intent.hasExtra(PARAM_USER) && intent.getSerializableExtra(PARAM_USER) != null) {
            mUserData = (UserData) intent.getSerializableExtra(PARAM_USER);
            mUserId = mUserData.id;
        }

        mDataManager = ((SOSApplication) getApplication()).getDataManager();

        // Stored coordinates are restored only while the base class still holds 0, so a value
        // already set there is kept; 0 means "unset" throughout, both here and in onPause.
        if (mDataManager.getLastLat() != 0 && mLatitude == 0) {
            super.setLatitude(mDataManager.getLastLat());
        }

        if (mDataManager.getLastLtn() != 0 && mLongitude == 0) {
            super.setLongitude(mDataManager.getLastLtn());
        }

        if (mUserData == null) {
            mUserData = mDataManager.getLoggedUser();
        }

        // The id from the intent wins; the stored id fills in only when that id is null or empty.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = mDataManager.getUserId();
        }

        //Default save on start time will be current time in millis
        if (mDataManager.getCheckDocsTime() == 0) {
            mDataManager.saveCheckDocsTime(System.currentTimeMillis());
        }

        // Runs last so the first fragment is created with the restored coordinates.
        initialize();
    }

    private void setupDrawerContent(NavigationView navigationView) {

        // Every drawer item click goes to selectDrawerItem and is reported as handled.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    return true;
                });
    }

    private ActionBarDrawerToggle setupDrawerToggle() {

        return new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Each case closes the drawer before acting, which fires onDrawerClosed and returns the bottom
     * bar to the previous tab if the drawer was opened through "more".
     */
    public void selectDrawerItem(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.nav_change_details:

                mDrawerLayout.closeDrawers();
                startActivity(StaffChangeDetailsActivity.getInstance(this, mUserData));
                break;

            case R.id.nav_about:

                mDrawerLayout.closeDrawers();
                startActivity(WebViewActivity.getAboutInstance(this, getString(R.string.drawable_menu_about)));
                break;

            case R.id.nav_terms:

                mDrawerLayout.closeDrawers();
                startActivity(WebViewActivity.getTermInstance(this, getString(R.string.login_terms)));
                break;

            case R.id.nav_contact:

                mDrawerLayout.closeDrawers();
                startActivity(ContactUsActivity.getInstance(this));
                break;

            case R.id.nav_logout:

                mDrawerLayout.closeDrawers();
                showLogoutDialog();

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle gets the first chance at the toolbar click; the home case opens the drawer
        // only if the toggle did not consume it.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void initialize() {

        toolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationViewDrawer = findViewById(R.id.nvView);
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        mProgressbar = findViewById(R.id.main_progressbar);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

                // Without this the "more" tab would stay highlighted after the drawer closes while
                // the old content is still shown.
                if (mCurrentSelectedMore) {
                    mBottomNavigationView.setSelectedItemId(mPreviousSelected);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        drawerToggle = setupDrawerToggle();
        // The toggle is a second drawer listener, added after the custom one, so it tracks the
        // drawer state for the toolbar icon.
        mDrawerLayout.addDrawerListener(drawerToggle);
        setupDrawerContent(mNavigationViewDrawer);

        mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Marks the my-job tab as selected and loads its list, which is the starting screen.
        mBottomNavigationView.setSelectedItemId(R.id.staff_btm_myjob);
        showMyJob();
    }

    /**
     * Each content tab records its id in mPreviousSelected and clears mCurrentSelectedMore before
     * swapping the fragment. The "more" tab only sets the flag and opens the drawer, leaving
     * mPreviousSelected unchanged so it can be restored. Returning false for an unknown id leaves
     * the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = item -> {

        switch (item.getItemId()) {
            case R.id.staff_btm_nav_job_list:

                mPreviousSelected = R.id.staff_btm_nav_job_list;
                mCurrentSelectedMore = false;
                showJobs(true);
                return true;
            case R.id.staff_btm_nav_map:

                mPreviousSelected = R.id.staff_btm_nav_map;
                mCurrentSelectedMore = false;
                showMap();

                return true;
            case R.id.staff_btm_nav_share:

                mPreviousSelected = R.id.staff_btm_nav_share;
                mCurrentSelectedMore = false;
                shareApp();

                return true;
            case R.id.staff_btm_myjob:

                mPreviousSelected = R.id.staff_btm_myjob;
                mCurrentSelectedMore = false;
                showMyJob();
                return true;
            case R.id.staff_btm_nav_more:
                mCurrentSelectedMore = true;
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return false;
    };

    @Override
    public void toggleProgressBar(boolean show) {

        // FLAG_NOT_TOUCHABLE blocks every touch on the window while the bar is shown, so each call
        // with true needs a later call with false or the screen stays unresponsive.
        if (show) {
            Utils.hideKeyboard(getBaseContext(), getCurrentFocus());
            mProgressbar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }

    @Override
    public void showMessage(int messageId) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMyJob() {
        // Uses the StaffJobListFragment overload that takes the "other" string; the jobs tab uses
        // the overload without it.
        replaceFragment(R.id.dashboard_content, StaffJobListFragment.newInstance("other", mLatitude, mLongitude));
    }

    @Override
    public void showJobs(boolean isLocate) {
        replaceFragment(R.id.dashboard_content, StaffJobListFragment.newInstance(mLatitude, mLongitude));
    }

    @Override
    public void showMap() {
        replaceFragment(R.id.dashboard_content, MapFragment.newInstance(mLatitude, mLongitude));
    }

    @Override
    public void showJobDetails(StaffJob staffJob, String screenType) {

        // Only the job id is passed; the flag true and screenType go unchanged to ViewJobActivity.
        startActivity(ViewJobActivity.newInstance(this, staffJob.id, true, screenType));
    }

    @Override
    public void showChangeDetails() {

    }

    @Override
    public void showMoreOptions() {

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise two presses within 2000 ms are needed: a
        // press at 0 ms shows the toast and a press at 1500 ms finishes, but a press at 2500 ms
        // only shows the toast again.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mDoubleBackToExitPressedOnce) {
            finish();
        } else {
            mDoubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> mDoubleBackToExitPressedOnce = false, 2000);
        }
    }

    @Override
    public void shareApp() {

        // An existing ShareAppFragment found by findFragment is put back in place; a new one is
        // created only when none exists.
        ShareAppFragment shareAppFragment = findFragment(ShareAppFragment.class);
        if (shareAppFragment == null) {
            replaceFragment(R.id.dashboard_content, ShareAppFragment.newInstance());
        } else {
            replaceFragment(R.id.dashboard_content, findFragment(ShareAppFragment.class));
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        super.requestLocation();

        // The document check is skipped while the location dialog is up and waits for a later
        // onResume.
        if (!isLocationDialogShowing && mDataManager != null) {

            //Check document upload
            long eTime = System.currentTimeMillis() - mDataManager.getCheckDocsTime();

            // toDays truncates, so the elapsed time must reach four whole days: 3.9 days gives 3,
            // which is not above 3.
            if (TimeUnit.MILLISECONDS.toDays(eTime) > 3) {
                // Any one of these six fields being null or empty is enough to show the prompt.
                if (TextUtils.isEmpty(mUserData.bankName) ||
                        TextUtils.isEmpty(mUserData.bankAccountNo) ||
                        TextUtils.isEmpty(mUserData.bankUniqueCode) ||
                        TextUtils.isEmpty(mUserData.niProofDocs) ||
                        TextUtils.isEmpty(mUserData.dobDocs) ||
                        TextUtils.isEmpty(mUserData.addressDocs)) {
                    showUploadDocsDialog();
                }

                // The check time is reset whether or not the dialog appeared, so the next prompt
                // comes at least four days later.
                mDataManager.saveCheckDocsTime(System.currentTimeMillis());
            }
        }
    }

    private void showUploadDocsDialog() {

        // "Update now" opens the change-details screen with the current mUserData; "Later" only
        // dismisses the dialog.
        DialogHelper.displayAlertDialog(this, "Documents Upload", "Please add your bank details and documents.", "Update now", (dialog, which) -> {
            dialog.dismiss();
            startActivity(StaffChangeDetailsActivity.getInstance(this, mUserData));
        }, "Later", (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    private void showLogoutDialog() {
        DialogHelper.displayAlertDialog(this, null, getString(R.string.logout_conf), getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            new LogoutTask(this).execute();
        }, getString(R.string.no), (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * Logs the user out in three steps: onPreExecute on the main thread blocks touches and clears
     * stored data, doInBackground deletes the Firebase instance ID off the main thread, and
     * onPostExecute hides the progress bar, clears the data again, finishes and opens the splash
     * screen.
     */
    @SuppressLint("StaticFieldLeak")
    class LogoutTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<StaffDashboardActivity> mActivity;

        public LogoutTask(StaffDashboardActivity activity) {
            this.mActivity = new WeakReference<StaffDashboardActivity>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.e(TAG, "doInBackground: ");
            // Skips the Firebase call if the activity has already been collected; any failure is
            // only printed, so onPostExecute still runs.
            if (mActivity.get() != null) {
                try {
                    // deleteInstanceId blocks on network I/O, which is why it runs in
                    // doInBackground rather than on the main thread.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            toggleProgressBar(true);
            Log.d(TAG, "uploading start: ");

            mDataManager.clear();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            StaffDashboardActivity activity = mActivity.get();

            // If the activity is gone, nothing here runs, and the progress bar and splash launch
            // are skipped.
            if (activity != null) {

                try {
                    toggleProgressBar(false);

                    //Clear session
                    mDataManager.clear();

                    finish();

                    // The splash intent is built from the activity held by the weak reference, not
                    // from a new context.
                    startActivity(SplashActivity.getInstance(activity));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // A value of 0 counts as "no fix", so only non-zero coordinates replace the saved ones
        // that onCreate reads back.
        if (super.getLatitude() != 0) {
            mDataManager.saveLastLat(super.getLatitude());
        }

        if (super.getLongitude() != 0) {
            mDataManager.saveLastLtn(super.getLongitude());
        }

        super.onPause();
    }
}
