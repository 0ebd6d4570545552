/*
 * Runs the client's main screen, which shows one fragment at a time in the dashboard_content
 * container. Bottom-navigation items swap that fragment, using the instance findFragment returns
 * or else a new one. The "more" item opens a side drawer whose entries start other screens or a
 * logout confirmation, and closing the drawer reselects the earlier bottom item. The last known
 * latitude and longitude are saved through DataManager on pause and restored on create when the
 * base class still holds zero. Logout clears stored data, deletes the Firebase instance ID on a
 * background thread, then finishes and starts the splash screen.
 */
package com.jalsavex.securityonstandby.ui.main.client;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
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
import com.jalsavex.securityonstandby.ui.jobs.client.create.CreateJobFragment;
import com.jalsavex.securityonstandby.ui.jobs.client.list.ClientJobListFragment;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;
import com.jalsavex.securityonstandby.ui.profile.client.ClientChangeDetailFragment;
import com.jalsavex.securityonstandby.ui.share.ShareAppFragment;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;
import com.jalsavex.securityonstandby.util.DialogHelper;
import com.jalsavex.securityonstandby.util.Utils;

import java.lang.ref.WeakReference;

public class ClientDashboardActivity extends BaseActivtiy implements ClientDashboardMvpView {

    static final String TAG = "ClientDashboardActivity";
    /**
     * Intent extra key under which getInstance stores the serialized UserData that onCreate reads
     * back.
     */
    private static final String PARAM_USER = "PARAM_USER";
    private ActionBarDrawerToggle drawerToggle;
    DrawerLayout mDrawerLayout;
    ProgressBar mProgressbar;
    NavigationView mNavigationViewDrawer;
    BottomNavigationView mBottomNavigationView;
    private DataManager mDataManager;
    /**
     * mDoubleBackToExitPressedOnce is true for 2000 ms after a first back press;
     * mCurrentSelectedMore is true while the drawer was opened from the "more" item.
     */
    private boolean mDoubleBackToExitPressedOnce, mCurrentSelectedMore;
    private Toolbar toolbar;
    private UserData mUserData;
    private ClientDashboardPresenter<ClientDashboardMvpView> mClientDashboardPresenter;
    /**
     * Last bottom item other than "more"; it starts as add job because initialize first shows
     * CreateJobFragment.
     */
    private int mPreviousSelected = R.id.client_btm_nav_add_job;

