package com.jalsavex.securityonstandby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.login.APIData;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.ui.profile.picker.ImagePickerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import stubserver.Store;
import stubserver.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against one stub API server in this JVM. On a device Retrofit hands its
 * callbacks to the main thread; under Robolectric it does the same once it takes the JVM for
 * Dalvik while its platform is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PASSWORD = "secret123";
    protected static StubApiServer server;
    private static int emails;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubApiServer.start(0);
            System.setProperty("sos.api.host", server.baseUrl());
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                new Retrofit.Builder();
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
    }

    /** A new e-mail address for each account a test makes. */
    protected static String newEmail() {
        return "user" + System.nanoTime() + "x" + (++emails) + "@example.com";
    }

    /** Runs the main looper until the condition holds, while the server answers. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected static DataManager dataManager() {
        return ((SOSApplication) RuntimeEnvironment.getApplication()).getDataManager();
    }

    /** Makes a client account on the server (as the registration screen does) and returns its e-mail. */
    protected static String newClient() throws IOException {
        String email = newEmail();
        NetworkManager.getRetrofit().doClientRegister("Client Name", "Client Ltd", email, PASSWORD,
                "07700900123", "1 High Street, London", "", "client").execute();
        return email;
    }

    /** Makes an approved staff account with the first qualification and returns its e-mail. */
    protected static String newStaff(double latitude, double longitude) throws IOException {
        String email = newEmail();
        NetworkManager.getRetrofit().doStaffRegister(form("Guard Name"), form(""), form(email),
                form(PASSWORD), form("07700900456"), form("1,"), form("2 Low Road, London"),
                form(String.valueOf(latitude)), form(String.valueOf(longitude)), form("security"),
                null, null, null, null, null).execute();
        server.approve(email);
        return email;
    }

    protected static RequestBody form(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    /** Logs in through the API and stores the session as LoginPresenter does. */
    protected static UserData logIn(String email) throws IOException {
        APIData data = NetworkManager.getRetrofit().doLogin(email, PASSWORD).execute().body().data;
        DataManager dataManager = dataManager();
        dataManager.saveUserId(data.userData.id);
        dataManager.saveApiKey(data.appKey);
        dataManager.saveApiToken(data.userData.apiToken);
        dataManager.saveLoggedUser(data.userData);
        dataManager.setClientLoggedIN("clientLoggedIn".equals(data.loginType));
        return data.userData;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity that the given one started last. */
    protected static Intent nextIntent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity that the given one starts next, once it has started one. */
    protected static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextIntent(activity);
    }

    /** The text a TextView of the activity shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every error the listed TextInputLayouts show, as "layout: message". */
    protected static String errors(Activity activity, int... layouts) {
        List<String> shown = new ArrayList<>();
        for (int id : layouts) {
            TextInputLayout layout = activity.findViewById(id);
            if (layout.getError() != null) {
                shown.add(activity.getResources().getResourceEntryName(id) + ": " + layout.getError());
            }
        }
        return String.join("; ", shown);
    }

    /** Presses the button and expects the message on the layout only, none on the other layouts listed. */
    protected static void expectError(Activity activity, int button, int layout, int message, int... others) {
        click(activity, button);
        assertEquals(activity.getResources().getResourceEntryName(layout) + ": " + activity.getString(message),
                errors(activity, IntStream.concat(IntStream.of(layout), IntStream.of(others)).distinct().toArray()));
    }

    /** Opens the address search from etAddress, fills the stand-in and hands its result back. */
    protected static void searchAddress(Activity activity, String address, String latitude, String longitude) {
        click(activity, R.id.etAddress);
        Intent search = nextIntent(activity);
        assertEquals(AutocompleteActivity.class.getName(), search.getComponent().getClassName());
        AutocompleteActivity autocomplete = start(AutocompleteActivity.class, search);
        View content = autocomplete.findViewById(android.R.id.content);
        ((TextView) content.findViewWithTag("Address")).setText(address);
        ((TextView) content.findViewWithTag("Latitude")).setText(latitude);
        ((TextView) content.findViewWithTag("Longitude")).setText(longitude);
        content.findViewWithTag("OK").performClick();
        shadowOf(activity).receiveResult(search, shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
    }

    /** Writes an image file to the cache and returns its content. */
    protected static byte[] image(Context context, String fileName, String content) throws IOException {
        byte[] bytes = ("\u0089PNG " + content).getBytes(StandardCharsets.ISO_8859_1);
        Files.write(new File(context.getCacheDir(), fileName).toPath(), bytes);
        return bytes;
    }

    /** Picks the cached file through the picker dialog's gallery option and ImagePickerActivity. */
    protected static void pickImage(Activity activity, int button, String fileName) {
        click(activity, button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = nextIntent(activity);
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        ImagePickerActivity picker = start(ImagePickerActivity.class, pick);
        Intent gallery = nextIntent(picker);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), fileName))));
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The content of a file the server stores at this URL; call while holding server.store. */
    protected static byte[] uploaded(String url) {
        return server.store.uploads.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** The client's job created last on the server. */
    protected static Store.Job lastJob(String clientId) {
        Store.Job last = null;
        synchronized (server.store) {
            for (Store.Job job : server.store.jobs.values()) {
                if (job.clientId.equals(clientId)) last = job;
            }
        }
        return last;
    }

    /** Picks the drawer item and returns the activity it started. */
    protected static Intent fromDrawer(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        return nextIntent(activity);
    }

    /** Runs the drawer's slide, which a device advances while drawing frames. */
    protected static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The fragment a dashboard shows in its content area. */
    protected static Fragment content(FragmentActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_content);
    }
}
