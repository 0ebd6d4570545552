/*
 * Shows a paged, vertically scrolling list of staff jobs and hands a tapped job to the dashboard
 * activity. The arguments carry a job type and coordinates. `initialize` reads them, sets up the
 * RecyclerView and its scroll listener, creates the presenter and requests page 1. The presenter
 * answers through `showJobList`, which builds the adapter from the first non-empty page and
 * appends later pages, advancing `mCurrentPage` and clearing `isLoading`. Scrolling to the last
 * item while no load is pending requests the next page.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.adapter.JobListForStaffAdapter;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.util.Utils;
import com.jalsavex.securityonstandby.util.listner.OnJobClickListener;

import java.util.ArrayList;

public class StaffJobListFragment extends Fragment implements StaffJobListMvpView, OnJobClickListener {

    /**
     * Argument keys written by `newInstance` and read back in `initialize`.
     */
    private static final String PARAM_JOB_TYPE = "PARAM_JOB_TYPE";
    private static final String PARAM_LAT = "PARAM_LAT";
    private static final String PARAM_LONG = "PARAM_LONG";
    private static final String TAG = "ClientJobListFragment";

    @BindView(R.id.rvClientsJobs)
    RecyclerView rvClientsJobs;
    @BindView(R.id.tvNoJob)
    TextView tvNoJob;
    @BindView(R.id.pageProgressbar)
    ProgressBar pageProgressbar;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Created in `initialize` and set to null in `onDestroyView` and `onDestroy`, so it exists
     * only while a view does.
     */
    private StaffJobListPresenter<StaffJobListFragment> mPresenter;
    private DataManager mDataManager;

    /**
     * Backing list given to the adapter; later pages are added to this same list before the
     * adapter is notified.
     */
    private ArrayList<StaffJob> mStaffJobs;
    private JobListForStaffAdapter mJobListForStaffAdapter;
    /**
     * Used when there are no arguments; with arguments but no job type, `initialize` also falls
     * back to "open".
     */
    private String mJobType = "open";
    /**
     * Next page to request. It starts at 1, rises only when a page with at least one job arrives,
     * and goes back to 1 in `onDestroyView`.
     */
    private int mCurrentPage = 1;
    /**
     * Sent with every fetch; both stay 0 when the arguments lack them.
     */
    private double mLatitude;
    private double mLongitude;

    public StaffJobListFragment() {
        // Required empty public constructor
    }

    /**
     * Puts no job type in the arguments, so the list asks for "open" jobs.
     */
    public static StaffJobListFragment newInstance(double mLatitude, double mLongitude) {
        StaffJobListFragment fragment = new StaffJobListFragment();
        Bundle args = new Bundle();
        args.putDouble(PARAM_LAT, mLatitude);
        args.putDouble(PARAM_LONG, mLongitude);
        fragment.setArguments(args);
        return fragment;
    }

    public static StaffJobListFragment newInstance(String mJobType, double mLatitude, double mLongitude) {
        StaffJobListFragment fragment = new StaffJobListFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_JOB_TYPE, mJobType);
        args.putDouble(PARAM_LAT, mLatitude);
        args.putDouble(PARAM_LONG, mLongitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_staff_job_list, container, false);
        // Fills the `@BindView` fields; `initialize` relies on them, so binding must come first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because the bound views exist only after `onCreateView` has returned.
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter when `onDestroyView` has not already done so, and drops the data
        // manager.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        mDataManager = null;
    }

    /**
     * A view created again starts from page 1 with its own adapter and presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        // With no adapter, the next `showJobList` builds a new one and replaces the list instead
        // of appending to the old one.
        mJobListForStaffAdapter = null;
        mCurrentPage = 1;
    }


    @Override
    public void initialize() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mJobType = bundle.getString(PARAM_JOB_TYPE, "open");
            mLatitude = bundle.getDouble(PARAM_LAT, 0);
            mLongitude = bundle.getDouble(PARAM_LONG, 0);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClientsJobs.setLayoutManager(layoutManager);
        rvClientsJobs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items loaded, a fetch fires once position 19 is the last
                // visible one (20 - 1 == 19).
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // `isLoading` stops repeated scroll events from requesting the same page again.
                // `totalItemCount > 0` stops paging before the first page has filled the list.
                if (!isLoading && totalItemCount > 0) {
                    if (totalItemCount - 1 == lastVisibleItemPosition) {
                        // Cleared again only in `showJobList`.
                        isLoading = true;
                        mPresenter.fetchJobs(mCurrentPage, mLatitude, mLongitude, mJobType);
                        // Hidden again by `showJobList` or by `toggleProgressBar(false)`.
                        pageProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        pageProgressbar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The data manager must be fetched before the presenter that receives it is built.
        mDataManager = ((SOSApplication)getActivity().getApplication()).getDataManager();
        mPresenter = new StaffJobListPresenter<>(mDataManager, this);
        // For page 1 the presenter also shows the full-screen progress bar.
        mPresenter.fetchJobs(mCurrentPage, mLatitude, mLongitude, mJobType);
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean isVisibale) {
        if (isVisibale) {
            Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
            progressbar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            pageProgressbar.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        // Only a `BaseActivtiy` host is told; any other host gets nothing.
        if (getActivity() instanceof BaseActivtiy) {
            BaseActivtiy baseActivtiy = (BaseActivtiy) getActivity();
            baseActivtiy.sessionExpired();
        }
    }

    /**
     * True from the moment a scroll starts a fetch until `showJobList` runs.
     */
    private boolean isLoading;

    @Override
    public void showJobList(ArrayList<StaffJob> staffJobs) {
        pageProgressbar.setVisibility(View.GONE);
        if (mJobListForStaffAdapter == null) {
            if (staffJobs != null && staffJobs.size() > 0) {
                mStaffJobs = staffJobs;
                mJobListForStaffAdapter = new JobListForStaffAdapter(mStaffJobs, this);
                rvClientsJobs.setAdapter(mJobListForStaffAdapter);
                tvNoJob.setVisibility(View.GONE);
                mCurrentPage++;
            } else {
                Utils.hideView(rvClientsJobs);
                Utils.showView(tvNoJob);
            }
        } else {
            if (staffJobs != null && staffJobs.size() > 0) {
                mCurrentPage++;
                // Adds to the list handed to the adapter, then redraws.
                mStaffJobs.addAll(staffJobs);
                mJobListForStaffAdapter.notifyDataSetChanged();
            }
        }
        isLoading = false;
    }

    @Override
    public void onJobClick(StaffJob staffJob) {
        // Passes the job with the current job type so the dashboard can open its details; other
        // hosts ignore the tap.
        if (getActivity() instanceof StaffDashboardActivity) {
            StaffDashboardActivity activity = (StaffDashboardActivity) getActivity();
            activity.showJobDetails(staffJob, mJobType);
        }
    }
}
