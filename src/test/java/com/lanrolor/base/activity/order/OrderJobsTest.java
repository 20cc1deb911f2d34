/*
 * Robolectric tests of the order, payment, after-sale, group-buy and rating screens. Each flow
 * logs in with the login's started screens drained. It reaches a screen either through the 我的 tab
 * rows (fromMe and orders) or by opening it directly with an intent, then moves on with follow,
 * which opens whatever the current screen last started and settles. find and dialog locate views
 * in a hierarchy and in the latest showing dialog. Server answers are tailored per test, by string
 * replacement on the shipped payloads or by JSON edits, before the screen asks for them.
 */
package com.lanrolor.base.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolor.AppTest;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.DeliveryNoteShowActivity;
import com.lanrolor.base.activity.WebActivity;
import com.lanrolor.base.activity.after.AfterDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 480dp-wide, 4000dp-tall display gives long order lists and details room to lay out more rows
 * for text checks.
 */
@Config(qualifiers = "w480dp-h4000dp")
public class OrderJobsTest extends AppTest {

    /**
     * Points the intent at the requested class, so callers may pass a bare Intent holding only
     * extras; the passed intent is changed in place. Unlike follow, it does not settle, so callers
     * settle themselves.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens the screen the activity started last, and lets its requests finish. */
    Activity follow(Activity from) throws Exception {
        // If the screen started nothing, next is null and getComponent throws. asSubclass throws
        // for a class that is not an activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity shown = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        settle();
        return shown;
    }

