/*
 * Finds ClientJobListFragment's four views by resource id and stores them in its annotated fields
 * when ButterKnife.bind is called for the fragment. unbind sets those fields back to null and can
 * run only once.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class ClientJobListFragment_ViewBinding implements Unbinder {
  private ClientJobListFragment target;

  @UiThread
  public ClientJobListFragment_ViewBinding(ClientJobListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // class; the quoted text names the field in that error.
    target.rvClientsJobs = Utils.findRequiredViewAsType(source, R.id.rvClientsJobs, "field 'rvClientsJobs'", RecyclerView.class);
    target.tvNoJob = Utils.findRequiredViewAsType(source, R.id.tvNoJob, "field 'tvNoJob'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.pageProgressbar = Utils.findRequiredViewAsType(source, R.id.pageProgressbar, "field 'pageProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientJobListFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the target reference has already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvClientsJobs = null;
    target.tvNoJob = null;
    target.progressbar = null;
    target.pageProgressbar = null;
  }
}
