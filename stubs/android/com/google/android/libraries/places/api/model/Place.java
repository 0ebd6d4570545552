// Stand-in for Google Places' Place: the place typed in the stand-in AutocompleteActivity.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Place implements Serializable {

    /**
     * Only four fields here; Google Places' Place.Field lists many more, such as PHONE_NUMBER.
     */
    public enum Field {ID, NAME, ADDRESS, LAT_LNG}

    private final String mId;
    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    public Place(String id, String name, String address, LatLng latLng) {
        mId = id;
        mName = name;
        mAddress = address;
        mLatLng = latLng;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
