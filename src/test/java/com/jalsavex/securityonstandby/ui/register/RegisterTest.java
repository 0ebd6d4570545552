/*
 * Exercises both registration forms, client and staff, by typing into their fields and clicking
 * through them, then checks what reached the test server's store and what the app saved locally.
 * The two validation tests press register on an empty form and fill one field at a time, so each
 * click must move the single shown error on to the next field in a fixed order. Each validation
 * run ends with the terms toast. The staff tests first save the server's static qualifications
 * into the data manager, since the picker's choices are checked against that list by index.
 */
package com.jalsavex.securityonstandby.ui.register;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.ui.WebViewActivity;
import com.jalsavex.securityonstandby.ui.login.LoginActivity;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.register.client.ClientRegisterActivity;
import com.jalsavex.securityonstandby.ui.register.staff.StaffRegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestCase {

    @Test
    public void clientRegistersThroughTheAddressSearchAndLandsLoggedInOnTheDashboard() {
        String email = newEmail();
        ClientRegisterActivity register = start(ClientRegisterActivity.class, null);
        click(register, R.id.layoutTermAndCondition);
        assertEquals(WebViewActivity.class.getName(), nextIntent(register).getComponent().getClassName());
        type(register, R.id.etClientName, "Ann Client");
        type(register, R.id.etBusinessName, "Ann Events Ltd");
        type(register, R.id.etPassword, PASSWORD);
        type(register, R.id.etEmail, email);
        type(register, R.id.etPhoneNum, "07700900111");
        // The address is set through the address search, with these coordinates as its result.
        searchAddress(register, "10 Market Square, Leeds", "53.79", "-1.54");
        click(register, R.id.cbAgreeTerms);
        click(register, R.id.btnRegister);

        // A client is logged in at once: the dashboard starts and the form finishes.
        assertEquals(ClientDashboardActivity.class.getName(), started(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
        synchronized (server.store) {
            Store.User user = server.store.userByEmail(email);
            assertEquals("Ann Client", user.fullName);
            assertEquals("Ann Events Ltd", user.businessName);
            assertEquals(PASSWORD, user.password);
            assertEquals("07700900111", user.mobileNo);
            assertEquals("10 Market Square, Leeds", user.address);
            // The server received this device's push token, and the api token it issued is the one
            // the app now holds.
            assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), user.pushToken);
            assertEquals(user.apiToken, dataManager().getApiToken());
        }
        assertTrue(dataManager().isClient());
        assertEquals(email, dataManager().getLoggedUser().email);
    }

    @Test
    public void clientFormChecksItsFieldsInOrderThenTheTerms() {
        ClientRegisterActivity register = start(ClientRegisterActivity.class, null);
        // Error layouts in the order the form checks them.
        int[] layouts = new int[]{R.id.tilClientName, R.id.tilBusinessName, R.id.tilPassword, R.id.tilEmail, R.id.tilPhoneNum, R.id.tilAddress};
        expectError(register, R.id.btnRegister, R.id.tilClientName, R.string.vald_name, layouts);
        type(register, R.id.etClientName, "Ann Client");
        expectError(register, R.id.btnRegister, R.id.tilBusinessName, R.string.vald_business_name, layouts);
        type(register, R.id.etBusinessName, "Ann Events Ltd");
        expectError(register, R.id.btnRegister, R.id.tilPassword, R.string.vald_pass, layouts);
        // Seven characters passes the empty check but fails the minimum-length check.
        type(register, R.id.etPassword, "abc1234");
        expectError(register, R.id.btnRegister, R.id.tilPassword, R.string.vald_minimum_pass, layouts);
        type(register, R.id.etPassword, PASSWORD);
        // Nothing after the at sign, so the email check fails.
        type(register, R.id.etEmail, "ann@");
        expectError(register, R.id.btnRegister, R.id.tilEmail, R.string.vald_email, layouts);
        type(register, R.id.etEmail, newEmail());
        // Seven digits, too short for the phone check.
        type(register, R.id.etPhoneNum, "0770090");
        expectError(register, R.id.btnRegister, R.id.tilPhoneNum, R.string.vald_phone, layouts);
        type(register, R.id.etPhoneNum, "07700900111");
        expectError(register, R.id.btnRegister, R.id.tilAddress, R.string.vald_address, layouts);
        type(register, R.id.etAddress, "10 Market Square, Leeds");
        // Every field now passes, so no layout shows an error and only the unticked terms box is
        // reported. The progress bar stays hidden.
        click(register, R.id.btnRegister);
        assertEquals("", errors(register, layouts));
        assertEquals(register.getString(R.string.vald_term_and_condition), toast());
        assertEquals(View.GONE, register.findViewById(R.id.registerProgressbar).getVisibility());
    }

    @Test
    public void staffRegistersWithQualificationsDocumentsAndLocationThenWaitsForApproval() throws Exception {
        // Loaded from the server's static data and saved before the form opens.
        Qualification[] qualifications = NetworkManager.getRetrofit().fetchStaticData().execute().body().data.qualifications;
        dataManager().saveStaffQualification(qualifications);
        Context app = RuntimeEnvironment.getApplication();
        // Location, camera and storage are granted up front, so reading the device location and
        // picking images proceed without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.48);
        here.setLongitude(-1.89);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The device reports 52.48, -1.89, but the stored coordinates below are the address search
        // result of 52.47, -1.9, so the searched address wins over the device location.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Three distinct images, so each upload can be matched byte for byte to its slot.
        byte[] photo = image(app, "photo.png", "photo");
        byte[] firstDoc = image(app, "doc-a.png", "first");
        byte[] secondDoc = image(app, "doc-b.png", "second");

        String email = newEmail();
        StaffRegisterActivity register = start(StaffRegisterActivity.class, null);
        type(register, R.id.etStaffName, "Sam Guard");
        type(register, R.id.etEmail, email);
        type(register, R.id.etPassword, PASSWORD);
        type(register, R.id.etPhoneNum, "07700900222");
        click(register, R.id.etQualification);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picks qualification 2 and then 0. The upload rows take them in click order, so the first
        // document row belongs to qualification 2.
        picker.getListView().performItemClick(null, 2, 2);
        picker.getListView().performItemClick(null, 0, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(qualifications[2].name, text(register, R.id.tvDoc1Upload));
        assertEquals(qualifications[0].name, text(register, R.id.tvDoc2Upload));
        searchAddress(register, "5 Station Road, Birmingham", "52.47", "-1.9");
        pickImage(register, R.id.btnProfileUpload, "photo.png");
        pickImage(register, R.id.btnDoc1Upload, "doc-a.png");
        pickImage(register, R.id.btnDoc2Upload, "doc-b.png");
        click(register, R.id.cbAgreeTerms);
        click(register, R.id.btnRegister);

        // A new guard is not logged in: the app returns to login with a toast saying the account
        // is under review.
        assertEquals(LoginActivity.class.getName(), started(register).getComponent().getClassName());
        assertTrue(toast().contains("under review"));
        synchronized (server.store) {
            Store.User user = server.store.userByEmail(email);
            assertEquals("Sam Guard", user.fullName);
            assertEquals("07700900222", user.mobileNo);
            assertEquals("5 Station Road, Birmingham", user.address);
            assertEquals("52.47", user.latitude);
            assertEquals("-1.9", user.longitude);
            // The server holds the ids comma separated; they are compared as sets, so the order is
            // not checked.
            assertEquals(new HashSet<>(Arrays.asList(qualifications[0].id, qualifications[2].id)),
                    new HashSet<>(Arrays.asList(user.qualifications.split(","))));
            assertArrayEquals(photo, uploaded(user.profilePic));
            // Document bytes are keyed by qualification id, so doc-a must land under qualification
            // 2 and doc-b under qualification 0.
            assertArrayEquals(firstDoc, uploaded(user.docs.get(qualifications[2].id)));
            assertArrayEquals(secondDoc, uploaded(user.docs.get(qualifications[0].id)));
        }
        // Login is refused with code 518 until the server approves the account, and returns 200
        // afterwards.
        assertEquals(518, NetworkManager.getRetrofit().doLogin(email, PASSWORD).execute().body().status.errorCode);
        server.approve(email);
        assertEquals(200, NetworkManager.getRetrofit().doLogin(email, PASSWORD).execute().body().status.errorCode);
    }

    @Test
    public void staffFormChecksItsFieldsInOrderThenTermsPhotoAndDocuments() throws Exception {
        dataManager().saveStaffQualification(NetworkManager.getRetrofit().fetchStaticData().execute().body().data.qualifications);
        StaffRegisterActivity register = start(StaffRegisterActivity.class, null);
        // The staff form checks in a different order from the client form: email comes before
        // password, and qualification comes before address.
        int[] layouts = new int[]{R.id.tilStaffName, R.id.tilEmail, R.id.tilPassword, R.id.tilPhoneNum, R.id.tilQualification, R.id.tilAddress};
        expectError(register, R.id.btnRegister, R.id.tilStaffName, R.string.vald_name, layouts);
        type(register, R.id.etStaffName, "Sam Guard");
        // No at sign, so the email check fails.
        type(register, R.id.etEmail, "sam.example.com");
        expectError(register, R.id.btnRegister, R.id.tilEmail, R.string.vald_email, layouts);
        type(register, R.id.etEmail, newEmail());
        expectError(register, R.id.btnRegister, R.id.tilPassword, R.string.vald_pass, layouts);
        type(register, R.id.etPassword, "abc1234");
        expectError(register, R.id.btnRegister, R.id.tilPassword, R.string.vald_minimum_pass, layouts);
        type(register, R.id.etPassword, PASSWORD);
        type(register, R.id.etPhoneNum, "0770090");
        expectError(register, R.id.btnRegister, R.id.tilPhoneNum, R.string.vald_phone, layouts);
        type(register, R.id.etPhoneNum, "07700900222");
        expectError(register, R.id.btnRegister, R.id.tilQualification, R.string.vald_qualification, layouts);
        click(register, R.id.etQualification);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Ticking five items and confirming gives the maximum-of-4 toast and leaves the picker
        // open.
        for (int i = 0; i < 5; i++) {
            picker.getListView().performItemClick(null, i, i);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("You can select maximum 4 qualification", toast());
        assertTrue(picker.isShowing());
        // Clicking item 0 again unticks it, leaving four, which the picker accepts; a fourth
        // document row then appears.
        picker.getListView().performItemClick(null, 0, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(picker.isShowing());
        assertEquals(View.VISIBLE, register.findViewById(R.id.trDoc4Upload).getVisibility());
        expectError(register, R.id.btnRegister, R.id.tilAddress, R.string.vald_address, layouts);
        type(register, R.id.etAddress, "5 Station Road, Birmingham");
        click(register, R.id.btnRegister);
        // The field checks pass; the terms, photo and documents are then reported one at a time by
        // toast.
        assertEquals("", errors(register, layouts));
        assertEquals(register.getString(R.string.vald_term_and_condition), toast());
        click(register, R.id.cbAgreeTerms);
        click(register, R.id.btnRegister);
        assertEquals(register.getString(R.string.vald_pic_upload), toast());
        // Creates the image file that the picker returns. Camera and storage are granted only now,
        // after the missing photo has been reported.
        image(register, "photo.png", "photo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickImage(register, R.id.btnProfileUpload, "photo.png");
        click(register, R.id.btnRegister);
        // With item 0 unticked, item 1 is the first ticked qualification and it has no document,
        // so the toast names it and the progress bar stays hidden.
        assertTrue(toast().endsWith(dataManager().getStaffQualifications().get(1).name));
        assertEquals(View.GONE, register.findViewById(R.id.registerProgressbar).getVisibility());
    }
}
