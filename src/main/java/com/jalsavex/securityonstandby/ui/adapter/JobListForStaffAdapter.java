/*
 * RecyclerView adapter for the staff member's job list, built like the client list but on
 * item_staff_job_list and with an extra distance field. Each row shows a StaffJob's start date,
 * client, job title and distance, and a tap passes that StaffJob to the OnJobClickListener. The
 * list is held by reference and read by index at bind time, so the caller must notify the adapter
 * after changing it.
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

public class JobListForStaffAdapter extends RecyclerView.Adapter<JobListForStaffAdapter.ViewHolder> {

    private final OnJobClickListener mListner;
    /**
     * Shared with the caller, not copied. getItemCount and onBindViewHolder both read it live.
     */
    private ArrayList<StaffJob> mStaffJobs;

    public JobListForStaffAdapter(ArrayList<StaffJob> items, OnJobClickListener listner) {
        mStaffJobs = items;
        mListner = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staff_job_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvJobDate.setText(mStaffJobs.get(position).startDate);
        holder.tvJobClientName.setText(mStaffJobs.get(position).client);
        holder.tvJobTitle.setText(mStaffJobs.get(position).job);
        // Distance is the only value shown here that the client list does not show.
        holder.tvJobDistance.setText(mStaffJobs.get(position).distance);
        // The lambda captures the bind-time position, so a tap reports the job at that index in
        // the current list.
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

        final TextView tvJobDistance;
        final RelativeLayout rlJob;

        ViewHolder(View view) {
            super(view);
            mView = view;
            rlJob = mView.findViewById(R.id.rlJob);
            tvJobDate = mView.findViewById(R.id.jobDate);
            tvJobTitle = mView.findViewById(R.id.jobTitle);
            tvJobClientName = mView.findViewById(R.id.jobClientName);

            // The distance view id uses a "tv" prefix, unlike the other ids in this row layout.
            tvJobDistance = mView.findViewById(R.id.tvJobDistance);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvJobDate.getText() + "'";
        }
    }
}
