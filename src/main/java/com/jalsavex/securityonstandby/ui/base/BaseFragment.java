package com.jalsavex.securityonstandby.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Common fragment code; the address search and the progress bar are handled by the host BaseActivtiy.
 */
public class BaseFragment extends Fragment {

    public Intent getAddressSearchIntent() {
        return ((BaseActivtiy) getActivity()).getAddressSearchIntent();
    }

    public void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void toggleProgressBar(boolean show, ProgressBar progressBar) {
        if (getActivity() instanceof BaseActivtiy) {
            ((BaseActivtiy) getActivity()).toggleProgressBar(show, progressBar);
        }
    }
}
