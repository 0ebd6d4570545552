/*
 * Connects the staff change-details screen's fields to views in its layout with Butter Knife, then
 * releases them. The constructor finds each view by id under a root view and assigns it to the
 * activity's field. The one-argument form uses the activity's decor view as that root. unbind sets
 * all those fields back to null and detaches the target. Binding must happen before any code reads
 * the fields, and unbind may run only once per binding.
 */
package com.jalsavex.securityonstandby.ui.profile.staff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

/**
 * Holds the views for one activity instance; through the Unbinder interface the activity can
 * release them without knowing the field list.
 */
public class StaffChangeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run; unbind relies on that null to detect a second
   * call.
   */
  private StaffChangeDetailsActivity target;

  /**
   * The window's decor view is the search root, so the activity's content view must already be set
   * or the lookups below fail.
   */
  @UiThread
  public StaffChangeDetailsActivity_ViewBinding(StaffChangeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffChangeDetailsActivity_ViewBinding(StaffChangeDetailsActivity target, View source) {
    this.target = target;

    // Twelve EditTexts hold the values the user enters.
    target.etStaffName = Utils.findRequiredViewAsType(source, R.id.etStaffName, "field 'etStaffName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.etPhoneNum, "field 'etPhoneNum'", EditText.class);
    target.etQualification = Utils.findRequiredViewAsType(source, R.id.etQualification, "field 'etQualification'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etNIProof = Utils.findRequiredViewAsType(source, R.id.etNIProof, "field 'etNIProof'", EditText.class);
    target.etDOBDocs = Utils.findRequiredViewAsType(source, R.id.etDOBDocs, "field 'etDOBDocs'", EditText.class);
    target.etVisaDoc = Utils.findRequiredViewAsType(source, R.id.etVisaDoc, "field 'etVisaDoc'", EditText.class);
    target.etAddressDocs = Utils.findRequiredViewAsType(source, R.id.etAddressDocs, "field 'etAddressDocs'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.etBankName, "field 'etBankName'", EditText.class);
    target.etBankAccountNo = Utils.findRequiredViewAsType(source, R.id.etBankAccountNo, "field 'etBankAccountNo'", EditText.class);
    target.etBankSortCode = Utils.findRequiredViewAsType(source, R.id.etBankSortCode, "field 'etBankSortCode'", EditText.class);
    // One TextInputLayout per EditText above, in the same order and with a matching name, so a
    // validation message can be set for each field.
    target.tilStaffName = Utils.findRequiredViewAsType(source, R.id.tilStaffName, "field 'tilStaffName'", TextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tilPhoneNum = Utils.findRequiredViewAsType(source, R.id.tilPhoneNum, "field 'tilPhoneNum'", TextInputLayout.class);
    target.tilQualification = Utils.findRequiredViewAsType(source, R.id.tilQualification, "field 'tilQualification'", TextInputLayout.class);
    target.tilAddress = Utils.findRequiredViewAsType(source, R.id.tilAddress, "field 'tilAddress'", TextInputLayout.class);
    target.tilNIProof = Utils.findRequiredViewAsType(source, R.id.tilNIProof, "field 'tilNIProof'", TextInputLayout.class);
    target.tilDOBDocs = Utils.findRequiredViewAsType(source, R.id.tilDOBDocs, "field 'tilDOBDocs'", TextInputLayout.class);
    target.tilVisaDoc = Utils.findRequiredViewAsType(source, R.id.tilVisaDoc, "field 'tilVisaDoc'", TextInputLayout.class);
    target.tilAddressDocs = Utils.findRequiredViewAsType(source, R.id.tilAddressDocs, "field 'tilAddressDocs'", TextInputLayout.class);
    target.tilBankName = Utils.findRequiredViewAsType(source, R.id.tilBankName, "field 'tilBankName'", TextInputLayout.class);
    target.tilBankAccountNo = Utils.findRequiredViewAsType(source, R.id.tilBankAccountNo, "field 'tilBankAccountNo'", TextInputLayout.class);
    target.tilBankSortCode = Utils.findRequiredViewAsType(source, R.id.tilBankSortCode, "field 'tilBankSortCode'", TextInputLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    // Four document-upload rows follow, each bound as the same four views: the row, a label, an
    // upload button and a tick image.
    target.trDoc1Upload = Utils.findRequiredViewAsType(source, R.id.trDoc1Upload, "field 'trDoc1Upload'", TableRow.class);
    target.tvDoc1Upload = Utils.findRequiredViewAsType(source, R.id.tvDoc1Upload, "field 'tvDoc1Upload'", TextView.class);
    target.btnDoc1Upload = Utils.findRequiredViewAsType(source, R.id.btnDoc1Upload, "field 'btnDoc1Upload'", Button.class);
    target.ivDoc1Tick = Utils.findRequiredViewAsType(source, R.id.ivDoc1Tick, "field 'ivDoc1Tick'", ImageView.class);
    target.trDoc2Upload = Utils.findRequiredViewAsType(source, R.id.trDoc2Upload, "field 'trDoc2Upload'", TableRow.class);
    target.tvDoc2Upload = Utils.findRequiredViewAsType(source, R.id.tvDoc2Upload, "field 'tvDoc2Upload'", TextView.class);
    target.btnDoc2Upload = Utils.findRequiredViewAsType(source, R.id.btnDoc2Upload, "field 'btnDoc2Upload'", Button.class);
    target.ivDoc2Tick = Utils.findRequiredViewAsType(source, R.id.ivDoc2Tick, "field 'ivDoc2Tick'", ImageView.class);
    target.trDoc3Upload = Utils.findRequiredViewAsType(source, R.id.trDoc3Upload, "field 'trDoc3Upload'", TableRow.class);
    target.tvDoc3Upload = Utils.findRequiredViewAsType(source, R.id.tvDoc3Upload, "field 'tvDoc3Upload'", TextView.class);
    target.btnDoc3Upload = Utils.findRequiredViewAsType(source, R.id.btnDoc3Upload, "field 'btnDoc3Upload'", Button.class);
    target.ivDoc3Tick = Utils.findRequiredViewAsType(source, R.id.ivDoc3Tick, "field 'ivDoc3Tick'", ImageView.class);
    target.trDoc4Upload = Utils.findRequiredViewAsType(source, R.id.trDoc4Upload, "field 'trDoc4Upload'", TableRow.class);
    target.tvDoc4Upload = Utils.findRequiredViewAsType(source, R.id.tvDoc4Upload, "field 'tvDoc4Upload'", TextView.class);
    target.btnDoc4Upload = Utils.findRequiredViewAsType(source, R.id.btnDoc4Upload, "field 'btnDoc4Upload'", Button.class);
    target.ivDoc4Tick = Utils.findRequiredViewAsType(source, R.id.ivDoc4Tick, "field 'ivDoc4Tick'", ImageView.class);
    // The field name differs from its id here: profilePic is bound to R.id.ivProfilePic, and the
    // quoted name follows the field. The same holds for toolbar and toolbar_with_title below.
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'profilePic'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_with_title, "field 'toolbar'", Toolbar.class);
    target.registerProgressbar = Utils.findRequiredViewAsType(source, R.id.registerProgressbar, "field 'registerProgressbar'", ProgressBar.class);
    target.layoutTermAndCondition = Utils.findRequiredViewAsType(source, R.id.layoutTermAndCondition, "field 'layoutTermAndCondition'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffChangeDetailsActivity target = this.target;
    // A second call fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference first, so it no longer points at the activity once this
    // returns.
    this.target = null;

    // Fields are cleared in the order they were bound. Code that reads them after this point gets
    // null.
    target.etStaffName = null;
    target.etEmail = null;
    target.etPhoneNum = null;
    target.etQualification = null;
    target.etAddress = null;
    target.etNIProof = null;
    target.etDOBDocs = null;
    target.etVisaDoc = null;
    target.etAddressDocs = null;
    target.etBankName = null;
    target.etBankAccountNo = null;
    target.etBankSortCode = null;
    target.tilStaffName = null;
    target.tilEmail = null;
    target.tilPhoneNum = null;
    target.tilQualification = null;
    target.tilAddress = null;
    target.tilNIProof = null;
    target.tilDOBDocs = null;
    target.tilVisaDoc = null;
    target.tilAddressDocs = null;
    target.tilBankName = null;
    target.tilBankAccountNo = null;
    target.tilBankSortCode = null;
    target.btnRegister = null;
    target.trDoc1Upload = null;
    target.tvDoc1Upload = null;
    target.btnDoc1Upload = null;
    target.ivDoc1Tick = null;
    target.trDoc2Upload = null;
    target.tvDoc2Upload = null;
    target.btnDoc2Upload = null;
    target.ivDoc2Tick = null;
    target.trDoc3Upload = null;
    target.tvDoc3Upload = null;
    target.btnDoc3Upload = null;
    target.ivDoc3Tick = null;
    target.trDoc4Upload = null;
    target.tvDoc4Upload = null;
    target.btnDoc4Upload = null;
    target.ivDoc4Tick = null;
    target.profilePic = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.registerProgressbar = null;
    target.layoutTermAndCondition = null;
  }
}
