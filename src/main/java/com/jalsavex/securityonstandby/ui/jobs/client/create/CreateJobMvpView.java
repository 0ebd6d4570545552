/*
 * Declares the callbacks CreateJobFragment implements for job creation: the create tap, the
 * success notice and error text on a single form field.
 */
package com.jalsavex.securityonstandby.ui.jobs.client.create;

import android.support.design.widget.TextInputLayout;

import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.MvpView;

public interface CreateJobMvpView extends MvpView {

    void onJobCreateClick();

    void onJobCreated(StaffJob job);

    void setError(TextInputLayout textInputLayout, int messageId);
}
