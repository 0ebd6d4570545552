package com.jalsavex.securityonstandby.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.login.LoginActivity;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestCase {

    @Test
    public void expiredSessionClearsTheStoredDataAndOpensTheLoginScreen() throws Exception {
        String email = newClient();
        UserData user = logIn(email);
        NetworkManager.getRetrofit().doLogin(email, PASSWORD).execute();
        ClientDashboardActivity dashboard = start(ClientDashboardActivity.class,
                ClientDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), user));
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.client_btm_nav_view_job);

        waitForStart(dashboard, LoginActivity.class);
        assertTrue(dashboard.isFinishing());
        assertTrue(TextUtils.isEmpty(dataManager().getApiToken()));
        assertNull(dataManager().getLoggedUser());
    }

    @Test
    public void logoutFromEitherDashboardClearsTheSessionAndThePushToken() throws Exception {
        logOut(ClientDashboardActivity.class,
                ClientDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), logIn(newClient())));
        logOut(StaffDashboardActivity.class,
                StaffDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), logIn(newStaff(51.5, -0.12))));
    }

    private static void logOut(Class<? extends Activity> type, Intent intent) {
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        Activity dashboard = start(type, intent);
        ((NavigationView) dashboard.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.logout_conf),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.findViewById(android.R.id.button1).performClick();

        waitForStart(dashboard, SplashActivity.class);
        assertTrue(dashboard.isFinishing());
        assertTrue(TextUtils.isEmpty(dataManager().getApiToken()));
        assertNull(dataManager().getLoggedUser());
        assertNotEquals(pushToken, FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken());
    }

    /** Waits until the activity has started the given screen (after the dashboard's location permission request). */
    private static void waitForStart(Activity activity, Class<?> screen) {
        waitFor(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && screen.getName().equals(intent.getComponent().getClassName());
        });
    }
}
