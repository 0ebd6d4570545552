/*
 * Drives the client's job list and job details against the stub server. Jobs and applications are
 * created through the same Retrofit API the app uses. apply switches the session to a staff
 * account and then back to the client. The UI is then reached from the splash through jobsTab.
 * Some tests edit server.store directly under its lock, to set a rating or to move a job into the
 * past, and then reopen the screens so the app fetches the changed data. frame advances the main
 * looper so list layout and click handlers run before views are read.
 */
package com.jalsavex.securityonstandby.ui.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.jobs.staff.details.StaffDetailsListActivity;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.rating.RatingActivity;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClientJobsTest extends AppTestCase {

    @Test
    public void noJobTextWhenTheClientHasNone() throws Exception {
        logIn(newClient());
        ClientDashboardActivity dashboard = jobsTab();
        TextView noJob = dashboard.findViewById(R.id.tvNoJob);
        // The empty-state text only appears after the list request returns, so the test polls for
        // it.
        waitFor(() -> noJob.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.rvClientsJobs).getVisibility());
    }

    @Test
    public void listsJobsPageByPageAndOpensOneInClientMode() throws Exception {
        logIn(newClient());
        // Twelve jobs exceed the first page of ten, so scrolling to the end must load a second
        // page of two.
        for (int i = 1; i <= 12; i++) {
            newJob("Job " + i);
        }
        // Only the last-created job gets an applicant. Below it shows first as "Job 12" with "1
        // staff applied", so the list is newest first.
        apply(lastJob(dataManager().getUserId()).id, newStaff(51.5, -0.1));

        ClientDashboardActivity dashboard = jobsTab();
        RecyclerView list = dashboard.findViewById(R.id.rvClientsJobs);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Without a frame the adapter has no laid-out rows to scroll. A very large scrollBy
        // reaches the bottom and triggers the next page.
        frame();
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        frame();
        // A further scroll at the end must not add rows: the count stays at 12 because there is no
        // third page.
        list.scrollBy(0, 100000);
        frame();
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        frame();
        // Scrolling back and framing is needed, because findViewHolderForAdapterPosition gives
        // null for a row that is not laid out.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Job 12", ((TextView) first.findViewById(R.id.jobTitle)).getText().toString());
        first.performClick();
        ViewJobActivity details = start(ViewJobActivity.class, nextIntent(dashboard));
        TextView staff = details.findViewById(R.id.tvNumberOfStaff);
        waitFor(() -> staff.getText().length() > 0);
        assertEquals("1 staff applied", staff.getText().toString());
        assertEquals("Job 12", text(details, R.id.tvJob));
        // The times and contact number echo the values newJob sent. The qualification id it sent
        // is shown by its name.
        assertEquals("09:00", text(details, R.id.tvJobStartTime));
        assertEquals("17:00", text(details, R.id.tvJobFinishTime));
        assertEquals("SIA Door Supervisor", text(details, R.id.tvQualification));
        assertEquals("07700900999", text(details, R.id.tvContactNumber));
        // In client mode the contact number is shown and the apply button is hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvContactNumber).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btnApply).getVisibility());
    }

    @Test
    public void appliedStaffListExpandsDialsAndOffersRatingOnceCompleted() throws Exception {
        logIn(newClient());
        newJob("Night shift");
        String jobId = lastJob(dataManager().getUserId()).id;
        String guardId = apply(jobId, newStaff(51.5, -0.1));
        apply(jobId, newStaff(51.6, -0.2));
        // The store is changed under its own lock, the same one every test holds when it reads or
        // writes it.
        synchronized (server.store) {
            Store.User guard = server.store.users.get(guardId);
            // With these values the expanded row below is expected to read "3.3 / 5", with the
            // rating bar within 0.1 of 10/3.
            guard.totalRatingValue = 2;
            guard.totalRatedBy = 3;
            guard.rating = 3;
        }

        ClientDashboardActivity dashboard = jobsTab();
        // Two applicants give "2 staff applied". Row 0 is the guard whose rating was just set.
        RecyclerView guards = appliedStaff(dashboard, "2 staff applied");
        View row = guards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Guard Name", ((TextView) row.findViewById(R.id.tvStaffName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.llStaffDetails).getVisibility());
        // Rows start collapsed and a click expands them. The holder is looked up again after the
        // frame, because the rebind can attach a different view to the position.
        row.performClick();
        frame();
        row = guards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.llStaffDetails).getVisibility());
        assertEquals("SIA Door Supervisor", ((TextView) row.findViewById(R.id.tvQualification)).getText().toString());
        assertEquals("3.3 / 5", ((TextView) row.findViewById(R.id.tvRatingValue)).getText().toString());
        assertEquals(10f / 3, ((RatingBar) row.findViewById(R.id.rBarStaff)).getRating(), 0.1);
        // The rating option stays hidden while the job is still a week ahead.
        assertEquals(View.GONE, row.findViewById(R.id.llGiveRatingLayout).getVisibility());
        row.findViewById(R.id.tvContact).performClick();
        // The dial intent is read from the staff-list activity, which is the RecyclerView's
        // context.
        Intent dial = nextIntent((Activity) guards.getContext());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:07700900456"), dial.getData());

        synchronized (server.store) {
            Store.Job job = server.store.jobs.get(jobId);
            // The job was created seven days ahead, so moving both ends back eight days puts it
            // one day in the past. After that the rating layout is expected to be visible.
            job.start = job.start.minusDays(8);
            job.end = job.end.minusDays(8);
        }
        // The screens are reopened from the dashboard, so the moved job is fetched again rather
        // than shown from the earlier details screen.
        guards = appliedStaff(dashboard, "2 staff applied");
        guards.findViewHolderForAdapterPosition(0).itemView.performClick();
        frame();
        row = guards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.llGiveRatingLayout).getVisibility());
        row.findViewById(R.id.btnGiveRating).performClick();
        Intent rate = nextIntent((Activity) guards.getContext());
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        // The rating screen must receive both the guard id and the job id under exactly these
        // extra keys.
        assertEquals(guardId, rate.getStringExtra("ARG_PARAM_GAURD_ID"));
        assertEquals(jobId, rate.getStringExtra("ARG_PARAM_JOB_ID"));
    }

    /** Opens the first job of the list, checks its applied count and opens its applied staff. */
    private static RecyclerView appliedStaff(ClientDashboardActivity dashboard, String applied) {
        RecyclerView jobs = dashboard.findViewById(R.id.rvClientsJobs);
        // The adapter must exist, and a frame must lay out row 0, before its holder can be
        // clicked.
        waitFor(() -> jobs.getAdapter() != null);
        frame();
        jobs.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewJobActivity details = start(ViewJobActivity.class, nextIntent(dashboard));
        TextView staff = details.findViewById(R.id.tvNumberOfStaff);
        // The applied count fills in only when the job request returns, so non-empty text marks
        // the details as loaded.
        waitFor(() -> staff.getText().length() > 0);
        assertEquals(applied, staff.getText().toString());
        click(details, R.id.layoutStaffApplied);
        StaffDetailsListActivity list = start(StaffDetailsListActivity.class, nextIntent(details));
        RecyclerView guards = list.findViewById(R.id.rvStaffDetailList);
        frame();
        return guards;
    }

    /** Logs in staff, applies for the job through the API and logs the client back in. */
    private static String apply(String jobId, String staffEmail) throws IOException {
        // The client's email is saved first, because logging in as staff replaces the stored
        // session.
        String client = dataManager().getLoggedUser().email;
        UserData staff = logIn(staffEmail);
        // Both the staff token and the api key now in the data manager, which comes from the staff
        // login, are sent. The response is not checked.
        NetworkManager.getRetrofit().applyJob(staff.apiToken, dataManager().getApiKey(), jobId).execute();
        logIn(client);
        return staff.id;
    }

    private static void newJob(String title) throws IOException {
        // Seven days ahead keeps the job in the future. The pattern writes day and month without
        // padding, so the fifth of March becomes 5-3 followed by the four-digit year.
        String date = LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("d-M-yyyy"));
        NetworkManager.getRetrofit().createJob(dataManager().getApiToken(), dataManager().getApiKey(),
                "Acme Events", date, "09:00", date, "17:00", title, "1 High Street, London", 51.5, -0.12,
                "Door", "Dee Manager", "07700900999", 2, "1").execute();
    }

    private static ClientDashboardActivity jobsTab() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Waiting for the rating cache lets the splash finish its loading before the dashboard is
        // started from its intent.
        waitFor(() -> dataManager().getRatingData() != null);
        ClientDashboardActivity dashboard = start(ClientDashboardActivity.class, nextIntent(splash));
        click(dashboard, R.id.client_btm_nav_view_job);
        return dashboard;
    }

    private static void frame() {
        // idleFor moves the paused main looper's clock on by 100 ms and runs everything posted
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
