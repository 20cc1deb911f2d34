package com.lanrolor.lbh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolor.AppTest;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.lbh.activity.other.MultReportChartActivity;
import com.lanrolor.lbh.activity.other.ReportChartActivity;
import com.lanrolor.lbh.activity.report.BrandReportActivity;
import com.lanrolor.lbh.activity.report.DateAndMonthReportActivity;
import com.lanrolor.lbh.activity.report.DateAndMonthSummaryReportActivity;
import com.lanrolor.lbh.activity.report.ReportPeriodSettingActivity;
import com.lanrolor.lbh.activity.report.ReportTableStatusActivity;
import com.lanrolor.lbh.activity.report.costanalysis.CostAnalyseByYearActivity;
import com.lanrolor.lbh.activity.report.costanalysis.CostAnalysisActivity;
import com.lanrolor.lbh.fragment.main.ManagerFragment;
import com.lanrolor.lbh.fragment.main.RestReportFragment;
import com.lanrolor.ui.WebViewWithProgress;
import com.lanrolor.ui.datatime.WheelView;

import com.activity.MainActivity;
import com.lanrolor.lbh.activity.AnalyseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reports (lbh module); the screens are tall enough to lay out their grids and lists. */
@Config(qualifiers = "h1200dp")
public class ReportJobsTest extends AppTest {

    private static final String CHAIN = "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"rtype\":\"\",\"restNum\":2,"
            + "\"brandNum\":1,\"brandTop\":\"百合小馆\",\"restName\":\"百合餐饮\",\"restId\":\"c-001\",\"amountCurr\":\"3200\","
            + "\"payCurr\":\"3050\",\"orderCurr\":32,\"monthCurr\":\"65800\",\"payNum\":30,\"tableRate\":\"40\",\"startHour\":\"0\"}}";

