package com.lanrolor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.activity.account.LoginNew2Activity;
import com.lanrolor.base.app.AppConfig;

import com.lanrolor.server.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, started on a free port with the shipped data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final List<HttpUrl> SENT = Collections.synchronizedList(new ArrayList<>());
    private static final Interceptor RECORD = chain -> {
        SENT.add(chain.request().url());
        return chain.proceed(chain.request());
    };

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, data());
        System.setProperty("lbh.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("lbh.server");
        server.stop();
    }

    protected Path data() {
        return Paths.get("stubs/server/data").toAbsolutePath();
    }

    /** The shipped reply to a command, for a test that answers with a changed copy. */
    protected String shipped(String command) throws IOException {
        return new String(Files.readAllBytes(data().resolve(command + ".json")), StandardCharsets.UTF_8);
    }

    /** Logs in through the login screen with the shipped account; returns the screen, now finishing. */
    protected LoginNew2Activity login() {
        LoginNew2Activity login = Robolectric.buildActivity(LoginNew2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("123456");
        login.findViewById(R.id.login_submint).performClick();
        settle(() -> !AppConfig.getInstance().getUserToken().isEmpty());
        return login;
    }

    /** Runs the main looper until no request is under way and the condition holds (or 5 s have passed). */
    protected boolean settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (running() == 0 && done.getAsBoolean()) {
                shadowOf(getMainLooper()).idle();
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    protected void settle() {
        settle(() -> true);
    }

    private static int running() {
        return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() + xyClient().dispatcher().runningCallsCount();
    }

    private static OkHttpClient xyClient() {
        try {
            Field f = com.lanrolor.net.XYHttpClient.class.getDeclaredField("client");
            f.setAccessible(true);
            return (OkHttpClient) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From now on, the address of each request that the app's two clients send, as the app wrote it (before the server setting points it here). */
    protected static List<HttpUrl> addresses() {
        SENT.clear();
        for (OkHttpClient client : new OkHttpClient[]{OkHttpUtils.getInstance().getOkHttpClient(), xyClient()}) {
            if (!client.interceptors().contains(RECORD)) {
                List<Interceptor> interceptors = new ArrayList<>(client.interceptors());
                interceptors.add(0, RECORD);
                try {
                    Field f = OkHttpClient.class.getDeclaredField("interceptors");
                    f.setAccessible(true);
                    f.set(client, interceptors);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return SENT;
    }

    /** The schemes of the server calls among these addresses (pictures left out). */
    protected static Set<String> apiSchemes(List<HttpUrl> sent) {
        synchronized (sent) {
            return sent.stream().filter(url -> url.encodedPath().endsWith("/invoke")).map(HttpUrl::scheme).collect(Collectors.toSet());
        }
    }

    /** The visible text of the screen, one view a line. */
    public static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    public static String visibleText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The first visible view under root that shows this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows this text (the view, its nearest clickable parent, or its list row), then settles. */
    protected void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    protected void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
