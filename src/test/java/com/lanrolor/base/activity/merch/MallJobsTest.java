/*
 * Robolectric tests that walk the mall and purchase screens as a user would. Each test logs in
 * through the inherited login, opens an activity from an explicit intent and lets pending work
 * finish with settle. It then taps views and checks visible text, toasts, the intent the screen
 * started and the parameters of the last request the fake server recorded for a command. The
 * started-activity record is drained one intent at a time by next, so a flow across screens opens
 * each following activity from the intent its predecessor started. A test that needs a different
 * server answer registers it with server.reply before opening the screen that asks.
 */
package com.lanrolor.base.activity.merch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.MainActivity;
import com.alibaba.mobileim.ChattingActivity;
import com.lanrolor.AppTest;
import com.lanrolor.base.R;
import com.lanrolor.base.activity.NewShoppingCentreActivity;
import com.lanrolor.base.activity.OrderActivity;
import com.lanrolor.base.activity.baihebi.BaiHeBiAreaListActivity;
import com.lanrolor.base.activity.order.HistoryDetailActivity;
import com.lanrolor.base.activity.personal.AddressActivity;
import com.lanrolor.base.activity.smart.BomCookingStyleActivity;
import com.lanrolor.base.activity.smart.BuyAgainActivity;
import com.lanrolor.base.activity.smart.BuyedActivity;
import com.lanrolor.base.app.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp-tall display gives lists room to lay out more rows at once, so text checks can reach
 * rows further down a list.
 */
@Config(qualifiers = "h2000dp")
public class MallJobsTest extends AppTest {

    /**
     * setup drives the activity through create, start and resume. The settle after it lets the
     * requests sent at startup finish before the caller reads the screen or server.last.
     */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Removes and returns the oldest intent Robolectric recorded as started, or null when none is
     * left, so each started intent is seen once.
     */
    private Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Logs in and opens the orphan legacy mall home from its manifest entry; returns it loaded. */
    private NewShoppingCentreActivity home() {
        // The intent the login started is drained here, so later next calls see only intents
        // started by the mall screens.
        next(login());
        return (NewShoppingCentreActivity) open(NewShoppingCentreActivity.class,
                intent(NewShoppingCentreActivity.class));
    }

