/*
 * Robolectric tests drive the purchasing screens end to end against the canned server that the
 * AppTest base class provides. Each test logs in, builds one activity, clicks its views, lets
 * queued work settle, and then checks what is on screen, the requests that were sent, the intents
 * that were started, and the dialogs and toasts shown. Most flows end by handing the cart to order
 * confirmation as a "jsonData" string extra, and the tests check that extra by substring. The
 * private helpers share three conventions: each view lookup searches only visible views, the
 * current dialog is always whichever one opened last, and the quantity dialog is filled and
 * confirmed in a single call.
 */
package com.lanrolor.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lanrolor.AppTest;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.order.ConfirmOrderActivity;
import com.lanrolor.base.activity.order.MyOrderActivity;
import com.lanrolor.base.activity.personal.AddressActivity;
import com.lanrolor.base.activity.personal.ModifyAddressActivity;
import com.lanrolor.base.activity.unstandard.AddMuBanMerchActivity;
import com.lanrolor.base.activity.unstandard.AddSupplyActivity;
import com.lanrolor.base.activity.unstandard.MuBanDetailActivity;
import com.lanrolor.base.activity.unstandard.MuBanDetailV2Activity;
import com.lanrolor.base.activity.unstandard.NoMuBanBuyActivity;
import com.lanrolor.base.activity.unstandard.OderUnStandardActivity;
import com.lanrolor.base.activity.unstandard.OderUnStandardV2Activity;
import com.lanrolor.base.activity.unstandard.SetSupplyActivity;
import com.lanrolor.base.activity.unstandard.UnStandardListActivity;
import com.lanrolor.base.activity.vip.VipWebActivity;
import com.lanrolor.base.bean.EvenBusBean;
import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import com.lanrolor.base.bean.user.AddressBean;
import com.lanrolor.base.fragment.KindAllMerchFragment;
import com.lanrolor.base.fragment.main.AllGiftFragment1;
import com.lanrolor.base.fragment.main.AllMerchNewFragment;
import com.lanrolor.views.TextOneButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that need data different from the defaults register a reply with server.reply before
 * building the activity, so that the first load already receives it.
 */
public class PurchaseJobsTest extends AppTest {

    /**
     * Builds the home screen from the intent that the login screen started, so the test runs in
     * the same navigation state the app reaches after logging in.
     */
    private MainActivity main() {
        // setup() runs create, start and resume, so the views exist and the first requests have
        // been issued when it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login()).getNextStartedActivity()).setup().get();
        // The home content is ready only after the "merchVip" request has gone out; callers rely
        // on that before they search for goods or dialogs.
        settle(() -> server.last("merchVip") != null);
        return main;
    }

    /** The first visible view under root that has this id. */
    private static View find(View root, int id) {
        // GONE and INVISIBLE are both treated as hidden, and the check also covers the root, so
        // the whole subtree under a hidden view is skipped.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        // Depth-first search in child order; a hidden copy of the id that comes earlier is passed
        // over, and the first visible copy, for example the first row's button, wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        // Returns null both for a leaf that does not match and for a group whose visible children
        // all miss.
        return null;
    }

    /** Enters the quantity in the open quantity dialog and confirms it. */
    private void setQuantity(String num) {
        ((EditText) dialog().findViewById(R.id.txt_num)).setText(num);
        // dialog() is evaluated again here; the quantity dialog is still the latest one, so the
        // submit button belongs to the same dialog whose text was just set.
        dialog().findViewById(R.id.btn_submit).performClick();
        settle();
    }

