/*
 * Lists the staff attached to a job. Callers build the launching intent with the static getIntent,
 * which packs the staff list, a job status and a job id. onCreate inflates the layout, binds the
 * views and calls initialize. initialize reads those extras and creates the presenter, then either
 * closes with an error toast when no list arrived or hands the list to a RecyclerView adapter. The
 * adapter reports clicks back through OnStaffDetailsListener: giving a rating opens RatingActivity
 * for the stored job id, and a phone number opens the dialer.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.adapter.StaffDetailsListAdapter;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.rating.RatingActivity;
import com.jalsavex.securityonstandby.util.listner.OnStaffDetailsListener;

import java.io.Serializable;
import java.util.List;

public class StaffDetailsListActivity extends BaseActivtiy implements StaffDetailsMvpView, OnStaffDetailsListener {

    @BindView(R.id.rvStaffDetailList)
    RecyclerView rvStaffDetailList;

    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.toolbar_with_title)
    Toolbar toolbar;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;


    /**
     * This stays null when the intent carries no usable list, and initialize then closes the
     * screen.
     */
    private List<UserData> mStaffAppliedList;

    private static final String ARG_PARAM_GUARDS = "ARG_PARAM_GUARDS";
    private static final String ARG_PARAM_JOB_STATUS = "ARG_PARAM_JOB_STATUS";
    private static final String ARG_PARAM_JOB_ID = "ARG_PARAM_JOB_ID";
   int mJobStatus;
   private String mJobId;

    private DataManager mDataManager;
    private StaffDetailsPresenter<StaffDetailsListActivity> mPresenter;

    public StaffDetailsListActivity() {
    }

    /**
     * The cast means the caller's List must itself be Serializable, such as an ArrayList, or a
     * ClassCastException is thrown here. The UserData elements must also be serializable for the
     * intent to be sent.
     */
    public static Intent getIntent(Context context, List<UserData> guards,  int jobStatus, String jobId) {
        Intent intent = new Intent(context, StaffDetailsListActivity.class);
        intent.putExtra(ARG_PARAM_JOB_STATUS, jobStatus);
        intent.putExtra(ARG_PARAM_JOB_ID, jobId);
        intent.putExtra(ARG_PARAM_GUARDS, (Serializable) guards);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_details_list);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    public void initialize() {
        setUpToolbar(toolbar,toolbarTitle,getString(R.string.title_activity_staff_details));
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvStaffDetailList.setLayoutManager(mLinearLayoutManager);

        // This is the inherited Activity.getIntent, returning the launching intent, not the static
        // factory above with the same name.
        Intent intent = getIntent();
        if (intent != null) {
            // A missing status extra defaults to 1.
            mJobStatus = intent.getIntExtra(ARG_PARAM_JOB_STATUS, 1);

            if(intent.hasExtra(ARG_PARAM_GUARDS)) {
                // An extra present with a null value leaves mStaffAppliedList null.
                if (intent.getSerializableExtra(ARG_PARAM_GUARDS) != null) {
                    mStaffAppliedList = (List<UserData>) intent.getSerializableExtra(ARG_PARAM_GUARDS);
                }
            }

            if(intent.hasExtra(ARG_PARAM_JOB_ID)) {
                if (intent.getStringExtra(ARG_PARAM_JOB_ID) != null) {
                    // Without this extra mJobId stays null and is passed as is to RatingActivity
                    // on a rating click.
                    mJobId = intent.getStringExtra(ARG_PARAM_JOB_ID);

                }
            }
        }

        mDataManager = ((SOSApplication) getApplication()).getDataManager();
        mPresenter = new StaffDetailsPresenter<>(mDataManager, this);

        // This check runs after the presenter exists. The return after finish keeps
        // showStaffDetailsList from running with a null list.
        if(mStaffAppliedList == null) {
            showMessage(R.string.error_unknown_error);
            finish();
            return;
        }
        showStaffDetailsList(mStaffAppliedList);
    }

    @Override
    public void toggleProgressBar(boolean isShow) {
        // Delegates to the base activity, passing this screen's own progress bar.
        super.toggleProgressBar(isShow,progressbar);
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }

    @Override
    public void showMessage(int stringId) {
        Toast.makeText(this, getString(stringId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showStaffDetailsList(List<UserData> staffAppliedList) {

        // Each call builds a new adapter that replaces the previous one. The adapter gets the job
        // status, the staff qualifications held by the DataManager, and this activity as its click
        // listener.
        StaffDetailsListAdapter adapter = new StaffDetailsListAdapter(getBaseContext(),staffAppliedList,mJobStatus,mDataManager.getStaffQualifications(), this);
        rvStaffDetailList.setAdapter(adapter);
    }

    @Override
    public void onGiveRatingClick(String staffId) {
        startActivity(RatingActivity.getRatingIntent(this,mJobId,staffId));
    }

    @Override
    public void onOpenDialer(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
        startActivity(intent);
    }
}
