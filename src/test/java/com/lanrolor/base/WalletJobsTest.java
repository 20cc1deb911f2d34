/*
 * Robolectric tests that drive the wallet screens end to end: balance records, the membership
 * card, points and BHB coins, coupons, the credit line, the partner H5 bridge and on-site canteen
 * orders. Each test logs in through the inherited helpers, may script a canned server reply by
 * request name, then clicks real views. It checks the parameters the fake server recorded
 * (server.last, null until the request is sent) and the latest toast. A screen started by another
 * is built from the intent that screen queued. Results are handed back with receiveResult, and
 * settle lets pending work reach the UI.
 */
package com.lanrolor.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lanrolor.AppTest;
import com.lanrolor.base.activity.BalanceDetailActivity;
import com.lanrolor.base.activity.BalanceRecordActivity;
import com.lanrolor.base.activity.H5Activity;
import com.lanrolor.base.activity.QRCodeCaptureActivity;
import com.lanrolor.base.activity.after.AfterDetailActivity;
import com.lanrolor.base.activity.baihebi.BaiHeBiRecordActivity;
import com.lanrolor.base.activity.baitiao.BaiTiaoActivity;
import com.lanrolor.base.activity.baitiao.MyBillActivity;
import com.lanrolor.base.activity.baitiao.RepayOrderDetailListActivity;
import com.lanrolor.base.activity.baitiao.RepayOrderListActivity;
import com.lanrolor.base.activity.coupon.CouponCenterActivity;
import com.lanrolor.base.activity.coupon.MyCouponActivity;
import com.lanrolor.base.activity.other.CropImageActivity;
import com.lanrolor.base.activity.personal.ConvertMemberActivity;
import com.lanrolor.base.activity.personal.MemberActivity;
import com.lanrolor.base.activity.vip.VipDetailActivity;
import com.lanrolor.base.activity.vip.VipOperationActivity;
import com.lanrolor.base.activity.vip.VipRecordActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.activity.vip.VipZRActivity;
import com.lanrolor.base.activity.web.AndroidInterface;
import com.lanrolor.base.activity.web.WebActivity2;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.base.http.URLConstants;
import com.lanrolor.base.view.HcgPayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletJobsTest extends AppTest {

    /**
     * Canned reply for a paid, open card with 200 days left, used where the shipped account's
     * expired card would not offer transfer or suspend.
     */
    private static final String OPEN_CARD = "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"cardId\":\"VIP0001\","
            + "\"economizeAmount\":\"56\",\"price\":\"199\",\"content\":\"\",\"status\":\"open\",\"surplusDays\":\"200\"}}";

    /**
     * Explicit intent built on the Robolectric application context, so screens can be opened
     * without a launching activity.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * setup() runs the activity through create, start and resume until visible. The settle()
     * afterwards drains queued work so the first server replies are already bound to views when
     * the test looks at them.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen the given one started last, checking its class. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // intent started after it. It is null when nothing was started, which fails here with a
        // NullPointerException rather than an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /**
     * Returns false at the first text not found and prints the whole visible text to help locate
     * the mismatch. With no texts given it returns true.
     */
    private static boolean shows(Activity screen, String... texts) {
        String text = visibleText(screen);
        for (String t : texts) {
            if (!text.contains(t)) {
                System.out.println("missing " + t + " in:\n" + text);
                return false;
            }
        }
        return true;
    }

    private static String toast() {
        // Text of the most recent toast. Earlier toasts stay visible here until something newer
        // replaces them or ShadowToast is reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The balance records show totals and rows; a payment row opens its detail, a refund row the after-sale. */
    @Test
    public void balanceRecordsAndDetail() {
        // The default account's balance log has a payment at adapter position 0 and a refund at
        // position 1, matching the totals checked next.
        login();
        BalanceRecordActivity records = open(BalanceRecordActivity.class, intent(BalanceRecordActivity.class));
        assertTrue(shows(records, "支出：¥120.00", "收入：¥30.00", "订单支付", "-¥120.00", "售后退款"));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_balance).performClick();
        // Draining the refund intent here keeps follow() below from seeing it instead of the
        // detail screen's intent.
        Intent refund = shadowOf(records).getNextStartedActivity();
        assertEquals(AfterDetailActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("S1001", refund.getStringExtra("orderNo"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_balance).performClick();
        BalanceDetailActivity detail = follow(records, BalanceDetailActivity.class);
        // Opening the detail sends the clicked row's id, b1, to the server.
        assertEquals("b1", server.last("balanceLogInfo").get("id"));
        assertTrue(shows(detail, "P1001", "¥120.00", "订单号：O1001", "补差订单：O1001-1"));

        records.findViewById(R.id.tv_right).performClick();
        // The right title button shows a popup. Its content view's first child is the filter list.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) menu.getChildAt(0)).performItemClick(null, 2, 2);
        settle();
        assertEquals("pay", server.last("balanceLog").get("type"));
        records.findViewById(R.id.lin_record).performClick();
        DatePickerDialog month = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, which the request carries as
        // startTime 2024-05.
        month.updateDate(2024, 4, 1);
        month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2024-05", server.last("balanceLog").get("startTime"));
        // The date change keeps the type filter chosen earlier instead of resetting it.
        assertEquals("pay", server.last("balanceLog").get("type"));
    }

    /** The agreement shows the price; paying by WeChat asks for the pay order and the card stays unpaid. */
    @Test
    public void openMembershipStaysUnpaid() {
        // Consumes the intent the login screen queued, so it is not mistaken for one started
        // later.
        shadowOf(login()).getNextStartedActivity();
        VipWebActivity agreement = open(VipWebActivity.class, intent(VipWebActivity.class));
        // Opening the agreement first loads its text by the clause code agreement.
        assertEquals("agreement", server.last("clause").get("code"));
        TextView agree = agreement.findViewById(R.id.vip_web_yes);
        assertEquals("同意并开通(¥199/年)", agree.getText().toString());
        agree.performClick();
        // The latest dialog is the pay-method chooser opened by the agree button. Its WeChat row
        // starts the pay-order request.
        ShadowDialog.getLatestDialog().findViewById(R.id.vip_pay_wx).performClick();
        // Waits until the pay-order request has been sent, since it completes after the click
        // returns.
        settle(() -> server.last("memberCardPay") != null);
        assertEquals("weixin", server.last("memberCardPay").get("platform"));
        // No payment completes in the test, so the agreement neither opens a result screen nor
        // closes.
        assertNull(shadowOf(agreement).getNextStartedActivity());
        assertFalse(agreement.isFinishing());
    }

    /** A paid card is transferred with an SMS code; both member screens close. */
    @Test
    public void transferMembership() {
        server.reply("memberCard", OPEN_CARD);
        login();
        VipDetailActivity card = open(VipDetailActivity.class, intent(VipDetailActivity.class));
        assertTrue(shows(card, "会员编码:VIP0001", "有效天数：200天", "停卡"));
        // Transfer is offered only because OPEN_CARD marks the card open.
        card.findViewById(R.id.vip_detail_zhuanrang).performClick();
        VipZRActivity transfer = follow(card, VipZRActivity.class);
        transfer.findViewById(R.id.vip_zr_code).performClick();
        settle(() -> server.last("cardCodeSend") != null);
        // The code request succeeds with the default reply, so the toast confirms the code was
        // sent.
        assertEquals("验证码已发送", toast());
        ((EditText) transfer.findViewById(R.id.zr_zhanghao)).setText("13900139000");
        ((EditText) transfer.findViewById(R.id.txt_edt_zr2)).setText("1234");
        transfer.findViewById(R.id.vip_zr_save).performClick();
        settle(() -> server.last("memberCardAssignment") != null);
        Map<String, String> sent = server.last("memberCardAssignment");
        assertEquals("13900139000", sent.get("acceptPhone"));
        assertEquals("1234", sent.get("code"));
        assertEquals("转让成功", toast());
        // A successful transfer closes the transfer screen and the card detail that opened it.
        assertTrue(transfer.isFinishing() && card.isFinishing());
    }

    /** An open card is suspended from its operation screen. */
    @Test
    public void suspendMembership() {
        server.reply("memberCard", OPEN_CARD);
        // Operation index reply for an open card: one suspension, 165 days used, 200 days left,
        // matching the texts shown next.
        server.reply("memberCardOperationIndex", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"content\":\"\","
                + "\"status\":\"open\",\"suspendNum\":\"1\",\"useDays\":\"165\",\"surplusDays\":\"200\"}}");
        login();
        VipDetailActivity card = open(VipDetailActivity.class, intent(VipDetailActivity.class));
        card.findViewById(R.id.vip_detail_tingka).performClick();
        VipOperationActivity operation = follow(card, VipOperationActivity.class);
        assertTrue(shows(operation, "暂停会员卡", "1次", "165天", "200天", "确认关闭"));
        operation.findViewById(R.id.operation_save).performClick();
        settle(() -> server.last("memberCardOperation") != null);
        // For an open card the save button sends the operation suspend.
        assertEquals("suspend", server.last("memberCardOperation").get("operation"));
        assertEquals("操作成功", toast());
    }

    /** The expired card of the shipped account shows its savings records, each once. */
    @Test
    public void membershipRecords() {
        login();
        VipDetailActivity card = open(VipDetailActivity.class, intent(VipDetailActivity.class));
        // Without a scripted memberCard reply the shipped account's card is expired, with 56 yuan
        // saved.
        assertTrue(shows(card, "过期", "累计节约：56元"));
        card.findViewById(R.id.rel_top).performClick();
        VipRecordActivity records = follow(card, VipRecordActivity.class);
        settle(() -> server.last("economizeOrder") != null);
        // The records screen requests its first page on open.
        assertEquals("1", server.last("economizeOrder").get("pageNo"));
        assertTrue(shows(records, "节省记录", "推荐会员", "¥56", "订单：O1001", "¥80", "(¥100)", "省¥20"));
        // split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of occurrences. For example "a订单：O1001b" splits into 2 parts, giving 1, and a
        // duplicated row would give 2.
        assertEquals(1, visibleText(records).split("订单：O1001", -1).length - 1);
    }

    /** Points income and spending, then 3 BHB coins are exchanged from 350 points. */
    @Test
    public void pointsAndExchange() {
        login();
        MemberActivity points = open(MemberActivity.class, intent(MemberActivity.class));
        // The points list opens on income, ptag 1. Tapping the used tab below reloads it with ptag
        // 2.
        assertEquals("1", server.last("memberPointsInfo").get("ptag"));
        assertTrue(shows(points, "累计收入：450", "累计支出：100", "购物赠送", "350"));
        points.findViewById(R.id.rel_used).performClick();
        settle();
        assertEquals("2", server.last("memberPointsInfo").get("ptag"));
        points.findViewById(R.id.title_bar_right).performClick();
        // The right title button opens a rules page marked with type member.
        assertEquals("member", shadowOf(points).getNextStartedActivity().getStringExtra("type"));

        points.findViewById(R.id.bt_convert).performClick();
        ConvertMemberActivity convert = follow(points, ConvertMemberActivity.class);
        // With 350 points the exchange screen offers 3 coins.
        assertTrue(shows(convert, "350", "3百合币"));
        ((EditText) convert.findViewById(R.id.ed_bhb)).setText("99999999999");
        convert.findViewById(R.id.bt_submit).performClick();
        assertEquals("输入有误！", toast());
        // Rejected input sends no request.
        assertNull(server.last("memberPointsExchageBHB"));
        ((EditText) convert.findViewById(R.id.ed_bhb)).setText("3");
        convert.findViewById(R.id.bt_submit).performClick();
        settle(() -> server.last("memberPointsExchageBHB") != null);
        assertEquals("3", server.last("memberPointsExchageBHB").get("bhbNum"));
        assertEquals("兑换成功！", toast());
        // A successful exchange closes the exchange screen.
        assertTrue(convert.isFinishing());
    }

    /** (from its manifest entry): BHB-coin income list with totals; the rules page is the BHB one. */
    @Test
    public void bhbRecords() {
        login();
        BaiHeBiRecordActivity bhb = open(BaiHeBiRecordActivity.class, intent(BaiHeBiRecordActivity.class));
        // The coin list loads the income page, ptag 1, on open.
        assertEquals("1", server.last("restBHBBillListV2").get("ptag"));
        assertTrue(shows(bhb, "百合币收支记录", "累计收入：150", "累计支出：30", "积分兑换", "+100"));
        bhb.findViewById(R.id.title_bar_right).performClick();
        H5Activity rules = follow(bhb, H5Activity.class);
        // The rules page opens as a WebView, and the URL it actually loaded is compared.
        assertEquals("http://shop.example/wap/doc/bhbrule.jsp",
                shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A claimable coupon is claimed in the coupon centre. */
    @Test
    public void claimCoupon() {
        login();
        CouponCenterActivity centre = open(CouponCenterActivity.class, intent(CouponCenterActivity.class));
        assertTrue(shows(centre, "领券中心", "¥10", "百合食材", "满100可用", "余量：50", "领取"));
        // The coupon list is the first ListView found in the window's view tree.
        ListView list = list(centre.getWindow().getDecorView());
        // The adapter counts header views, so position getHeaderViewsCount() is the first coupon
        // row. Building the row directly avoids depending on layout having placed children.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.rel_operate).performClick();
        settle(() -> server.last("restReduceCoupon") != null);
        // Claiming sends the id of that first coupon, c1.
        assertEquals("c1", server.last("restReduceCoupon").get("couponId"));
        assertEquals("领取成功", toast());
    }

    /** My coupons by status tab. */
    @Test
    public void myCoupons() {
        login();
        MyCouponActivity mine = open(MyCouponActivity.class, intent(MyCouponActivity.class));
        // My coupons opens on status 0. The second status tab reloads with status 1 and shows used
        // coupons.
        assertEquals("0", server.last("restReduceCouponInfo").get("status"));
        assertTrue(shows(mine, "我的优惠券", "¥10", "百合食材", "可用"));
        mine.findViewById(R.id.txt_status_2).performClick();
        settle();
        assertEquals("1", server.last("restReduceCouponInfo").get("status"));
        assertTrue(shows(mine, "已使用"));
    }

    /** The credit application with name, phone and three cropped photos is submitted. */
    @Test
    public void applyForCredit() throws IOException {
        login();
        // Type none shows the application form, as opposed to the overview shown for pass.
        BaiTiaoActivity apply = open(BaiTiaoActivity.class, intent(BaiTiaoActivity.class).putExtra("type", "none"));
        ((EditText) apply.findViewById(R.id.name)).setText("张三");
        ((EditText) apply.findViewById(R.id.phone)).setText("13800138000");
        // A small temporary file, so the picked Uri points at a file that exists and can be read
        // by the cropper.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Each of the three photo rows runs the same pick, crop and return sequence: ID front, ID
        // back and licence.
        for (int row : new int[]{R.id.rl_id_card, R.id.rl_id_card_over, R.id.rl_license}) {
            apply.findViewById(row).performClick();
            // The first item of the source chooser starts an ACTION_PICK intent for a result.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // Returning the file Uri as the picked image makes the form start the crop screen for
            // a result.
            shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            ShadowActivity.IntentForResult crop = shadowOf(apply).getNextStartedActivityForResult();
            // The cropper runs as its own activity from the queued intent. Its complete button
            // sets a result, which is relayed back to the form below.
            CropImageActivity cropper = open(CropImageActivity.class, crop.intent);
            cropper.findViewById(R.id.btn_complete).performClick();
            shadowOf(apply).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
        apply.findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("lousAuth") != null);
        Map<String, String> sent = server.last("lousAuth");
        assertEquals("张三", sent.get("name"));
        assertEquals("13800138000", sent.get("cellPhone"));
        // Each of the three image fields must be non-empty, proving every crop result reached the
        // form.
        assertFalse(sent.get("imgIdCardA").isEmpty() || sent.get("imgIdCardB").isEmpty() || sent.get("imgLicense").isEmpty());
        assertEquals("提交成功正在核审中。。。", toast());
        // After a successful submit the form returns RESULT_OK to its caller and closes.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertTrue(apply.isFinishing());
    }

    /** Credit overview, this period's bill, repay (stays unpaid), unbilled lines and repayment history. */
    @Test
    public void useCredit() {
        login();
        // Type pass opens the approved credit overview instead of the application form.
        BaiTiaoActivity credit = open(BaiTiaoActivity.class, intent(BaiTiaoActivity.class).putExtra("type", "pass"));
        assertTrue(shows(credit, "3000", "5000", "2000.00"));
        credit.findViewById(R.id.lin_check).performClick();
        MyBillActivity bill = follow(credit, MyBillActivity.class);
        // The current bill has one line of 1500.50 due on the shown date.
        assertTrue(shows(bill, "共1笔白条消费，合计1500.50元", "最后还款日期2024-06-03", "1500.5元", "百合食材"));
        bill.findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("creatLousPayOrder") != null);
        // Repaying the bill first creates a credit pay order with targ bill.
        assertEquals("bill", server.last("creatLousPayOrder").get("targ"));
        Fragment billPage = bill.getSupportFragmentManager().findFragmentByTag("BillFragment");
        // The pay dialog is a fragment in the bill fragment's child manager, tagged with its class
        // name.
        HcgPayDialog pay = (HcgPayDialog) billPage.getChildFragmentManager().findFragmentByTag(HcgPayDialog.class.getName());
        // Choosing WeChat before submit makes the pay-order request use platform weixin.
        pay.getDialog().findViewById(R.id.rel_wx_pay).performClick();
        pay.getDialog().findViewById(R.id.submit_pay).performClick();
        settle(() -> server.last("allOrder2PayOrder") != null);
        assertEquals("weixin", server.last("allOrder2PayOrder").get("platform"));
        // The pay request carries the order id L1001 created by the step above.
        assertEquals("L1001", server.last("allOrder2PayOrder").get("orderId"));
        // Payment never completes in the test, so the dialog stays open.
        assertTrue(pay.getDialog().isShowing());

        // The unbilled tab loads its lines, including a group-buy activity of 499.50.
        bill.findViewById(R.id.rel_no_bill).performClick();
        settle(() -> server.last("lousNOBillDetailList") != null);
        assertTrue(shows(bill, "已消费499.50元", "团购活动"));
        // The unbilled list is searched inside that fragment's own view, not the whole window.
        ListView unbilled = list(bill.getSupportFragmentManager().findFragmentByTag("mNoBillFragment").getView());
        unbilled.getAdapter().getView(unbilled.getHeaderViewsCount(), null, unbilled).performClick();
        // Tapping an unbilled group-buy line opens the activity detail, which loads its pay order
        // T3001.
        Activity event = follow(bill, com.lanrolor.base.activity.ActivitiesDetailActivity.class);
        assertEquals("T3001", server.last("groupPayOrderInfo").get("payOrderNo"));
        assertTrue(shows(event, "团购活动", "尾款：", "499.50"));

        credit.findViewById(R.id.txt_detail).performClick();
        RepayOrderListActivity repaid = follow(credit, RepayOrderListActivity.class);
        // The repayment history shows one repayment, L0901, of 800.00.
        assertTrue(shows(repaid, "还款记录", "L0901", "2024-04-03 10:00", "800.00"));
        ListView list = list(repaid.getWindow().getDecorView());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        RepayOrderDetailListActivity detail = follow(repaid, RepayOrderDetailListActivity.class);
        // The detail screen loads the lines of the tapped repayment by its number.
        assertEquals("L0901", server.last("repayOrderDetailList").get("payNo"));
        assertTrue(shows(detail, "800.0元", "百合食材"));
    }

    /** The partner H5 app opens with the session and its page calls the native bridge, whose payments end unpaid. */
    @Test
    public void creditLineH5Bridge() {
        login();
        // isToken asks the screen to add the session to the URL.
        WebActivity2 h5 = open(WebActivity2.class, intent(WebActivity2.class)
                .putExtra("url", URLConstants.OPENAPI_H5).putExtra("isToken", true));
        WebView web = find(h5.getWindow().getDecorView(), WebView.class);
        String token = AppConfig.getInstance().getUserToken();
        // Only the prefix is compared, so parameters after the token and IMEI may follow.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.portal.example/hcdog_h5/#?token=" + token + "&imei=imei-001"));
        // The page's bridge is the object registered under the JavaScript name android.
        AndroidInterface bridge = (AndroidInterface) shadowOf(web).getJavascriptInterface("android");

        bridge.androidMethod("toCamera", "");
        ShadowActivity.IntentForResult scan = shadowOf(h5).getNextStartedActivityForResult();
        // Scanning from the page uses request code 101.
        assertEquals(101, scan.requestCode);
        // The scanner is opened with a SCAN_RESULT extra already in its intent. Its result is then
        // relayed back, and the page is handed the code through getScanResult.
        QRCodeCaptureActivity scanner = open(QRCodeCaptureActivity.class, scan.intent.putExtra("SCAN_RESULT", "QR-42"));
        shadowOf(h5).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("getScanResult('QR-42')", shadowOf(web).getLastEvaluatedJavascript());

        bridge.androidMethod("toVip", "");
        assertEquals(VipWebActivity.class.getName(), shadowOf(h5).getNextStartedActivity().getComponent().getClassName());
        // The payment string goes to the Alipay path, which reports failure asynchronously, hence
        // the settle with a condition.
        bridge.androidMethod("toPay", "app_id=stub&biz_content=H5-1");
        settle(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast()); // Alipay ends unpaid
        // Clears the previous failure toast so the WeChat check below can only pass on a new
        // toast.
        ShadowToast.reset();
        bridge.androidMethod("wxPay", "{\"appid\":\"wx1\"}");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast()); // WeChat pay without a prepay id
        // toBack closes the H5 screen.
        bridge.androidMethod("toBack", "");
        assertTrue(h5.isFinishing());
    }

    /** From the home tab: scans the diner's member QR and returns the amount dialog it opens. */
    private Dialog scanMemberQr() {
        // Empty member goods for the home tab, so MainActivity loads without the default list.
        server.reply("merchVip", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[]}"); // the home tab's member goods
        // The login screen starts MainActivity. Its queued intent is used to open it.
        MainActivity main = open(MainActivity.class, shadowOf(login()).getNextStartedActivity());
        main.findViewById(R.id.img_erweima).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // The scan from the home tab is tagged vipOrder, which routes its result to the member
        // order flow.
        assertEquals("vipOrder", scan.intent.getStringExtra("activity"));
        QRCodeCaptureActivity scanner = open(QRCodeCaptureActivity.class,
                scan.intent.putExtra("SCAN_RESULT", "{\"uid\":\"u-88\",\"isVip\":\"1\"}"));
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The relayed scan result opens the amount dialog, which is the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** A scanned member QR and an amount create an on-site canteen order at the HCG server. */
    @Test
    public void scanMemberQrCreatesSiteOrder() {
        Dialog amount = scanMemberQr();
        ((EditText) amount.findViewById(R.id.dialog_hcg_price)).setText("58");
        ((EditText) amount.findViewById(R.id.dialog_hcg_discount)).setText("9");
        amount.findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("createSiteOrder") != null);
        Map<String, String> sent = server.last("createSiteOrder");
        // Requests to the HCG server are recorded with their path and raw body instead of form
        // parameters.
        assertEquals("/haochigou/restCanteen/createSiteOrder", sent.get("path"));
        // The body is the assertion message, so a failure prints what was actually sent.
        assertTrue(sent.get("body"), sent.get("body").contains("\"uid\":\"u-88\"") && sent.get("body").contains("\"orderPrice\":\"58\"")
                && sent.get("body").contains("\"vipDiscount\":\"9\""));
        assertEquals("下单成功", toast());
    }

    /** Transfer and exchange check their input before sending; a refused transfer keeps its screen. */
    @Test
    public void memberInputChecks() {
        // A refusal with FAILE makes the transfer show the server's message instead of succeeding.
        server.reply("memberCardAssignment", "{\"code\":\"FAILE\",\"message\":\"验证码错误\",\"data\":null}");
        login();
        VipZRActivity transfer = open(VipZRActivity.class, intent(VipZRActivity.class));
        // Each click fixes only the next missing field, so the checks are seen in order: account
        // first, then code.
        transfer.findViewById(R.id.vip_zr_save).performClick();
        assertEquals("请输入接手人账号", toast());
        ((EditText) transfer.findViewById(R.id.zr_zhanghao)).setText("13900139000");
        transfer.findViewById(R.id.vip_zr_save).performClick();
        assertEquals("请输入验证码", toast());
        ((EditText) transfer.findViewById(R.id.txt_edt_zr2)).setText("0000");
        transfer.findViewById(R.id.vip_zr_save).performClick();
        settle(() -> server.last("memberCardAssignment") != null);
        assertEquals("验证码错误", toast());
        // After a refused transfer the screen stays open for another try.
        assertFalse(transfer.isFinishing());

        ConvertMemberActivity convert = open(ConvertMemberActivity.class, intent(ConvertMemberActivity.class));
        // Empty input, 4 coins (one more than the 3 offered for 350 points) and a leading zero
        // each give their own toast.
        String[][] cases = {{"", "不能为空！"}, {"4", "输入有误！"}, {"03", "不能0开头数字"}};
        for (String[] c : cases) {
            ((EditText) convert.findViewById(R.id.ed_bhb)).setText(c[0]);
            convert.findViewById(R.id.bt_submit).performClick();
            assertEquals(c[1], toast());
        }
        assertNull(server.last("memberPointsExchageBHB"));
    }

    /** The credit form checks name, phone and photos in order before anything is sent. */
    @Test
    public void creditApplicationChecks() {
        login();
        BaiTiaoActivity apply = open(BaiTiaoActivity.class, intent(BaiTiaoActivity.class).putExtra("type", "none"));
        // Each case makes the earlier fields valid so the next check fires. The last case has no
        // photos, so the ID front photo is asked for first.
        String[][] cases = {{"", "13800138000", "姓名、手机号都不能为空！"}, {"张三", "123", "手机号输入不正确！"},
                {"张三", "13800138000", "请上传身份证正面！"}};
        for (String[] c : cases) {
            ((EditText) apply.findViewById(R.id.name)).setText(c[0]);
            ((EditText) apply.findViewById(R.id.phone)).setText(c[1]);
            apply.findViewById(R.id.btn_submit).performClick();
            assertEquals(c[2], toast());
        }
        // None of the rejected forms sends the application.
        assertNull(server.last("lousAuth"));
    }

    /** A refused claim shows the server's message, a failed list its hint, and an expired session logs out. */
    @Test
    public void serverRefusals() {
        server.reply("restReduceCoupon", "{\"code\":\"FAILE\",\"message\":\"已领完\",\"data\":null}");
        server.reply("memberPointsInfo", "{\"code\":\"FAILE\",\"message\":\"系统繁忙\",\"data\":null}");
        // A TIMEOUT code makes the app end the session, checked by the toast and empty token
        // below.
        server.reply("balanceLog", "{\"code\":\"TIMEOUT\",\"message\":\"\",\"data\":null}");
        login();
        CouponCenterActivity centre = open(CouponCenterActivity.class, intent(CouponCenterActivity.class));
        ListView coupons = list(centre.getWindow().getDecorView());
        coupons.getAdapter().getView(coupons.getHeaderViewsCount(), null, coupons).findViewById(R.id.rel_operate).performClick();
        settle(() -> server.last("restReduceCoupon") != null);
        assertEquals("已领完", toast());

        MemberActivity points = open(MemberActivity.class, intent(MemberActivity.class));
        // When the points request fails, the list shows its empty hint.
        assertEquals("暂无内容", ((TextView) points.findViewById(R.id.tv_list_info_hint)).getText().toString());

        open(BalanceRecordActivity.class, intent(BalanceRecordActivity.class));
        assertEquals("你的帐号在其他设备登录或还未登录！", toast());
        assertTrue(AppConfig.getInstance().getUserToken().isEmpty());
    }

    /** The amount dialog checks amount and discount; a refusal from the HCG server shows its message. */
    @Test
    public void siteOrderChecks() {
        // HCG server replies carry their message in msg and a numeric code. A 500 refusal is shown
        // through that message.
        server.reply("createSiteOrder", "{\"code\":\"500\",\"msg\":\"会员不存在\",\"data\":null}");
        Dialog amount = scanMemberQr();
        amount.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入金额", toast());
        ((EditText) amount.findViewById(R.id.dialog_hcg_price)).setText("58");
        ((EditText) amount.findViewById(R.id.dialog_hcg_discount)).setText("12");
        amount.findViewById(R.id.btn_submit).performClick();
        assertEquals("折扣需要在0-10之间", toast());
        // Neither the empty amount nor the out-of-range discount sends an order.
        assertNull(server.last("createSiteOrder"));
        ((EditText) amount.findViewById(R.id.dialog_hcg_discount)).setText("9");
        amount.findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("createSiteOrder") != null);
        assertEquals("会员不存在", toast());
    }

    /**
     * Returns null when no ListView is under root.
     */
    private static ListView list(View root) {
        return find(root, ListView.class);
    }

    /**
     * Depth-first, pre-order search that includes the root itself and returns the first view of
     * the given type, or null if none is found.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
