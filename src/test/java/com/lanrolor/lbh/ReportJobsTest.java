package com.lanrolor.lbh;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolor.AppTest;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.lbh.activity.other.MultReportChartActivity;
import com.lanrolor.lbh.activity.other.ReportChartActivity;
import com.lanrolor.lbh.activity.report.BrandReportActivity;
import com.lanrolor.lbh.activity.report.costanalysis.CostAnalysisActivity;
import com.lanrolor.lbh.fragment.main.ManagerFragment;
import com.lanrolor.lbh.fragment.main.RestReportFragment;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.ui.datatime.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report jobs J91–J102 (lbh module); the screens are tall enough to lay out their grids and lists. */
@Config(qualifiers = "h1200dp")
public class ReportJobsTest extends AppTest {

    private static final String CHAIN = "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"rtype\":\"\",\"restNum\":2,"
            + "\"brandNum\":1,\"brandTop\":\"百合小馆\",\"restName\":\"百合餐饮\",\"restId\":\"c-001\",\"amountCurr\":\"3200\","
            + "\"payCurr\":\"3050\",\"orderCurr\":32,\"monthCurr\":\"65800\",\"payNum\":30,\"tableRate\":\"40\",\"startHour\":\"0\"}}";

    /** Logs in and shows a fragment that nothing in the code hosts (RestReportFragment's host AnalyseActivity is missing). */
    private FragmentActivity host(Fragment fragment) {
        login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    /** The report dashboard, loaded: chart, summary, article ticker. */
    private FragmentActivity dashboard(boolean chain) {
        if (chain) {
            server.reply("reportMainNew", CHAIN);
        }
        FragmentActivity host = host(RestReportFragment.newInstance(true));
        settle(() -> server.last("reportMainNew") != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return host;
    }

    /** Starts the screen the activity asked for and waits for its requests. */
    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return open(intent);
    }

    private Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row, cell or button that shows this text. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        shadowOf(getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertShows(Activity activity, String... texts) {
        String shown = visibleText(activity);
        for (String text : texts) {
            assertTrue(text + " not in:\n" + shown, shown.contains(text));
        }
    }

    private static WebView web(Activity activity) {
        return ((WebViewWithProgress) activity.findViewById(R.id.wvWebsiteInterface)).getWebView();
    }

    private static String lastUrl(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** J91: the dashboard shows today's takings, the report grid, the news ticker and draws the two-year chart. */
    @Test
    public void dashboardShowsTakingsGridTickerAndChart() {
        FragmentActivity host = dashboard(false);
        assertShows(host, "百合小馆", "合计：1280.50", "32", "春节营业安排", "日报表", "已结:1200.5", "较昨日:↑12.5%",
                "已结单:30", "较昨日:↓3.2%", "实收:35600", "热销榜", "冠军:红烧肉", "亚军:清蒸鱼", "周期起点:5:00:00", "周期结点:4:59:59");
        assertEquals("javascript:callJsAlert('{\\u0022name\\u0022:\\u0022近两年营业额\\u0022,\\u0022rows\\u0022:[{\\u0022name\\u0022:"
                + "\\u00222024-12\\u0022,\\u0022value\\u0022:30500},{\\u0022name\\u0022:\\u00222025-01\\u0022,\\u0022value\\u0022:35600}]}')",
                lastUrl(host));
        tap(host, "春节营业安排");
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals("a-1", article.getStringExtra(WebsiteActivity.DOC_ID));
    }
}
