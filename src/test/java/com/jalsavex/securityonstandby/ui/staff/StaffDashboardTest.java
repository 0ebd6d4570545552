/*
 * Checks the staff dashboard: its bottom bar and drawer, the reminder to add bank details and
 * documents, and how it reads and keeps the device location. Each test first logs in a new staff
 * member. The saved check-documents time decides whether the reminder dialog shows, so the first
 * test sets it to now to keep the dialog out of the way.
 */
package com.jalsavex.securityonstandby.ui.staff;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.jobs.staff.list.StaffJobListFragment;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.ui.map.MapFragment;
import com.jalsavex.securityonstandby.ui.profile.staff.StaffChangeDetailsActivity;
import com.jalsavex.securityonstandby.ui.share.ShareAppFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StaffDashboardTest extends AppTestCase {

    /**
     * Starts a new dashboard on every call; the reminder test relies on this to rerun the start-up
     * check.
     */
    private static StaffDashboardActivity dashboard() {
        return start(StaffDashboardActivity.class, StaffDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void bottomBarAndDrawerOpenTheStaffScreens() throws Exception {
        logIn(newStaff(51.5, -0.12));
        // A check time of now keeps the document reminder from showing.
        dataManager().saveCheckDocsTime(System.currentTimeMillis());
        StaffDashboardActivity activity = dashboard();
        assertTrue(content(activity) instanceof StaffJobListFragment);
        // The new guard sees the empty-list message on the default job list.
        waitFor(() -> activity.findViewById(R.id.tvNoJob).getVisibility() == View.VISIBLE);
        click(activity, R.id.staff_btm_nav_map);
        assertTrue(content(activity) instanceof MapFragment);
        click(activity, R.id.staff_btm_nav_share);
        assertTrue(content(activity) instanceof ShareAppFragment);
        click(activity, R.id.staff_btm_nav_job_list);
        assertTrue(content(activity) instanceof StaffJobListFragment);

        click(activity, R.id.staff_btm_nav_more);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Lets the drawer finish opening before its state is checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(StaffChangeDetailsActivity.class.getName(), fromDrawer(activity, R.id.nav_change_details).getComponent().getClassName());
    }

    @Test
    public void documentReminderComesAfterThreeDaysWhileDetailsAreMissing() throws Exception {
        UserData user = logIn(newStaff(51.5, -0.12));
        long day = TimeUnit.DAYS.toMillis(1);
        // Two days since the last check, so no reminder shows.
        dataManager().saveCheckDocsTime(System.currentTimeMillis() - 2 * day);
        dashboard();
        assertNull(ShadowDialog.getLatestDialog());

        // After four days the reminder shows, and the check time is reset to now so it does not
        // repeat straight away.
        dataManager().saveCheckDocsTime(System.currentTimeMillis() - 4 * day);
        StaffDashboardActivity activity = dashboard();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please add your bank details and documents.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(System.currentTimeMillis() - dataManager().getCheckDocsTime() < day);
        // button1 is the positive button; once the looper runs, it leads to the details screen.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StaffChangeDetailsActivity.class.getName(), nextIntent(activity).getComponent().getClassName());

        // Bank details and all three documents are filled in, and the check time is again four
        // days old. A new dashboard then shows no new dialog, so the latest dialog is still the
        // dismissed one.
        user.bankName = "Bank";
        user.bankAccountNo = "12345678";
        user.bankUniqueCode = "112233";
        user.niProofDocs = user.dobDocs = user.addressDocs = "http://127.0.0.1/uploads/doc.jpg";
        dataManager().saveLoggedUser(user);
        dataManager().saveCheckDocsTime(System.currentTimeMillis() - 4 * day);
        dialog.dismiss();
        dashboard();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deviceLocationIsReadAndKept() throws Exception {
        logIn(newStaff(51.5, -0.12));
        // Only fine location is granted, with a GPS fix at 53.4808, -2.2426.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager shadowLocation = shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        shadowLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(53.4808);
        location.setLongitude(-2.2426);
        location.setTime(System.currentTimeMillis());
        shadowLocation.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        ActivityController<StaffDashboardActivity> controller = Robolectric.buildActivity(StaffDashboardActivity.class,
                StaffDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), null)).setup();
        StaffDashboardActivity activity = controller.get();
        // The fix is read during setup, which runs create, start and resume.
        assertEquals(53.4808, activity.getLatitude(), 1e-9);
        assertEquals(-2.2426, activity.getLongitude(), 1e-9);
        // Pausing stores the position as the last location.
        controller.pause();
        assertEquals(53.4808, dataManager().getLastLat(), 1e-4);
        assertEquals(-2.2426, dataManager().getLastLtn(), 1e-4);
        // A dashboard that has only been created already has the kept latitude.
        StaffDashboardActivity reopened = Robolectric.buildActivity(StaffDashboardActivity.class,
                StaffDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), null)).create().get();
        assertEquals(53.4808, reopened.getLatitude(), 1e-4);
    }
}
