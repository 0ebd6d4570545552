/*
 * Fills the create-job form one field at a time. Before each step, create is pressed and the error
 * is expected on exactly the next unfilled field in form order. FIELDS lists the layouts handed to
 * expectError alongside the expected one. Date, times and qualifications are set through dialogs
 * opened by clicking their fields. After the last field the job is sent, every entry of TEXTS must
 * be empty, and the stub server's stored job must carry the chosen values.
 */
package com.jalsavex.securityonstandby.ui.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateJobTest extends AppTestCase {

    /**
     * Input layouts and their edit texts, listed in the same order, which is also the order in
     * which the test expects the errors.
     */
    private static final int[] FIELDS = {R.id.tilDate, R.id.tilClient, R.id.tilJob, R.id.tilAddress,
            R.id.tilStartTime, R.id.tilFinishTime, R.id.tilDuties, R.id.tilQualification,
            R.id.tilNumberOfGuard, R.id.tilContactName, R.id.tilContact};
    private static final int[] TEXTS = {R.id.etDate, R.id.etClient, R.id.etJob, R.id.etAddress,
            R.id.etStartTime, R.id.etFinishTime, R.id.etDuties, R.id.etQualification,
            R.id.etNumberOfGuard, R.id.etContactName, R.id.etContact};

    @Test
    public void checksFieldsInOrderThenSavesTheJobAndEmptiesTheForm() throws Exception {
        String clientId = logIn(newClient()).id;
        SplashActivity splash = start(SplashActivity.class, null);
        // The splash must have cached the qualifications, which the qualification picker further
        // down lists.
        waitFor(() -> dataManager().getStaffQualifications() != null);
        ClientDashboardActivity dashboard = start(ClientDashboardActivity.class, nextIntent(splash));
        // Thirty days ahead keeps the chosen date in the future.
        LocalDate day = LocalDate.now().plusDays(30);

        expectError(dashboard, R.id.btnCreateJob, R.id.tilDate, R.string.vald_date, FIELDS);
        click(dashboard, R.id.etDate);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero while LocalDate's count from one, hence the minus one.
        datePicker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the positive-button handler fill the date field before the next
        // validation step.
        shadowOf(Looper.getMainLooper()).idle();

        expectError(dashboard, R.id.btnCreateJob, R.id.tilClient, R.string.vald_client, FIELDS);
        type(dashboard, R.id.etClient, "Acme Events");
        expectError(dashboard, R.id.btnCreateJob, R.id.tilJob, R.string.vald_job, FIELDS);
        type(dashboard, R.id.etJob, "Door supervision");

        expectError(dashboard, R.id.btnCreateJob, R.id.tilAddress, R.string.vald_address, FIELDS);
        // The address is entered with its coordinates, which are checked against the stored job at
        // the end.
        searchAddress(dashboard, "10 Market Square, Leeds", "53.7997", "-1.5492");

        expectError(dashboard, R.id.btnCreateJob, R.id.tilStartTime, R.string.vald_start_time, FIELDS);
        // 09:05 and 17:30 are later expected as the job's start and end on the chosen day.
        pickTime(dashboard, R.id.etStartTime, 9, 5);
        expectError(dashboard, R.id.btnCreateJob, R.id.tilFinishTime, R.string.vald_finish_time, FIELDS);
        pickTime(dashboard, R.id.etFinishTime, 17, 30);
        expectError(dashboard, R.id.btnCreateJob, R.id.tilDuties, R.string.vald_duties, FIELDS);
        type(dashboard, R.id.etDuties, "Check tickets at the door");

        expectError(dashboard, R.id.btnCreateJob, R.id.tilQualification, R.string.vald_qualification, FIELDS);
        click(dashboard, R.id.etQualification);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        // Five items are ticked, one over the limit of four. Confirming is refused with a toast
        // and the dialog stays open, and unticking index 5 leaves four.
        for (int index : new int[]{2, 0, 4, 1, 5}) {
            list.performItemClick(null, index, index);
        }
        // The four kept indexes 2, 0, 4 and 1 reach the server as "3,1,5,2": each id is its index
        // plus one, in click order.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("You can select maximum 4 qualification", toast());
        assertTrue(picker.isShowing());
        list.performItemClick(null, 5, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(picker.isShowing());

        expectError(dashboard, R.id.btnCreateJob, R.id.tilNumberOfGuard, R.string.vald_number_Guard, FIELDS);
        type(dashboard, R.id.etNumberOfGuard, "2");
        expectError(dashboard, R.id.btnCreateJob, R.id.tilContactName, R.string.vald_contact_name, FIELDS);
        type(dashboard, R.id.etContactName, "Dee Manager");
        expectError(dashboard, R.id.btnCreateJob, R.id.tilContact, R.string.vald_contact, FIELDS);
        type(dashboard, R.id.etContact, "07700900999");

        click(dashboard, R.id.btnCreateJob);
        String created = dashboard.getString(R.string.job_create_success);
        // The success toast marks the request's return. Only then is the form expected to be
        // cleared.
        waitFor(() -> created.equals(toast()));
        for (int id : TEXTS) {
            assertEquals("", text(dashboard, id));
        }
        // The job is read under the store lock, as in every other read of the store.
        synchronized (server.store) {
            Store.Job job = lastJob(clientId);
            assertEquals(day.atTime(9, 5), job.start);
            assertEquals(day.atTime(17, 30), job.end);
            assertEquals("3,1,5,2", job.qualifications);
            assertEquals(2, job.guardsRequired);
            assertEquals("10 Market Square, Leeds", job.address);
            assertEquals(53.7997, job.latitude, 1e-9);
            assertEquals(-1.5492, job.longitude, 1e-9);
            assertEquals("Acme Events", job.client);
            assertEquals("Door supervision", job.job);
            assertEquals("Dee Manager", job.contactName);
            assertEquals("07700900999", job.contactPhone);
        }
    }

    /**
     * Opens the time dialog by clicking the field, sets the 24-hour time and confirms with the
     * positive button.
     */
    private static void pickTime(Activity activity, int fieldId, int hour, int minute) {
        click(activity, fieldId);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(hour, minute);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
