/*
 * Finds the four views that `StaffJobListFragment` annotates, by id, and assigns them to its
 * fields; `unbind` sets those fields back to null.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class StaffJobListFragment_ViewBinding implements Unbinder {
    private StaffJobListFragment target;

    @UiThread
    public StaffJobListFragment_ViewBinding(StaffJobListFragment target, View source) {
        this.target = target;

        // Each lookup requires the view. If the id is missing or has the wrong type, it fails with
        // a message naming the field.
        target.rvClientsJobs = Utils.findRequiredViewAsType(source, R.id.rvClientsJobs, "field 'rvClientsJobs'", RecyclerView.class);
        target.tvNoJob = Utils.findRequiredViewAsType(source, R.id.tvNoJob, "field 'tvNoJob'", TextView.class);
        target.pageProgressbar = Utils.findRequiredViewAsType(source, R.id.pageProgressbar, "field 'pageProgressbar'", ProgressBar.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StaffJobListFragment target = this.target;
        // A second `unbind` throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvClientsJobs = null;
        target.tvNoJob = null;
        target.pageProgressbar = null;
        target.progressbar = null;
    }
}
