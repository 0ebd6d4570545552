/*
 * Application entry point that, when the process starts, turns on crash reporting and initializes
 * the Places SDK once with a string-resource key. It then builds the single DataManager over app
 * preferences and exposes it through getDataManager.
 */
package com.jalsavex.securityonstandby;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.libraries.places.api.Places;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.SharedPrefsHelper;

import io.fabric.sdk.android.Fabric;

public class SOSApplication extends Application {

    DataManager mDataManager;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        if (!Places.isInitialized())
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(this);
        mDataManager = new DataManager(sharedPrefsHelper);

    }

    /**
     * Returns null if called before onCreate has run, since the field is only assigned there.
     */
    public DataManager getDataManager() {
        return mDataManager;
    }


}
