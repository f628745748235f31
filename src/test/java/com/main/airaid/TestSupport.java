package com.main.airaid;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.google.gson.Gson;
import com.talbera.api.LoginApi;
import com.talbera.api.SmsCodeApi;
import com.talbera.request.bean.GetCode;
import com.talbera.request.bean.User;
import com.talbera.response.LoginResponse;
import com.talbera.util.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement for a test and runs the paused main looper until the app's answer has arrived.
 */
public final class TestSupport {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private TestSupport() {
    }

    public static void startBackend() {
        answerOnMainLooper();
        BackendServer.ensureStarted();
        BackendServer.reset();
    }

    /**
     * Retrofit hands its answers to the main looper, as on a device, only when java.vm.name is "Dalvik", which it reads
     * once, when its Platform class loads: that happens here, before any api is built.
     */
    private static void answerOnMainLooper() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The seed data's phone, which holds sold cards that are not yet active. */
    public static final String SEED_PHONE = "13800138000";

    /**
     * Logs the phone in on the backend through the app's own api, then stores the login as LoginActivity does.
     */
    public static LoginResponse logIn(String phone) throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://server.example/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        GetCode getCode = new GetCode();
        getCode.setPhone(phone);
        retrofit.create(SmsCodeApi.class).getValidateCode(json(getCode)).execute();
        User user = new User();
        user.setPhone(phone);
        user.setCode(BackendServer.lastCode(phone));
        LoginResponse login = retrofit.create(LoginApi.class).regLogin(json(user)).execute().body();
        UserPreferences preferences = new UserPreferences();
        preferences.setToken(RuntimeEnvironment.getApplication(), login.getToken());
        preferences.setUserImg(RuntimeEnvironment.getApplication(), login.getoAuthPortrait());
        preferences.setUserId(RuntimeEnvironment.getApplication(), login.getPhone());
        preferences.setNickName(RuntimeEnvironment.getApplication(), login.getName());
        return login;
    }

    private static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
    }

    /**
     * Runs the main looper until the condition holds; Retrofit hands its answers to the main looper from OkHttp's
     * threads, so they arrive while this waits.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }

    /** Starts a screen as Android does (with the given intent, or a plain one); finishAll ends it. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Recreates a screen that start opened, as a rotation does; finishAll ends the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : STARTED) {
            if (controller.get() == screen) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError(screen);
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps and checks that the app's requests meanwhile all went over https: OkHttp asks the default proxy selector for each. */
    public static void assertHttpsOnly(Steps steps) throws Exception {
        final List<URI> requests = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getScheme().startsWith("http")) {
                    requests.add(uri);
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(system);
        }
        assertFalse(requests.isEmpty());
        for (URI request : requests) {
            assertEquals(request.toString(), "https", request.getScheme());
        }
    }

    /** Destroys the screens a test started, so their EventBus registrations end with the test. */
    public static void finishAll() {
        for (ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /** Clicks, then runs the main looper, which also lets ButterKnife's debounced clicks through again. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's contacts: contact 7, 李四, with one phone number written with dashes. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME});
                contact.addRow(new Object[]{uri.getLastPathSegment(), "李四"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ("7".equals(args[0])) {
                phones.addRow(new Object[]{"139-1234-5678"});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
