/*
 * Connects StaffViewJobFragment's annotated fields to views in an inflated layout, and later
 * clears them. The constructor looks up each id in the source view and assigns that view, cast to
 * TextView or Button, to the matching fragment field. unbind sets the same fields to null, so the
 * fragment stops holding the old view hierarchy. The binding keeps its target only between those
 * two calls.
 */
package com.jalsavex.securityonstandby.ui.jobs.staff.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class StaffViewJobFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which marks this binding as cleared.
   */
  private StaffViewJobFragment target;

  @UiThread
  public StaffViewJobFragment_ViewBinding(StaffViewJobFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so the layout must contain all twelve ids.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvClient = Utils.findRequiredViewAsType(source, R.id.tvClient, "field 'tvClient'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvJobStartTime = Utils.findRequiredViewAsType(source, R.id.tvJobStartTime, "field 'tvJobStartTime'", TextView.class);
    target.tvJobFinishTime = Utils.findRequiredViewAsType(source, R.id.tvJobFinishTime, "field 'tvJobFinishTime'", TextView.class);
    target.tvDuties = Utils.findRequiredViewAsType(source, R.id.tvDuties, "field 'tvDuties'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.tvQualification = Utils.findRequiredViewAsType(source, R.id.tvQualification, "field 'tvQualification'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffViewJobFragment target = this.target;
    // A second unbind call throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer points at
    // the fragment.
    this.target = null;

    target.tvDate = null;
    target.tvClient = null;
    target.tvJob = null;
    target.tvAddress = null;
    target.tvJobStartTime = null;
    target.tvJobFinishTime = null;
    target.tvDuties = null;
    target.tvContactName = null;
    target.tvContactNumber = null;
    target.tvQualification = null;
    target.btnBack = null;
    target.btnApply = null;
  }
}
