package com.jalsavex.securityonstandby.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalsavex.securityonstandby.AppTestCase;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.ui.contactus.ContactUsActivity;
import com.jalsavex.securityonstandby.ui.jobs.staff.view.ViewJobActivity;
import com.jalsavex.securityonstandby.ui.main.staff.StaffDashboardActivity;
import com.jalsavex.securityonstandby.service.SOSFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonScreensTest extends AppTestCase {

    private static StaffDashboardActivity staffDashboard() throws Exception {
        logIn(newStaff(51.5, -0.12));
        dataManager().saveCheckDocsTime(System.currentTimeMillis());
        return start(StaffDashboardActivity.class, StaffDashboardActivity.getInstance(RuntimeEnvironment.getApplication(), null));
    }

    private static void assertShowsPage(Intent intent, String title, String asset) throws Exception {
        WebViewActivity page = start(WebViewActivity.class, intent);
        assertEquals(title, text(page, R.id.toolbarTitle));
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            assertTrue(in.read() != -1);
        }
    }

    @Test
    public void aboutAndTermsShowTheBundledPages() throws Exception {
        StaffDashboardActivity dashboard = staffDashboard();
        assertShowsPage(fromDrawer(dashboard, R.id.nav_about), "About", "about.html");
        assertShowsPage(fromDrawer(dashboard, R.id.nav_terms), "Terms and Conditions", "term_and_condition.html");
        assertShowsPage(WebViewActivity.getContactUsInstance(dashboard, "Contact Us"), "Contact Us", "contact_us.html");
        assertEquals(ContactUsActivity.class.getName(), fromDrawer(dashboard, R.id.nav_contact).getComponent().getClassName());
    }

    @Test
    public void contactFormIsCheckedInOrderThenSent() throws Exception {
        String email = newClient();
        String userId = logIn(email).id;
        ContactUsActivity activity = start(ContactUsActivity.class, ContactUsActivity.getInstance(RuntimeEnvironment.getApplication()));
        expectError(activity, R.id.btnSubmit, R.id.tilName, R.string.vald_name);
        type(activity, R.id.etName, "Jane Client");
        type(activity, R.id.etEmail, "jane@");
        expectError(activity, R.id.btnSubmit, R.id.tilEmail, R.string.vald_email);
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPhone, "0770090");
        expectError(activity, R.id.btnSubmit, R.id.tilPhone, R.string.vald_phone);
        type(activity, R.id.etPhone, "07700900123");
        expectError(activity, R.id.btnSubmit, R.id.tilMessage, R.string.vald_message);
        type(activity, R.id.etMessage, "Please call me back.");

        click(activity, R.id.btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("Thank you for your message. We will get back to you soon.", toast());
        synchronized (server.store) {
            Map<String, String> sent = server.store.contactMessages.get(server.store.contactMessages.size() - 1);
            assertEquals(userId + " Jane Client " + email + " 07700900123 Please call me back.", sent.get("user_id") + " "
                    + sent.get("name") + " " + sent.get("email") + " " + sent.get("phone") + " " + sent.get("message"));
        }
    }

    @Test
    public void shareButtonOffersTheAppLink() throws Exception {
        StaffDashboardActivity dashboard = staffDashboard();
        click(dashboard, R.id.staff_btm_nav_share);
        click(dashboard, R.id.btnShare);
        Intent chooser = nextIntent(dashboard);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.jalsavex.securityonstandby"));
    }

    private static Notification deliver(Map<String, String> data, String body) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Robolectric.setupService(SOSFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", data, body));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static void assertOpensJob(Notification notification, String title, String text, String jobId, boolean staff, String jobType) {
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ViewJobActivity.class.getName(), opens.getComponent().getClassName());
        Bundle expected = ViewJobActivity.newInstance(RuntimeEnvironment.getApplication(), jobId, staff, jobType).getExtras();
        for (String key : expected.keySet()) {
            assertEquals(key, expected.get(key), opens.getExtras().get(key));
        }
    }

    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        return data;
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheJob() {
        assertOpensJob(deliver(data("jobId", "7", "userType", "client", "body", "A guard applied"), null),
                "Update on your job", "A guard applied", "7", false, "other");
        assertOpensJob(deliver(data("jobId", "8", "userType", "security", "title", "Job Accepted"), "You got the job"),
                "Job Accepted", "You got the job", "8", true, "other");
        assertOpensJob(deliver(data("jobId", "9"), "A job near you"), "New job", "A job near you", "9", true, "open");
    }

    @Test
    public void newPushTokenIsSentToTheServer() throws Exception {
        String email = newClient();
        logIn(email);
        String token = "push-" + System.nanoTime();
        Robolectric.setupService(SOSFirebaseMessagingService.class).onNewToken(token);
        waitFor(() -> {
            synchronized (server.store) {
                return token.equals(server.store.userByEmail(email).pushToken);
            }
        });
    }
}
