/*
 * Connects RatingActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, while the two-argument one looks up
 * each id under the given root and assigns the typed view to the matching field.
 */
package com.jalsavex.securityonstandby.ui.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class RatingActivity_ViewBinding implements Unbinder {
  private RatingActivity target;

  @UiThread
  public RatingActivity_ViewBinding(RatingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RatingActivity_ViewBinding(RatingActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent under source or the view has another type, so the
    // layout must keep all five ids.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.rvRating = Utils.findRequiredViewAsType(source, R.id.rcRating, "field 'rvRating'", RecyclerView.class);
    target.loginProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loginProgressbar'", ProgressBar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_with_title, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.rvRating = null;
    target.loginProgressbar = null;
    target.toolbarTitle = null;
    target.toolbar = null;
  }
}