    /** Logs in and shows a fragment that nothing in the code hosts (ManagerFragment). */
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login()).getNextStartedActivity()).setup().get();
        settle();
        main.findViewById(com.lanrolor.base.R.id.linear_favorable_zone).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalyseActivity.class.getName(), start.getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(AnalyseActivity.class, start).setup().get();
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

    private static void assertShows(Activity activity, String... texts) {
        String shown = visibleText(activity);
        for (String text : texts) {
            assertTrue(text + " not in:\n" + shown, shown.contains(text));
        }
    }

    private static WebView web(Activity activity) {
        return ((WebViewWithProgress) activity.findViewById(R.id.wvWebsiteInterface)).getWebView();
    }

    private static Object jsObj(Activity activity) {
        return shadowOf(web(activity)).getJavascriptInterface("JsObj");
    }

    /** The chart page the screen was handed is shipped in the app's assets. */
    private static void assertPage(Activity activity, String page) throws java.io.IOException {
        assertEquals("file:///android_asset/echart/" + page, activity.getIntent().getStringExtra("httpURL"));
        activity.getAssets().open("echart/" + page).close();
    }

    private static String lastUrl(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** The dashboard shows today's takings, the report grid, the news ticker and draws the two-year chart. */
    @Test
    public void dashboardShowsTakingsGridTickerAndChart() throws Exception {
        FragmentActivity host = dashboard(false);
        assertShows(host, "百合小馆", "合计：1280.50", "32", "春季食材采购指南", "日报表", "已结:1200.5", "较昨日:↑12.5%",
                "已结单:30", "较昨日:↓3.2%", "实收:35600", "热销榜", "冠军:红烧肉", "亚军:清蒸鱼", "周期起点:5:00:00", "周期结点:4:59:59");
        assertEquals("javascript:callJsAlert('{\\u0022name\\u0022:\\u0022近两年营业额\\u0022,\\u0022rows\\u0022:[{\\u0022name\\u0022:"
                + "\\u00222024-12\\u0022,\\u0022value\\u0022:30500},{\\u0022name\\u0022:\\u00222025-01\\u0022,\\u0022value\\u0022:35600}]}')",
                lastUrl(host));
        host.getAssets().open("echart/echart-last-two-year.html").close();
        click(host, "春季食材采购指南");
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals("doc-1", article.getStringExtra(WebsiteActivity.DOC_ID));
    }

    /** A chain's daily report lists its restaurants; a restaurant opens its own daily report (asked over https), then yesterday's. */
    @Test
    public void dailyReportOfChainDrillsDownToRestaurant() {
        FragmentActivity host = dashboard(true);
        List<HttpUrl> addresses = addresses();
        click(host, "日报表");
        Activity summary = next(host);
        assertEquals("0", server.last("reportMainDetail").get("date"));
        assertShows(summary, "订单数量", "32", "3200.00", "3050.00", "150.00", "百合小馆二店", "1200.00");
        click(summary, "百合小馆二店");
        Activity daily = next(summary);
        Map<String, String> sent = server.last("reportRestDayDetail");
        assertEquals("r-002", sent.get("compId"));
        assertEquals("0", sent.get("date"));
        assertShows(daily, "1280.50", "1200.50", "80.00", "11:30:00", "680.50", "18:10:00");
        assertEquals(Collections.singleton("https"), apiSchemes(addresses));
        click(daily, "昨日报表");
        assertTrue(settle(() -> "-1".equals(server.last("reportRestDayDetail").get("date"))));
    }

    /** The monthly and order reports of one restaurant group the days of the month. */
    @Test
    public void monthlyAndOrderReportsOfOneRestaurant() {
        FragmentActivity host = dashboard(false);
        click(host, "月报表");
        Activity monthly = next(host);
        assertShows(monthly, "本月报表", "2560.00", "2400.00", "160.00", "2025-01-15");
        click(host, "订单报表");
        Activity orders = next(host);
        assertEquals("1", server.last("reportRestGrpByDay").get("date"));
        assertShows(orders, "每单营业额", "6", "2400.00", "400.00", "3");
    }

    /** One restaurant sees its tables; a chain sees the tables of each restaurant. */
    @Test
    public void tableStatusOfRestaurantAndChain() {
        FragmentActivity host = dashboard(false);
        click(host, "即时开台");
        Activity tables = next(host);
        assertShows(tables, "A1", "A2", "B1");
        assertEquals("3", ((TextView) tables.findViewById(R.id.tv_total_num)).getText().toString());

        host = dashboard(true);
        click(host, "即时开台");
        Activity summary = next(host);
        assertEquals("0", server.last("reportTable").get("date"));
        assertShows(summary, "即时开台汇总", "20", "8", "12", "40.00%", "百合小馆二店", "20.00%");
    }

    /** The best sellers by count, then by amount; another period and a menu type ask again. */
    @Test
    public void dishRankingSortsAndFilters() {
        FragmentActivity host = dashboard(false);
        click(host, "热销榜");
        Activity rank = next(host);
        assertEquals("day", server.last("reportMenuTop").get("date"));
        String shown = visibleText(rank);
        assertTrue(shown, shown.contains("1500.00") && shown.indexOf("红烧肉") < shown.indexOf("清蒸鱼"));
        click(rank, "销售金额");
        shown = visibleText(rank);
        assertTrue(shown, shown.indexOf("清蒸鱼") < shown.indexOf("红烧肉"));
        click(rank, "月排行");
        assertTrue(settle(() -> "month".equals(server.last("reportMenuTop").get("date"))));
        click(rank, "所有菜品");
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.etlist);
        types.performItemClick(null, 1, 1);
        assertTrue(settle(() -> "t1".equals(server.last("reportMenuTop").get("mtype"))));
        assertShows(rank, "热菜");
    }

    /** A chain's brand report totals its brands; a brand opens to its restaurants; this month asks for "0m". */
    @Test
    public void brandReportOfChain() {
        FragmentActivity host = dashboard(true);
        assertShows(host, "品牌数:1");
        click(host, "品牌报表");
        Activity brands = next(host);
        assertEquals("0", server.last("reportBrand").get("date"));
        assertShows(brands, "32", "3200.00", "3050.00", "150.00", "百合小馆");
        click(brands, "百合小馆");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShows(brands, "百合小馆二店", "1150.00");
        click(brands, "本月报表");
        assertTrue(settle(() -> "0m".equals(server.last("reportBrand").get("date"))));
    }

    /** (from its manifest entry): brands, then a brand's restaurants, then one restaurant's report grid. */
    @Test
    public void brandToRestaurantDrillDown() {
        login();
        Activity brands = open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), BrandReportActivity.class.getName()));
        assertShows(brands, "品牌名称", "32", "合计：3200.00");
        click(brands, "百合小馆");
        Activity rests = next(brands);
        assertEquals("百合小馆", server.last("reportGrpRest").get("brandName"));
        assertShows(rests, "门店名称", "百合小馆二店", "合计：3200.00");
        click(rests, "百合小馆二店");
        Activity rest = next(rests);
        assertEquals("r-002", server.last("reportRestMain").get("compId"));
        assertShows(rest, "百合小馆二店", "合计：2000.00", "50", "日报表", "热销榜");
        click(rest, "热销榜");
        assertEquals("r-002", shadowOf(rest).getNextStartedActivity().getStringExtra("compId"));
    }

    /** The period start hour is loaded, a picked hour is saved and handed back to the dashboard's period cell. */
    @Test
    public void periodStartHourIsSaved() {
        FragmentActivity host = dashboard(false);
        click(host, "设置周期节点");
        Activity setting = next(host);
        assertShows(setting, "5点");
        click(setting, "5点");
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.province)).setCurrentItem(8);
        wheel.findViewById(R.id.btnPositive).performClick();
        assertTrue(settle(setting::isFinishing));
        assertEquals("8", server.last("startHourSet").get("startHour"));
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("8", shadowOf(setting).getResultIntent().getStringExtra("startHour"));
        shadowOf(host).receiveResult(setting.getIntent(), Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        settle();
        assertShows(host, "8:00:00", "7:59:59");
    }

    /** A chain's yearly chart drills down (the page's JsObj) to its restaurants, then to one restaurant's dishes. */
    @Test
    public void yearlyChartsDrillDown() throws Exception {
        FragmentActivity host = dashboard(true);
        click(host, "按年");
        Activity year = next(host);
        assertPage(year, "echart-year.html");
        assertEquals("javascript:callJsAlert('{\\u0022name\\u0022:\\u0022年度营业额\\u0022,\\u0022rows\\u0022:[{\\u0022name\\u0022:\\u00222024\\u0022,\\u0022value\\u0022:365000},"
                + "{\\u0022name\\u0022:\\u00222025\\u0022,\\u0022value\\u0022:35600}]}',0)", lastUrl(year));
        ((ReportChartActivity.JavaScriptinterface) jsObj(year)).startActivity("2025", "1");
        Activity rests = next(year);
        assertPage(rests, "DishesSales.html");
        assertEquals("2025-12-31", server.last("graphBarGroupByRest").get("toDate"));
        assertTrue(lastUrl(rests).startsWith("javascript:callJsAlert('{\\u0022name\\u0022:\\u0022门店营业额\\u0022,\\u0022rows\\u0022:[{\\u0022id\\u0022:\\u0022r-001\\u0022"));
        ((MultReportChartActivity.JavaScriptinterface) jsObj(rests)).startActivity("r-002", "1");
        Activity dishes = next(rests);
        assertPage(dishes, "OneDishesSales.html");
        Map<String, String> sent = server.last("graphPieGroupByMenu");
        assertEquals("r-002 2025-01-01", sent.get("restId") + " " + sent.get("fromDate"));
        assertTrue(lastUrl(dishes).startsWith("javascript:callJsAlert(\"{\\\"name\\\":\\\"菜品销售\\\""));
        assertShows(dishes, "菜品销售");
    }

    /** The stored-value totals for a period, then the members by balance, searched by name. */
    @Test
    public void memberStoredValueReport() {
        FragmentActivity host = dashboard(false);
        host.findViewById(R.id.tv_order_report).performClick();
        Activity vip = next(host);
        assertEquals("r-001", server.last("reportMemberDepositSum4HCG").get("compId"));
        assertShows(vip, "储值汇总", "1500.00元", "1200.00元", "300.00元", "800.00元", "5200.00元", "4300.00元", "900.00元");
        click(vip, "本月");
        assertTrue(settle(() -> "0m".equals(server.last("reportMemberDepositSum4HCG").get("date"))));
        click(vip, "储值汇总");
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.etlist);
        sorts.performItemClick(null, 1, 1);
        settle(() -> server.last("reportMemberDepositList4HCG") != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShows(vip, "储值余额", "张三  13900000001  V001(会员卡号)", "1000.00", "800.00", "200.00", "1500.00");
        ((EditText) vip.findViewById(R.id.et_search)).setText("张三");
        vip.findViewById(R.id.btn_search).performClick();
        assertTrue(settle(() -> "张三".equals(server.last("reportMemberDepositList4HCG").get("mname"))));
    }

    /** A picked month or date range is what the report asks for. */
    @Test
    public void pickedPeriodsAreSent() {
        FragmentActivity host = dashboard(true);
        click(host, "月报表");
        click(next(host), "选择日");
        DatePickerDialog month = (DatePickerDialog) ShadowDialog.getLatestDialog();
        month.updateDate(2025, 0, 1);
        month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> "2025-01".equals(server.last("reportMainDetail").get("fromDate"))));

        host.findViewById(R.id.tv_order_report).performClick();
        click(next(host), "选择");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        assertTrue(settle(() -> today.equals(server.last("reportMemberDepositSum4HCG").get("toDate"))));
        assertEquals("", server.last("reportMemberDepositSum4HCG").get("date"));
    }

    /** A branch user (rtype "branch") goes straight to the members' balances and points. */
    @Test
    public void branchUserSeesMemberInfo() throws Exception {
        String reply = shipped("reportMainNew");
        server.reply("reportMainNew", reply.replace("\"rtype\": \"1\"", "\"rtype\": \"branch\""));
        FragmentActivity host = dashboard(false);
        host.findViewById(R.id.tv_order_report).performClick();
        Activity vip = next(host);
        assertNotNull(server.last("reportMemberInfoList4HCG"));
        assertShows(vip, "基本信息", "可用积分", "张三  13900000001  V001(会员卡号)", "1000.00", "120");
    }

    /** A chain picks its first restaurant, shows a day's upload record, and asks again for the next month. */
    @Test
    public void posDataUploadRecords() {
        FragmentActivity host = dashboard(true);
        host.findViewById(R.id.title_bar_right).performClick();
        Activity records = next(host);
        Map<String, String> sent = server.last("restDataUploadRecord");
        assertEquals("r-001 0", sent.get("restId") + " " + sent.get("date"));
        assertShows(records, "百合小馆");
        click(records, "1");
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("最后上传时间：2025-01-01 23:50:00\n上传状态：已上传"));
        click(records, ">");
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        assertTrue(settle(() -> new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime())
                .equals(server.last("restDataUploadRecord").get("date"))));
    }

    /** (from its manifest entry): year costs, a month's restaurants, a restaurant's days (also from its own year, by the tapped month); suppliers, whose filter shown again still checks a new start against its end. */
    @Test
    public void costAnalysisByYearMonthDayAndSupplier() {
        login();
        Activity costs = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), CostAnalysisActivity.class.getName()));
        costs.findViewById(R.id.txt_report_year).performClick();
        Activity year = next(costs);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), server.last("costExpendOrderSum").get("syear"));
        assertShows(year, "65800", "23000", "16000", "26800");
        click(year, "1月:");
        Activity month = next(year);
        assertEquals("1", server.last("costExpendOrderSumGrpRest").get("smonth"));
        click(month, "百合小馆:");
        Activity day = next(month);
        assertEquals("r-001 1", server.last("costExpendOrderSumGrpDay").get("restId") + " " + server.last("costExpendOrderSumGrpDay").get("smonth"));
        assertShows(day, "1200", "540");
        Activity restYear = open(new Intent(RuntimeEnvironment.getApplication(), CostAnalyseByYearActivity.class)
                .putExtra("restId", "r-001").putExtra("restName", "百合小馆"));
        click(restYear, "2月:");
        next(restYear);
        assertEquals("r-001 2", server.last("costExpendOrderSumGrpDay").get("restId") + " " + server.last("costExpendOrderSumGrpDay").get("smonth"));
        costs.findViewById(R.id.txt_report_supply).performClick();
        Activity rests = next(costs);
        click(rests, "百合小馆二店");
        Activity supply = next(rests);
        assertEquals("r-002", server.last("costExpendOrderSumGrpSupp").get("restId"));
        assertShows(supply, "12000元", "鲜蔬供应", "最近一周");

        click(supply, "筛选");
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pickDate(filter.findViewById(R.id.et_from_time), 2024, 0, 1);
        pickDate(filter.findViewById(R.id.et_end_time), 2024, 0, 10);
        filter.findViewById(R.id.tv_complete).performClick();
        settle();
        click(supply, "筛选");
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pickDate(filter.findViewById(R.id.et_from_time), 2024, 0, 20);
        assertEquals("起始时间不能小于终止时间，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-01-01", ((TextView) filter.findViewById(R.id.et_from_time)).getText().toString());
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Other monthly costs of a restaurant are loaded, edited and saved. */
    @Test
    public void otherCostsAreSaved() {
        login();
        Activity costs = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), CostAnalysisActivity.class.getName()));
        costs.findViewById(R.id.txt_report_other).performClick();
        Activity rests = next(costs);
        click(rests, "百合小馆");
        Activity other = next(rests);
        assertEquals("r-001", server.last("costExpendGet").get("restId"));
        assertShows(other, "1月", "8000", "2月");
        ((EditText) ((View) find(other.getWindow().getDecorView(), "2月").getParent()).findViewById(R.id.edt_money)).setText("500");
        click(other, "保存");
        assertTrue(settle(() -> ShadowToast.getLatestToast() != null));
        assertEquals("[{\"smonth\":\"1\",\"amount\":\"8000\"},{\"smonth\":\"2\",\"amount\":\"500\"}]", server.last("costExpendSave").get("data"));
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** (a fragment nothing hosts): the manager report opens the report site for the bound report user. */
    @Test
    public void managerWebReport() {
        FragmentActivity host = host(new ManagerFragment());
        assertNotNull(server.last("reportUserId"));
        assertEquals("http://www.report.example:9099/Report/MainReport.aspx?userid=u-1001", lastUrl(host));
    }

    /** A refused report shows the retry hint, which asks again; an empty report and a refused list say so; a refused chart stays an empty page. */
    @Test
    public void refusedAndEmptyReports() throws Exception {
        login();
        server.reply("reportTableStatus", "{\"code\":\"FAILE\",\"message\":\"无权限\",\"data\":null}");
        Activity tables = open(new Intent(RuntimeEnvironment.getApplication(), ReportTableStatusActivity.class));
        assertShows(tables, "获取信息失败，请点击重试");
        server.reply("reportTableStatus", shipped("reportTableStatus"));
        click(tables, "获取信息失败，请点击重试");
        settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShows(tables, "A1", "B1");

        server.reply("reportMainDetail", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[]}");
        assertShows(open(new Intent(RuntimeEnvironment.getApplication(), DateAndMonthSummaryReportActivity.class).putExtra("type", 1)), "暂时没有报表");

        server.reply("reportRestDayDetail", "{\"code\":\"FAILE\",\"message\":\"无权限\",\"data\":null}");
        assertShows(open(new Intent(RuntimeEnvironment.getApplication(), DateAndMonthReportActivity.class).putExtra("type", 1)), "暂无内容");

        server.reply("costExpendOrderSum", "{\"code\":\"FAILE\",\"message\":\"无权限\",\"data\":null}");
        open(new Intent(RuntimeEnvironment.getApplication(), CostAnalyseByYearActivity.class));
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());

        server.reply("graphBarGroupByYear", "{\"code\":\"FAILE\",\"message\":\"无权限\",\"data\":null}");
        String page = "file:///android_asset/echart/echart-year.html";
        assertEquals(page, lastUrl(open(new Intent(RuntimeEnvironment.getApplication(), ReportChartActivity.class).putExtra("httpURL", page))));
    }

    /** A refused save keeps the screen open with the server's word; an expired session logs out. */
    @Test
    public void periodSettingRefusedOrExpired() {
        login();
        Activity setting = open(new Intent(RuntimeEnvironment.getApplication(), ReportPeriodSettingActivity.class));
        server.reply("startHourSet", "{\"code\":\"FAILE\",\"message\":\"无权限修改\",\"data\":null}");
        setting.findViewById(R.id.title_bar_right).performClick();
        assertTrue(settle(() -> "无权限修改".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("5", server.last("startHourSet").get("startHour"));
        assertFalse(setting.isFinishing());

        server.reply("startHourSet", "{\"code\":\"TIMEOUT\",\"message\":\"登录已过期\",\"data\":null}");
        setting.findViewById(R.id.title_bar_right).performClick();
        assertTrue(settle(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowToast.showedToast("你的帐号在其他设备登录或还未登录！"));
        assertEquals("", AppConfig.getInstance().getUserToken());
    }

}
