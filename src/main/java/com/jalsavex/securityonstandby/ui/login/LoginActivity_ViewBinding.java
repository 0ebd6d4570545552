/*
 * Finds each annotated view of LoginActivity by its layout id and stores it in the matching field;
 * unbind later clears those fields. The one-argument constructor searches the activity window's
 * decor view, and the two-argument form accepts any root view. findRequiredViewAsType fails, using
 * the quoted field name in its message, when the id is missing or the view has another type.
 */
package com.jalsavex.securityonstandby.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
    target.loginProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loginProgressbar'", ProgressBar.class);
    target.tiEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tiEmail'", TextInputLayout.class);
    target.tiPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tiPassword'", TextInputLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before the fields are cleared, so this object keeps no
    // hold on the activity afterward.
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvForgotPassword = null;
    target.loginProgressbar = null;
    target.tiEmail = null;
    target.tiPassword = null;
    target.toolbar = null;
  }
}