    /**
     * Settles first so that the popup a tap queued is showing. It returns the most recent popup
     * window of the whole application, not of one activity.
     */
    private View popup() {
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The legacy mall home shows the banners and categories; a sub-category opens its goods. */
    @Test
    public void mallHomeOpensCategory() {
        NewShoppingCentreActivity home = home();
        // The newline-joined text requires the category and its two sub-categories to appear next
        // to each other, in this order.
        assertTrue(visibleText(home).contains("蔬菜\n叶菜\n根茎"));
        click(home, "根茎");
        Intent goods = next(home);
        assertEquals(MerchantActivity.class.getName(), goods.getComponent().getClassName());
        // The sub-category code travels as the LEVEL2CODE extra, and the merchant screen opened
        // from this intent must copy it into its list query as level2Code.
        assertEquals("c12", goods.getStringExtra(MerchantActivity.LEVEL2CODE));

        MerchantActivity merchant = (MerchantActivity) open(MerchantActivity.class, goods);
        assertEquals("c12", server.last("merchInfoList4Restaurant").get("level2Code"));
        assertTrue(visibleText(merchant), visibleText(merchant).contains("生菜"));
    }

    /** A banner opens the supplier's shop; its favourite toggles and goods go into the server cart. */
    @Test
    public void supplierShopFavouriteAndCart() {
        NewShoppingCentreActivity home = home();
        View banner = home.findViewById(R.id.mRollPagerView);
        // A down and an up event at the same point, 50 ms apart and sharing the down time t, form
        // a tap at (5,5) inside the banner pager.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent shop = next(home);
        assertEquals("s1", shop.getStringExtra(MerchantActivity.MERCHANT_ID));

        MerchantActivity merchant = (MerchantActivity) open(MerchantActivity.class, shop);
        // Opening the shop sends two requests for s1: the goods list filtered by compId and the
        // favourite check keyed by id.
        assertEquals("s1", server.last("merchInfoList4Restaurant").get("compId"));
        assertEquals("s1", server.last("isCollect").get("id"));
        merchant.findViewById(R.id.img_bg).performClick();
        assertEquals("s1", next(merchant).getStringExtra("id"));
        // The title bar's right control toggles the favourite, and the toast shows that the server
        // accepted it.
        merchant.findViewById(R.id.title_bar_right).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        merchant.findViewById(R.id.img_shopping_car).performClick();
        settle();
        assertEquals("m1", server.last("shoopingCarAppendMerch").get("merchId"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        // A first-level category is picked through a dialog whose positive button applies it, and
        // the goods list is asked for again with level1Code c1.
        merchant.findViewById(R.id.tv_cat_level1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals("c1", server.last("merchInfoList4Restaurant").get("level1Code"));
        merchant.findViewById(R.id.tv_intelligence).performClick();
        // popup() runs after the tap, so the sort popup is already showing. Choosing descending
        // price reloads the list with orderField price.desc.
        click(popup(), "价格降序");
        settle();
        assertEquals("price.desc", server.last("merchInfoList4Restaurant").get("orderField"));
        // Each popup() call settles and re-reads the latest popup, so the min-price field and the
        // complete button come from the same filter popup. The typed value is sent unchanged as
        // pricemin.
        merchant.findViewById(R.id.tv_filter_more).performClick();
        ((EditText) popup().findViewById(R.id.et_minPrice)).setText("2");
        popup().findViewById(R.id.tv_complete).performClick();
        settle();
        assertEquals("2", server.last("merchInfoList4Restaurant").get("pricemin"));
    }

    /** The goods detail shows the goods, favourites it, adds it to the cart, calls and chats with the supplier. */
    @Test
    public void goodsDetailFavouriteCallChat() {
        next(login());
        // the IM account the legacy login stores; the current login stores none
        AppConfig.getInstance().setTaobaoUserId("rest_m001");
        // The goods id uses the literal key merchId, while the title uses the activity's TITLE
        // constant.
        Intent intent = intent(MerchDetailActivity.class)
                .putExtra("merchId", "m1").putExtra(MerchDetailActivity.TITLE, "生菜");
        MerchDetailActivity detail = (MerchDetailActivity) open(MerchDetailActivity.class, intent);
        // The expected text puts the price, with two decimals and its unit, right after the title.
        assertTrue(visibleText(detail), visibleText(detail).contains("生菜\n¥3.50/斤\n"));
        detail.findViewById(R.id.tv_collect).performClick();
        settle();
        assertEquals("已收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        detail.findViewById(R.id.btn_add_shopping_car).performClick();
        settle();
        assertEquals("m1", server.last("shoopingCarAppendMerch").get("merchId"));

        // Each tap on the contact control opens a choice dialog. The positive button starts a dial
        // intent with a tel: URI. The negative button asks for the supplier's IM accounts by
        // compId and starts the chat screen.
        detail.findViewById(R.id.txt_contact_ahop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals("tel:0571-88880000", next(detail).getDataString());
        // A fresh tap shows a new dialog, and getLatestDialog returns it for the negative path.
        detail.findViewById(R.id.txt_contact_ahop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        settle();
        assertEquals("s1", server.last("imTaobaoUserList").get("compId"));
        assertEquals(ChattingActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    /** From the goods detail, all reviews of the goods, paged. */
    @Test
    public void allReviewsOfGoods() {
        next(login());
        Intent intent = intent(MerchDetailActivity.class).putExtra("merchId", "m1");
        MerchDetailActivity detail = (MerchDetailActivity) open(MerchDetailActivity.class, intent);
        click(detail, "查看全部评价");
        Activity reviews = open(CommentMerchListActivity.class, next(detail));
        assertEquals("m1", server.last("ratedOrderMerchListByMerchId").get("merchId"));
        assertTrue(visibleText(reviews), visibleText(reviews).contains("很新鲜\n谢谢惠顾"));
    }

    /** From a shop, the server cart: change a quantity, pick all, settle, submit the purchase order. */
    @Test
    public void serverCartSubmitsOrder() {
        next(login());
        Activity merchant = open(MerchantActivity.class, intent(MerchantActivity.class));
        merchant.findViewById(R.id.iv_shopping_car).performClick();
        ShoppingCarActivity cart = (ShoppingCarActivity) open(ShoppingCarActivity.class, next(merchant));
        // One tap on plus sends the changed quantity at once, and the server receives it as the
        // decimal string 3.0.
        cart.findViewById(R.id.btn_plus_num).performClick();
        settle();
        assertEquals("3.0", server.last("shoopingCarChgMerchNum").get("num"));
        cart.findViewById(R.id.cb_all).performClick();
        // This check follows the pick-all tap with no settle, so the total is worked out on the
        // device. With 3 units at the ¥3.50 the detail test shows for m1, the total is 3 × 3.50 =
        // 10.50.
        assertEquals("合计：￥10.50元", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        click(cart, "去结算");

        Activity order = open(OrderActivity.class, next(cart));
        // The picked lines reach the purchase-order request as a JSON array inside the merchId
        // parameter, each quantity still a string.
        assertEquals("[{\"merchId\":\"m1\",\"num\":\"3.0\"}]", server.last("shoopingCar2PurchaseOrderV2").get("merchId"));
        click(order, "提交订单");
        settle();
        assertEquals("浙江省杭州市文三路1号", server.last("shoopingCar2MemberOrder").get("address"));
        assertEquals("下单成功!", ShadowToast.getTextOfLatestToast());
        // After a successful order, the next screen is started by the action name OrderActivity
        // rather than by a component.
        assertEquals("OrderActivity", next(order).getAction());
    }

    /** From a shop, 我买过的: pick all previously bought goods and add them to the server cart. */
    @Test
    public void reAddBoughtGoods() {
        next(login());
        Activity merchant = open(MerchantActivity.class, intent(MerchantActivity.class));
        merchant.findViewById(R.id.iv_my_buy).performClick();
        Activity bought = open(BuyedActivity.class, next(merchant));
        assertTrue(visibleText(bought), visibleText(bought).contains("鲜蔬供应\n"));
        assertTrue(visibleText(bought).contains("生菜\n") && visibleText(bought).contains("土豆\n"));
        // Pick-all followed by add sends every bought goods in one request, the ids joined by
        // commas in list order.
        bought.findViewById(R.id.cb_all).performClick();
        click(bought, "加入购物车");
        settle();
        assertEquals("m1,m2", server.last("shoopingCarAppendMerch").get("merchId"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    /** From the mall home, smart purchase: pick a cooking style, a rule and days, and get the cart it proposes. */
    @Test
    public void smartPurchaseByCookingStyle() {
        NewShoppingCentreActivity home = home();
        home.findViewById(R.id.rl_must_list).performClick();
        Activity smart = open(BomCookingStyleActivity.class, next(home));
        // The saved cooking style shows as text. Tapping it opens a chooser whose positive button
        // saves the choice as cid b11 and toasts.
        TextView style = (TextView) smart.findViewById(R.id.tv_BomCookingStyle);
        assertEquals("川菜/小炒", style.getText().toString());
        style.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals("b11", server.last("restCookingStyleUpd").get("cid"));
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());

        // The priority and the day count are set on the smart screen before generating, and they
        // arrive as priority sold and day 3.
        click(smart, "销量优先");
        ((EditText) smart.findViewById(R.id.et_bom_day)).setText("3");
        click(smart, "生成采购单");
        Activity cart = open(ShoppingCarActivity.class, next(smart));
        assertEquals("3", server.last("shoppingIntelligence").get("day"));
        assertEquals("sold", server.last("shoppingIntelligence").get("priority"));
        assertTrue(visibleText(cart), visibleText(cart).contains("生菜"));
    }

    /** From the mall home, the BHB-coin zone lists goods payable with 百合币; a search narrows it; goods go into the cart. */
    @Test
    public void bhbCoinZone() {
        NewShoppingCentreActivity home = home();
        home.findViewById(R.id.rel_baihe).performClick();
        Activity zone = open(BaiHeBiAreaListActivity.class, next(home));
        // The zone's goods list is requested with isSupportBHB set to support.
        assertEquals("support", server.last("merchInfoList4Restaurant").get("isSupportBHB"));
        assertTrue(visibleText(zone), visibleText(zone).contains("生菜"));
        // The title view doubles as the search field. After new text is set, the search editor
        // action queries again with that text as search.
        TextView search = (TextView) zone.findViewById(R.id.tv_title);
        search.setText("生菜");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("生菜", server.last("merchInfoList4Restaurant").get("search"));
        zone.findViewById(R.id.img_shopping_car).performClick();
        settle();
        assertEquals("m1", server.last("shoopingCarAppendMerch").get("merchId"));
    }

    /** 我的 → 历史交易 lists past orders; a month pick reloads them; an order opens its detail. */
    @Test
    public void tradeHistory() {
        // The main screen is opened from the intent the login started; then its 我的 tab and its
        // history row are tapped.
        Activity main = open(MainActivity.class, next(login()));
        main.findViewById(R.id.main_me_btn).performClick();
        settle();
        main.findViewById(R.id.reL_5).performClick();
        BuyAgainActivity history = (BuyAgainActivity) open(BuyAgainActivity.class, next(main));
        assertTrue(visibleText(history), visibleText(history).contains("历史交易"));
        assertTrue(visibleText(history).contains("2024-05-01 10:00\nPO1001"));
        // The title bar's right control opens a date picker. DatePicker months are zero-based, so
        // updateDate(2024, 3, 1) picks April and the reload asks for 2024-04. android.R.id.button1
        // is the dialog's positive button.
        history.findViewById(R.id.title_bar_right).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 3, 1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        assertEquals("2024-04", server.last("orderHistoryList4Resutrant").get("date"));
        // Tapping an order number opens its detail, with the number passed as orderId.
        click(history, "PO1001");
        Intent detail = next(history);
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("PO1001", detail.getStringExtra("orderId"));
    }

    /** Cart rules: nothing picked sends nothing; a shop under its minimum offers to top up there; an empty cart says so. */
    @Test
    public void cartRules() {
        next(login());
        // The cart has a minimum order of 20 but one line of 2 × 3.50 = 7.00, so the supplier is
        // under its minimum once the line is picked.
        server.reply("shoopingCarList", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[{\"compId\":\"s1\",\"compNM\":\"鲜蔬供应\","
                + "\"orderMinAmount\":\"20\",\"merchList\":[{\"merchId\":\"m1\",\"name\":\"生菜\",\"price\":\"3.50\",\"num\":\"2\",\"minNum\":\"1\"}]}]}");
        Activity cart = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
        // With nothing picked, checkout is refused on the device with a toast.
        click(cart, "去结算");
        assertEquals("你还没有选择商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.cb_all).performClick();
        click(cart, "去结算");
        // The under-minimum prompt's positive button opens that supplier's shop with its complete
        // control visible, and no purchase order is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Activity shop = open(MerchantActivity.class, next(cart));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_complete).getVisibility());
        assertEquals("s1", server.last("merchInfoList4Restaurant").get("compId"));
        assertNull(server.last("shoopingCar2PurchaseOrderV2"));

        // An EMPTY code replaces the cart list, so the newly opened cart shows its empty message.
        server.reply("shoopingCarList", "{\"code\":\"EMPTY\",\"message\":\"\",\"data\":null}");
        cart = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
        assertTrue(visibleText(cart).contains("购物车还没有宝贝，快去转转"));
        // 加入购物车 with nothing picked only toasts. The null from server.last shows that no append
        // request went out during this test.
        Activity bought = open(BuyedActivity.class, intent(BuyedActivity.class));
        click(bought, "加入购物车");
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("shoopingCarAppendMerch"));
    }

    /** Without a delivery address the order screen offers to set one and submits nothing. */
    @Test
    public void orderNeedsAddress() {
        next(login());
        // An EMPTY address answer leaves the order screen with no delivery address.
        server.reply("addressOptionGetV5", "{\"code\":\"EMPTY\",\"message\":\"\",\"data\":null}");
        Activity order = open(OrderActivity.class, intent(OrderActivity.class)
                .putExtra(OrderActivity.MERCH_LIST, "[{\"merchId\":\"m1\",\"num\":\"3\"}]"));
        // Submitting then toasts and opens a dialog without sending the member order. The dialog's
        // negative button is the one that opens the address screen.
        click(order, "提交订单");
        assertEquals("请先设置地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("shoopingCar2MemberOrder"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(AddressActivity.class.getName(), next(order).getComponent().getClassName());
    }

    /** A FAILE reply on the goods detail offers a retry; a TIMEOUT logs the user out. */
    @Test
    public void detailFailAndTimeout() {
        next(login());
        // The message of a FAILE answer is shown as a toast, and the page shows a tap-to-retry
        // hint.
        server.reply("merchInfo", "{\"code\":\"FAILE\",\"message\":\"商品已下架\",\"data\":null}");
        Activity detail = open(MerchDetailActivity.class, intent(MerchDetailActivity.class).putExtra("merchId", "m1"));
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        TextView retry = (TextView) detail.findViewById(R.id.tv_list_info_hint);
        assertEquals("获取信息失败，请点击重试", retry.getText().toString());
        // Counting requests before and after the retry tap checks that exactly one new request
        // goes out.
        int sent = server.requests().size();
        retry.performClick();
        settle();
        assertEquals(sent + 1, server.requests().size());

        // A TIMEOUT answer to the favourite toggle toasts the logged-out message and clears the
        // stored token to the empty string.
        server.reply("merchCollectToggle", "{\"code\":\"TIMEOUT\",\"message\":\"\",\"data\":null}");
        detail.findViewById(R.id.tv_collect).performClick();
        settle();
        assertEquals("你的帐号在其他设备登录或还未登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig.getInstance().getUserToken());
    }
}
