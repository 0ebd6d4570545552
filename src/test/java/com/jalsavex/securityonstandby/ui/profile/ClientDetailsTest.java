/*
 * Checks the client's change-details screen. It first shows the stored user, then replaces those
 * values with the profile the server returns. It refuses to save unchanged values and validates
 * each field in form order. After a save, both the server record and the logged-in user kept by
 * the data manager must hold the new values.
 */
package com.jalsavex.securityonstandby.ui.profile;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class ClientDetailsTest extends AppTestCase {

    private static final int[] FIELDS = {R.id.tilClientName, R.id.tilBusinessName, R.id.tilEmail,
            R.id.tilPhoneNum, R.id.tilAddress};

    @Test
    public void filledFromStoredUserThenProfileThenSavesChanges() throws Exception {
        UserData user = logIn(newClient());
        SplashActivity splash = start(SplashActivity.class, null);
        ClientDashboardActivity dashboard = start(ClientDashboardActivity.class, nextIntent(splash));
        // The server-side edit and the tab click both happen under the store lock. The first check
        // expects the stored "Client Ltd" before the screen shows the server's edited record.
        synchronized (server.store) {
            server.store.users.get(user.id).businessName = "Client Ltd (Leeds)";
            click(dashboard, R.id.client_btm_nav_change_details);
            assertEquals("Client Ltd", text(dashboard, R.id.etBusinessName));
        }
        // The field later changes to the server's edited name, so the profile fetched from the
        // server overwrites the stored values.
        waitFor(() -> "Client Ltd (Leeds)".equals(text(dashboard, R.id.etBusinessName)));
        assertEquals("Client Name", text(dashboard, R.id.etClientName));
        assertEquals(user.email, text(dashboard, R.id.etEmail));
        assertEquals("07700900123", text(dashboard, R.id.etPhoneNum));
        assertEquals("1 High Street, London", text(dashboard, R.id.etAddress));

        // Saving before any edit is refused with the no-changes message.
        click(dashboard, R.id.btnSave);
        assertEquals(dashboard.getString(R.string.no_changes), toast());

        type(dashboard, R.id.etClientName, "");
        expectError(dashboard, R.id.btnSave, R.id.tilClientName, R.string.vald_name, FIELDS);
        type(dashboard, R.id.etClientName, "Ann Client");
        type(dashboard, R.id.etBusinessName, "");
        expectError(dashboard, R.id.btnSave, R.id.tilBusinessName, R.string.vald_business_name, FIELDS);
        type(dashboard, R.id.etBusinessName, "Ann Events");
        // A seven-digit number is rejected as a phone number.
        type(dashboard, R.id.etPhoneNum, "0770090");
        expectError(dashboard, R.id.btnSave, R.id.tilPhoneNum, R.string.vald_phone, FIELDS);
        type(dashboard, R.id.etPhoneNum, "07700900777");
        type(dashboard, R.id.etAddress, "");
        expectError(dashboard, R.id.btnSave, R.id.tilAddress, R.string.vald_address, FIELDS);
        type(dashboard, R.id.etAddress, "5 New Street, York");

        click(dashboard, R.id.btnSave);
        String saved = dashboard.getString(R.string.details_save_success);
        waitFor(() -> saved.equals(toast()));
        synchronized (server.store) {
            Store.User stored = server.store.users.get(user.id);
            assertEquals("Ann Client", stored.fullName);
            assertEquals("Ann Events", stored.businessName);
            assertEquals("07700900777", stored.mobileNo);
            assertEquals("5 New Street, York", stored.address);
        }
        // The locally kept user is updated as well, so screens that read it see the new details.
        UserData kept = dataManager().getLoggedUser();
        assertEquals("Ann Client", kept.fullName);
        assertEquals("Ann Events", kept.businessName);
        assertEquals("07700900777", kept.mobileNo);
        assertEquals("5 New Street, York", kept.address);

        // After a save the new values become the baseline, so saving again reports no changes.
        click(dashboard, R.id.btnSave);
        assertEquals(dashboard.getString(R.string.no_changes), toast());
    }
}
