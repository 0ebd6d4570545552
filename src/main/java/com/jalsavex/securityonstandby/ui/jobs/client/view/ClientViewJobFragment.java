/*
 * Shows one job read-only. newInstance stores the job in the fragment's argument bundle.
 * onCreateView then inflates the layout, binds the views with ButterKnife and calls initialize,
 * which reads the job back and fills the text views through showJobFields. The back button goes to
 * the hosting ClientDashboardActivity, and session expiry goes to the host when it is a
 * BaseActivtiy. Messages appear as long toasts.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.view;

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
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.util.Utils;

public class ClientViewJobFragment extends Fragment implements ClientViewJobMvpView {

    private static final String ARG_PARAM_JOB = "ARG_PARAM_JOB";
    private static final String TAG = "ClientViewJobFragment";

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvClient)
    TextView tvClient;

    @BindView(R.id.tvJob)
    TextView tvJob;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.tvJobStartTime)
    TextView tvJobStartTime;

    @BindView(R.id.tvJobFinishTime)
    TextView tvJobFinishTime;


    @BindView(R.id.tvDuties)
    TextView tvDuties;

    @BindView(R.id.tvContactName)
    TextView tvContactName;

    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;

    @BindView(R.id.btnBack)
    Button btnBack;

    private StaffJob mJob;

    /**
     * The job goes into the arguments bundle rather than a field, so the framework can hand it
     * back when it recreates the fragment.
     */
    public static ClientViewJobFragment newInstance(StaffJob job) {
        ClientViewJobFragment fragment = new ClientViewJobFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PARAM_JOB, job);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ClientViewJobFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_view_job, container, false);
        // Binding must happen before initialize, because initialize writes to the bound text views
        // and to btnBack.
        ButterKnife.bind(this, view);
        initialize();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This screen has no progress bar, so calls here have no effect.
     */
    @Override
    public void toggleProgressBar(boolean isShow) {

    }

    @Override
    public void onBackButtonClick() {
        // When the host is another activity, or the fragment is detached and getActivity returns
        // null, the click is ignored.
        if (getActivity() instanceof ClientDashboardActivity) {
            ((ClientDashboardActivity) getActivity()).showClientViewJob(true);
        }
    }

    @Override
    public void showJobFields(StaffJob job) {
        // A null job, or an exception from Utils.removeSeconds, is caught and only printed. Fields
        // set before the failure keep their new text, and the rest keep their layout text.
        try {
            tvDate.setText(job.startDate);
            tvClient.setText(job.client);
            tvJob.setText(job.job);
            tvAddress.setText(job.address);
            tvJobStartTime.setText(Utils.removeSeconds(job.startTime));
            tvJobFinishTime.setText(Utils.removeSeconds(job.endTime));
            tvDuties.setText(job.duties);
            tvContactName.setText(job.contactName);
            tvContactNumber.setText(job.contactPhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        Bundle bundle = getArguments();
        // With no arguments, or without the key, mJob stays null and showJobFields still runs. Its
        // catch block absorbs the resulting exception.
        if (bundle != null && bundle.containsKey(ARG_PARAM_JOB)) {
            mJob = (StaffJob) bundle.getSerializable(ARG_PARAM_JOB);
            if (mJob != null) {
                Log.d(TAG, mJob.job);
            }
        }

        showJobFields(mJob);

        // The listener is attached to the newly inflated button each time onCreateView runs.
        btnBack.setOnClickListener(v -> onBackButtonClick());
    }


    @Override
    public void showMessage(int stringId) {
        // getString resolves the id through the fragment's resources, which needs the fragment to
        // be attached.
        Toast.makeText(getActivity(), getString(stringId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sessionExpired() {
        // Session expiry is only handled when the host extends BaseActivtiy, and is dropped
        // otherwise.
        if (getActivity() instanceof BaseActivtiy) {
            ((BaseActivtiy) getActivity()).sessionExpired();
        }
    }


}
