/*
 * Shows one job's details on a screen that handles two kinds of user and lets staff apply for open
 * jobs. onCreate binds the views, loads the cached staff qualifications and builds a
 * StaffViewJobPresenter from the application's DataManager; initialize then reads the launch
 * extras, picks which controls are visible and asks the presenter for the job by id. The job
 * layout stays hidden until the presenter calls back into showJobFields, which fills the fields
 * and stores the job in mJob. The apply dialog, the staff list and the dial action all read that
 * stored job or the text it filled in.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.jobs.staff.details.StaffDetailsListActivity;
import com.jalsavex.securityonstandby.util.Utils;

import java.util.List;

public class ViewJobActivity extends BaseActivtiy implements ViewJobMvpView{

    private static final String TAG = "ViewJobActivity";
    /**
     * Extra key for a serialized StaffJob; initialize reads it when present, but newInstance only
     * puts the id, user type and job type, so on that path mJob is set by showJobFields.
     */
    private final static String ARG_PARAM_JOB = "ARG_PARAM_JOB";
    private final static String ARG_PARAM_JOB_ID = "ARG_PARAM_JOB_ID";
    private final static String ARG_PARAM_JOB_TYPE = "ARG_PARAM_JOB_TYPE";
    private final static String ARG_PARAM_USER_TYPE = "ARG_PARAM_USER_TYPE";


    /**
     * Used when the intent carries no job type; together with isUserTypeStaff it decides whether
     * the apply button and its layout are shown.
     */
    private  String mJobType = "open";
    /**
     * Left empty when no id extra arrives, which makes initialize show an error and finish instead
     * of loading.
     */
    private String mJobId = "";

    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvJobStatus) TextView tvJobStatus;
    @BindView(R.id.tvClient) TextView tvClient;
    @BindView(R.id.tvJob) TextView tvJob;
    @BindView(R.id.tvAddress) TextView tvAddress;
    @BindView(R.id.tvJobStartTime) TextView tvJobStartTime;
    @BindView(R.id.tvJobFinishTime) TextView tvJobFinishTime;
    @BindView(R.id.tvDuties) TextView tvDuties;
    @BindView(R.id.tvQualification) TextView tvQualification;
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.btnBack) Button btnBack;
    @BindView(R.id.btnApply) Button btnApply;
    @BindView(R.id.progressbar) ProgressBar progressbar;
    @BindView(R.id.applyLayout) LinearLayout applyLayout;
    @BindView(R.id.viewJobLayout) LinearLayout viewJobLayout;
    @BindView(R.id.toolbar_with_title) Toolbar toolbar;
    @BindView(R.id.viewContact) View viewContact;
    @BindView(R.id.tvContactTitle) TextView tvContactTitle;
    @BindView(R.id.tvContactName) TextView tvContactName;
    @BindView(R.id.tvContactNumber) TextView tvContactNumber;
    @BindView(R.id.viewStaffDetails) View viewStaffDetails;
    @BindView(R.id.tvStaffTitle) TextView tvStaffTitle;
    @BindView(R.id.tvNumberOfStaff) TextView tvNumberOfStaff;
    @BindView(R.id.layoutStaffApplied) LinearLayout layoutStaffApplied;

    private StaffJob mJob;
    private List<Qualification> mQualification;
    private StaffViewJobPresenter<ViewJobActivity> presenter;

    private Dialog applyDialog;
    /**
     * Stays true when the user type extra is missing, so the screen then behaves as the staff
     * view.
     */
    private boolean isUserTypeStaff = true;


    /**
     * Builds the launch intent; the three extras put here are the ones initialize looks for.
     */
    public static Intent newInstance(Context context, String jobId, boolean isUserTypeStaff, String jobType){
        Intent intent = new Intent(context, ViewJobActivity.class);
        intent.putExtra(ARG_PARAM_JOB_ID, jobId);
        intent.putExtra(ARG_PARAM_USER_TYPE, isUserTypeStaff);
        intent.putExtra(ARG_PARAM_JOB_TYPE, jobType);

        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_view_job);
        ButterKnife.bind(this);
        // If getting the data manager fails, the exception is only printed and presenter stays
        // null.
        try {
            DataManager manager = ((SOSApplication) getApplication()).getDataManager();
            mQualification = manager.getStaffQualifications();
            presenter = new StaffViewJobPresenter<>(manager, this);
        } catch (Exception e){

            e.printStackTrace();
        }
        // Runs after ButterKnife.bind so that every bound view field is set before initialize uses
        // it.
        initialize();
    }

    @Override
    public void initialize() {
        setUpToolbar(toolbar, toolbarTitle, "Job Details");
        Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra(ARG_PARAM_JOB)){
                mJob = (StaffJob) intent.getSerializableExtra(ARG_PARAM_JOB);
                if(mJob != null){
                    Log.d(TAG,mJob.job);
                }
            }
            if(intent.hasExtra(ARG_PARAM_JOB_TYPE)) {
                mJobType = intent.getStringExtra(ARG_PARAM_JOB_TYPE);
                if (mJobType != null) {
                    Log.d(TAG, "mJobType " + mJobType);
                }
            }
            if(intent.hasExtra(ARG_PARAM_JOB_ID)) {
                mJobId = intent.getStringExtra(ARG_PARAM_JOB_ID);
                if (mJobId != null) {
                    Log.d(TAG, "mJobId " + mJobId);
                }
            }

            if(intent.hasExtra(ARG_PARAM_USER_TYPE)) {
                isUserTypeStaff = intent.getBooleanExtra(ARG_PARAM_USER_TYPE, true);
            }
        }

        // For example, staff with job type "open" gets the apply controls, while "closed", a
        // client user, or a null type (equals on the literal returns false) hides them.
        if(isUserTypeStaff && "open".equals(mJobType)) {
            btnApply.setOnClickListener(view -> onApplyButtonClick());
            Utils.showView(btnApply);
            Utils.showView(applyLayout);
        } else {
            Utils.hideView(btnApply);
            Utils.hideView(applyLayout);
        }

        // Kept hidden until showJobFields makes it visible, so empty fields are never shown while
        // the details load.
        viewJobLayout.setVisibility(View.GONE);
        // TextUtils.isEmpty is true for both null and "", so a missing id extra or a null extra
        // takes the error path; finish does not return, so the listeners below are still attached.
        if (TextUtils.isEmpty(mJobId)){
            showMessage(R.string.error_unknown_error);
            finish();
        } else { presenter.getJobDetails(mJobId); }

        btnBack.setOnClickListener(view -> onBackButtonClick());

        // Reads the view's current text on each click, so it dials whatever number showJobFields
        // last put there.
        tvContactNumber.setOnClickListener(view -> openCallScreen(tvContactNumber.getText().toString()));

        layoutStaffApplied.setOnClickListener(view -> openStaffDetails());

        // Staff users get the staff list section hidden; other users get the contact and staff
        // sections shown.
        if(isUserTypeStaff) {
            Utils.hideView(layoutStaffApplied);
            Utils.hideView(tvStaffTitle);
            Utils.hideView(viewStaffDetails);
        } else {
            Utils.showView(viewContact);
            Utils.showView(tvContactTitle);
            Utils.showView(tvContactName);
            Utils.showView(tvContactNumber);
            Utils.showView(layoutStaffApplied);
            Utils.showView(tvStaffTitle);
            Utils.showView(viewStaffDetails);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached after the activity is
        // destroyed.
        if (applyDialog != null)
            applyDialog.dismiss();
    }

    @Override
    public void onBackButtonClick() {
        finish();
    }

    @Override
    public void showJobFields(StaffJob job) {
        // Any exception while filling the views is caught and printed, so fields set before the
        // failing line stay on screen.
        try {
            mJob = job;
            // Replaces the id from the intent with the one in the loaded job, which the apply
            // dialog then sends.
            mJobId = mJob.id;
            Log.d(TAG," mJobId " + mJobId);
            viewJobLayout.setVisibility(View.VISIBLE);
            // Combines the cached qualification list from onCreate with the job's own
            // qualifications into one display string.
            String qualification =  Utils.getQualification(mQualification, job.qualifications);
            tvDate.setText(job.startDate);
            tvJobStatus.setText(job.jobStatusTitle);
            tvClient.setText(job.client);
            tvJob.setText(job.job);
            tvAddress.setText(job.address);
            tvJobStartTime.setText(Utils.removeSeconds(job.startTime));
            tvJobFinishTime.setText(Utils.removeSeconds(job.endTime));
            tvDuties.setText(job.duties);
            tvQualification.setText(qualification);


            tvContactName.setText(job.contactName);
            tvContactNumber.setText(job.contactPhone);
            // Set last; the applied-staff count is formatted into the applied_number_staff string
            // resource.
            tvNumberOfStaff.setText(getString(R.string.applied_number_staff, mJob.gaurdsApplied.size()));
        } catch (Exception e){

            e.printStackTrace();
        }
    }

    @Override
    public void closeScreen() {
       finish();
    }


    @Override
    public void openCallScreen(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is needed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

    private void openStaffDetails() {
        // Opens the staff list only when at least one guard has applied, passing the guards, the
        // job status and the job id.
        if(mJob.gaurdsApplied != null && mJob.gaurdsApplied.size() > 0) {
            startActivity(StaffDetailsListActivity.getIntent(this, mJob.gaurdsApplied, mJob.jobStatus, mJob.id));
        }
    }

    private void onApplyButtonClick() {
        showApplyDialog();
    }


    @Override
    public void showMessage(int messageId) {
        Toast.makeText(this, getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean isProgressVisible) {
        super.toggleProgressBar(isProgressVisible, progressbar);
    }

    @Override
    public void sessionExpired() {
        super.sessionExpired();
    }

    public void showApplyDialog(){
        // Dismisses any earlier dialog first, so at most one apply dialog is open and applyDialog
        // always points to it.
        if(applyDialog != null) {
            applyDialog.dismiss();
            applyDialog = null;
        }
        applyDialog = new Dialog(this);
        applyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyDialog.setContentView(R.layout.dialog_apply_layout);
        // Not cancelable, so the user must pick Yes or No to close it.
        applyDialog.setCancelable(false);
        Button btnYes = applyDialog.findViewById(R.id.btnYes);
        Button btnNo = applyDialog.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(view -> {
            applyDialog.cancel();
            // Applies only when a job with a non-empty id has been loaded; a tap before the
            // details arrive shows the unknown-error message instead.
            if (mJob != null && !TextUtils.isEmpty(mJob.id)){
                presenter.applyJob(mJob.id);
            } else {
                showMessage(R.string.error_unknown_error);
            }
        });
        btnNo.setOnClickListener(view -> applyDialog.cancel());
        applyDialog.show();
    }

}
