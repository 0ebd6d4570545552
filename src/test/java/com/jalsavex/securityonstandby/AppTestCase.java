package com.jalsavex.securityonstandby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalsavex.securityonstandby.data.DataManager;
import com.jalsavex.securityonstandby.data.remote.NetworkManager;
import com.jalsavex.securityonstandby.model.login.APIData;
import com.jalsavex.securityonstandby.model.login.UserData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import stubserver.StubApiServer;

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

    private static RequestBody form(String value) {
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
}
