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

@Config(qualifiers = "w480dp-h4000dp")
public class OrderJobsTest extends AppTest {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens the screen the activity started last, and lets its requests finish. */
    Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity shown = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        settle();
        return shown;
    }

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

    static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    void click(View root, String text) {
        text(root, text).performClick();
        settle();
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** Logs in and forgets the screens the login started. */
    @Override
    protected com.lanrolor.base.activity.account.LoginNew2Activity login() {
        com.lanrolor.base.activity.account.LoginNew2Activity login = super.login();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return login;
    }

    MyOrderActivity orders(int tab) {
        login();
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("index", tab));
        settle();
        return orders;
    }

    /** J39: the tabs list waiting-shipment orders (a presale group folded), to-receive groups and after-sale rows. */
    @Test
    public void tracksOrders() {
        MyOrderActivity orders = orders(0);
        String text = visibleText(orders);
        assertTrue(text, text.contains("订单号：D1001"));
        assertTrue(text, text.contains("保价订单号：G9"));
        assertTrue(text, text.contains("下次配送时间：2024-05-05"));
        assertTrue(text, text.contains("肉类供应商"));
        ((ViewPager) orders.findViewById(R.id.vp_classify_order)).setCurrentItem(3);
        settle();
        text = visibleText(orders);
        assertTrue(text, text.contains("申请时间：2024-05-03 08:00"));
        assertTrue(server.requests().stream().anyMatch(r -> "history".equals(r.get("type"))));
    }

    /** J40: a prepaid delivery without difference is confirmed after the prompt. */
    @Test
    public void confirmsReceipt() {
        MyOrderActivity orders = orders(1);
        click(orders.getWindow().getDecorView(), "确认收货");
        click(dialog(), "确认");
        assertEquals("E2", server.last("confirmReceiptV2").get("expId"));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
    }

    /** J40: paying a pay-on-delivery order opens the pay dialog; the payment does not complete, so nothing is received. */
    @Test
    public void payOnDeliveryStaysUnpaid() {
        MyOrderActivity orders = orders(1);
        find(orders.getWindow().getDecorView(), v -> v.getId() == R.id.cb_order).performClick();
        settle();
        click(orders.getWindow().getDecorView(), "去收货");
        Dialog payDialog = ShadowDialog.getLatestDialog();
        View pay = dialog();
        assertEquals("¥ 40.00", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        pay.findViewById(R.id.relative_weichat).performClick();
        pay.findViewById(R.id.tv_affirm_pay).performClick();
        settle();
        assertEquals("weixin", server.last("allOrder2PayOrder").get("platform"));
        assertEquals("D2001", server.last("allOrder2PayOrder").get("orderId"));
        assertTrue(payDialog.isShowing());
        assertNull(server.last("confirmReceiptV2"));
    }

    /** J41: an order of each list opens its detail: goods, amounts, recipient; a history order too. */
    @Test
    public void viewsOrderDetails() throws Exception {
        MyOrderActivity orders = orders(0);
        orders.findViewById(R.id.lin_root).performClick();
        String text = visibleText(follow(orders));
        assertTrue(text, text.contains("订单：D1001"));
        assertTrue(text, text.contains("收件人：张三"));
        assertTrue(text, text.contains("单价：¥5.00"));
        assertEquals("D1001", server.last("orderDetailAI").get("orderId"));
        HistoryDetailActivity history = open(HistoryDetailActivity.class, new Intent().putExtra("orderId", "D1001"));
        settle();
        text = visibleText(history);
        assertTrue(text, text.contains("收件人：张三\n13800138000"));
    }

    /** J41 + J40: a to-receive order's detail shows its after-sale state and confirms receipt. */
    @Test
    public void confirmsReceiptFromDetail() throws Exception {
        MyOrderActivity orders = orders(1);
        ((View) text(orders.getWindow().getDecorView(), "订单:D2002").getParent()).findViewById(R.id.root).performClick();
        Activity detail = follow(orders);
        String text = visibleText(detail);
        assertTrue(text, text.contains("订单：D2002"));
        assertTrue(text, text.contains("提交申请"));
        click(detail.getWindow().getDecorView(), "确认收货");
        assertEquals("E2", server.last("confirmReceiptV2").get("expId"));
        assertTrue(detail.isFinishing());
    }

    /** J42: a presale group lists its deliveries; a new date for the first is sent and the list reloads. */
    @Test
    public void changesPresaleDeliveryDate() throws Exception {
        MyOrderActivity orders = orders(0);
        ((View) text(orders.getWindow().getDecorView(), "保价订单号：G9").getParent()).findViewById(R.id.lin_root).performClick();
        Activity presale = follow(orders);
        String text = visibleText(presale);
        assertTrue(text, text.contains("订单号：D1003\n"));
        assertTrue(text, text.contains("发货时间：2024-05-09"));
        click(presale.getWindow().getDecorView(), "修改配送时间");
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("3", server.last("modifyDeliveryTime").get("orderId"));
        assertEquals("G9", server.last("modifyDeliveryTime").get("groupOrderId"));
        assertTrue(server.last("modifyDeliveryTime").get("deliveryDate").matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("配送时间已修改", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.requests().stream().filter(r -> "groupOrderList".equals(r.get("command"))).count());
    }

    /** J43: the delivery note shows its picture and its note. */
    @Test
    public void viewsDeliveryNote() {
        login();
        DeliveryNoteShowActivity note = open(DeliveryNoteShowActivity.class, new Intent().putExtra("orderId", "D2002"));
        settle();
        assertTrue(visibleText(note).contains("说明：货已放在后门"));
        assertEquals(1, ((ViewGroup) note.findViewById(R.id.lin_img)).getChildCount());
        assertEquals("D2002", server.last("supplierOrderDeliveryNoteInfo").get("orderId"));
    }

    /** J44: cause, way, quantity and a picked photo are sent with the after-sale application. */
    @Test
    public void appliesForAfterSale() throws Exception {
        MyOrderActivity orders = orders(1);
        click(orders.getWindow().getDecorView(), "发起售后");
        Activity apply = follow(orders);
        View root = apply.getWindow().getDecorView();
        assertTrue(visibleText(apply).contains("西红柿"));
        apply.findViewById(R.id.after_post).performClick();
        settle();
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.after_lin2).performClick();
        settle();
        click(dialog(), "质量问题");
        click(dialog(), "确定");
        apply.findViewById(R.id.after_lin3).performClick();
        settle();
        android.widget.ListView ways = dialog().findViewById(R.id.list_view);
        ways.performItemClick(text(ways, "退款"), 0, 0);
        ((TextView) apply.findViewById(R.id.txt_num)).setText("1");
        apply.findViewById(R.id.imageView_add).performClick();
        java.io.File photo = java.io.File.createTempFile("after", ".jpg");
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        apply.findViewById(R.id.after_post).performClick();
        settle();
        click(dialog(), "确定");
        settle(() -> server.last("aftermarketApply") != null);
        settle();
        java.util.Map<String, String> sent = server.last("aftermarketApply");
        assertEquals("D2001", sent.get("orderNo"));
        assertEquals("1", sent.get("cause"));
        assertEquals("refund", sent.get("way"));
        assertEquals("[{\"merchId\":\"M1\",\"num\":\"1\"}]", sent.get("merchInfo"));
        assertEquals(photo.getName(), sent.get("images"));
        assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
    }

    /** J45: an after-sale detail shows its state, refund, photo and goods. */
    @Test
    public void viewsAfterSaleDetail() {
        login();
        AfterDetailActivity detail = open(AfterDetailActivity.class, new Intent().putExtra("orderNo", "D2002"));
        settle();
        String text = visibleText(detail);
        assertTrue(text, text.contains("同意"));
        assertTrue(text, text.contains("退款金额：¥10.00"));
        assertTrue(text, text.contains("退2斤"));
        assertEquals("D2002", server.last("aftermarketInfo").get("orderNo"));
    }

    /** J46: the after-sale rules link of the order screen shows the clause. */
    @Test
    public void readsClause() throws Exception {
        server.reply("clause", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"title\":\"售后条款\",\"content\":\"<p>七天内申请</p>\"}}");
        MyOrderActivity orders = orders(0);
        click(orders.getWindow().getDecorView(), "售后\n规则");
        WebActivity web = (WebActivity) follow(orders);
        assertEquals("aftermarketExplain", server.last("clause").get("code"));
        assertTrue(visibleText(web).contains("售后条款"));
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.vip_web)).getLastLoadDataWithBaseURL().data.contains("七天内申请"));
    }
}
