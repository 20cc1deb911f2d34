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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    /** J92: a chain's daily report lists its restaurants; a restaurant opens its own daily report, then yesterday's. */
    @Test
    public void dailyReportOfChainDrillsDownToRestaurant() {
        FragmentActivity host = dashboard(true);
        tap(host, "日报表");
        Activity summary = next(host);
        assertEquals("0", server.last("reportMainDetail").get("date"));
        assertShows(summary, "订单数量", "32", "3200.00", "3050.00", "150.00", "百合小馆二店", "1200.00");
        tap(summary, "百合小馆二店");
        Activity daily = next(summary);
        Map<String, String> sent = server.last("reportRestDayDetail");
        assertEquals("r-002", sent.get("compId"));
        assertEquals("0", sent.get("date"));
        assertShows(daily, "1280.50", "1200.50", "80.00", "11:30:00", "680.50", "18:10:00");
        tap(daily, "昨日报表");
        assertTrue(settle(() -> "-1".equals(server.last("reportRestDayDetail").get("date"))));
    }

    /** J92: the monthly and order reports of one restaurant group the days of the month. */
    @Test
    public void monthlyAndOrderReportsOfOneRestaurant() {
        FragmentActivity host = dashboard(false);
        tap(host, "月报表");
        Activity monthly = next(host);
        assertShows(monthly, "本月报表", "2560.00", "2400.00", "160.00", "2025-01-15");
        tap(host, "订单报表");
        Activity orders = next(host);
        assertEquals("1", server.last("reportRestGrpByDay").get("date"));
        assertShows(orders, "每单营业额", "6", "2400.00", "400.00", "3");
    }

    /** J93: one restaurant sees its tables; a chain sees the tables of each restaurant. */
    @Test
    public void tableStatusOfRestaurantAndChain() {
        FragmentActivity host = dashboard(false);
        tap(host, "即时开台");
        Activity tables = next(host);
        assertShows(tables, "A1", "A2", "B1");
        assertEquals("3", ((TextView) tables.findViewById(R.id.tv_total_num)).getText().toString());

        host = dashboard(true);
        tap(host, "即时开台");
        Activity summary = next(host);
        assertEquals("0", server.last("reportTable").get("date"));
        assertShows(summary, "即时开台汇总", "20", "8", "12", "40.00%", "百合小馆二店", "20.00%");
    }

    /** J94: the best sellers by count, then by amount; another period and a menu type ask again. */
    @Test
    public void dishRankingSortsAndFilters() {
        FragmentActivity host = dashboard(false);
        tap(host, "热销榜");
        Activity rank = next(host);
        assertEquals("day", server.last("reportMenuTop").get("date"));
        String shown = visibleText(rank);
        assertTrue(shown, shown.contains("1500.00") && shown.indexOf("红烧肉") < shown.indexOf("清蒸鱼"));
        tap(rank, "销售金额");
        shown = visibleText(rank);
        assertTrue(shown, shown.indexOf("清蒸鱼") < shown.indexOf("红烧肉"));
        tap(rank, "月排行");
        assertTrue(settle(() -> "month".equals(server.last("reportMenuTop").get("date"))));
        tap(rank, "所有菜品");
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.etlist);
        types.performItemClick(null, 1, 1);
        assertTrue(settle(() -> "t1".equals(server.last("reportMenuTop").get("mtype"))));
        assertShows(rank, "热菜");
    }

    /** J95: a chain's brand report totals its brands; a brand opens to its restaurants; this month asks for "0m". */
    @Test
    public void brandReportOfChain() {
        FragmentActivity host = dashboard(true);
        assertShows(host, "品牌数:1");
        tap(host, "品牌报表");
        Activity brands = next(host);
        assertEquals("0", server.last("reportBrand").get("date"));
        assertShows(brands, "32", "3200.00", "3050.00", "150.00", "百合小馆");
        tap(brands, "百合小馆");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShows(brands, "百合小馆二店", "1150.00");
        tap(brands, "本月报表");
        assertTrue(settle(() -> "0m".equals(server.last("reportBrand").get("date"))));
    }

    /** J96 (orphan, from its manifest entry): brands, then a brand's restaurants, then one restaurant's report grid. */
    @Test
    public void brandToRestaurantDrillDown() {
        login();
        Activity brands = open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), BrandReportActivity.class.getName()));
        assertShows(brands, "品牌名称", "32", "合计：3200.00");
        tap(brands, "百合小馆");
        Activity rests = next(brands);
        assertEquals("百合小馆", server.last("reportGrpRest").get("brandName"));
        assertShows(rests, "门店名称", "百合小馆二店", "合计：3200.00");
        tap(rests, "百合小馆二店");
        Activity rest = next(rests);
        assertEquals("r-002", server.last("reportRestMain").get("compId"));
        assertShows(rest, "百合小馆二店", "合计：2000.00", "50", "日报表", "热销榜");
        tap(rest, "热销榜");
        assertEquals("r-002", shadowOf(rest).getNextStartedActivity().getStringExtra("compId"));
    }

    /** J97: the period start hour is loaded, a picked hour is saved and handed back. */
    @Test
    public void periodStartHourIsSaved() {
        FragmentActivity host = dashboard(false);
        tap(host, "设置周期节点");
        Activity setting = next(host);
        assertShows(setting, "5点");
        tap(setting, "5点");
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.province)).setCurrentItem(8);
        wheel.findViewById(R.id.btnPositive).performClick();
        assertTrue(settle(setting::isFinishing));
        assertEquals("8", server.last("startHourSet").get("startHour"));
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("8", shadowOf(setting).getResultIntent().getStringExtra("startHour"));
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
