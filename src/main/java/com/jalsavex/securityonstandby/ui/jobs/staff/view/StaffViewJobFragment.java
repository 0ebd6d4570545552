/*
 * Shows one staff job's details on screen. newInstance packs a StaffJob into the fragment
 * arguments. onCreateView inflates the layout, binds the view fields, loads the staff
 * qualification list from the application's data manager, and then calls initialize, which unpacks
 * the job and fills the text views. The qualification list is loaded before initialize because
 * showJobFields uses it to turn the job's qualifications into display text. The fragment also acts
 * as the ViewJobMvpView, so a presenter can drive it through showJobFields, showMessage and
 * sessionExpired.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.util.Utils;

import java.util.List;

/**
 * Display job details
 */
public class StaffViewJobFragment extends Fragment implements ViewJobMvpView {

    private static final String TAG = "ClientViewJobFragment";
    /**
     * Bundle key for the serialized StaffJob; newInstance writes it and initialize reads it back,
     * so both must use the same key.
     */
    private static final String ARG_PARAM_JOB = "ARG_PARAM_JOB";

    /**
     * Job being shown; initialize sets it from the arguments, and it stays null when no job
     * argument was supplied.
     */
    private StaffJob mJob;
    /**
     * Staff qualifications used to turn the job's qualifications into readable text; left null if
     * loading them throws.
     */
    private List<Qualification> mQualification;


    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvClient) TextView tvClient;
    @BindView(R.id.tvJob) TextView tvJob;
    @BindView(R.id.tvAddress) TextView tvAddress;
    @BindView(R.id.tvJobStartTime) TextView tvJobStartTime;
    @BindView(R.id.tvJobFinishTime) TextView tvJobFinishTime;
    @BindView(R.id.tvDuties) TextView tvDuties;
    @BindView(R.id.tvContactName) TextView tvContactName;
    @BindView(R.id.tvContactNumber) TextView tvContactNumber;
    @BindView(R.id.tvQualification) TextView tvQualification;
    @BindView(R.id.btnBack) Button btnBack;
    @BindView(R.id.btnApply) Button btnApply;

    /**
     * The platform recreates fragments through this no-argument constructor, which is why the job
     * travels in the arguments Bundle instead of a constructor parameter.
     */
    public StaffViewJobFragment() {
        // Required empty public constructor
    }

    /**
     * Initialize fragment
     * @param job item to be displayed
     * @return instance of this fragment
     */
    public static StaffViewJobFragment newInstance(StaffJob job) {
        StaffViewJobFragment fragment = new StaffViewJobFragment();
        Bundle args = new Bundle();
        // The arguments Bundle is kept across fragment recreation, so the serialized job is still
        // there after a configuration change.
        args.putSerializable(ARG_PARAM_JOB, job);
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
        View view = inflater.inflate(R.layout.fragment_staff_view_job, container, false);

        // Binding must come before initialize, which sets text and click listeners on these
        // fields.
        ButterKnife.bind(this, view);
        try {
            // A failure here is only printed, so showJobFields then runs with a null qualification
            // list.
            mQualification = ((SOSApplication)getActivity().getApplication()).getDataManager().getStaffQualifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialize();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackButtonClick() {
        // Only the staff dashboard handles going back to the job list; in any other host the click
        // does nothing.
        if (getActivity() instanceof StaffDashboardActivity) {
            ((StaffDashboardActivity) getActivity()).showJobs(false);
        }
    }

    /**
     * Display job item fields
     * @param item of job
     */
    @Override
    public void showJobFields(StaffJob item) {
        // Any exception while formatting or setting text is printed and swallowed, so fields set
        // before the failure keep their new text and the rest keep their old values.
        try {
            // Qualifications are resolved first, so a failure here leaves every field untouched.
            String qualifications = Utils.getQualification(mQualification, item.qualifications);

            tvDate.setText(item.startDate);
            tvClient.setText(item.client);
            tvJob.setText(item.job);
            tvAddress.setText(item.address);
            tvJobStartTime.setText(Utils.removeSeconds(item.startTime));
            tvJobFinishTime.setText(Utils.removeSeconds(item.endTime));
            tvDuties.setText(item.duties);
            tvContactName.setText(item.contactName);
            tvContactNumber.setText(item.contactPhone);
            tvQualification.setText(qualifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_PARAM_JOB)) {
            mJob = (StaffJob) args.getSerializable(ARG_PARAM_JOB);

            if (mJob != null) {
                Log.d(TAG, mJob.job);
            }
        }

        // Fields are filled straight from the argument job; this method makes no network request.
        showJobFields(mJob);
        btnBack.setOnClickListener(v -> onBackButtonClick());
        btnApply.setOnClickListener(v -> onApplyButtonClick());

    }

    private void onApplyButtonClick() {
        showMessage("Apply job is coming soon");
    }

    @Override
    public void showMessage(int strId) {
        // Resolving the string resource through getString needs the fragment to be attached to a
        // context.
        Toast.makeText(getActivity(), getString(strId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sessionExpired() {
        // Session expiry is passed to the host only when it is a BaseActivtiy; otherwise nothing
        // happens.
        if (getActivity() instanceof BaseActivtiy) {
            ((BaseActivtiy) getActivity()).sessionExpired();
        }
    }

    @Override
    public void toggleProgressBar(boolean on) {

    }

    @Override
    public void closeScreen() {

    }

    @Override
    public void openCallScreen(String phoneNumber) {

    }

}
