/*
 * Connects CreateJobFragment's annotated view fields to the views of an inflated layout and
 * releases them later. ButterKnife.bind in the fragment's onCreateView leads to the constructor,
 * which looks up each id in the source view and assigns the match to the same-named field of the
 * fragment. unbind sets every one of those fields back to null and clears the stored target, so an
 * instance can be unbound only once.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class CreateJobFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; null marks the bindings as cleared.
   */
  private CreateJobFragment target;

  @UiThread
  public CreateJobFragment_ViewBinding(CreateJobFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, naming the field in the message.
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
    target.etClient = Utils.findRequiredViewAsType(source, R.id.etClient, "field 'etClient'", EditText.class);
    target.etJob = Utils.findRequiredViewAsType(source, R.id.etJob, "field 'etJob'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etStartTime = Utils.findRequiredViewAsType(source, R.id.etStartTime, "field 'etStartTime'", EditText.class);
    target.etFinishTime = Utils.findRequiredViewAsType(source, R.id.etFinishTime, "field 'etFinishTime'", EditText.class);
    target.etDuties = Utils.findRequiredViewAsType(source, R.id.etDuties, "field 'etDuties'", EditText.class);
    target.etQualification = Utils.findRequiredViewAsType(source, R.id.etQualification, "field 'etQualification'", EditText.class);
    target.etNumberOfGuard = Utils.findRequiredViewAsType(source, R.id.etNumberOfGuard, "field 'etNumberOfGuard'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.etContactName, "field 'etContactName'", EditText.class);
    target.tilDate = Utils.findRequiredViewAsType(source, R.id.tilDate, "field 'tilDate'", TextInputLayout.class);
    target.tilClient = Utils.findRequiredViewAsType(source, R.id.tilClient, "field 'tilClient'", TextInputLayout.class);
    target.tilJob = Utils.findRequiredViewAsType(source, R.id.tilJob, "field 'tilJob'", TextInputLayout.class);
    target.tilAddress = Utils.findRequiredViewAsType(source, R.id.tilAddress, "field 'tilAddress'", TextInputLayout.class);
    target.tilStartTime = Utils.findRequiredViewAsType(source, R.id.tilStartTime, "field 'tilStartTime'", TextInputLayout.class);
    target.tilFinishTime = Utils.findRequiredViewAsType(source, R.id.tilFinishTime, "field 'tilFinishTime'", TextInputLayout.class);
    target.tilDuties = Utils.findRequiredViewAsType(source, R.id.tilDuties, "field 'tilDuties'", TextInputLayout.class);
    target.tilQualification = Utils.findRequiredViewAsType(source, R.id.tilQualification, "field 'tilQualification'", TextInputLayout.class);
    target.tilNumberOfGuard = Utils.findRequiredViewAsType(source, R.id.tilNumberOfGuard, "field 'tilNumberOfGuard'", TextInputLayout.class);
    target.tilContact = Utils.findRequiredViewAsType(source, R.id.tilContact, "field 'tilContact'", TextInputLayout.class);
    target.tilContactName = Utils.findRequiredViewAsType(source, R.id.tilContactName, "field 'tilContactName'", TextInputLayout.class);
    target.btnCreateJob = Utils.findRequiredViewAsType(source, R.id.btnCreateJob, "field 'btnCreateJob'", Button.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  /**
   * CallSuper obliges any overriding subclass to call this method so the fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateJobFragment target = this.target;
    // A second call throws; the target is cleared before the fields, so a repeat call fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference lets the views be collected while the fragment object itself lives
    // on.
    target.etDate = null;
    target.etClient = null;
    target.etJob = null;
    target.etAddress = null;
    target.etStartTime = null;
    target.etFinishTime = null;
    target.etDuties = null;
    target.etQualification = null;
    target.etNumberOfGuard = null;
    target.etContact = null;
    target.etContactName = null;
    target.tilDate = null;
    target.tilClient = null;
    target.tilJob = null;
    target.tilAddress = null;
    target.tilStartTime = null;
    target.tilFinishTime = null;
    target.tilDuties = null;
    target.tilQualification = null;
    target.tilNumberOfGuard = null;
    target.tilContact = null;
    target.tilContactName = null;
    target.btnCreateJob = null;
    target.progressbar = null;
  }
}
