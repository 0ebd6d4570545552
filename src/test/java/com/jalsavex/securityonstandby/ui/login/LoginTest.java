/*
 * Exercises sign-in and password reset against the stub server. Each sign-in goes through
 * logInOnScreen on a fresh LoginActivity. The tests then compare the app's stored session with the
 * user record on the server, or check that a refused login starts nothing and stores no token.
 * Validation tests press the button once per rule and expect the error on the first failing field,
 * so the inputs are set to break one rule at a time. The reset test reads the mailed code straight
 * from server.store.
 */
package com.jalsavex.securityonstandby.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.ui.login.forgot.ForgotPasswordActivity;
import com.jalsavex.securityonstandby.ui.main.client.ClientDashboardActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * The input layouts passed to expectError for each screen, in form order.
     */
    private static final int[] LOGIN_FIELDS = {R.id.tilEmail, R.id.tilPassword};
    private static final int[] RESET_FIELDS = {R.id.tilVerificationCode, R.id.tilPassword, R.id.tilConfirmPassword};

    @Test
    public void logInStoresTheSessionSavesThePushTokenAndOpensTheDashboardOfItsType() throws Exception {
        // Both account kinds are tried in one test. Each is routed to its own dashboard and
        // recorded through isClient.
        assertLogsIn(newClient(), ClientDashboardActivity.class, true);
        assertLogsIn(newStaff(51.5, -0.12), StaffDashboardActivity.class, false);
    }

    private void assertLogsIn(String email, Class<?> dashboard, boolean client) {
        LoginActivity login = logInOnScreen(email, PASSWORD);
        // The login screen starts the dashboard for the account's type and finishes itself.
        assertEquals(dashboard.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        DataManager dataManager = dataManager();
        synchronized (server.store) {
            Store.User user = server.store.userByEmail(email);
            assertEquals(user.apiToken, dataManager.getApiToken());
            assertEquals(user.appKey, dataManager.getApiKey());
            assertEquals(user.id, dataManager.getUserId());
            assertEquals(email, dataManager.getLoggedUser().email);
            // The push token saved on the server must equal this device's Firebase instance token,
            // so logging in also uploads it.
            assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), user.pushToken);
        }
        assertEquals(client, dataManager.isClient());
    }

    @Test
    public void refusedLogInShowsTheServerMessageOrTheReviewDialog() throws Exception {
        // With a wrong password the server's message is shown as a toast, and no activity is
        // started.
        LoginActivity login = logInOnScreen(newClient(), "wrong-password");
        waitFor(() -> "Incorrect e-mail or password".equals(toast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        String email = newEmail();
        // A staff account freshly registered through the API, with the optional parts left null,
        // is expected to be under review. Logging in with it shows a dialog instead of opening a
        // session.
        NetworkManager.getRetrofit().doStaffRegister(form("Guard"), form(""), form(email), form(PASSWORD),
                form("07700900456"), form(""), form("2 Low Road"), form("51.5"), form("-0.12"),
                form("security"), null, null, null, null, null).execute();
        login = logInOnScreen(email, PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Account under review",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("under review"));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // A refused login must leave no token stored.
        assertTrue(TextUtils.isEmpty(dataManager().getApiToken()));
    }

    @Test
    public void logInChecksEmailThenPasswordThenItsLength() {
        LoginActivity login = start(LoginActivity.class, null);
        // Pressing forgot with an empty email flags the email field first.
        expectError(login, R.id.tvForgotPassword, R.id.tilEmail, R.string.vald_forgot_pass_email, LOGIN_FIELDS);
        type(login, R.id.etEmail, "not-an-email");
        type(login, R.id.etPassword, PASSWORD);
        // The email format is checked before the password, even though the password is already
        // valid.
        expectError(login, R.id.btnLogin, R.id.tilEmail, R.string.vald_email, LOGIN_FIELDS);
        type(login, R.id.etEmail, newEmail());
        type(login, R.id.etPassword, "");
        expectError(login, R.id.btnLogin, R.id.tilPassword, R.string.vald_pass, LOGIN_FIELDS);
        // Five characters are refused as too short, while the ten of "newSecret9" pass elsewhere.
        type(login, R.id.etPassword, "abc12");
        expectError(login, R.id.btnLogin, R.id.tilPassword, R.string.vald_minimum_pass, LOGIN_FIELDS);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordResetsWithTheMailedCodeAndTheNewPasswordLogsIn() throws Exception {
        String email = newClient();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etEmail, email);
        click(login, R.id.tvForgotPassword);
        Intent intent = started(login);
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());

        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, intent);
        synchronized (server.store) {
            // A planted stale code must be replaced when resend is pressed, which shows that a
            // fresh code was issued.
            server.store.resetCodes.put(email, "stale");
        }
        click(forgot, R.id.btnResend);
        waitFor(() -> forgot.getString(R.string.password_reset_request_sent).equals(toast()));
        String code;
        synchronized (server.store) {
            code = server.store.resetCodes.get(email);
        }
        assertNotEquals("stale", code);

        type(forgot, R.id.etVerificationCode, code);
        type(forgot, R.id.etPassword, "newSecret9");
        type(forgot, R.id.etConfirmPassword, "newSecret9");
        click(forgot, R.id.btnReset);
        waitFor(forgot::isFinishing);
        // The success toast appears once the activity finishes after the reset.
        assertEquals(forgot.getString(R.string.password_reset_success), toast());

        // The old password is now refused with error code 400, and the new one opens the client
        // dashboard.
        assertEquals(400, NetworkManager.getRetrofit().doLogin(email, PASSWORD).execute().body().status.errorCode);
        assertEquals(ClientDashboardActivity.class.getName(),
                started(logInOnScreen(email, "newSecret9")).getComponent().getClassName());
    }

    @Test
    public void resetChecksCodeThenPasswordThenConfirmation() throws Exception {
        String email = newClient();
        // The screen is opened directly with an intent carrying the email, skipping the login
        // screen.
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class,
                ForgotPasswordActivity.getIntent(RuntimeEnvironment.getApplication(), email));
        type(forgot, R.id.etPassword, "newSecret9");
        type(forgot, R.id.etConfirmPassword, "newSecret9");
        // Validation order is code, then password, then password length, then confirmation. Each
        // step makes only the next rule fail.
        expectError(forgot, R.id.btnReset, R.id.tilVerificationCode, R.string.valid_code, RESET_FIELDS);
        type(forgot, R.id.etVerificationCode, "123456");
        type(forgot, R.id.etPassword, "");
        expectError(forgot, R.id.btnReset, R.id.tilPassword, R.string.vald_pass, RESET_FIELDS);
        type(forgot, R.id.etPassword, "abc12");
        expectError(forgot, R.id.btnReset, R.id.tilPassword, R.string.vald_minimum_pass, RESET_FIELDS);
        type(forgot, R.id.etPassword, "newSecret9");
        type(forgot, R.id.etConfirmPassword, "newSecret8");
        expectError(forgot, R.id.btnReset, R.id.tilConfirmPassword, R.string.validate_invalid_conf_pass, RESET_FIELDS);
        // None of the refused attempts may finish the screen.
        assertFalse(forgot.isFinishing());
    }

    private static LoginActivity logInOnScreen(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }
}
