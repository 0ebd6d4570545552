/*
 * Looks up each view of the staff registration screen in a root view and stores it into the
 * matching field of the activity, then sets every one of those fields back to null on unbind. The
 * views come in groups: six text fields, each paired with a TextInputLayout that shows its error,
 * the register button, terms area, qualification spinner, toolbar and progress bar. After those
 * come five upload rows (profile picture and documents 1 to 4), each with a row, a label, a button
 * and a tick image. Binding must happen after the layout is in place, and unbind may run only once
 * per binding.
 */
package com.jalsavex.securityonstandby.ui.register.staff;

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
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class StaffRegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is reset to null in unbind, and a null value there
   * means the bindings were already cleared.
   */
  private StaffRegisterActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups below will fail.
   */
  @UiThread
  public StaffRegisterActivity_ViewBinding(StaffRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id looked up below must exist inside source, because each lookup is required rather than
   * optional.
   */
  @UiThread
  public StaffRegisterActivity_ViewBinding(StaffRegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class, and the quoted field name is put in that error message so the failing field can be
    // identified.
    target.etStaffName = Utils.findRequiredViewAsType(source, R.id.etStaffName, "field 'etStaffName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.etPhoneNum, "field 'etPhoneNum'", EditText.class);
    target.etQualification = Utils.findRequiredViewAsType(source, R.id.etQualification, "field 'etQualification'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    // The TextInputLayouts are bound separately from their EditTexts because the presenter sets
    // validation errors on the layouts, not on the text fields.
    target.tilStaffName = Utils.findRequiredViewAsType(source, R.id.tilStaffName, "field 'tilStaffName'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tilPhoneNum = Utils.findRequiredViewAsType(source, R.id.tilPhoneNum, "field 'tilPhoneNum'", TextInputLayout.class);
    target.tilQualification = Utils.findRequiredViewAsType(source, R.id.tilQualification, "field 'tilQualification'", TextInputLayout.class);
    target.tilAddress = Utils.findRequiredViewAsType(source, R.id.tilAddress, "field 'tilAddress'", TextInputLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.cbAgreeTerms = Utils.findRequiredViewAsType(source, R.id.cbAgreeTerms, "field 'cbAgreeTerms'", ImageView.class);
    target.spQualification = Utils.findRequiredViewAsType(source, R.id.spQualification, "field 'spQualification'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.registerProgressbar = Utils.findRequiredViewAsType(source, R.id.registerProgressbar, "field 'registerProgressbar'", ProgressBar.class);
    target.layoutTermAndCondition = Utils.findRequiredViewAsType(source, R.id.layoutTermAndCondition, "field 'layoutTermAndCondition'", LinearLayout.class);
    // Profile picture upload row: the row container, its label, the button that starts the upload
    // and the tick image that marks it done.
    target.trProfileUpload = Utils.findRequiredViewAsType(source, R.id.trProfileUpload, "field 'trProfileUpload'", TableRow.class);
    target.tvProfileUpload = Utils.findRequiredViewAsType(source, R.id.tvProfileUpload, "field 'tvProfileUpload'", TextView.class);
    target.btnProfileUpload = Utils.findRequiredViewAsType(source, R.id.btnProfileUpload, "field 'btnProfileUpload'", Button.class);
    target.ivProfileTick = Utils.findRequiredViewAsType(source, R.id.ivProfileTick, "field 'ivProfileTick'", ImageView.class);
    // The same four-view pattern repeats for document slots 1 to 4. Adding a slot means adding its
    // four ids here and nulling the same four fields in unbind.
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
  }

  /**
   * Must be called at most once; a second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released, so a
    // repeated call is caught by the null check instead of nulling fields twice.
    StaffRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the activity be torn down without holding on to its
    // views. Each field bound in the constructor must also be listed here.
    target.etStaffName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etPhoneNum = null;
    target.etQualification = null;
    target.etAddress = null;
    target.tilStaffName = null;
    target.tilPassword = null;
    target.tilEmail = null;
    target.tilPhoneNum = null;
    target.tilQualification = null;
    target.tilAddress = null;
    target.btnRegister = null;
    target.cbAgreeTerms = null;
    target.spQualification = null;
    target.toolbar = null;
    target.registerProgressbar = null;
    target.layoutTermAndCondition = null;
    target.trProfileUpload = null;
    target.tvProfileUpload = null;
    target.btnProfileUpload = null;
    target.ivProfileTick = null;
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
  }
}