    /**
     * Depth-first, pre-order search that returns the first view that is both visible and matching,
     * or null. Visibility is tested on each view itself, so the children of a hidden group are
     * still searched.
     */
    static View find(View root, Predicate<View> match) {
        if (root.getVisibility() == View.VISIBLE && match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is no longer showing, which lets
        // tests assert that no dialog stays up.
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** Logs in and forgets the screens the login started. */
    @Override
    protected com.lanrolor.base.activity.account.LoginNew2Activity login() {
        com.lanrolor.base.activity.account.LoginNew2Activity login = super.login();
        // Each getNextStartedActivity call removes one recorded intent, so the empty loop drains
        // every screen the login started. Later follow calls then see only what the tested screens
        // start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return login;
    }

    /** Logs in, opens the main screen's 我的 tab and taps one of its rows. */
    Activity fromMe(int row) throws Exception {
        login();
        // open sets the class on the empty intent. The settle lets the main screen load before its
        // tab is tapped.
        Activity main = open(com.activity.MainActivity.class, new Intent());
        settle();
        main.findViewById(R.id.main_me_btn).performClick();
        settle();
        main.findViewById(row).performClick();
        return follow(main);
    }

    /** The shipped orders are all paid on delivery; this makes the meat supplier's delivery E2 (order D2002) prepaid. */
    void prepaid() throws Exception {
        // The replacements match exact substrings of the shipped payloads, so any change in their
        // field order or spacing would leave the rows paylater with no error. The first two switch
        // only the rows keyed by the quoted values; the detail answer switches every paylater.
        server.reply("orderExpressList4RestV6", shipped("orderExpressList4RestV6")
                .replace("\"02000000003\",\"payway\":\"paylater\"", "\"02000000003\",\"payway\":\"payfirst\"")
                .replace("\"D2002\",\"payway\":\"paylater\"", "\"D2002\",\"payway\":\"payfirst\""));
        server.reply("orderDetailMore", shipped("orderDetailMore").replace("paylater", "payfirst"));
    }

    /** The order screen on its tab, from the 我的 tab's order-state rows. */
    MyOrderActivity orders(int tab) throws Exception {
        // The tab index picks a row: 0 and 1 tap the status3 and status4 rows, 2 and 3 tap the
        // status1 and status2 rows. Any other index throws ArrayIndexOutOfBoundsException.
        int[] rows = {R.id.rel_order_status3, R.id.rel_order_status4, R.id.rel_order_status1, R.id.rel_order_status2};
        return (MyOrderActivity) fromMe(rows[tab]);
    }

    /** The tabs list waiting-shipment orders (a presale group folded), to-receive groups and after-sale rows. */
    @Test
    public void tracksOrders() throws Exception {
        MyOrderActivity orders = orders(0);
        String text = visibleText(orders);
        assertTrue(text, text.contains("订单号：D1001"));
        assertTrue(text, text.contains("保价订单号：G9"));
        assertTrue(text, text.contains("下次配送时间：2024-05-05"));
        assertTrue(text, text.contains("肉类供应商"));
        ((ViewPager) orders.findViewById(R.id.vp_classify_order)).setCurrentItem(3);
        // The pager has just moved to its fourth page, the after-sale rows. The check below only
        // asks that some request carried type history.
        settle();
        text = visibleText(orders);
        assertTrue(text, text.contains("申请时间：2024-05-03 08:00"));
        assertTrue(server.requests().stream().anyMatch(r -> "history".equals(r.get("type"))));
    }

    /** An order that the reply lists between two orders of one presale group is still shown. */
    @Test
    public void listsOrderBetweenGroupOrders() throws Exception {
        org.json.JSONObject reply = new org.json.JSONObject(shipped("orderWaitExp4ResturantV6"));
        org.json.JSONArray rows = reply.getJSONArray("data");
        // The new array holds the second shipped row first, then the first and the third; any rows
        // past the third are dropped from this answer.
        reply.put("data", new org.json.JSONArray().put(rows.get(1)).put(rows.get(0)).put(rows.get(2)));
        server.reply("orderWaitExp4ResturantV6", reply.toString());
        String text = visibleText(orders(0));
        assertTrue(text, text.contains("订单号：D1001") && text.contains("保价订单号：G9"));
    }

    /** A prepaid delivery without difference is confirmed after the prompt. */
    @Test
    public void confirmsReceipt() throws Exception {
        prepaid();
        MyOrderActivity orders = orders(1);
        // click on the decor view takes the first matching 确认收货. The prompt's 确认 then sends the
        // receipt for delivery E2, which prepaid made prepaid.
        click(orders.getWindow().getDecorView(), "确认收货");
        click(dialog(), "确认");
        assertEquals("E2", server.last("confirmReceiptV2").get("expId"));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
    }

    /** Paying a pay-on-delivery order opens the pay dialog; the payment does not complete, so nothing is received. */
    @Test
    public void payOnDeliveryStaysUnpaid() throws Exception {
        MyOrderActivity orders = orders(1);
        // Checks the first visible order checkbox, and the pay dialog then shows ¥ 40.00 for order
        // D2001.
        find(orders.getWindow().getDecorView(), v -> v.getId() == R.id.cb_order).performClick();
        settle();
        click(orders.getWindow().getDecorView(), "去收货");
        Dialog payDialog = ShadowDialog.getLatestDialog();
        View pay = dialog();
        assertEquals("¥ 40.00", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        pay.findViewById(R.id.relative_weichat).performClick();
        // With WeChat picked, the pay order goes out with platform weixin. No payment result
        // arrives, so the dialog stays open and no receipt is confirmed.
        pay.findViewById(R.id.tv_affirm_pay).performClick();
        settle();
        assertEquals("weixin", server.last("allOrder2PayOrder").get("platform"));
        assertEquals("D2001", server.last("allOrder2PayOrder").get("orderId"));
        assertTrue(payDialog.isShowing());
        assertNull(server.last("confirmReceiptV2"));
    }

    /** A balance that covers the delivery is preselected; the server settles it and, with the shipped data, refuses it: nothing is received. */
    @Test
    public void payOnDeliveryBalanceRefused() throws Exception {
        // A balance of 100 makes balance payment preselected, and the amount left to pay shows ¥
        // 0.
        server.reply("getBalance", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"balance\":\"100\"}}");
        MyOrderActivity orders = orders(1);
        find(orders.getWindow().getDecorView(), v -> v.getId() == R.id.cb_order).performClick();
        settle();
        click(orders.getWindow().getDecorView(), "去收货");
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertEquals("¥ 0", ((TextView) dialog().findViewById(R.id.tv_pay_money)).getText().toString());
        dialog().findViewById(R.id.tv_affirm_pay).performClick();
        settle();
        assertEquals("pay_balance", server.last("allOrder2PayOrder").get("platform"));
        // The server's insufficient-balance answer is toasted, and the pay dialog closes without a
        // receipt being confirmed.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(!payDialog.isShowing());
        assertNull(server.last("confirmReceiptV2"));
    }

    /** An order of each list opens its detail: goods, amounts, recipient; a history order too. */
    @Test
    public void viewsOrderDetails() throws Exception {
        MyOrderActivity orders = orders(0);
        // findViewById returns the first lin_root in the hierarchy, which opens D1001.
        orders.findViewById(R.id.lin_root).performClick();
        String text = visibleText(follow(orders));
        assertTrue(text, text.contains("订单：D1001"));
        assertTrue(text, text.contains("收件人：张三"));
        assertTrue(text, text.contains("单价：¥5.00"));
        assertEquals("D1001", server.last("orderDetailAI").get("orderId"));
        // The history detail is opened directly by orderId rather than from a list.
        HistoryDetailActivity history = open(HistoryDetailActivity.class, new Intent().putExtra("orderId", "D1001"));
        settle();
        text = visibleText(history);
        assertTrue(text, text.contains("收件人：张三\n13800138000"));
    }

    /** A to-receive order's detail shows its after-sale state and confirms receipt. */
    @Test
    public void confirmsReceiptFromDetail() throws Exception {
        prepaid();
        MyOrderActivity orders = orders(1);
        ((View) find(orders.getWindow().getDecorView(), "订单:D2002").getParent()).findViewById(R.id.root).performClick();
        // The to-receive rows label orders with the colon in 订单:D2002, and the row's root is
        // reached through the label's parent.
        Activity detail = follow(orders);
        String text = visibleText(detail);
        assertTrue(text, text.contains("订单：D2002"));
        assertTrue(text, text.contains("提交申请"));
        click(detail.getWindow().getDecorView(), "确认收货");
        assertEquals("E2", server.last("confirmReceiptV2").get("expId"));
        assertTrue(detail.isFinishing());
    }

    /** A presale group lists its deliveries; a new date for the first is sent and the list reloads. */
    @Test
    public void changesPresaleDeliveryDate() throws Exception {
        MyOrderActivity orders = orders(0);
        ((View) find(orders.getWindow().getDecorView(), "保价订单号：G9").getParent()).findViewById(R.id.lin_root).performClick();
        // The group row was found by its label, and its lin_root opens the presale group screen.
        Activity presale = follow(orders);
        String text = visibleText(presale);
        assertTrue(text, text.contains("订单号：D1003\n"));
        assertTrue(text, text.contains("发货时间：2024-05-09"));
        // The positive button accepts the date the picker opens with, so only the format of
        // deliveryDate is checked.
        click(presale.getWindow().getDecorView(), "修改配送时间");
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("3", server.last("modifyDeliveryTime").get("orderId"));
        assertEquals("G9", server.last("modifyDeliveryTime").get("groupOrderId"));
        assertTrue(server.last("modifyDeliveryTime").get("deliveryDate").matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("配送时间已修改", ShadowToast.getTextOfLatestToast());
        java.util.List<String> sent = server.requests().stream().map(r -> r.get("command")).collect(java.util.stream.Collectors.toList());
        // The last groupOrderList request comes after the last modify request, which shows that
        // the list reloaded after the change.
        assertTrue(sent.lastIndexOf("groupOrderList") > sent.lastIndexOf("modifyDeliveryTime"));
    }

    /** A to-receive order's detail opens its delivery note: picture and note. */
    @Test
    public void viewsDeliveryNote() throws Exception {
        MyOrderActivity orders = orders(1);
        ((View) find(orders.getWindow().getDecorView(), "订单:D2002").getParent()).findViewById(R.id.root).performClick();
        Activity detail = follow(orders);
        // tv_operate0 on the detail opens the delivery note, and the single image child means one
        // picture was laid out.
        detail.findViewById(R.id.tv_operate0).performClick();
        DeliveryNoteShowActivity note = (DeliveryNoteShowActivity) follow(detail);
        assertTrue(visibleText(note).contains("说明：货已放在后门"));
        assertEquals(1, ((ViewGroup) note.findViewById(R.id.lin_img)).getChildCount());
        assertEquals("D2002", server.last("supplierOrderDeliveryNoteInfo").get("orderId"));
    }

    /** Cause, way, quantity and a picked photo are sent with the after-sale application. */
    @Test
    public void appliesForAfterSale() throws Exception {
        MyOrderActivity orders = orders(1);
        click(orders.getWindow().getDecorView(), "发起售后");
        Activity apply = follow(orders);
        View root = apply.getWindow().getDecorView();
        assertTrue(visibleText(apply).contains("西红柿"));
        apply.findViewById(R.id.after_post).performClick();
        // Posting before a cause is picked is refused with a toast.
        settle();
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.after_lin2).performClick();
        settle();
        click(dialog(), "质量问题");
        click(dialog(), "确定");
        apply.findViewById(R.id.after_lin3).performClick();
        settle();
        android.widget.ListView ways = dialog().findViewById(R.id.list_view);
        // performItemClick passes position 0 and id 0 whatever the row position of 退款, and the way
        // sent is refund.
        ways.performItemClick(find(ways, "退款"), 0, 0);
        ((TextView) apply.findViewById(R.id.txt_num)).setText("1");
        // The add-photo tap starts a picker. receiveResult answers that intent with RESULT_OK and
        // a file Uri, as a picker would.
        apply.findViewById(R.id.imageView_add).performClick();
        java.io.File photo = java.io.File.createTempFile("after", ".jpg");
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        apply.findViewById(R.id.after_post).performClick();
        settle();
        click(dialog(), "确定");
        // The apply request goes out only after the confirm dialog. settle with a condition waits
        // for it, and a plain settle then lets its answer be handled.
        settle(() -> server.last("aftermarketApply") != null);
        settle();
        java.util.Map<String, String> sent = server.last("aftermarketApply");
        assertEquals("D2001", sent.get("orderNo"));
        assertEquals("1", sent.get("cause"));
        assertEquals("refund", sent.get("way"));
        assertEquals("[{\"merchId\":\"M1\",\"num\":\"1\"}]", sent.get("merchInfo"));
        // Only the picked file's name is sent under images, and the cause 质量问题 is sent as 1.
        assertEquals(photo.getName(), sent.get("images"));
        assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
    }

    /** A to-receive order's after-sale detail shows its state, refund and goods. */
    @Test
    public void viewsAfterSaleDetail() throws Exception {
        MyOrderActivity orders = orders(1);
        click(orders.getWindow().getDecorView(), "售后详情");
        AfterDetailActivity detail = (AfterDetailActivity) follow(orders);
        String text = visibleText(detail);
        assertTrue(text, text.contains("同意"));
        assertTrue(text, text.contains("退款金额：¥10.00"));
        assertTrue(text, text.contains("退2斤"));
        assertEquals("D2002", server.last("aftermarketInfo").get("orderNo"));
    }

    /** The after-sale rules link of the order screen shows the clause. */
    @Test
    public void readsClause() throws Exception {
        MyOrderActivity orders = orders(0);
        // The rules label is laid out as 售后 and 规则 on two lines, so the searched text includes the
        // newline.
        click(orders.getWindow().getDecorView(), "售后\n规则");
        WebActivity web = (WebActivity) follow(orders);
        assertEquals("aftermarketExplain", server.last("clause").get("code"));
        assertTrue(visibleText(web).contains("售后条款"));
        // The clause body is loaded as data with a base URL, so the web view's last
        // loadDataWithBaseURL call is read instead of a URL.
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.vip_web)).getLastLoadDataWithBaseURL().data.contains("七天内可申请售后"));
    }

