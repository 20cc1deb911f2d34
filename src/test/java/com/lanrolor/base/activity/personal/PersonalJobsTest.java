/*
 * Robolectric tests that walk the personal-centre screens the way a user would: log in, build the
 * main screen, switch to the 我的 tab, click a shortcut, take the Intent it started and build the
 * target activity from it. Each check reads the visible text, the toasts and dialogs, or the
 * requests recorded by the stubbed `server` inherited from `AppTest`. `server.reply` must be
 * called before the screen that sends that command is built, because most screens request their
 * data during setup. Helpers here only compose those inherited calls; the `AppConfig` singleton
 * carries the login state that the avatar and expired-session tests read back.
 */
package com.lanrolor.base.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lanrolor.AppTest;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.ArticleListActivity;
import com.lanrolor.base.activity.FromsActivity;
import com.lanrolor.base.activity.merch.MerchantActivity;
import com.lanrolor.base.activity.other.CreditPageActivity;
import com.lanrolor.base.activity.other.CropImageActivity;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.activity.personal.collect.FootmarkListActivity;
import com.lanrolor.base.activity.personal.collect.MyCollectActivity;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.fragment.main.ServiceFragment;
import com.lanrolor.ui.WebViewWithProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalJobsTest extends AppTest {

    /**
     * A successful reply whose data array is empty; used to stub list commands so a screen shows
     * its empty state rather than rows.
     */
    private static final String EMPTY_LIST = "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[]}";

    /** Logs in and opens the main screen. */
    private MainActivity main() {
        // Set before the activity is built because the home tab sends this command during setup.
        server.reply("merchVip", EMPTY_LIST); // the home tab's own list, not what these tests look at
        // `login()` returns the login screen; its next started Intent is the one it launched for
        // the main screen, so the main screen is built from exactly that Intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login()).getNextStartedActivity()).setup().get();
        // Waits until a `customer` request has been recorded, so the home tab has loaded before
        // any test inspects it.
        settle(() -> server.last("customer") != null);
        return main;
    }

    /** ... and switches to the 我的 tab. */
    private MainActivity meTab() {
        MainActivity main = main();
        // Switching tabs makes the main screen request `restPersonCenterV2`; waiting for it
        // ensures the summary fields are filled before the text is read.
        main.findViewById(R.id.main_me_btn).performClick();
        settle(() -> server.last("restPersonCenterV2") != null);
        return main;
    }

    /**
     * Clicks, lets pending work run, then takes the next started Intent from the queue, or null if
     * the click started nothing.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checked first so that a shortcut pointing at the wrong screen fails here with a
        // class-name mismatch instead of somewhere inside the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A screen nothing in the code starts (or an error case), by its manifest entry. */
    private <T extends Activity> T open(Class<T> type) {
        // Builds an explicit Intent by component name, for screens opened without the click that
        // would normally start them.
        return open(type, new Intent().setClassName("com.lanrolor.lbh", type.getName()));
    }

    /**
     * Returns a view made by the list's adapter for a data position. Header rows are skipped, so
     * with one header, position 0 asks the adapter for index 1. Passing null as the recycled view
     * makes the adapter build a fresh view, not one of the list's children. Clicks on it still run
     * the adapter's listeners.
     */
    private static View row(Activity activity, int list, int position) {
        ListView listView = activity.findViewById(list).findViewById(android.R.id.list);
        return listView.getAdapter().getView(position + listView.getHeaderViewsCount(), null, listView);
    }

    private int count(String command) {
        // Counts every recorded request with this command; tests compare counts before and after
        // to prove a reload happened, or that nothing was sent.
        return (int) server.requests().stream().filter(r -> command.equals(r.get("command"))).count();
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // `findViewsWithText` matches views whose text contains the given string, ignoring case;
        // the first match, or null, is returned so `assertNotNull` can check presence.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The 我的 tab shows the account summary and its shortcuts open their screens; the unread badge goes once the messages are read. */
    @Test
    public void meTabShowsSummaryAndShortcuts() throws Exception {
        MainActivity main = meTab();
        String text = visibleText(main);
        // Each expected string must appear somewhere in the tab's visible text; the string itself
        // is passed as the failure message so a miss names it.
        for (String s : new String[]{"百合小馆", "138****8000", "银百合", "120", "350", "1.23万", "880.50", "56.00", "白条服务(未开通)", "立即开通"}) {
            assertTrue(s, text.contains(s));
        }
        assertEquals(FootmarkListActivity.class.getName(), click(main, R.id.reL_3).getComponent().getClassName());
        assertEquals(RbacActivity.class.getName(), click(main, R.id.reL_8).getComponent().getClassName());
        TextView unread = main.findViewById(R.id.tv_right_num);
        assertEquals("4", unread.getText().toString());
        // Sharing a parent with the message icon shows the badge is laid out on that icon rather
        // than elsewhere on the tab.
        assertEquals(main.findViewById(R.id.img_msg).getParent(), unread.getParent());
        assertEquals(MsgNewActivity.class.getName(), click(main, R.id.img_msg).getComponent().getClassName());
        // Reuses the shipped reply with the unread count changed to 0; the replace matches the
        // exact spacing `"msg": "4"`, so if that text differs nothing changes and the `GONE` check
        // below fails.
        server.reply("restPersonCenterV2", shipped("restPersonCenterV2").replace("\"msg\": \"4\"", "\"msg\": \"0\""));
        // Leaving and returning to the tab makes it request the centre again and pick up the new
        // count.
        main.findViewById(R.id.main_home_btn).performClick(); // back on the tab with the messages read
        main.findViewById(R.id.main_me_btn).performClick();
        settle();
        assertEquals(View.GONE, unread.getVisibility());
        assertEquals(FromsActivity.class.getName(), click(main, R.id.rel_analyse).getComponent().getClassName());
        // Compared by class name as a string, since that class is not imported here.
        assertEquals("com.activity.SettingActivity", click(main, R.id.img_setting).getComponent().getClassName());
    }

    /** The profile shows the centre's data; a picked and cropped image is uploaded as the new head, none without the cropped picture; the camera is offered before the centre's data arrive. */
    @Test
    public void profileChangesAvatar() throws Exception {
        PersonalInfoActivity info = open(PersonalInfoActivity.class, click(meTab(), R.id.rel_top));
        String text = visibleText(info);
        assertTrue(text, text.contains("13800138000") && text.contains("880.5元") && text.contains("350"));

        // The head row opens a choice menu; item 0 is the gallery choice, as the `ACTION_PICK`
        // check confirms.
        info.findViewById(R.id.ll_personal_info_head).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 800x600 PNG is written to the cache so the crop screen has an image it can
        // decode.
        File picked = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        cropper.findViewById(R.id.btn_complete).performClick();
        assertTrue(cropper.isFinishing());
        // Hands the crop screen's own result code and Intent back to the profile, as the system
        // would on return.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle(() -> server.last("memberHeaderUpload") != null);

        assertFalse(server.last("memberHeaderUpload").get("imgHead").isEmpty());
        // The stored head URL comes from the stubbed upload reply, so the profile saved what the
        // server answered.
        assertEquals("http://shop.example/upload/head/m-001.jpg", AppConfig.getInstance().getUserHead());

        int uploads = count("memberHeaderUpload");
        // Deleting the cropped output under the cache's `img` path, and asserting the delete
        // succeeded, proves the crop wrote there. The next RESULT_OK then finds no picture, so the
        // profile shows the toast and the upload count stays the same.
        assertTrue(new File(info.getCacheDir(), "img").delete());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("图片路径不存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads, count("memberHeaderUpload"));

        // Opened directly, so the centre's data have not been loaded yet; item 1 must still lead
        // to a permission request.
        PersonalInfoActivity early = open(PersonalInfoActivity.class);
        early.findViewById(R.id.ll_personal_info_head).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertNotNull(shadowOf(early).getLastRequestedPermission());
    }

    /** The message list shows each message once; the older MsgActivity shows the same list. */
    @Test
    public void messagesAreListed() {
        MsgNewActivity msgs = open(MsgNewActivity.class, click(meTab(), R.id.img_msg));
        settle(() -> server.last("messagesList4Restaurant") != null);
        String text = visibleText(msgs);
        assertTrue(text, text.contains("系统公告") && text.contains("您的订单已发货"));
        // The first and last positions match only when the title appears once, which catches rows
        // added twice.
        assertEquals(text.indexOf("系统公告"), text.lastIndexOf("系统公告"));
        // The first load asks for page 1.
        assertEquals("1", server.last("messagesList4Restaurant").get("pageNo"));

        MsgActivity old = open(MsgActivity.class);
        assertTrue(visibleText(old).contains("五一期间正常配送"));
    }

    /** Footprints list goods, shops and articles; a tap opens the shop or article; un-favouring drops the row. */
    @Test
    public void footprintsOpenAndUnfavourite() {
        FootmarkListActivity marks = open(FootmarkListActivity.class, click(meTab(), R.id.reL_3));
        String text = visibleText(marks);
        assertTrue(text, text.contains("我的足迹") && text.contains("五常大米") && text.contains("鲜丰蔬菜行") && text.contains("春季食材采购指南"));

        // Row 1 is the shop footprint and row 2 the article; the article tap passes its id as the
        // `DOC_ID` extra.
        row(marks, R.id.lv_refresh_list, 1).performClick();
        assertEquals(MerchantActivity.class.getName(), shadowOf(marks).getNextStartedActivity().getComponent().getClassName());
        row(marks, R.id.lv_refresh_list, 2).performClick();
        assertEquals("doc-1", shadowOf(marks).getNextStartedActivity().getStringExtra(WebsiteActivity.DOC_ID));

        // Row 0 is the goods footprint; tapping its favourite icon sends the toggle with the goods
        // id and removes the row.
        row(marks, R.id.lv_refresh_list, 0).findViewById(R.id.iv_isCollect).performClick();
        settle(() -> server.last("merchCollectToggle") != null);
        assertEquals("merch-1", server.last("merchCollectToggle").get("id"));
        assertFalse(visibleText(marks).contains("五常大米"));
        View shop = row(marks, R.id.lv_refresh_list, 0); // the shop row now first, in a shop row's layout
        // Having no price view shows the adapter built this row from the shop layout, not the
        // goods layout that used to sit at position 0.
        assertNull(shop.findViewById(R.id.tv_price));
        shop.performClick();
        assertEquals(MerchantActivity.class.getName(), shadowOf(marks).getNextStartedActivity().getComponent().getClassName());
    }

    /** (by its manifest entry): favourites per type, the goods tab first. */
    @Test
    public void favouritesByType() {
        // Logs in first because the screen is opened directly, not reached through the 我的 tab.
        login();
        MyCollectActivity favs = open(MyCollectActivity.class);
        // The first request uses `mtype` "merch", which is how the goods tab being first is
        // checked.
        assertTrue(server.requests().stream().anyMatch(r -> "collectList".equals(r.get("command")) && "merch".equals(r.get("mtype"))));
        String text = visibleText(favs);
        assertTrue(text, text.contains("我的收藏") && text.contains("商品") && text.contains("店铺") && text.contains("文章") && text.contains("五常大米"));
    }

    /** An admin sees the sub-accounts, invites one with rights (the list reloads), edits and deletes one. */
    @Test
    public void subAccountsAndRights() {
        RbacActivity rbac = open(RbacActivity.class, click(meTab(), R.id.reL_8));
        String text = visibleText(rbac);
        assertTrue(text, text.contains("王采购（13900139000）") && text.contains("（2）") && text.contains("13700137000"));

        Intent invite = click(rbac, R.id.ll_add_user);
        AddOrEditRbacActivity add = open(AddOrEditRbacActivity.class, invite);
        ListView rights = add.findViewById(R.id.listview);
        assertEquals("查看报表", ((TextView) rights.getAdapter().getView(1, null, rights).findViewById(R.id.tv_auth_name)).getText().toString());
        // Ticks the right at position 1, the report right named by the assertion above.
        rights.getAdapter().getView(1, null, rights).findViewById(R.id.cb_isAuth).performClick();
        ((EditText) add.findViewById(R.id.et_user_phone)).setText("13600136000");
        ((EditText) add.findViewById(R.id.et_user_pass)).setText("abc123");
        add.findViewById(R.id.title_bar_right).performClick();
        settle(() -> server.last("userRightUpdate4Restaurant") != null);
        Map<String, String> sent = server.last("userRightUpdate4Restaurant");
        // The sent fields are joined into one string so that a single assertion shows every value
        // when it fails.
        assertEquals("13600136000 abc123 1 1 r-1", sent.get("realCd") + " " + sent.get("password") + " " + sent.get("orders") + " " + sent.get("report") + " " + sent.get("restIds"));
        assertTrue(add.isFinishing());
        int lists = count("userList");
        // Returning the add screen's result to the list must trigger exactly one more `userList`
        // request.
        shadowOf(rbac).receiveResult(invite, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        assertEquals(lists + 1, count("userList"));

        // Tapping the name opens the edit screen, which loads that member's rights with
        // `userRight4Restaurant`.
        row(rbac, R.id.lv_refresh_list, 0).findViewById(R.id.tv_user_name).performClick();
        AddOrEditRbacActivity edit = open(AddOrEditRbacActivity.class, shadowOf(rbac).getNextStartedActivity());
        assertTrue(visibleText(edit).contains("权限编辑"));
        assertEquals("m-002", server.last("userRight4Restaurant").get("memberId"));

        // A long press asks for confirmation; the dialog's positive button sends `userRemove` for
        // the same member.
        row(rbac, R.id.lv_refresh_list, 0).findViewById(R.id.tv_user_name).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        settle(() -> server.last("userRemove") != null);
        assertEquals("m-002", server.last("userRemove").get("memberId"));
    }

    /** The monthly report shows the totals and per-supplier rows; picking a month asks for it. */
    @Test
    public void monthlyReport() {
        FromsActivity report = open(FromsActivity.class, click(meTab(), R.id.rel_analyse));
        String text = visibleText(report);
        assertTrue(text, text.contains("12") && text.contains("¥3600.00") && text.contains("¥600.00") && text.contains("鲜丰蔬菜行"));

        report.findViewById(R.id.froms_lin).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `updateDate` takes a zero-based month, so 2 is March and the request carries "2024-03".
        picker.updateDate(2024, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2024-03", server.last("restaurantReport").get("time"));
        // Tapping the paid amount opens a dialog; its decor view is searched because dialog views
        // are outside the activity's tree.
        report.findViewById(R.id.txt_pay_money).performClick();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "¥1500.00"));
    }

    /** 关于我们 opens its page; an article from the list (whose only caller, RestReportFragment, has no host) opens and is favourited. */
    @Test
    public void articleIsReadAndFavourited() {
        MainActivity main = meTab();
        WebsiteActivity about = open(WebsiteActivity.class, click(main, R.id.reL_9));
        WebView web = ((WebViewWithProgress) about.findViewById(R.id.wvWebsiteInterface)).getWebView();
        assertEquals("http://shop.example/wap/doc/aboutus.jsp?idCode=hcdog", shadowOf(web).getLastLoadedUrl());

        // Opened directly; per the test's description, this list has no screen that starts it.
        ArticleListActivity list = open(ArticleListActivity.class);
        assertTrue(visibleText(list).contains("春季食材采购指南"));
        row(list, R.id.lv_refresh_list, 0).performClick();
        WebsiteActivity page = open(WebsiteActivity.class, shadowOf(list).getNextStartedActivity());
        // Opening the article first asks whether it is already favourited; the title button then
        // toggles it and the toast confirms.
        assertEquals("doc-1", server.last("isCollect").get("id"));
        page.findViewById(R.id.title_bar_right).performClick();
        settle(() -> server.last("docCollectToggle") != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /** The home tab's customer-service entry dials the number the app loaded. */
    @Test
    public void customerServiceDials() {
        MainActivity main = main();
        main.findViewById(R.id.linear_customer_service).performClick();
        // The number shown in the dialog must match the one the app loaded, and the button must
        // dial it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "400-800-1234"));
        withText(dialog, "拨打电话").performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // `ACTION_DIAL` opens the dialer with the number filled in rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /** The service menu opens the loan page, whose button dials the service line. */
    @Test
    public void serviceInfoPages() {
        // A bare `FragmentActivity` hosts the fragment; `commitNow` attaches it at once so
        // `getView()` is not null on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceFragment service = new ServiceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, service).commitNow();
        service.getView().findViewById(R.id.tv_business_loan).performClick();
        CreditPageActivity page = open(CreditPageActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(visibleText(page).contains("经营贷款说明"));
        ((ViewGroup) page.findViewById(R.id.tv_content).getParent()).getChildAt(2).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** Only an admin manages accounts; an invite needs an account and a password; a refused save keeps the screen. */
    @Test
    public void rbacRules() {
        // A login reply with `isadmin` 0, set before `login()` so the session holds a non-admin
        // right.
        server.reply("login4Restaurant", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"compID\":\"a1b2-c3d4\",\"companyName\":\"百合小馆\",\"logoURL\":\"\",\"right\":{\"isadmin\":0,\"orders\":1,\"report\":0},\"token\":{\"token\":\"\",\"imei\":\"imei-001\",\"memberId\":\"m-002\"}}}");
        login();
        // Built without `open`, because the screen finishes itself during setup after the toast.
        RbacActivity rbac = Robolectric.buildActivity(RbacActivity.class).setup().get();
        assertEquals("你不是管理员", ShadowToast.getTextOfLatestToast());
        assertTrue(rbac.isFinishing());

        AddOrEditRbacActivity add = open(AddOrEditRbacActivity.class);
        // Validation checks the account before the password; `settle` then confirms no update
        // request was sent for either refusal.
        add.findViewById(R.id.title_bar_right).performClick();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_user_phone)).setText("13600136000");
        add.findViewById(R.id.title_bar_right).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("userRightUpdate4Restaurant"));

        // A refusal with the code `FAILE`; the server's message must be toasted and the screen
        // must stay open.
        server.reply("userRightUpdate4Restaurant", "{\"code\":\"FAILE\",\"message\":\"帐号已存在\",\"data\":null}");
        ((EditText) add.findViewById(R.id.et_user_pass)).setText("abc123");
        add.findViewById(R.id.title_bar_right).performClick();
        settle(() -> server.last("userRightUpdate4Restaurant") != null);
        assertEquals("帐号已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** A refused report shows the server's message and the empty hint. */
    @Test
    public void reportRefused() {
        login();
        // Stubbed before opening because the report screen requests its data during setup.
        server.reply("restaurantReport", "{\"code\":\"FAILE\",\"message\":\"报表生成中\",\"data\":null}");
        FromsActivity report = open(FromsActivity.class);
        assertEquals("报表生成中", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_list_info_hint).getVisibility());
    }

    /** An expired session on the 我的 tab logs the user out and says so. */
    @Test
    public void expiredSessionLogsOut() {
        // A `TIMEOUT` code on the centre request must show the fixed logout toast and clear the
        // stored token to an empty string.
        server.reply("restPersonCenterV2", "{\"code\":\"TIMEOUT\",\"message\":\"登录已过期\",\"data\":null}");
        meTab();
        assertEquals("你的帐号在其他设备登录或还未登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig.getInstance().getUserToken());
    }

    /** Empty footprints and favourites say so. */
    @Test
    public void emptyListsSaySo() {
        // Both list commands get the empty reply before either screen is built, so each shows its
        // empty hint.
        server.reply("footmarkList", EMPTY_LIST);
        server.reply("collectList", EMPTY_LIST);
        login();
        assertTrue(visibleText(open(FootmarkListActivity.class)).contains("你没有浏览任何商品"));
        assertTrue(visibleText(open(MyCollectActivity.class)).contains("还没有收藏信息"));
    }
}
