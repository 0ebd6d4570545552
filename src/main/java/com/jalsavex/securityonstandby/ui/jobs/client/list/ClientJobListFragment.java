/*
 * Lists jobs fetched with the stored API token and loads them page by page through
 * ClientJobListPresenter. initialize runs from onCreateView after ButterKnife binds the views. It
 * creates the presenter, adds a scroll listener and requests page 1. Each page arrives in
 * showJobList, which builds the adapter on the first non-empty page and appends later ones.
 * mCurrentPage only moves on when a page has items. The isLoading flag is set when the scroll
 * listener asks for a page and cleared in showJobList, which stops duplicate requests; tapping a
 * job passes it to ClientDashboardActivity.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.list;

import android.os.Bundle;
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
import com.jalsavex.securityonstandby.ui.adapter.JobListForClientAdapter;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.util.Utils;
import com.jalsavex.securityonstandby.util.listner.OnJobClickListener;

import java.util.ArrayList;

/**
 * Serves as the presenter's MVP view and as the click listener handed to the adapter.
 */
public class ClientJobListFragment extends Fragment implements ClientJobListMvpView , OnJobClickListener {

    private final static String TAG = "ClientJobListFragment";
    @BindView(R.id.rvClientsJobs)
    RecyclerView rvClientsJobs;
    @BindView(R.id.tvNoJob)
    TextView tvNoJob;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.pageProgressbar)
    ProgressBar pageProgressbar;
    /**
     * Shared with the adapter: later pages are appended to this same list before the adapter is
     * notified.
     */
    private ArrayList<StaffJob> mClientJobs;
    private JobListForClientAdapter mJobListForClientAdapter;
    private ClientJobListPresenter<ClientJobListFragment> mPresenter;
    private DataManager mDataManager;
    /**
     * Next page to request, counted from 1; it only grows when a non-empty page is shown, so an
     * empty page is asked for again on the next scroll to the end.
     */
    private int mCurrentPage = 1;
    /**
     * Set when the scroll listener requests a page and cleared in showJobList; the first request
     * in initialize leaves it false.
     */
    private boolean isLoading;

    public ClientJobListFragment() {
        // Required empty public constructor
    }

    public static ClientJobListFragment newInstance() {
        ClientJobListFragment fragment = new ClientJobListFragment();
        Bundle args = new Bundle();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_client_job_list, container, false);
        ButterKnife.bind(this, view);
        initialize();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter only if onDestroyView has not already done so, then drops the
        // data manager reference.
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
        mJobListForClientAdapter = null;
        mCurrentPage = 1;
    }

    @Override
    public void initialize() {
        // Called from onCreateView, so getActivity is available; the data manager comes from the
        // application object.
        mDataManager = ((SOSApplication)getActivity().getApplication()).getDataManager();
        mPresenter = new ClientJobListPresenter<>(mDataManager, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClientsJobs.setLayoutManager(layoutManager);
        rvClientsJobs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for the next page once the last item is visible: with 10 items and last
                // visible position 9, mCurrentPage is requested and the page spinner shows, and
                // the flag stops later scroll events from repeating the request.
                int totalItemCount = layoutManager.getItemCount();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Nothing happens while a request is pending or before any item is shown, so an
                // empty list never triggers paging.
                if (!isLoading && totalItemCount > 0) {
                    if ((totalItemCount - 1) == lastPosition) {
                        isLoading = true;
                        mPresenter.fetchJobs(mCurrentPage);
                        pageProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        // Scrolling anywhere but the end hides the page spinner, but only when no
                        // request is pending.
                        pageProgressbar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // First page; the presenter shows the blocking progress bar only for page 1.
        mPresenter.fetchJobs(mCurrentPage);
    }

    @Override
    public void showMessage(int message) {
        Toast.makeText(getActivity(), getString(message),Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleProgressBar(boolean show) {
        // While the bar shows, the keyboard is hidden and the window ignores touches; hiding the
        // bar must clear that flag, or the screen stays untouchable.
        if(show){
            Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
            progressbar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }else {
            progressbar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void sessionExpired() {
        // Passes the expired session to the host activity only when it is a BaseActivtiy; in any
        // other host nothing happens.
        if(getActivity() instanceof BaseActivtiy) {
            ((BaseActivtiy) getActivity()).sessionExpired();
        }
    }

    @Override
    public void showJobList(ArrayList<StaffJob> clientJobList) {
        // The presenter passes null when the server reports an error, and that is handled like an
        // empty page.
        pageProgressbar.setVisibility(View.GONE);
        // First data for this view: a non-empty list becomes the adapter's backing list and the
        // page counter moves from 1 to 2, while an empty or null one shows the no-jobs text
        // instead.
        if(mJobListForClientAdapter == null) {
            if(clientJobList!=null && clientJobList.size()>0) {
                mClientJobs = clientJobList;
                mJobListForClientAdapter = new JobListForClientAdapter(mClientJobs, this);
                rvClientsJobs.setAdapter(mJobListForClientAdapter);
                tvNoJob.setVisibility(View.GONE);
                mCurrentPage++;
            }else{
                Utils.hideView(rvClientsJobs);
                Utils.showView(tvNoJob);
            }
        }else {
            // Later pages are appended; an empty page leaves the list and the counter unchanged.
            if(clientJobList!=null && clientJobList.size()>0) {
                mCurrentPage++;
                mClientJobs.addAll(clientJobList);
                mJobListForClientAdapter.notifyDataSetChanged();
            }
        }
        // Cleared on every call, whatever arrived, so scrolling to the end can ask again.
        isLoading = false;
    }

    @Override
    public void onJobClick(StaffJob staffJob) {
        // Only ClientDashboardActivity can show job details; in any other host the tap is ignored.
        if(getActivity() instanceof  ClientDashboardActivity){
            ((ClientDashboardActivity)getActivity()).showJobDetails(staffJob);

        }
    }
}
