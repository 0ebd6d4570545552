/*
 * Checks the staff job lists against jobs created through the api by a client. It covers the open
 * list sorted by distance from the saved location, applying from the job details, the applied job
 * showing in my jobs, and paging in my jobs. createJob posts a job and finds its id in the server
 * store by its unique name. dashboardAt saves the position the lists measure from before starting
 * the dashboard, and listWith waits until rows are loaded and laid out.
 */
package com.jalsavex.securityonstandby.ui.staff;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FindJobsTest extends AppTestCase {

    /** Creates a job for tomorrow as the logged-in client and returns its id on the server. */
    private static String createJob(String name, double latitude, double longitude) throws IOException {
        String date = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(200, NetworkManager.getRetrofit().createJob(dataManager().getApiToken(), dataManager().getApiKey(),
                "Client Ltd", date, "09:00", date, "17:00", name, "1 Main Road", latitude, longitude, "Patrol",
                "Manager", "07700900000", 1, "1").execute().body().status.errorCode);
        // Names carry a nanoTime suffix, so matching by name finds only this job; if nothing
        // matches, the test fails with that name.
        synchronized (server.store) {
            for (Store.Job job : server.store.jobs.values()) {
                if (name.equals(job.job)) return job.id;
            }
        }
        throw new AssertionError(name);
    }

    private static StaffDashboardActivity dashboardAt(double latitude, double longitude) {
        // Saved before the start, so the dashboard measures distances from this point.
        dataManager().saveLastLat(latitude);
        dataManager().saveLastLtn(longitude);
        return start(StaffDashboardActivity.class, StaffDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), null));
    }

    private static RecyclerView listWith(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.rvClientsJobs);
        // Requires at least the given number of rows and row 0 laid out, so the row helper below
        // can read holders.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void openJobsNearestFirstThenApplyAndFindItInMyJobs() throws Exception {
        logIn(newClient());
        String near = "Near " + System.nanoTime(), far = "Far " + System.nanoTime();
        createJob(far, -34.4, 18.4);
        // The guard is at -33.9. The near job is 0.01 degrees of latitude away, about 0.69 miles,
        // shown as 0.7 miles. The far job is 0.5 degrees away, about 35 miles, so it sorts second.
        String nearId = createJob(near, -33.91, 18.4);
        UserData staff = logIn(newStaff(-33.9, 18.4));
        StaffDashboardActivity dashboard = dashboardAt(-33.9, 18.4);

        click(dashboard, R.id.staff_btm_nav_job_list);
        RecyclerView open = listWith(dashboard, 2);
        assertEquals(near, row(open, 0, R.id.jobTitle));
        assertEquals("0.7 miles", row(open, 0, R.id.tvJobDistance));
        assertEquals(far, row(open, 1, R.id.jobTitle));

        open.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click only records an intent; the test starts ViewJobActivity from that intent
        // itself.
        ViewJobActivity details = start(ViewJobActivity.class, nextIntent(dashboard));
        waitFor(() -> near.equals(text(details, R.id.tvJob)));
        // The guard has not applied yet, so the applied-staff section is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.layoutStaffApplied).getVisibility());
        click(details, R.id.btnApply);
        // Confirms in the dialog. The screen then finishes and the server lists this guard as the
        // job's only applicant.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitFor(details::isFinishing);
        assertEquals("Applied for the job", toast());
        synchronized (server.store) {
            assertEquals(Collections.singletonList(staff.id), server.store.jobs.get(nearId).guardIds);
        }

        click(dashboard, R.id.staff_btm_myjob);
        RecyclerView mine = listWith(dashboard, 1);
        assertEquals(near, row(mine, 0, R.id.jobTitle));
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewJobActivity applied = start(ViewJobActivity.class, nextIntent(dashboard));
        waitFor(() -> near.equals(text(applied, R.id.tvJob)));
        // A job the guard has applied to opens without the apply button.
        assertEquals(View.GONE, applied.findViewById(R.id.btnApply).getVisibility());
        click(applied, R.id.btnBack);
        assertTrue(applied.isFinishing());
    }

    @Test
    public void myJobsLoadTheNextPageAtTheEndOfTheList() throws Exception {
        logIn(newClient());
        String[] ids = new String[12];
        // Twelve jobs, so the list needs more than one page.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = createJob("Paged " + i + " " + System.nanoTime(), 60.0, 10.0);
        }
        logIn(newStaff(60.0, 10.0));
        for (String id : ids) {
            NetworkManager.getRetrofit().applyJob(dataManager().getApiToken(), dataManager().getApiKey(), id).execute();
        }
        StaffDashboardActivity dashboard = dashboardAt(60.0, 10.0);
        // Waits for ten rows; scrolling to index 9, the last of them, must fetch the remaining
        // two.
        RecyclerView mine = listWith(dashboard, 10);
        mine.scrollToPosition(9);
        waitFor(() -> mine.getAdapter().getItemCount() == 12);

        Fragment list = content(dashboard);
        // Detaching and re-attaching rebuilds the fragment's view, and the new list must come back
        // with all 12 rows, not only the first page.
        dashboard.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        dashboard.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        RecyclerView again = dashboard.findViewById(R.id.rvClientsJobs);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 12);
    }
}
