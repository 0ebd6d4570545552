/*
 * Wires ClientRegisterActivity's seventeen view fields to the views in its layout and releases
 * them again. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one finds each id under that root, checks its type and stores it in the matching
 * field. unbind sets every one of those fields back to null.
 */
package com.jalsavex.securityonstandby.ui.register.client;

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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class ClientRegisterActivity_ViewBinding implements Unbinder {
  private ClientRegisterActivity target;

  @UiThread
  public ClientRegisterActivity_ViewBinding(ClientRegisterActivity target) {
    // Passing the decor view means the lookups search the whole content of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClientRegisterActivity_ViewBinding(ClientRegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing under source or belongs to a view of a
    // different class, and the quoted field name appears in that error.
    target.etClientName = Utils.findRequiredViewAsType(source, R.id.etClientName, "field 'etClientName'", EditText.class);
    target.etBusinessName = Utils.findRequiredViewAsType(source, R.id.etBusinessName, "field 'etBusinessName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.etPhoneNum, "field 'etPhoneNum'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.tilClientName = Utils.findRequiredViewAsType(source, R.id.tilClientName, "field 'tilClientName'", TextInputLayout.class);
    target.tilBusinessName = Utils.findRequiredViewAsType(source, R.id.tilBusinessName, "field 'tilBusinessName'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tilPhoneNum = Utils.findRequiredViewAsType(source, R.id.tilPhoneNum, "field 'tilPhoneNum'", TextInputLayout.class);
    target.tilAddress = Utils.findRequiredViewAsType(source, R.id.tilAddress, "field 'tilAddress'", TextInputLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    // The terms toggle is bound as an ImageView, so the layout's cbAgreeTerms view must be an
    // ImageView or one of its subclasses.
    target.cbAgreeTerms = Utils.findRequiredViewAsType(source, R.id.cbAgreeTerms, "field 'cbAgreeTerms'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.registerProgressbar = Utils.findRequiredViewAsType(source, R.id.registerProgressbar, "field 'registerProgressbar'", ProgressBar.class);
    target.layoutTermAndCondition = Utils.findRequiredViewAsType(source, R.id.layoutTermAndCondition, "field 'layoutTermAndCondition'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientRegisterActivity target = this.target;
    // Clearing target before the fields means a second unbind throws IllegalStateException rather
    // than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that touches them afterwards, such
    // as toggleProgressBar or showMainScreen's caller paths, would fail.
    target.etClientName = null;
    target.etBusinessName = null;
    target.etPassword = null;
    target.etEmail = null;
    target.etPhoneNum = null;
    target.etAddress = null;
    target.tilClientName = null;
    target.tilBusinessName = null;
    target.tilPassword = null;
    target.tilEmail = null;
    target.tilPhoneNum = null;
    target.tilAddress = null;
    target.btnRegister = null;
    target.cbAgreeTerms = null;
    target.toolbar = null;
    target.registerProgressbar = null;
    target.layoutTermAndCondition = null;
  }
}
