/*
 * Finds the ten views ForgotPasswordActivity's bound fields need by id inside a source view and
 * assigns them to the activity, then nulls them again on unbind. The one-argument constructor
 * searches the activity's whole window. Each lookup names its field so a failed lookup can say
 * which binding broke.
 */
package com.jalsavex.securityonstandby.ui.login.forgot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings already cleared.
   */
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // The decor view is the window's root, so every view from the activity's layout lies beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // Each id and type here must match the @BindView annotation on the field of the same name in
    // ForgotPasswordActivity.
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.etVerificationCode, "field 'etVerificationCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnReset, "field 'btnReset'", Button.class);
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.btnResend, "field 'btnResend'", Button.class);
    target.loginProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loginProgressbar'", ProgressBar.class);
    target.tilVerificationCode = Utils.findRequiredViewAsType(source, R.id.tilVerificationCode, "field 'tilVerificationCode'", TextInputLayout.class);
    target.tiPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tiPassword'", TextInputLayout.class);
    target.tilConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tilConfirmPassword, "field 'tilConfirmPassword'", TextInputLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the null check above catches any later call.
    this.target = null;

    target.etVerificationCode = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnReset = null;
    target.btnResend = null;
    target.loginProgressbar = null;
    target.tilVerificationCode = null;
    target.tiPassword = null;
    target.tilConfirmPassword = null;
    target.toolbar = null;
  }
}
