package com.jalsavex.securityonstandby.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavex.securityonstandby.R;

/**
 * Share tab: a short text and a button that opens the system share sheet with the app's link.
 */
public class ShareAppFragment extends Fragment {

    public static ShareAppFragment newInstance() {
        return new ShareAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_app, container, false);
        view.findViewById(R.id.btnShare).setOnClickListener(v -> shareApp());
        return view;
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n"
                + "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share_app_button)));
    }
}
