/*
 * Checks that an open job near the guard shows on the map tab and that tapping its marker opens
 * the job details. The map fragment's view is a scroll view whose first child holds one text row
 * per marker, and marker finds a row by its text.
 */
package com.jalsavex.securityonstandby.ui.staff;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;

public class MapTest extends AppTestCase {

    /** The marker row showing this title in the map stand-in, or null. */
    private static TextView marker(ViewGroup rows, String title) {
        // Skips row 0; a row matches only if its text equals the title exactly.
        for (int i = 1; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (title.equals(row.getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void openJobsNearbyAreMarkersThatOpenTheJob() throws Exception {
        logIn(newClient());
        // The marker is found by the client name rather than the job name, so the client name is
        // made unique.
        String client = "Map Client " + System.nanoTime();
        String date = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        NetworkManager.getRetrofit().createJob(dataManager().getApiToken(), dataManager().getApiKey(), client, date,
                "09:00", date, "17:00", "Map job", "1 Harbour Road", -37.81, 144.96, "Patrol", "Manager",
                "07700900000", 1, "1").execute();
        // The guard is about 5 km from the job, and that position is saved as the last location
        // before the dashboard starts.
        logIn(newStaff(-37.8, 144.9));
        dataManager().saveLastLat(-37.8);
        dataManager().saveLastLtn(144.9);
        StaffDashboardActivity dashboard = start(StaffDashboardActivity.class,
                StaffDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), null));

        click(dashboard, R.id.staff_btm_nav_map);
        Fragment map = content(dashboard).getChildFragmentManager().findFragmentById(R.id.map_fragment);
        ViewGroup rows = (ViewGroup) ((ScrollView) map.getView()).getChildAt(0);
        // Markers appear only after the jobs load, so this waits for the row.
        waitFor(() -> marker(rows, client) != null);
        marker(rows, client).performClick();

        Intent intent = nextIntent(dashboard);
        assertEquals(ViewJobActivity.class.getName(), intent.getComponent().getClassName());
        ViewJobActivity details = start(ViewJobActivity.class, intent);
        waitFor(() -> client.equals(text(details, R.id.tvClient)));
        // The guard has not applied, so the apply button is shown.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnApply).getVisibility());
    }
}
