/*
 * RecyclerView adapter for the client's job list. Each row of item_cleint_job_list shows a
 * StaffJob's start date, client and job title, and a tap on the row passes that StaffJob to the
 * OnJobClickListener. The list is kept by reference, and both binding and getItemCount read it
 * directly, so after the caller changes it the adapter must be notified before rows are rebound.
 */
package com.jalsavex.securityonstandby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.util.listner.OnJobClickListener;

import java.util.ArrayList;

public class JobListForClientAdapter extends RecyclerView.Adapter<JobListForClientAdapter.ViewHolder> {

    /**
     * Receives the StaffJob of each tapped row.
     */
    private final OnJobClickListener mListner;
    /**
     * Shared with the caller, not copied. Rows are read from it by index at bind time.
     */
    private ArrayList<StaffJob> mStaffJobs;

    public JobListForClientAdapter(ArrayList<StaffJob> items, OnJobClickListener listner) {
        mStaffJobs = items;
        mListner = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cleint_job_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvJobDate.setText(mStaffJobs.get(position).startDate);
        holder.tvJobClientName.setText(mStaffJobs.get(position).client);
        holder.tvJobTitle.setText(mStaffJobs.get(position).job);
        // The lambda captures the bind-time position. If items shift without a rebind, a tap
        // reports whatever job is now at that index.
        holder.rlJob.setOnClickListener(view -> mListner.onJobClick(mStaffJobs.get(position)));

    }

    @Override
    public int getItemCount() {
        return mStaffJobs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView tvJobDate;
        final TextView tvJobTitle;
        final TextView tvJobClientName;
        final RelativeLayout rlJob;

        ViewHolder(View view) {
            super(view);
            mView = view;
            rlJob = mView.findViewById(R.id.rlJob);
            tvJobDate = mView.findViewById(R.id.jobDate);
            tvJobTitle = mView.findViewById(R.id.jobTitle);
            tvJobClientName = mView.findViewById(R.id.jobClientName);
        }

        @Override
        public String toString() {
            // Adds the row's date text to the default ViewHolder description, for logging.
            return super.toString() + " '" + tvJobDate.getText() + "'";
        }
    }
}
