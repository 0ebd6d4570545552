// Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view (built in code) is a
// scrolling list: the camera target as text, then one tappable row per marker. getMapAsync answers
// once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        TextView camera = new TextView(inflater.getContext());
        camera.setTag("camera");
        rows.addView(camera);
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(rows);
        mMap = new GoogleMap(rows, camera);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : mPending)
            callback.onMapReady(mMap);
        mPending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null)
            callback.onMapReady(mMap);
        else
            mPending.add(callback);
    }
}
