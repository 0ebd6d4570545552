// Stand-in for Google Maps' GoogleMap: no map tiles; each marker is a tappable row showing its
// title, and the camera target is shown as text. Tapping a row calls the marker-click listener.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout mRows;
    private final TextView mCamera;
    private OnMarkerClickListener mListener;

    GoogleMap(LinearLayout rows, TextView camera) {
        mRows = rows;
        mCamera = camera;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mListener = listener;
    }

    public void clear() {
        // Row 0 is the camera text; the marker rows follow it.
        mRows.removeViews(1, mRows.getChildCount() - 1);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        TextView row = new TextView(mRows.getContext());
        row.setText(marker.getTitle());
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onMarkerClick(marker);
            }
        });
        mRows.addView(row);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        mCamera.setText("Camera: " + update.target.latitude + ", " + update.target.longitude
                + " zoom " + update.zoom);
    }
}