    /**
     * Reads the most recently shown dialog on every call, so callers always see the newest dialog
     * after a click opens another; if no dialog has been shown yet, getLatestDialog gives nothing
     * and this call fails.
     */
    private View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The home tab shows the member-price goods and the pending-receipt prompt, which leads to the orders to receive. */
    @Test
    public void homeShowsVipGoodsAndReceiptPrompt() {
        // "express" set to "1" makes the home screen show the pending-receipt prompt, which the
        // default reply does not trigger.
        server.reply("restAppHome", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"express\":\"1\"}}");
        MainActivity main = main();
        String text = visibleText(main);
        assertTrue(text, text.contains("东北大米") && text.contains("立即开通"));
        // The prompt is looked up by its full text, so any change to the wording breaks this
        // assertion.
        assertNotNull(find(dialog(), "当前有待收货订单，是否去收货？(不收货可能会影响再次购买)"));
        click(dialog(), "去收货");
        settle();
        // getNextStartedActivity takes the intents started from this activity in order, so a
        // second call would return the next one rather than this one again.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the goods tab and puts its first good into the cart with this quantity. */
    private MainActivity addOnGoodsTab(String num) {
        MainActivity main = main();
        main.findViewById(com.lanrolor.lbh.R.id.main_manager_btn).performClick();
        // Clicking the goods tab is enough to trigger the load; the wait ends once the
        // "merchEveryBuy" request has been recorded.
        settle(() -> server.last("merchEveryBuy") != null);
        // The first visible cart button on the whole window belongs to the first good in the list
        // that has loaded.
        find(main.getWindow().getDecorView(), R.id.linear_shopping_trolley).performClick();
        settle();
        // Clicking the cart button opens the quantity dialog, and setQuantity fills it in and
        // confirms.
        setQuantity(num);
        return main;
    }

    /** The goods tab lists what everybody buys and the special offers; goods set to 2 and 3 go into the cart and on to order confirmation. */
    @Test
    public void goodsTabAddsToCartAndOrders() {
        MainActivity main = addOnGoodsTab("2");
        // The badge counts cart lines, not units: one good with quantity 2 shows "1".
        assertEquals("1", ((TextView) find(main.getWindow().getDecorView(), R.id.tv_shopping_trolley_number)).getText().toString());
        // get() throws if no fragment of that type is attached, so the test fails right there if
        // the tab's fragment is missing.
        Fragment goods = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AllMerchNewFragment).findFirst().get();
        View gifts = goods.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof AllGiftFragment1).findFirst().get().getView();
        // The gift fragment's own view is searched, so its button is used and not the one in the
        // list above it.
        find(gifts, R.id.linear_shopping_trolley).performClick(); // 特价礼包: 花生油 ×3
        settle();
        setQuantity("3");
        // The second good adds a second line, and the badge goes from 1 to 2.
        assertEquals("2", ((TextView) find(main.getWindow().getDecorView(), R.id.tv_shopping_trolley_number)).getText().toString());
        click(main.getWindow().getDecorView(), "下单");
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // Each line is serialized with its fields in the order merchId, memo, num, so the
        // substrings also check that the two quantities stayed with their own goods.
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"2\""));
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m2\",\"memo\":\"\",\"num\":\"3\""));
    }

    /** A category page lists the rows of the child picked on its left; a reply for a child left before it arrived stays out of the child shown. */
    @Test
    public void categoryPageKeepsEachChildsRows() {
        MainActivity main = main();
        main.findViewById(com.lanrolor.lbh.R.id.main_manager_btn).performClick();
        settle(() -> server.last("merchEveryBuy") != null);
        Fragment goods = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AllMerchNewFragment).findFirst().get();
        ((ViewPager) goods.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Selecting the third page of the pager (index 2) loads the category page, which sends
        // "restMerchNameV6".
        settle(() -> server.last("restMerchNameV6") != null);
        // Advances the main looper clock by 100 ms so that delayed work posted while the page was
        // being set up runs before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View page = goods.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof KindAllMerchFragment).findFirst().get().getView();
        assertNotNull(find(page, "东北大米(1种)"));
        // Two children are picked one after the other, so the reply for the first child may arrive
        // after the second child is already showing.
        find(page, "食用油").performClick();
        find(page, "大米").performClick();
        settle();
        // The latest request is the one for the child picked last.
        assertEquals("c12", server.last("restMerchNameV6").get("level2Code"));
        // Only the picked child's single row may stay in the list; rows from the earlier child's
        // reply would raise the count above 1.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyclerView_right)).getAdapter().getItemCount());
    }

    /** The cart sheet changes a line's quantity to 5 and submits it to order confirmation. */
    @Test
    public void cartEditsQuantityAndSubmits() {
        MainActivity main = addOnGoodsTab("2");
        main.findViewById(R.id.img_shopping_car).performClick();
        settle();
        // The sheet is captured now because the quantity dialog opened later becomes the latest
        // dialog, and dialog() would no longer return the sheet.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(sheet, "合计：1种商品"));
        // Clicking the line's quantity text "2" opens the quantity dialog for that line.
        click(sheet, "2");
        settle();
        setQuantity("5");
        // Submits through the sheet captured earlier; the quantity dialog has already closed by
        // this point.
        sheet.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"num\":\"5\""));
    }

    /** The often-bought tab lists the daily purchases by category; one set to 4 goes on to order confirmation. */
    @Test
    public void oftenBoughtTabOrders() {
        MainActivity main = main();
        main.findViewById(com.lanrolor.lbh.R.id.main_service_btn).performClick();
        settle(() -> server.last("restDailyPurchase") != null);
        View root = main.getWindow().getDecorView();
        assertNotNull(find(root, "粮油"));
        // No row on the tab may be marked out of stock with the default data.
        assertNull(find(root, "缺货"));
        // The add button of the first visible row opens the quantity dialog.
        find(root, R.id.img_add).performClick();
        settle();
        setQuantity("4");
        find(root, R.id.txt_submint_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"4\""));
    }

    /** A keyword searched with the IME key lists the goods bank; a good set to 3 goes into the cart and on to order confirmation. */
    @Test
    public void searchFindsGoodsAndOrders() {
        login();
        SearchMerchActivity search = Robolectric.buildActivity(SearchMerchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edt_search);
        box.setText("大米");
        // Fires the keyboard's search action directly, the same path a search key press takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The keyword is sent unchanged as the "search" parameter of the goods-bank request.
        assertEquals("大米", server.last("merchBankList4Restaurant").get("search"));
        assertNotNull(find(search.getWindow().getDecorView(), "东北大米"));
        find(search.getWindow().getDecorView(), R.id.img_add).performClick();
        settle();
        setQuantity("3");
        search.findViewById(R.id.txt_submint_order).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        System.out.println(next.getExtras()+"\n"+visibleText(search));
    }

    /**
     * One cart line, good m1 with quantity 2, not a member-price good and with an empty supplier
     * id; it is used as input by order confirmation and by both recommendation screens.
     */
    private static final String CART = "[{\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"2\",\"name\":\"东北大米\",\"unitName\":\"袋\",\"compId\":\"\",\"isVip\":false}]";

    private ConfirmOrderActivity confirm() {
        login();
        // "isGift" set to "2" is passed as the screen receives it from the cart flows.
        Intent cart = new Intent().putExtra("jsonData", CART).putExtra("isGift", "2");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, cart).setup().get();
        // The screen is ready once its recommendation request has gone out; the address, totals
        // and coupons come from that reply.
        settle(() -> server.last("restOrderRecommendV6") != null);
        return confirm;
    }

    /** The order shows its address and total; it is created for the supplier and paid by Alipay, which the host cannot complete: unpaid. */
    @Test
    public void confirmOrderCreatesAndPaysUnpaid() {
        ConfirmOrderActivity confirm = confirm();
        String text = visibleText(confirm);
        // The recipient and the ¥120 total come from the canned address and recommendation
        // replies.
        assertTrue(text, text.contains("张三") && text.contains("合计：¥120"));
        confirm.findViewById(R.id.submit_pay).performClick();
        settle();
        // The pre-submit list reports one item in stock, which matches the single line in CART.
        assertNotNull(find(dialog(), "有货合计:1件"));
        dialog().findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("unStand2MemberOrderV2") != null);
        assertTrue(server.last("unStand2MemberOrderV2").get("merchId").contains("\"compId\":\"s1\""));
        View pay = dialog();
        assertEquals("¥ 120", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        pay.findViewById(R.id.relative_alipay).performClick();
        pay.findViewById(R.id.tv_affirm_pay).performClick();
        // The wait ends only when the one-button result dialog appears, because the payment
        // outcome arrives after the pay request.
        settle(() -> ShadowDialog.getLatestDialog() instanceof TextOneButtonDialog);
        assertEquals("alipay", server.last("allOrder2PayOrder").get("platform"));
        // The payment request carries the order number that the create request returned.
        assertEquals("D1001", server.last("allOrder2PayOrder").get("orderId"));
        assertNotNull(find(dialog(), "支付失败"));
    }

    /** Another coupon chosen for the supplier goes out with its own id and reduction. */
    @Test
    public void confirmOrderSendsChosenCoupon() throws Exception {
        // Template with two placeholders, coupon id and reduction amount; for example, formatting
        // it with "cp1" and "10" gives a coupon cp1 that takes 10 off a 100 order.
        String coupon = "{\"id\":\"%s\",\"status\":\"0\",\"reduceCouponBean\":{\"compName\":\"百合粮行\",\"orderMoney\":\"100\",\"reduceMoney\":\"%s\",\"startTime\":\"2024-01-01\",\"endTime\":\"2099-01-01\"}}";
        // Inserts the preset coupon into the shipped reply just before its "afterSalePhone" key;
        // if that key is not in the reply, replace changes nothing and no coupon is preset.
        server.reply("restOrderRecommendV6", shipped("restOrderRecommendV6")
                .replace("\"afterSalePhone\"", "\"restReduceCouponBean\": " + String.format(coupon, "cp1", "10") + ", \"afterSalePhone\""));
        // The coupon list offers one other coupon, cp2 with a reduction of 15, which differs from
        // the preset cp1.
        server.reply("restOrderInReduceCoupon", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[" + String.format(coupon, "cp2", "15") + "]}");
        ConfirmOrderActivity confirm = confirm();
        ((RecyclerView) confirm.findViewById(R.id.my_RecyclerView)).scrollToPosition(1); // the supplier row, below the address
        // Scrolling to position 1 and letting layout run makes the supplier row, which holds the
        // coupon control, visible to find.
        settle();
        find(confirm.getWindow().getDecorView(), R.id.lin_coupon).performClick();
        settle(() -> server.last("restOrderInReduceCoupon") != null);
        assertEquals("s1", server.last("restOrderInReduceCoupon").get("compid"));
        // Picks the first, and only, coupon in the list dialog.
        find(dialog(), R.id.rel_operate).performClick();
        confirm.findViewById(R.id.submit_pay).performClick();
        settle();
        dialog().findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("unStand2MemberOrderV2") != null);
        String sent = server.last("unStand2MemberOrderV2").toString();
        // The created order must carry the chosen coupon's id and reduction, not those of the
        // preset cp1.
        assertTrue(sent, sent.contains("\"id\":\"cp2\"") && sent.contains("\"reduceMoney\":\"15\""));
    }

    /** A balance that covers the order is preselected; the server settles it and, with the shipped data, refuses it: no paid result. */
    @Test
    public void confirmOrderBalanceRefused() {
        // A balance of 500 covers the 120 total, which is what makes the screen preselect balance
        // payment.
        server.reply("getBalance", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"balance\":\"500\"}}");
        ConfirmOrderActivity confirm = confirm();
        confirm.findViewById(R.id.submit_pay).performClick();
        settle();
        dialog().findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("unStand2MemberOrderV2") != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // With the whole 120 taken from the balance, the amount left to pay is 0.
        assertEquals("¥ 0", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        pay.findViewById(R.id.tv_affirm_pay).performClick();
        settle(() -> server.last("allOrder2PayOrder") != null);
        assertEquals("pay_balance", server.last("allOrder2PayOrder").get("platform"));
        // The refusal comes back as a toast with the server's message.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // After the refusal the pay dialog is closed and no result dialog follows.
        assertTrue(!pay.isShowing() && !(ShadowDialog.getLatestDialog() instanceof TextOneButtonDialog));
    }

    /** An order not yet received blocks a new one and offers to go and receive it. */
    @Test
    public void confirmOrderBlockedByUnreceivedOrder() {
        // Status "save" with num 1 stands for one order that has not been received, and it blocks
        // submitting.
        server.reply("memberCardStatus", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"status\":\"save\",\"num\":1}}");
        ConfirmOrderActivity confirm = confirm();
        confirm.findViewById(R.id.submit_pay).performClick();
        settle();
        assertNotNull(find(dialog(), "您当前有订单未收货,需要先收货才能再次下单,是否去收货?"));
        // The check happens before the balance lookup, so no balance request may have been sent.
        assertEquals(null, server.last("getBalance"));
    }

    /** The contact is changed from order confirmation, saved, and order confirmation reloads the address. */
    @Test
    public void contactEditedFromConfirmOrder() {
        ConfirmOrderActivity confirm = confirm();
        confirm.findViewById(R.id.lin_address).performClick();
        // The address screen is started for a result; the captured intent is reused both to build
        // that screen and to deliver the result back.
        ShadowActivity.IntentForResult started = shadowOf(confirm).getNextStartedActivityForResult();
        ModifyAddressActivity modify = Robolectric.buildActivity(ModifyAddressActivity.class, started.intent).setup().get();
        settle();
        EditText name = modify.findViewById(R.id.edt_name);
        assertEquals("张三", name.getText().toString());
        name.setText("李店长");
        modify.findViewById(R.id.txt_submit).performClick();
        // The wait ends when the edit screen finishes after a successful save.
        settle(modify::isFinishing);
        assertEquals("李店长", server.last("addressOptionSetV5").get("recipient"));
        assertEquals("收货人信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // Counts the requests so far; the first request after this index must come from handling
        // the result.
        int loads = server.requests().size();
        shadowOf(confirm).receiveResult(started.intent, Activity.RESULT_OK, null);
        settle();
        // Index loads is the first new request, so the reload has to come before any other
        // request.
        assertEquals("addressOptionGetV5", server.requests().get(loads).get("command"));
    }

    /** An empty recipient is refused before anything is sent. */
    @Test
    public void contactNeedsRecipient() {
        login();
        ModifyAddressActivity modify = Robolectric.buildActivity(ModifyAddressActivity.class).setup().get();
        settle();
        ((EditText) modify.findViewById(R.id.edt_name)).setText(" ");
        // A name of only a space counts as empty, so the check does not pass on whitespace alone.
        modify.findViewById(R.id.txt_submit).performClick();
        settle();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.last("addressOptionSetV5"));
    }

    /** The saved address fills the form; a region picked in two steps and the form are saved and handed back. */
    @Test
    public void addressFormPicksRegionAndSaves() {
        login();
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        settle();
        // The form shows province and city separated by four spaces, taken from the saved address.
        assertEquals("浙江省    杭州市", ((TextView) address.findViewById(R.id.tv_receipter_addr)).getText().toString());
        address.findViewById(R.id.ll_receipter_addr).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && find(dialog(), "上海市") != null);
        // The first pick chooses the province.
        click(dialog(), "上海市");
        settle();
        // The second pick chooses the city, which carries the same label as the province.
        click(dialog(), "上海市");
        settle();
        assertEquals("上海市    上海市", ((TextView) address.findViewById(R.id.tv_receipter_addr)).getText().toString());
        address.findViewById(R.id.title_bar_right).performClick();
        settle(address::isFinishing);
        Map<String, String> sent = server.last("addressOptionSet");
        // The picked city is sent as its code, not its name.
        assertEquals("310100", sent.get("city"));
        assertEquals("张三", sent.get("recipient"));
        assertEquals("上海市", ((AddressBean) shadowOf(address).getResultIntent().getSerializableExtra(AddressActivity.ADDRESS)).getProvinceName());
    }

    /** A wrong phone number is refused before anything is sent. */
    @Test
    public void addressFormChecksPhone() {
        login();
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        settle();
        ((EditText) address.findViewById(R.id.et_receipter_phone)).setText("12345");
        // A five-digit number is rejected by the format check before the save request.
        address.findViewById(R.id.title_bar_right).performClick();
        settle();
        assertEquals("手机号码输入不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.last("addressOptionSet"));
    }

    /** The templates are listed; one is deleted after confirming, another opens its goods. */
    @Test
    public void templatesListDeleteAndOpen() {
        login();
        UnStandardListActivity list = Robolectric.buildActivity(UnStandardListActivity.class).setup().get();
        settle();
        View root = list.getWindow().getDecorView();
        assertNotNull(find(root, "有2种食材"));
        // Deletes the first visible template, which is t1.
        find(root, R.id.img_delete).performClick();
        settle();
        click(dialog(), "确定");
        settle();
        assertEquals("t1", server.last("restOrderTemplateRemove").get("id"));
        // After deleting, the list reloads, so the last request recorded is the list request.
        assertEquals("restOrderTemplateListV2", server.requests().get(server.requests().size() - 1).get("command"));
        // The same first row now opens the template's goods; the started intent names it through
        // "mubanId".
        find(root, R.id.rel_root).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("t1", next.getStringExtra("mubanId"));
    }

    /** A template's goods are listed by category; one set to 3 is ordered; the older detail screen lists them too. */
    @Test
    public void templateOrders() {
        login();
        // The template id, the "0" value for "systmpId" and the display name are passed as the
        // list screen would pass them.
        Intent open = new Intent().putExtra("mubanId", "t1").putExtra("systmpId", "0").putExtra("mubanName", "每日粮油");
        MuBanDetailV2Activity template = Robolectric.buildActivity(MuBanDetailV2Activity.class, open).setup().get();
        settle(() -> server.last("restOrderTemplateInfoV2") != null);
        // The screen also requests the template's categories using the same id.
        assertEquals("t1", server.last("restOrderTemplateCategoryList").get("id"));
        View root = template.getWindow().getDecorView();
        assertNotNull(find(root, "东北大米"));
        find(root, R.id.img_add).performClick();
        settle();
        setQuantity("3");
        template.findViewById(R.id.bt_oder).performClick();
        Intent next = shadowOf(template).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"3\""));

        MuBanDetailActivity older = Robolectric.buildActivity(MuBanDetailActivity.class, new Intent().putExtra("mubanId", "t1")).setup().get();
        settle();
        assertNotNull(find(older.getWindow().getDecorView(), "东北大米"));
    }

    /** A new template gets a good picked from the goods bank by category and is saved under a name. */
    @Test
    public void templateCreatedFromGoodsBank() {
        login();
        // The cast picks the String overload of putExtra; a bare null would make the call
        // ambiguous.
        AddMuBanMerchActivity add = Robolectric.buildActivity(AddMuBanMerchActivity.class, new Intent().putExtra("mubanId", (String) null)).setup().get();
        settle(() -> server.last("merchBankList4Restaurant") != null);
        // With no template, the screen opens on the default category, whose code is c11.
        assertEquals("c11", server.last("merchBankList4Restaurant").get("level2Code"));
        find(add.getWindow().getDecorView(), R.id.img_add).performClick();
        settle();
        add.findViewById(R.id.txt_save).performClick();
        settle();
        // Saving asks for a name in an AlertDialog that holds an EditText as the first child of
        // its custom view.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) name.findViewById(android.R.id.custom)).getChildAt(0)).setText("周末备货");
        // The wait ends when the screen finishes after the save reply arrives.
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(add::isFinishing);
        Map<String, String> sent = server.last("restOrderTemplateSave");
        assertEquals("周末备货", sent.get("name"));
        assertTrue(sent.get("jsonData").contains("m1"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /** Buying without a template: a good from the goods bank set to 2 goes from the cart sheet to order confirmation. */
    @Test
    public void buyWithoutTemplate() {
        login();
        // "no" is the "mubanId" value this screen is opened with when there is no template.
        NoMuBanBuyActivity buy = Robolectric.buildActivity(NoMuBanBuyActivity.class, new Intent().putExtra("mubanId", "no")).setup().get();
        settle(() -> server.last("merchBankList4Restaurant") != null);
        find(buy.getWindow().getDecorView(), R.id.img_add).performClick();
        settle();
        setQuantity("2");
        // Save opens the pre-order list dialog; its submit starts order confirmation.
        buy.findViewById(R.id.txt_save).performClick();
        settle();
        dialog().findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"2\""));
    }

    /** Adding searches all suppliers (the designated one shows as added) and adds another; a designated one is deleted. */
    @Test
    public void preferredSuppliersAddAndDelete() {
        login();
        SetSupplyActivity set = Robolectric.buildActivity(SetSupplyActivity.class).setup().get();
        settle();
        View root = set.getWindow().getDecorView();
        // Adding opens the search screen with the ids already designated, here only s1, so that it
        // can show them as added.
        set.findViewById(R.id.title_bar_right).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals("s1", next.getStringExtra("idList"));
        AddSupplyActivity add = Robolectric.buildActivity(AddSupplyActivity.class, next).setup().get();
        settle();
        EditText search = add.findViewById(R.id.tv_title);
        search.setText("江南");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("江南", server.last("supplier4Rest").get("name"));
        // The first visible add button belongs to the first search result, s2, because s1 is shown
        // as added.
        find(add.getWindow().getDecorView(), R.id.img_add).performClick();
        settle();
        assertEquals("s2", server.last("restSupplierAdd").get("suppId"));
        // The delete button on the designated list removes s1, the one designated supplier.
        find(root, R.id.txt_delete).performClick();
        settle();
        assertEquals("s1", server.last("restSupplierDelete").get("suppId"));
        // The deleted supplier's row disappears from the list without reopening the screen.
        assertEquals(null, find(root, "百合粮行"));
    }

    /** Without a paid membership a member-price good cannot be added; the prompt leads to opening a membership. */
    @Test
    public void vipGoodsNeedMembership() {
        MainActivity main = main();
        // On the home screen, the first visible cart button belongs to a member-price good.
        find(main.getWindow().getDecorView(), R.id.linear_shopping_trolley).performClick();
        settle();
        click(dialog(), "去开通");
        settle();
        assertEquals(VipWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member (test data) adds a member-price good with quantity 2 and orders it from the home cart. */
    @Test
    public void vipGoodsMemberOrders() {
        // Status "open" with num 0 means a paid membership and no order waiting to be received, so
        // neither prompt blocks the test.
        server.reply("memberCardStatus", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"status\":\"open\",\"num\":0}}");
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        // A member sees the member-centre entry instead of the prompt to open a membership.
        assertNotNull(find(root, "会员中心"));
        find(root, R.id.linear_shopping_trolley).performClick();
        settle();
        setQuantity("2");
        assertEquals("1", ((TextView) find(root, R.id.tv_shopping_trolley_number)).getText().toString());
        // This opens the cart sheet, whose submit goes to order confirmation.
        find(root, R.id.relative_shopping_trolley).performClick();
        settle();
        dialog().findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"num\":\"2\""));
    }

    private CashierActivity cashier() {
        login();
        // The extras describe a 120 order with no coins applied and neither credit nor pay-later
        // offered.
        Intent order = new Intent().putExtra("needPay", "120").putExtra("bhbPay", "0").putExtra("OrderNO", "D1001")
                .putExtra("IsSupportLous", "0").putExtra("restLousStatus", "").putExtra("isSupportPayLater", "0").putExtra("discount", "");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, order).setup().get();
        // The cashier is ready after it has asked for the coin information.
        settle(() -> server.last("restBHBInfo") != null);
        return cashier;
    }

    /** (by intent): the cashier shows the amount and coin balance; Alipay cannot complete on the host: unpaid, the cashier stays. */
    @Test
    public void cashierPaysUnpaid() {
        CashierActivity cashier = cashier();
        String text = visibleText(cashier);
        // 120 is the amount due; 50 is the coin balance from the canned reply.
        assertTrue(text, text.contains("120元") && text.contains("50元"));
        // Selects Alipay as the payment method before paying.
        cashier.findViewById(R.id.cb_ali).performClick();
        cashier.findViewById(R.id.bt_zhifu).performClick();
        settle(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alipay", server.last("allOrder2PayOrder").get("platform"));
        assertEquals("D1001", server.last("allOrder2PayOrder").get("orderId"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!cashier.isFinishing());
    }

    /** Coins that cover the whole order are settled by the server, which refuses them with the shipped data: no paid result, the cashier stays. */
    @Test
    public void cashierCoinsRefused() {
        login();
        // The coins cover the whole 50, and credit is offered and approved.
        Intent order = new Intent().putExtra("needPay", "50").putExtra("bhbPay", "50").putExtra("OrderNO", "D1001")
                .putExtra("IsSupportLous", "1").putExtra("restLousStatus", "pass").putExtra("isSupportPayLater", "0").putExtra("discount", "");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, order).setup().get();
        settle(() -> server.last("restBHBInfo") != null);
        cashier.findViewById(R.id.bt_zhifu).performClick();
        settle(() -> server.last("allOrder2PayOrder") != null);
        // With coins covering everything, no other platform is named, so "platform" is empty.
        assertEquals("", server.last("allOrder2PayOrder").get("platform"));
        assertEquals("50", server.last("allOrder2PayOrder").get("bhbAmount"));
        assertEquals("百合币余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(!cashier.isFinishing() && !(ShadowDialog.getLatestDialog() instanceof TextOneButtonDialog));
    }

    /** With the coins switched off, credit pays the order without them. */
    @Test
    public void cashierCreditWithoutCoins() {
        login();
        Intent order = new Intent().putExtra("needPay", "120").putExtra("bhbPay", "20").putExtra("OrderNO", "D1001")
                .putExtra("IsSupportLous", "1").putExtra("restLousStatus", "pass").putExtra("isSupportPayLater", "0").putExtra("discount", "");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, order).setup().get();
        settle(() -> server.last("restBHBInfo") != null);
        // Coins are preselected because "bhbPay" is 20; this click turns them off.
        cashier.findViewById(R.id.cb_bhb).performClick();
        // Selects credit as the payment method.
        cashier.findViewById(R.id.cb_baitiao).performClick();
        cashier.findViewById(R.id.bt_zhifu).performClick();
        settle();
        click(dialog(), "确定");
        settle(() -> server.last("allOrder2PayOrder") != null);
        assertEquals("lous", server.last("allOrder2PayOrder").get("platform"));
        // With coins switched off, the request sends an empty coin amount.
        assertEquals("", server.last("allOrder2PayOrder").get("bhbAmount"));
    }

    /** Leaving the cashier of an unpaid order asks, then cancels the order. */
    @Test
    public void cashierBackCancelsOrder() {
        CashierActivity cashier = cashier();
        // The back button on the title bar asks for confirmation before leaving.
        cashier.findViewById(R.id.title_bar_left).performClick();
        settle();
        click(dialog(), "确定");
        settle();
        // The cancel request and finishing happen after the confirmation, so the test waits until
        // the screen is finishing.
        settle(cashier::isFinishing);
        assertEquals("D1001", server.last("orderStep2Cancel").get("orderId"));
        assertTrue(cashier.isFinishing());
    }

    /** (by intent): special-offer goods by category tab; one set to 2 goes from the cart to order confirmation. */
    @Test
    public void specialOffersOrder() {
        login();
        PreferentialGoodsActivity offers = Robolectric.buildActivity(PreferentialGoodsActivity.class).setup().get();
        settle(() -> server.last("merchDiscount") != null);
        View root = offers.getWindow().getDecorView();
        assertNotNull(find(root, "花生油"));
        // The first visible cart button belongs to the first special offer, m2.
        find(root, R.id.linear_shopping_trolley).performClick();
        settle();
        setQuantity("2");
        // Opens the cart sheet, whose submit goes to order confirmation.
        offers.findViewById(R.id.relative_shopping_trolley).performClick();
        settle();
        dialog().findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(offers).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m2\",\"memo\":\"\",\"num\":\"2\""));
    }

    /** (by intent): an add event posted sticky before the special-offer screen opens joins its cart; turned, the pages keep their paging. */
    @Test
    public void specialOffersTakeStickyEventAndTurn() {
        login();
        UnStandardMerch merch = new com.google.gson.Gson().fromJson("{\"id\":\"m9\",\"name\":\"大豆\",\"num\":\"1\"}", UnStandardMerch.class);
        // A sticky event is kept by EventBus and delivered to a subscriber when it registers, so
        // the screen receives it as it starts up.
        EventBus.getDefault().postSticky(new EvenBusBean(1, merch));
        try {
            // The controller is kept so the same activity can be recreated later.
            ActivityController<PreferentialGoodsActivity> offers = Robolectric.buildActivity(PreferentialGoodsActivity.class).setup();
            settle(() -> server.last("merchDiscount") != null);
            assertEquals("1", ((TextView) offers.get().findViewById(R.id.tv_shopping_trolley_number)).getText().toString());

            int before = server.requests().size();
            // Recreating destroys the activity and builds a new one, like a rotation, and the new
            // one loads its pages again.
            offers.recreate();
            settle();
            // Only requests sent after the recreation are checked; subList is a view of that tail
            // of the list.
            List<Map<String, String>> sent = server.requests().subList(before, server.requests().size());
            assertTrue(sent.toString(), sent.stream().anyMatch(r -> "merchDiscount".equals(r.get("command"))));
            // Every reload after the recreation must keep the page size of 10.
            assertTrue(sent.toString(), sent.stream().filter(r -> "merchDiscount".equals(r.get("command"))).allMatch(r -> "10".equals(r.get("pageSize"))));
        } finally {
            // The default EventBus lives for the whole process, so the sticky event is removed
            // even if an assertion fails and cannot reach later tests.
            EventBus.getDefault().removeStickyEvent(EvenBusBean.class);
        }
    }

    /** (by intent): the goods of one name are listed; one set to 2 is ordered. */
    @Test
    public void goodsOfOneNameOrder() {
        login();
        // The category codes, the name and its "nameId" are passed as a category list would pass
        // them.
        Intent name = new Intent().putExtra("level1Code", "c1").putExtra("level2Code", "c11").putExtra("name", "东北大米").putExtra("nameId", "n1");
        DescriptionCommodityActivity goods = Robolectric.buildActivity(DescriptionCommodityActivity.class, name).setup().get();
        settle();
        assertEquals("n1", server.last("merchBankList4Restaurant").get("nameId"));
        View root = goods.getWindow().getDecorView();
        find(root, R.id.linear_shopping_trolley).performClick();
        settle();
        setQuantity("2");
        assertEquals("1", ((TextView) goods.findViewById(R.id.tv_shopping_trolley_number)).getText().toString());
        goods.findViewById(R.id.tv_place_order).performClick();
        Intent next = shadowOf(goods).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"2\""));
    }

    /** (by intent): two supplier tabs switch pages; the blacklist opens with its fixed rows. */
    @Test
    public void supplierManagementTabsAndBlacklist() {
        login();
        SupplierManagementActivity manage = Robolectric.buildActivity(SupplierManagementActivity.class).setup().get();
        settle();
        // The other-supplier tab moves the pager to its second page, index 1.
        manage.findViewById(R.id.tv_other_supplier).performClick();
        settle();
        assertEquals(1, ((ViewPager) manage.findViewById(R.id.viewpager)).getCurrentItem());
        manage.findViewById(R.id.tv_blacklist).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class, next).setup().get();
        settle();
        // The blacklist shows exactly three rows.
        assertEquals(3, ((RecyclerView) blacklist.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** (V2 screen, by intent): the goods are matched to a recommended supplier, shown with its minimum order under the address; the list is confirmed and ordered pay-on-delivery. */
    @Test
    public void supplierRecommendationShown() {
        login();
        // An empty "mubanId" means the order does not come from a template.
        Intent goods = new Intent().putExtra("mubanId", "").putExtra("jsonData", CART);
        OderUnStandardV2Activity order = Robolectric.buildActivity(OderUnStandardV2Activity.class, goods).setup().get();
        settle(() -> server.last("restOrderRecommendV5") != null);
        // The cart string is passed to the recommendation request unchanged.
        assertEquals(CART, server.last("restOrderRecommendV5").get("jsonData"));
        String text = visibleText(order);
        assertTrue(text, text.contains("张三") && text.contains("百合粮行") && text.contains("起送金额：50元"));
        order.findViewById(R.id.bt_submit).performClick();
        settle();
        String list = visibleText(dialog());
        // The recommendation adds a second good, so the list shows two items in stock and ¥240 to
        // pay.
        assertTrue(list, list.contains("花生油") && list.contains("有货合计:2件") && list.contains("实付:¥240"));
        dialog().findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("restDiscount") != null);
        assertNotNull(find(dialog(), "线上支付"));
        // Paying offline is sent as the "paylater" flag, not as a payment request.
        dialog().findViewById(R.id.pay_offline).performClick();
        settle(() -> server.last("unStand2MemberOrderV2") != null);
        Map<String, String> sent = server.last("unStand2MemberOrderV2");
        assertEquals("true", sent.get("paylater"));
        assertTrue(sent.get("merchId"), sent.get("merchId").contains("\"compId\":\"s1\""));
        // After the order is created the screen starts a follow-up by an action string, not by
        // class.
        assertEquals("OderUnStandardActivity2", shadowOf(order).getNextStartedActivity().getAction());
    }

    /** (legacy screen, by its manifest entry): each recommendation's supplier is listed, the first under 推荐 and chosen, the next under 其它; the chosen one is ordered pay-on-delivery. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void legacySupplierRecommendationOrders() {
        // The tall screen qualifier (2000dp high) lets both supplier sections be laid out, so
        // their headers and names appear in the visible text.
        login();
        Intent goods = new Intent().putExtra("mubanId", "").putExtra("jsonData", CART);
        OderUnStandardActivity order = Robolectric.buildActivity(OderUnStandardActivity.class, goods).setup().get();
        settle(() -> server.last("restOrderRecommendV5") != null);
        String text = visibleText(order);
        // Each section header comes right before its supplier's name, which shows the recommended
        // supplier first and the other after it.
        assertTrue(text, text.contains("推荐\n百合粮行") && text.contains("其它\n鲜达食品"));
        assertFalse(text, text.contains("没有匹配到商家"));
        order.findViewById(R.id.bt_submit).performClick();
        click(dialog(), "暂不支付");
        settle(() -> server.last("unStand2MemberOrderV2") != null);
        // The legacy screen sends its goods as an array of id and quantity pairs, including the
        // good that the recommendation added.
        assertEquals("[{\"id\":\"m1\",\"num\":\"2\"},{\"id\":\"m2\",\"num\":\"1\"}]", server.last("unStand2MemberOrderV2").get("merchId"));
        assertEquals("OderUnStandardActivity", shadowOf(order).getNextStartedActivity().getAction());
    }
}
