/*
 * Callback that receives the StaffJob of a clicked job.
 */
package com.jalsavex.securityonstandby.util.listner;

import com.jalsavex.securityonstandby.model.job.StaffJob;

public interface OnJobClickListener {
    void onJobClick(StaffJob staffJob);
}
