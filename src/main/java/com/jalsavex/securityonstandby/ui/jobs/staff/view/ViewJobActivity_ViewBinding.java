/*
 * Fills each annotated view field of ViewJobActivity by looking up its id in a root view, and
 * clears those fields again on unbind. The constructors do all the lookups, and unbind may run
 * only once per instance.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class ViewJobActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; unbind sets it to null to mark the bindings as
   * cleared.
   */
  private ViewJobActivity target;

  @UiThread
  public ViewJobActivity_ViewBinding(ViewJobActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewJobActivity_ViewBinding(ViewJobActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type, so a layout change shows up when the screen opens.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvJobStatus = Utils.findRequiredViewAsType(source, R.id.tvJobStatus, "field 'tvJobStatus'", TextView.class);
    target.tvClient = Utils.findRequiredViewAsType(source, R.id.tvClient, "field 'tvClient'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvJobStartTime = Utils.findRequiredViewAsType(source, R.id.tvJobStartTime, "field 'tvJobStartTime'", TextView.class);
    target.tvJobFinishTime = Utils.findRequiredViewAsType(source, R.id.tvJobFinishTime, "field 'tvJobFinishTime'", TextView.class);
    target.tvDuties = Utils.findRequiredViewAsType(source, R.id.tvDuties, "field 'tvDuties'", TextView.class);
    target.tvQualification = Utils.findRequiredViewAsType(source, R.id.tvQualification, "field 'tvQualification'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", Button.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.applyLayout = Utils.findRequiredViewAsType(source, R.id.applyLayout, "field 'applyLayout'", LinearLayout.class);
    target.viewJobLayout = Utils.findRequiredViewAsType(source, R.id.viewJobLayout, "field 'viewJobLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_with_title, "field 'toolbar'", Toolbar.class);
    // These two fields are plain View, so they are found without a type check.
    target.viewContact = Utils.findRequiredView(source, R.id.viewContact, "field 'viewContact'");
    target.tvContactTitle = Utils.findRequiredViewAsType(source, R.id.tvContactTitle, "field 'tvContactTitle'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.viewStaffDetails = Utils.findRequiredView(source, R.id.viewStaffDetails, "field 'viewStaffDetails'");
    target.tvStaffTitle = Utils.findRequiredViewAsType(source, R.id.tvStaffTitle, "field 'tvStaffTitle'", TextView.class);
    target.tvNumberOfStaff = Utils.findRequiredViewAsType(source, R.id.tvNumberOfStaff, "field 'tvNumberOfStaff'", TextView.class);
    target.layoutStaffApplied = Utils.findRequiredViewAsType(source, R.id.layoutStaffApplied, "field 'layoutStaffApplied'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewJobActivity target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this object no longer refers to the activity.
    this.target = null;

    // Nulling every field releases the views, so the activity no longer refers to them after
    // unbind.
    target.tvDate = null;
    target.tvJobStatus = null;
    target.tvClient = null;
    target.tvJob = null;
    target.tvAddress = null;
    target.tvJobStartTime = null;
    target.tvJobFinishTime = null;
    target.tvDuties = null;
    target.tvQualification = null;
    target.toolbarTitle = null;
    target.btnBack = null;
    target.btnApply = null;
    target.progressbar = null;
    target.applyLayout = null;
    target.viewJobLayout = null;
    target.toolbar = null;
    target.viewContact = null;
    target.tvContactTitle = null;
    target.tvContactName = null;
    target.tvContactNumber = null;
    target.viewStaffDetails = null;
    target.tvStaffTitle = null;
    target.tvNumberOfStaff = null;
    target.layoutStaffApplied = null;
  }
}
