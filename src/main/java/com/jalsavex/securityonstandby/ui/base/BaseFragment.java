package com.jalsavex.securityonstandby.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;

/**
 * Common fragment code; the progress bar is handled by the host BaseActivtiy.
 */
public class BaseFragment extends Fragment {

    public Intent getAddressSearchIntent() {
        return new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG))
                .build(getActivity());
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
