/*
 * Shows nearby open jobs as markers on a Google map and opens a job's detail screen when its
 * marker is tapped. The start coordinates come from the fragment arguments. onCreateView starts
 * the presenter's fetch, while onViewCreated requests the map asynchronously, so the job list and
 * the map can arrive in either order. showJobList stores every list it gets but draws only when
 * the map is ready, and onMapReady replays the stored list, which covers both orders. Each marker
 * carries its job id as a tag, and onMarkerClick reads it back.
 */
package com.jalsavex.securityonstandby.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.SOSApplication;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.model.job.StaffJob;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;
import com.jalsavex.securityonstandby.ui.base.BaseFragment;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;
import com.jalsavex.securityonstandby.util.Utils;

import java.util.ArrayList;

public class MapFragment extends BaseFragment implements OnMapReadyCallback, MapJobListMvpView, GoogleMap.OnMarkerClickListener {
    /**
     * Argument keys; onCreateView reads them back, with 0 as the default when absent.
     */
    private static final String PARAM_LAT = "PARAM_LAT";
    private static final String PARAM_LONG = "PARAM_LONG";
    private GoogleMap mMap;
    /**
     * Set only by onMapReady; while false, showJobList records the list but adds no markers and
     * moves no camera.
     */
    private boolean isMapReady = false;
    /**
     * Markers currently on the map, rebuilt by each showJobList call and filled only while the map
     * is ready.
     */
    private ArrayList<Marker> markerList;
    private ProgressBar progressBar;
    // The last list received, drawn again once the map is ready.
    private ArrayList<StaffJob> mJobList;
    /**
     * True once any showJobList call has run, even with null, so onMapReady knows to replay
     * mJobList.
     */
    private boolean isListReceived = false;

    private MapJobListPresenter<MapJobListMvpView> mPresenter;

    /**
     * Start position, which is also the camera target when a fetch returns no jobs.
     */
    private double mLatitude, mLongitude;

    public static MapFragment newInstance(double latitude, double longitude) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putDouble(PARAM_LAT, latitude);
        args.putDouble(PARAM_LONG, longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_map, container, false);
        if (getArguments() != null) {
            mLatitude = getArguments().getDouble(PARAM_LAT, 0);
            mLongitude = getArguments().getDouble(PARAM_LONG, 0);
        }
        // Must be found before fetchJobList below, which calls toggleProgressBar(true) straight
        // away.
        progressBar = layoutView.findViewById(R.id.progressbar);

        markerList = new ArrayList<>();
        DataManager dataManager = ((SOSApplication) getActivity().getApplication()).getDataManager();
        mPresenter = new MapJobListPresenter<>(dataManager, this);
        // The fetch starts before the map is ready. A result that arrives before onMapReady is
        // kept and drawn by onMapReady.
        mPresenter.fetchJobList(1, mLatitude, mLongitude);
        return layoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is a child fragment inside fragment_map; getMapAsync calls onMapReady later on
        // the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        isMapReady = true;
        // Clicks route to onMarkerClick, which reads the job id tag.
        mMap.setOnMarkerClickListener(this);
        // Replays a list that came in before the map was ready, so showJobList can now add its
        // markers.
        if (isListReceived)
            showJobList(mJobList);
    }

    @Override
    public void showJobList(ArrayList<StaffJob> data) {
        mJobList = data;
        isListReceived = true;
        // Old markers are dropped first so that a repeated call does not stack markers; the map
        // itself can only be cleared once it is ready.
        markerList.clear();
        if (isMapReady)
            mMap.clear();
        LatLng lastMarker = null;
        if (data != null && data.size() > 0) {
            for (StaffJob staffJob : data) {
                double dLatitude = Utils.parseDouble(staffJob.latitude),
                        dLongitude = Utils.parseDouble(staffJob.longitude);
                // A coordinate equal to -1 from Utils.parseDouble skips the job, so a job at
                // exactly -1 latitude or longitude also gets no marker.
                if (dLatitude != -1 && dLongitude != -1) {
                    LatLng latLng = new LatLng(dLatitude, dLongitude);
                    // After the loop this holds the last valid position in list order. For
                    // example, jobs at (10,20), one unparsable job and (30,40) centre the camera
                    // on (30,40) at zoom 10.
                    lastMarker = latLng;
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.title(staffJob.client);
                    if (isMapReady) {
                        Marker marker = mMap.addMarker(options);
                        // The tag is the job id, which onMarkerClick casts back to String.
                        marker.setTag(staffJob.id);
                        markerList.add(marker);
                    }
                }
            }
            if (isMapReady && lastMarker != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastMarker, 10));
            }
        } else {
            // With a null or empty list, the camera goes to the fragment's own start position
            // instead.
            if (isMapReady) {
                LatLng latLng = new LatLng(mLatitude, mLongitude);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
            }
        }
    }

    @Override
    public void showMessage(int messageId) {
        showMessage(getString(messageId));
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
    }

    @Override
    public void toggleProgressBar(boolean showing) {
        super.toggleProgressBar(showing, progressBar);
    }

    @Override
    public void sessionExpired() {
        // Session handling belongs to the host activity; any other kind of host ignores it.
        if (getActivity() instanceof BaseActivtiy) {
            ((BaseActivtiy) getActivity()).sessionExpired();
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter's callbacks, which check isViewAttached, skip this fragment
        // after it is destroyed.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String jobId = "";
        // A marker without a tag leaves jobId empty, so no screen opens.
        if (marker.getTag() == null)
            jobId = "";
        else
            jobId = (String) marker.getTag();

        if (!TextUtils.isEmpty(jobId)) {
            getActivity().startActivity(ViewJobActivity.newInstance(getActivity(), jobId, true, "open"));
        }
        // Returning false keeps the map's default click behaviour, which centres on the marker and
        // shows its title, as well as opening the job.
        return false;
    }
}
