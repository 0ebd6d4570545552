/*
 * Binds StaffDetailsListActivity's annotated fields. Each view is looked up by id and stored in
 * the activity's fields, and unbind sets them back to null. The activity binds it after
 * setContentView.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class StaffDetailsListActivity_ViewBinding implements Unbinder {
  private StaffDetailsListActivity target;

  @UiThread
  public StaffDetailsListActivity_ViewBinding(StaffDetailsListActivity target) {
    // The one-argument form searches the window's decor view, so setContentView must have run
    // first or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffDetailsListActivity_ViewBinding(StaffDetailsListActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here. The toolbar field is bound to the
    // toolbar_with_title id, not to an id named toolbar.
    target.rvStaffDetailList = Utils.findRequiredViewAsType(source, R.id.rvStaffDetailList, "field 'rvStaffDetailList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_with_title, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffDetailsListActivity target = this.target;
    // Clearing target first makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStaffDetailList = null;
    target.tvNoData = null;
    target.progressbar = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
