/*
 * Binds ClientViewJobFragment's annotated fields. The constructor finds each view by id in a given
 * root view and assigns it to the matching fragment field, and unbind sets those fields back to
 * null. ButterKnife.bind creates this object in the fragment's onCreateView, after the layout has
 * been inflated.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class ClientViewJobFragment_ViewBinding implements Unbinder {
  private ClientViewJobFragment target;

  @UiThread
  public ClientViewJobFragment_ViewBinding(ClientViewJobFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type. The quoted field name only labels that error message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvClient = Utils.findRequiredViewAsType(source, R.id.tvClient, "field 'tvClient'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvJobStartTime = Utils.findRequiredViewAsType(source, R.id.tvJobStartTime, "field 'tvJobStartTime'", TextView.class);
    target.tvJobFinishTime = Utils.findRequiredViewAsType(source, R.id.tvJobFinishTime, "field 'tvJobFinishTime'", TextView.class);
    target.tvDuties = Utils.findRequiredViewAsType(source, R.id.tvDuties, "field 'tvDuties'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientViewJobFragment target = this.target;
    // unbind may run once per binding: target is cleared first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the inflated views while the fragment
    // itself may live on.
    target.tvDate = null;
    target.tvClient = null;
    target.tvJob = null;
    target.tvAddress = null;
    target.tvJobStartTime = null;
    target.tvJobFinishTime = null;
    target.tvDuties = null;
    target.tvContactName = null;
    target.tvContactNumber = null;
    target.btnBack = null;
  }
}
