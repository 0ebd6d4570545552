/*
 * Exercises the staff change-details screen against the stub server running in the test. Each case
 * presets server state, opens the screen for a logged-in staff user, edits and saves, then checks
 * both the locally saved user and what the server stored. Every read or write of server.store here
 * holds the store's lock. The three cases are a full edit with new document images, a
 * qualification dialog opened with nothing cached, and a save that must not upload documents the
 * server already has.
 */
package com.jalsavex.securityonstandby.ui.staff;

import android.app.AlertDialog;
import android.view.View;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.profile.staff.StaffChangeDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StaffDetailsTest extends AppTestCase {

    /**
     * Caches the server's qualification list locally before starting the screen, so the
     * qualification field has names to work with; the empty-cache test starts the screen directly
     * instead.
     */
    private static StaffChangeDetailsActivity open(UserData user) throws IOException {
        dataManager().saveStaffQualification(NetworkManager.getRetrofit().fetchStaticData().execute().body().data.qualifications);
        return start(StaffChangeDetailsActivity.class, StaffChangeDetailsActivity.getInstance(RuntimeEnvironment.getApplication(), user));
    }

    @Test
    public void detailsAreCheckedInOrderThenSavedWithTheNewDocuments() throws Exception {
        String email = newStaff(51.5, -0.12);
        UserData user = logIn(email);
        // The name is changed on the server after login, so the wait below only passes once the
        // screen shows details fetched from the server, not the copy returned by logIn.
        synchronized (server.store) {
            server.store.userByEmail(email).fullName = "Name On Server";
        }
        StaffChangeDetailsActivity activity = open(user);
        waitFor(() -> "Name On Server".equals(text(activity, R.id.etStaffName)));

        // Each check makes one field invalid while the earlier ones are valid. From the NI proof
        // step on, the later fields are still empty too, so each expected error also fixes which
        // field the screen checks first.
        type(activity, R.id.etStaffName, "");
        expectError(activity, R.id.btnRegister, R.id.tilStaffName, R.string.vald_name);
        type(activity, R.id.etStaffName, "New Name");
        type(activity, R.id.etEmail, "not-an-email");
        expectError(activity, R.id.btnRegister, R.id.tilEmail, R.string.vald_email);
        type(activity, R.id.etEmail, email);
        // A seven-digit number is rejected and the eleven-digit one is accepted.
        type(activity, R.id.etPhoneNum, "0770090");
        expectError(activity, R.id.btnRegister, R.id.tilPhoneNum, R.string.vald_phone);
        type(activity, R.id.etPhoneNum, "07700900999");
        // The prefilled qualification and address are kept so they can be put back after the
        // empty-field check.
        String qualification = text(activity, R.id.etQualification);
        type(activity, R.id.etQualification, "");
        expectError(activity, R.id.btnRegister, R.id.tilQualification, R.string.vald_qualification);
        type(activity, R.id.etQualification, qualification);
        String address = text(activity, R.id.etAddress);
        type(activity, R.id.etAddress, "");
        expectError(activity, R.id.btnRegister, R.id.tilAddress, R.string.vald_address);
        type(activity, R.id.etAddress, address);
        expectError(activity, R.id.btnRegister, R.id.tilNIProof, R.string.vald_ni_proof);
        // The bytes of each picked image are kept to compare with what the server stored.
        byte[] ni = image(activity, "ni.jpg", "ni");
        pickImage(activity, R.id.etNIProof, "ni.jpg");
        expectError(activity, R.id.btnRegister, R.id.tilDOBDocs, R.string.vald_dob_docs);
        byte[] dob = image(activity, "dob.jpg", "dob");
        pickImage(activity, R.id.etDOBDocs, "dob.jpg");
        expectError(activity, R.id.btnRegister, R.id.tilAddressDocs, R.string.vald_address_docs);
        byte[] addressDoc = image(activity, "address.jpg", "address");
        pickImage(activity, R.id.etAddressDocs, "address.jpg");
        expectError(activity, R.id.btnRegister, R.id.tilBankName, R.string.vald_bank_name);
        type(activity, R.id.etBankName, "City Bank");
        expectError(activity, R.id.btnRegister, R.id.tilBankAccountNo, R.string.vald_bank_account_no);
        type(activity, R.id.etBankAccountNo, "12345678");
        expectError(activity, R.id.btnRegister, R.id.tilBankSortCode, R.string.vald_bank_sort_code);
        type(activity, R.id.etBankSortCode, "112233");

        click(activity, R.id.btnRegister);
        waitFor(() -> "Details updated".equals(toast()));
        UserData saved = dataManager().getLoggedUser();
        assertEquals("New Name", saved.fullName);
        assertEquals("City Bank", saved.bankName);
        synchronized (server.store) {
            Store.User stored = server.store.userByEmail(email);
            assertEquals("New Name", stored.fullName);
            assertEquals("07700900999", stored.mobileNo);
            assertEquals("City Bank 12345678 112233", stored.bankName + " " + stored.accountNumber + " " + stored.bankUniqueCode);
            // The date-of-birth document lands in the server's passport slot and the address
            // document in drivingLicence; no visa was picked, so visa stays empty.
            assertArrayEquals(ni, uploaded(stored.niProof));
            assertArrayEquals(dob, uploaded(stored.passport));
            assertArrayEquals(addressDoc, uploaded(stored.drivingLicence));
            assertEquals("", stored.visa);
            // The local user holds the same NI proof URL that the server stored.
            assertEquals(stored.niProof, saved.niProofDocs);
        }
    }

    /**
     * Without open() nothing is cached, and the dialog's OK button must still close it.
     */
    @Test
    public void qualificationDialogClosesWithNoCachedQualifications() throws Exception {
        String email = newStaff(51.5, -0.12);
        StaffChangeDetailsActivity bare = start(StaffChangeDetailsActivity.class,
                StaffChangeDetailsActivity.getInstance(RuntimeEnvironment.getApplication(), logIn(email)));
        click(bare, R.id.etQualification);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void existingDocumentsAreNotSentAgain() throws Exception {
        String email = newStaff(51.5, -0.12);
        String old = "http://127.0.0.1:1/uploads/old.jpg";
        int uploads;
        synchronized (server.store) {
            Store.User stored = server.store.userByEmail(email);
            // All four document slots and one qualification document already point at a file, and
            // the bank details are filled, so the name is the only value the test types.
            stored.niProof = stored.passport = stored.visa = stored.drivingLicence = old;
            stored.docs.put("1", old);
            stored.bankName = "City Bank";
            stored.accountNumber = "12345678";
            stored.bankUniqueCode = "112233";
            uploads = server.store.uploads.size();
        }
        StaffChangeDetailsActivity activity = open(logIn(email));
        // The hidden progress bar is taken as the sign that loading has finished before editing.
        waitFor(() -> activity.findViewById(R.id.registerProgressbar).getVisibility() == View.GONE);
        type(activity, R.id.etStaffName, "Renamed Guard");
        click(activity, R.id.btnRegister);
        waitFor(() -> "Details updated".equals(toast()));
        synchronized (server.store) {
            Store.User stored = server.store.userByEmail(email);
            assertEquals("Renamed Guard", stored.fullName);
            // An unchanged upload count, read earlier under the same lock, means saving sent no
            // file.
            assertEquals(uploads, server.store.uploads.size());
            // The five URLs are joined so one assertion shows whether any of them changed.
            assertEquals(old + old + old + old + old, stored.niProof + stored.passport + stored.visa + stored.drivingLicence + stored.docs.get("1"));
        }
    }
}
