/*
 * Checks the splash screen against the stub server. A fresh launch must fill the data manager's
 * qualification and rating caches, and its staff-register button must lead to registration. A
 * launch with a stored client session must forward straight to the client dashboard and finish the
 * splash.
 */
package com.jalsavex.securityonstandby.ui;

import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.register.staff.StaffRegisterActivity;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void launchStoresTheCacheAndOffersTheWaysIn() {
        SplashActivity splash = start(SplashActivity.class, null);
        DataManager dataManager = dataManager();
        // Both caches are read below, so the test polls until each is non-null instead of
        // asserting at once; the count check would throw on a null list.
        waitFor(() -> dataManager.getStaffQualifications() != null && dataManager.getRatingData() != null);
        assertEquals(server.store.qualifications.size(), dataManager.getStaffQualifications().size());
        // The button is only pressed once the caches are present, so the registration screen it
        // leads to would start with data already loaded.
        click(splash, R.id.btnStaffRegister);
        assertEquals(StaffRegisterActivity.class.getName(), nextIntent(splash).getComponent().getClassName());
    }

    @Test
    public void launchWithStoredSessionOpensTheDashboard() throws Exception {
        // Logging in before the splash starts means a session is already stored when it launches,
        // which is what sends it past the entry buttons.
        logIn(newClient());
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals(ClientDashboardActivity.class.getName(), nextIntent(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
