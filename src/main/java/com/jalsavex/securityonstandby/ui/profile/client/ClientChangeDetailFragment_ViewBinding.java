/*
 * Connects ClientChangeDetailFragment's view fields to the views in its inflated layout and later
 * releases them. The constructor looks up each view by id and assigns it to the matching fragment
 * field. unbind sets all those fields back to null and drops the fragment reference, so the two
 * must run in that order and unbind only once.
 */
package com.jalsavex.securityonstandby.ui.profile.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavex.securityonstandby.R;

public class ClientChangeDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private ClientChangeDetailFragment target;

    @UiThread
    public ClientChangeDetailFragment_ViewBinding(ClientChangeDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the quoted field name goes into that error message.
        target.etClientName = Utils.findRequiredViewAsType(source, R.id.etClientName, "field 'etClientName'", EditText.class);
        target.etBusinessName = Utils.findRequiredViewAsType(source, R.id.etBusinessName, "field 'etBusinessName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.etPhoneNum, "field 'etPhoneNum'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
        target.tilClientName = Utils.findRequiredViewAsType(source, R.id.tilClientName, "field 'tilClientName'", TextInputLayout.class);
        target.tilBusinessName = Utils.findRequiredViewAsType(source, R.id.tilBusinessName, "field 'tilBusinessName'", TextInputLayout.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tilPhoneNum = Utils.findRequiredViewAsType(source, R.id.tilPhoneNum, "field 'tilPhoneNum'", TextInputLayout.class);
        target.tilAddress = Utils.findRequiredViewAsType(source, R.id.tilAddress, "field 'tilAddress'", TextInputLayout.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.layoutTermAndCondition = Utils.findRequiredViewAsType(source, R.id.layoutTermAndCondition, "field 'layoutTermAndCondition'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClientChangeDetailFragment target = this.target;
        // A second unbind throws rather than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so the fragment must not touch them.
        target.etClientName = null;
        target.etBusinessName = null;
        target.etEmail = null;
        target.etPhoneNum = null;
        target.etAddress = null;
        target.tilClientName = null;
        target.tilBusinessName = null;
        target.tilEmail = null;
        target.tilPhoneNum = null;
        target.tilAddress = null;
        target.btnSave = null;
        target.progressbar = null;
        target.layoutTermAndCondition = null;
    }
}