    /**
     * Each content item records itself as mPreviousSelected, clears the "more" flag and shows its
     * screen; "more" only sets the flag and opens the drawer, leaving mPreviousSelected alone so
     * onDrawerClosed can return to it.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {

        switch (item.getItemId()) {
            case R.id.client_btm_nav_add_job:
                mPreviousSelected = R.id.client_btm_nav_add_job;
                mCurrentSelectedMore = false;
                showClientAddJob();
                return true;
            case R.id.client_btm_nav_change_details:
                mPreviousSelected = R.id.client_btm_nav_change_details;
                mCurrentSelectedMore = false;
                // If the drawer is open this closes it, and onDrawerClosed then skips the restore
                // because mCurrentSelectedMore was just cleared.
                mDrawerLayout.closeDrawers();
                showChangeDetails(mUserData);
                return true;
            case R.id.client_btm_nav_view_job:
                mPreviousSelected = R.id.client_btm_nav_view_job;
                mCurrentSelectedMore = false;
                showClientViewJob(true);
                return true;
            case R.id.client_btm_nav_share:
                mPreviousSelected = R.id.client_btm_nav_share;
                mCurrentSelectedMore = false;
                shareApp();
                return true;
            case R.id.client_btm_nav_more:
                mCurrentSelectedMore = true;
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
        }
        // Unknown ids return false, so the bottom bar does not mark them selected.
        return false;
    };

    public static Intent getInstance(Context context, UserData userData) {
        Intent intent = new Intent(context, ClientDashboardActivity.class);
        // NEW_TASK with CLEAR_TASK makes the dashboard the only activity in a fresh task; a null
        // userData leaves the extra out and mUserData stays null.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (userData != null)
            intent.putExtra(PARAM_USER, userData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_dashboard);

        Intent intent = getIntent();
        // mUserData is set only when the extra exists and is non-null.
        if (intent.hasExtra(PARAM_USER) && null != intent.getSerializableExtra(PARAM_USER)) {
            mUserData = (UserData) intent.getSerializableExtra(PARAM_USER);
        }

        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        this.mClientDashboardPresenter = new ClientDashboardPresenter<>(mDataManager, this);
        // Zero counts as "no value": a saved latitude of 51.5 with mLatitude still 0 gives
        // setLatitude(51.5), while a saved 0 is never applied.
        if (mDataManager.getLastLat() != 0d && mLatitude == 0d) {
            super.setLatitude(mDataManager.getLastLat());
        }
        if (mDataManager.getLastLtn() != 0d && mLongitude == 0d) {
            super.setLongitude(mDataManager.getLastLtn());
        }
        // Runs after the coordinates are restored, so the first CreateJobFragment gets them.
        initialize();
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    return true;
                }
        );
    }

    /**
     * The toolbar must already be assigned; initialize finds it before calling this.
     */
    private ActionBarDrawerToggle setupDrawerToggle() {
        // NOTE: Make sure you pass in a valid toolbar reference.  ActionBarDrawToggle() does not require it
        // and will not render the hamburger icon without it.
        return new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Every handled item closes the drawer before starting its screen; logout asks for
     * confirmation first, and other ids do nothing.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_about:
                mDrawerLayout.closeDrawers();
                startActivity(WebViewActivity.getAboutInstance(this,
                        getString(R.string.drawable_menu_about)));
                break;
            case R.id.nav_terms:
                mDrawerLayout.closeDrawers();
                startActivity(WebViewActivity.getTermInstance(this,
                        getString(R.string.login_terms)));
                break;
            case R.id.nav_contact:
                mDrawerLayout.closeDrawers();
                startActivity(ContactUsActivity.getInstance(this));
                break;
            case R.id.nav_logout:
                mDrawerLayout.closeDrawers();
                showLogoutDialog();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first; if it declines, home still opens the
        // drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // drawerToggle is built in initialize, which onCreate calls, so it is set before this
        // runs.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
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
                // Only a drawer opened through "more" restores the earlier item; setSelectedItemId
                // goes back through mOnNavigationItemSelectedListener, which shows that screen and
                // clears the flag.
                if (mCurrentSelectedMore) {
                    mBottomNavigationView.setSelectedItemId(mPreviousSelected);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Set up the hamburger icon to open and close the drawer
        drawerToggle = setupDrawerToggle();
        // Registering the toggle as a listener keeps the hamburger icon in step with the drawer's
        // slide.
        mDrawerLayout.addDrawerListener(drawerToggle);
        setupDrawerContent(mNavigationViewDrawer);
        mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        showClientAddJob();
    }

    @Override
    public void showMessage(int messageId) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void toggleProgressBar(boolean show) {
        // Showing also hides the keyboard and sets FLAG_NOT_TOUCHABLE, so the window ignores
        // touches until a false call clears the flag.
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
    public void showClientAddJob() {
        // Each show method reuses the fragment findFragment returns; only when it gives null is a
        // new one made, here with the current coordinates.
        if (findFragment(CreateJobFragment.class) == null) {
            replaceFragment(R.id.dashboard_content, CreateJobFragment.newInstance(mLatitude, mLongitude));
        } else {
            replaceFragment(R.id.dashboard_content, findFragment(CreateJobFragment.class));
        }
    }

    @Override
    public void showClientViewJob(boolean isOpenTab) {
        if (findFragment(ClientJobListFragment.class) == null) {
            replaceFragment(R.id.dashboard_content, ClientJobListFragment.newInstance());
        } else {
            replaceFragment(R.id.dashboard_content, findFragment(ClientJobListFragment.class));
        }
    }

    @Override
    public void showChangeDetails(UserData userData) {
        if (findFragment(ClientChangeDetailFragment.class) == null) {
            replaceFragment(R.id.dashboard_content, ClientChangeDetailFragment.newInstance(userData));
        } else {
            replaceFragment(R.id.dashboard_content, findFragment(ClientChangeDetailFragment.class));
        }
    }

    @Override
    public void shareApp() {
        if (findFragment(ShareAppFragment.class) == null) {
            replaceFragment(R.id.dashboard_content, ShareAppFragment.newInstance());
        } else {
            replaceFragment(R.id.dashboard_content, findFragment(ShareAppFragment.class));
        }
    }

    @Override
    public void showJobDetails(StaffJob staffJob) {
        // Opens the job screen with the job's id, false and "open" as ViewJobActivity.newInstance
        // arguments.
        startActivity(ViewJobActivity.newInstance(this, staffJob.id, false, "open"));
    }

    @Override
    public void showMoreOptions() {
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press. Otherwise a second press within 2000 ms exits: a
        // press at 0 s shows the toast, at 1.5 s finishes; a second press at 2.5 s finds the flag
        // reset and shows the toast again.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            if (mDoubleBackToExitPressedOnce) {
                finish();
            } else {
                this.mDoubleBackToExitPressedOnce = true;
                Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(() -> mDoubleBackToExitPressedOnce = false, 2000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter and drops the presenter and data manager so they no
        // longer refer to this activity.
        if (mClientDashboardPresenter != null) {
            this.mClientDashboardPresenter.detachView();
            this.mClientDashboardPresenter = null;
        }
        this.mDataManager = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Location is requested again on every resume.
        super.requestLocation();
    }

    private void showLogoutDialog() {

        // "Yes" dismisses the dialog and starts LogoutTask; "no" only dismisses it.
        DialogHelper.displayAlertDialog(this, null, getString(R.string.logout_conf), getString(R.string.yes),
                (dialog, which) -> {
                    dialog.dismiss();
                    new LogoutTask(this).execute();
                }, getString(R.string.no), (dialog, which) -> dialog.dismiss()).show();

    }

    /**
     * Holds the activity weakly so the running task does not keep it alive. onPreExecute runs on
     * the main thread, then doInBackground, then onPostExecute back on the main thread.
     */
    class LogoutTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<ClientDashboardActivity> mActivity;

        public LogoutTask(ClientDashboardActivity activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            Log.e(TAG, "doInBackground: ");
            ClientDashboardActivity activity = mActivity.get();
            if (activity != null) {
                try {
                    // Deleting the instance ID blocks, so it runs here off the main thread; any
                    // exception is printed and logout continues.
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

            // Blocks touches and clears stored data before the background work begins.
            toggleProgressBar(true);
            Log.d(TAG, "uploading start: ");
            mDataManager.clear();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ClientDashboardActivity activity = mActivity.get();
            // Skipped when the activity has been collected; otherwise it hides the progress bar,
            // clears the stored data once more, finishes and opens the splash screen.
            if (activity != null) {
                try {
                    toggleProgressBar(false);
                    mDataManager.clear();
                    finish();
                    startActivity(SplashActivity.getInstance(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Only non-zero coordinates are saved, so a zero never overwrites a stored position;
        // saving happens before super.onPause.
        if (super.getLatitude() != 0d)
            mDataManager.saveLastLat(super.getLatitude());
        if (super.getLongitude() != 0d)
            mDataManager.saveLastLtn(super.getLongitude());
        super.onPause();
    }
}