    /** (by their intents): to-pay, unpaid-by-supplier and paid lists; the payments stay unpaid. */
    @Test
    public void legacyOrderListsAndPayment() throws Exception {
        login();
        com.lanrolor.base.activity.pay.ToBePaidActivity toPay = open(com.lanrolor.base.activity.pay.ToBePaidActivity.class, new Intent());
        settle();
        // The expandable list's child rows exist only once group 0 is expanded, which lets D4001
        // be found.
        toPay.getExpandableListView().expandGroup(0);
        settle();
        String text = visibleText(toPay);
        assertTrue(text, text.contains("P2001") && text.contains("D4001"));
        ((View) find(toPay.getWindow().getDecorView(), "D4001").getParent()).performClick();
        Activity detail = follow(toPay);
        assertEquals("D4001", server.last("orderDetailAI").get("orderId"));
        assertTrue(visibleText(detail).contains("订单金额"));

        Activity unpaid = open(com.lanrolor.base.activity.pay.UnPaidActivity.class, new Intent().putExtra("title", "未支付"));
        settle();
        assertTrue(visibleText(unpaid).contains("2笔"));
        ((View) find(unpaid.getWindow().getDecorView(), "鲜菜供应商").getParent()).performClick();
        Activity choose = follow(unpaid);
        assertEquals("C1", server.last("orderList2Pay").get("compId"));
        // Pick-all selects both unpaid orders, which the pay order sends joined by a comma. The
        // payment never completes, so the screen stays open.
        choose.findViewById(R.id.cb_all).performClick();
        assertTrue(visibleText(choose).contains("已选2个订单"));
        choose.findViewById(R.id.tv_submit_order).performClick();
        settle();
        assertEquals("D4001,D4002", server.last("createPayOrder").get("orderId"));
        assertTrue(!choose.isFinishing());

        // A paid list with one order replaces the shipped answer before the paid screen asks for
        // it.
        server.reply("orderSuccessList", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[{\"orderNo\":\"D5001\",\"compNM\":\"粮油供应商\",\"payTime\":\"2024-04-30 12:00:00\",\"total\":\"120.00\"}]}");
        Activity paid = open(com.lanrolor.base.activity.pay.PaidActivity.class, new Intent());
        settle();
        assertTrue(visibleText(paid).contains("D5001"));
    }

    /** A refund order's detail shows the refunded difference; the orphan difference screen confirms receipt. */
    @Test
    public void viewsDifferenceOrders() throws Exception {
        // Both detail answers are edited before login. Here save becomes success and paylater
        // becomes payfirst, and the refund screen shows 5.0 refunded beside 45.00.
        server.reply("orderDetailAI", shipped("orderDetailAI").replace("\"save\"", "\"success\"").replace("paylater", "payfirst"));
        prepaid();
        login();
        Activity refund = open(com.lanrolor.base.activity.ChaOrTuiDetailActivity.class,
                new Intent().putExtra("orderId", "D1001").putExtra("type", 1));
        settle();
        String text = visibleText(refund);
        assertTrue(text, text.contains("已退金额:") && text.contains("5.0元"));
        assertTrue(text, text.contains("45.00元"));
        assertTrue(text, text.contains("西红柿"));
        // The difference screen takes the order number as orderId and the delivery id as Id.
        // Confirming sends E2 and closes the screen.
        Activity difference = open(com.lanrolor.base.activity.pay.ChaJiaDetailActivity.class,
                new Intent().putExtra("orderId", "D2002").putExtra("Id", "E2"));
        settle();
        assertTrue(visibleText(difference).contains("卖家配送"));
        click(difference.getWindow().getDecorView(), "确认收货");
        assertEquals("E2", server.last("confirmReceiptV2").get("expId"));
        assertTrue(difference.isFinishing());
    }

    /** The difference screen: a paylater order with both parts paid only confirms receipt; a pay tap without the orders right leaves no loading dialog up; a detail without express rows still shows. */
    @Test
    public void differenceOrderStates() throws Exception {
        login();
        Intent intent = new Intent().putExtra("orderId", "D2002").putExtra("Id", "E2");
        // A paid subOrder is inserted next to a paid payStatus. Confirming then sends the receipt,
        // and no further screen starts.
        server.reply("orderDetailMore", shipped("orderDetailMore").replace("\"payStatus\":\"save\",",
                "\"payStatus\":\"success\",\"subOrder\":{\"orderNo\":\"S2002\",\"total\":\"5.00\",\"payStatus\":\"success\",\"isSupportPayLater\":\"0\"},"));
        Activity paid = open(com.lanrolor.base.activity.pay.ChaJiaDetailActivity.class, intent);
        settle();
        click(paid.getWindow().getDecorView(), "确认收货");
        assertEquals("E2", server.last("confirmReceiptV2").get("expId"));
        assertNull(shadowOf(paid).getNextStartedActivity());

        server.reply("orderDetailMore", shipped("orderDetailMore"));
        // With the orders right set to 0, the pay tap toasts a permission message. The null from
        // dialog() shows that no loading dialog was left showing.
        com.lanrolor.base.app.AppConfig.getInstance().setOrders(0);
        Activity unpaid = open(com.lanrolor.base.activity.pay.ChaJiaDetailActivity.class, intent);
        settle();
        click(unpaid.getWindow().getDecorView(), "付款收货");
        assertEquals("你还没有该的权限，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        // The single shipped express row is replaced by an empty list, to check that the detail
        // still shows its order number.
        server.reply("orderDetailMore", shipped("orderDetailMore").replace("\"expList\":[{\"id\":\"E2\",\"orderNo\":\"D2002\",\"ename\":\"\",\"expno\":\"\",\"merchList\":[]}]", "\"expList\":[]"));
        Activity noExpress = open(com.lanrolor.base.activity.pay.ChaJiaDetailActivity.class, intent);
        settle();
        assertTrue(visibleText(noExpress).contains("D2002"));
    }

    /** The order detail of an accepted order pays through the coin dialog, its goods still listed; an order on its way is received and the screen closes. */
    @Test
    public void orderDetailPaysAndReceives() throws Exception {
        login();
        // step picks what the detail offers: accept shows 去支付, while express offers receipt
        // through tv_operate. tomaster is given as an empty string.
        Intent accepted = new Intent().putExtra("orderId", "D1001").putExtra("step", "accept").putExtra("tomaster", "");
        Activity detail = open(com.lanrolor.base.activity.pay.PayOrderDetailActivity.class, accepted);
        settle();
        click(detail.getWindow().getDecorView(), "去支付");
        assertTrue(server.last("restBHBInfo") != null);
        assertTrue(dialog() != null);
        assertTrue(visibleText(detail).contains("西红柿"));

        // new Intent(accepted) copies the extras, so only step changes.
        Activity express = open(com.lanrolor.base.activity.pay.PayOrderDetailActivity.class, new Intent(accepted).putExtra("step", "express"));
        settle();
        express.findViewById(R.id.tv_operate).performClick();
        click(dialog(), "确认");
        assertEquals("D1001", server.last("confirmReceipt").get("orderId"));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(express.isFinishing());
        // Receiving finishes the screen and sets RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(express).getResultCode());
    }

    /** (by its intent): the tracking screen shows the shipment handed to it. */
    @Test
    public void viewsLogistics() {
        // Gson reads this relaxed JSON with single quotes and bare names, and the bean is then
        // passed as the INFO extra.
        com.lanrolor.base.bean.order.MemberOrderExpressBean info = new com.google.gson.Gson().fromJson(
                "{status:'delivering',ename:'顺丰',expno:'SF1',merchList:[{num:'1'}],expList:[{context:'派送中',optTime:'05-02 09:00'},{context:'已揽件',optTime:'05-01 18:00'}]}",
                com.lanrolor.base.bean.order.MemberOrderExpressBean.class);
        Activity logistics = open(LogisticsDetailActivity.class, new Intent().putExtra(LogisticsDetailActivity.INFO, info));
        settle();
        String text = visibleText(logistics);
        assertTrue(text, text.contains("派送中\n顺丰\nSF1\n共1类商品"));
        assertTrue(text, text.contains("已揽件\n05-01 18:00"));
    }

    /** A page's group-buy link opens the event list, which opens an event; a quantity and the delivery address book it; its orders list. */
    @Test
    public void booksGroupBuy() throws Exception {
        login();
        Activity site = open(com.lanrolor.base.activity.other.WebsiteActivity.class, new Intent()
                .putExtra(com.lanrolor.base.activity.other.WebsiteActivity.HTTP_URL, server.url() + "/wap/doc/group.html"));
        android.webkit.WebView page = ((com.lanrolor.ui.WebViewWithProgress) site.findViewById(R.id.wvWebsiteInterface)).getWebView();
        // The goapp query parameter is handed straight to the web view client, as a link tap would
        // be, and the client starts the event list.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/wap/doc/group.html?goapp=%7B%22page%22%3A%22groupList%22%7D");
        Activity events = follow(site);
        assertTrue(visibleText(events).contains("已有3人定购30袋"));
        ((View) find(events.getWindow().getDecorView(), "五常大米团购").getParent()).performClick();
        Activity event = follow(events);
        assertEquals("EV1", server.last("groupShoppingInfo4Restaurant").get("id"));
        assertTrue(visibleText(event).contains("东北新米，十斤一袋"));
        event.findViewById(R.id.tv_buying).performClick();
        // The quantity is typed into the input box dialog and confirmed, which starts the booking
        // screen showing 5袋.
        View box = dialog();
        ((TextView) box.findViewById(R.id.et_public_input_box_content)).setText("5");
        box.findViewById(R.id.btnPositive).performClick();
        Activity book = follow(event);
        assertTrue(visibleText(book).contains("5袋"));
        book.findViewById(R.id.btn_submit_order).performClick();
        settle();
        // The order request carries the event id, the quantity and the phone of the delivery
        // address.
        java.util.Map<String, String> sent = server.last("groupShopping2Order");
        assertEquals("EV1", sent.get("groupId"));
        assertEquals("5", sent.get("num"));
        assertEquals("13800138000", sent.get("phone"));
        event.findViewById(R.id.tv_order_list).performClick();
        assertTrue(visibleText(follow(event)).contains("川味小馆"));
        assertEquals("EV1", server.last("groupShoppingOrderListByGroupId").get("id"));
    }

    /** Event orders show their payment state; one whose balance is settled is received, the deposit and the balance due are paid by Alipay (unpaid). */
    @Test
    public void receivesAndPaysEventOrders() throws Exception {
        // Template for one event order: title, deposit order number, state and amount, and balance
        // order number and amount. Every balance is still save.
        String row = "{\"title\":\"%s\",\"num\":\"1\",\"groupInfo\":{\"unitName\":\"袋\",\"prePay\":\"20.00\",\"orderNum\":\"30\",\"limitNum\":\"100\"},"
                + "\"preOrder\":{\"payOrderNo\":\"%s\",\"payStatus\":\"%s\",\"amount\":\"20.00\"},\"balanceOrder\":{\"payOrderNo\":\"%s\",\"payStatus\":\"save\",\"amount\":\"%s\"}}";
        // Three rows: deposit paid with 0 due (PB1), deposit unpaid (PP2), and deposit paid with
        // 15.00 due (PB3). They give the receipt, the deposit payment and the receipt-with-balance
        // actions checked below.
        server.reply("groupShoppingOrderList", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[" + String.format(row, "五常大米团购", "PP1", "success", "PB1", "0") + ","
                + String.format(row, "菜籽油团购", "PP2", "save", "PB2", "30.00") + "," + String.format(row, "香米团购", "PP3", "success", "PB3", "15.00") + "]}");
        Activity orders = fromMe(R.id.rel_order_status5);
        String text = visibleText(orders);
        assertTrue(text, text.contains("定金支付失败") && text.contains("尾款：¥15"));
        // The list request must carry the session token.
        assertTrue(server.last("groupShoppingOrderList").get("token") != null);
        click(orders.getWindow().getDecorView(), "确认收货");
        assertEquals("PB1", server.last("groupShoppingConfirmReceipt").get("payOrderId"));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());

        click(orders.getWindow().getDecorView(), "支付定金");
        // The deposit order PP2 is signed for payment with platform alipay. settle with a
        // condition waits until the failure toast shows, since the payment cannot complete.
        settle(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PP2", server.last("signGroupOrderPayOrder").get("payno"));
        assertEquals("alipay", server.last("signGroupOrderPayOrder").get("platform"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        click(orders.getWindow().getDecorView(), "收货并支付尾款");
        // Waits until the signing request names the balance order PB3.
        settle(() -> server.last("signGroupOrderPayOrder").get("payno").equals("PB3"));
        assertEquals("PB3", server.last("signGroupOrderPayOrder").get("payno"));
    }

    /** A delivered order is rated with scores and a comment; a row reused for the next goods shows that goods' own (empty) rating. */
    @Test
    public void ratesOrder() throws Exception {
        // A second goods, M2, is appended after the shipped goods, so the rating list has two
        // rows.
        server.reply("ratedOrderList4Restaurant", shipped("ratedOrderList4Restaurant").replace("\"headURL\":\"\"}]",
                "\"headURL\":\"\"},{\"merchId\":\"M2\",\"name\":\"黄瓜\",\"price\":\"3.00\",\"unitName\":\"斤\",\"num\":\"1\",\"headURL\":\"\"}]"));
        Activity toRate = fromMe(R.id.reL_6);
        assertTrue(visibleText(toRate).contains("西红柿"));
        toRate.findViewById(R.id.tv_operate).performClick();
        Activity rate = follow(toRate);
        ((android.widget.RatingBar) rate.findViewById(R.id.rating_bar_logistics)).setRating(4);
        ((android.widget.RatingBar) rate.findViewById(R.id.rating_bar_attitude)).setRating(5);
        ((android.widget.RatingBar) rate.findViewById(R.id.bar_desc_match)).setRating(3);
        ((TextView) rate.findViewById(R.id.et_comment_content)).setText("很新鲜");
        android.widget.ListView goods = rate.findViewById(R.id.merch_listview);
        // Asking the wrapped adapter for row 1 with row 0's view as convertView imitates list
        // recycling. The rating and comment typed for row 0 must not show for M2.
        View reused = ((android.widget.HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getView(1, goods.getChildAt(0), goods);
        assertEquals("", ((TextView) reused.findViewById(R.id.et_comment_content)).getText().toString());
        assertEquals(0f, ((android.widget.RatingBar) reused.findViewById(R.id.bar_desc_match)).getRating(), 0f);
        rate.findViewById(R.id.title_bar_right).performClick();
        settle();
        java.util.Map<String, String> sent = server.last("ratedOrderSave");
        assertEquals("D3001", sent.get("orderId"));
        // The two service scores are only checked to appear among the values, while the goods
        // score and comment go as a JSON item inside one value.
        assertTrue(sent.toString(), sent.containsValue("4") && sent.containsValue("5"));
        assertTrue(sent.toString(), sent.toString().contains("{\"merchId\":\"M1\",\"score\":\"3\",\"comment\":\"很新鲜\"}"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    /** My reviews list with the grade and the supplier's reply. */
    @Test
    public void viewsMyReviews() throws Exception {
        Activity reviews = fromMe(R.id.reL_7);
        String text = visibleText(reviews);
        assertTrue(text, text.contains("我的评价") && text.contains("已好评") && text.contains("很新鲜") && text.contains("谢谢惠顾"));
    }

    /**
     * Builds a bare answer with no data. The message is inserted without JSON escaping, so it must
     * contain no quote or backslash.
     */
    static String reply(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"data\":null}";
    }

    /** A refused receipt keeps the delivery; a refused list shows the empty hint; an expired session logs out. */
    @Test
    public void failedReplies() throws Exception {
        // Both failures are registered before prepaid, which leaves these two commands untouched.
        server.reply("confirmReceiptV2", reply("FAILE", "该订单已收货"));
        server.reply("orderWaitExp4ResturantV6", reply("FAILE", "查询失败"));
        prepaid();
        MyOrderActivity orders = orders(1);
        click(orders.getWindow().getDecorView(), "确认收货");
        click(dialog(), "确认");
        assertEquals("该订单已收货", ShadowToast.getTextOfLatestToast());
        // A refused receipt leaves the delivery listed.
        assertTrue(visibleText(orders).contains("肉类供应商"));
        ((ViewPager) orders.findViewById(R.id.vp_classify_order)).setCurrentItem(0);
        // Back on the first page, the failed list answer shows the empty hint.
        settle();
        assertTrue(visibleText(orders).contains("暂无内容"));
        // A TIMEOUT answer on the after-sale detail toasts the logged-out message and clears the
        // stored token.
        server.reply("aftermarketInfo", reply("TIMEOUT", "登录已过期"));
        open(AfterDetailActivity.class, new Intent().putExtra("orderNo", "D2002"));
        settle();
        assertEquals("你的帐号在其他设备登录或还未登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", com.lanrolor.base.app.AppConfig.getInstance().getUserToken());
    }

    /** Paying needs a chosen order; + on an emptied booking field counts from the minimum; a booking below it is refused. */
    @Test
    public void inputChecks() {
        login();
        Activity choose = open(com.lanrolor.base.activity.pay.ChoosePayActivity.class, new Intent().putExtra("compId", "C1"));
        settle();
        // Submitting with no order chosen only toasts, and no pay order is created.
        choose.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("你还没有选择订单", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("createPayOrder"));
        Activity event = open(com.lanrolor.base.activity.event.EventDetailActivity.class, new Intent().putExtra("id", "EV1"));
        settle();
        event.findViewById(R.id.tv_buying).performClick();
        View box = dialog();
        TextView field = box.findViewById(R.id.et_public_input_box_content);
        // Clearing the field and tapping plus gives 3 rather than 1, so plus counts from the
        // event's minimum when the field is empty.
        field.setText("");
        box.findViewById(R.id.btn_plus_num).performClick();
        assertEquals("3", field.getText().toString());
        field.setText("1");
        // A quantity of 1 is under the minimum, so the dialog toasts and no booking screen starts.
        box.findViewById(R.id.btnPositive).performClick();
        assertEquals("不能少于最低起购量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(event).getNextStartedActivity());
    }
}
