package com.lanrolor.base.activity.merch;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolor.AppTest;
import com.lanrolor.base.R;
import com.alibaba.mobileim.ChattingActivity;
import com.lanrolor.base.activity.NewShoppingCentreActivity;
import com.lanrolor.base.activity.OrderActivity;
import com.lanrolor.base.activity.smart.BuyedActivity;
import com.lanrolor.base.app.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class MallJobsTest extends AppTest {

    private Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Logs in and opens the orphan legacy mall home from its manifest entry; returns it loaded. */
    private NewShoppingCentreActivity home() {
        next(login());
        return (NewShoppingCentreActivity) open(NewShoppingCentreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewShoppingCentreActivity.class));
    }

    private View popup() {
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the row of an adapter view that shows this text. */
    private static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    private static void clickRow(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        AbsListView list = (AbsListView) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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

    /** J30: the legacy mall home shows the banners and categories; a sub-category opens its goods. */
    @Test
    public void mallHomeOpensCategory() {
        NewShoppingCentreActivity home = home();
        assertTrue(visibleText(home).contains("蔬菜\n叶菜\n根茎"));
        clickRow(home, "根茎");
        Intent goods = next(home);
        assertEquals(MerchantActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("c12", goods.getStringExtra(MerchantActivity.LEVEL2CODE));

        MerchantActivity merchant = (MerchantActivity) open(MerchantActivity.class, goods);
        assertEquals("c12", server.last("merchInfoList4Restaurant").get("level2Code"));
        assertTrue(visibleText(merchant), visibleText(merchant).contains("生菜"));
    }

    /** J31: a banner opens the supplier's shop; its favourite toggles and goods go into the server cart. */
    @Test
    public void supplierShopFavouriteAndCart() {
        NewShoppingCentreActivity home = home();
        View banner = home.findViewById(R.id.mRollPagerView);
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent shop = next(home);
        assertEquals("s1", shop.getStringExtra(MerchantActivity.MERCHANT_ID));

        MerchantActivity merchant = (MerchantActivity) open(MerchantActivity.class, shop);
        assertEquals("s1", server.last("merchInfoList4Restaurant").get("compId"));
        assertEquals("s1", server.last("isCollect").get("id"));
        merchant.findViewById(R.id.title_bar_right).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        merchant.findViewById(R.id.img_shopping_car).performClick();
        settle();
        assertEquals("m1", server.last("shoopingCarAppendMerch").get("merchId"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        merchant.findViewById(R.id.tv_cat_level1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals("c1", server.last("merchInfoList4Restaurant").get("level1Code"));
        merchant.findViewById(R.id.tv_intelligence).performClick();
        clickRow(popup(), "价格降序");
        settle();
        assertEquals("price.desc", server.last("merchInfoList4Restaurant").get("orderField"));
        merchant.findViewById(R.id.tv_filter_more).performClick();
        ((EditText) popup().findViewById(R.id.et_minPrice)).setText("2");
        popup().findViewById(R.id.tv_complete).performClick();
        settle();
        assertEquals("2", server.last("merchInfoList4Restaurant").get("pricemin"));
        System.out.println("TEXT\n" + visibleText(merchant));
    }

    /** J32: the goods detail shows the goods, favourites it, adds it to the cart, calls and chats with the supplier. */
    @Test
    public void goodsDetailFavouriteCallChat() {
        next(login());
        AppConfig.getInstance().setTaobaoUserId("rest_m001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchDetailActivity.class)
                .putExtra("merchId", "m1").putExtra(MerchDetailActivity.TITLE, "生菜");
        MerchDetailActivity detail = (MerchDetailActivity) open(MerchDetailActivity.class, intent);
        System.out.println("TEXT\n" + visibleText(detail));
        detail.findViewById(R.id.tv_collect).performClick();
        settle();
        assertEquals("已收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        detail.findViewById(R.id.btn_add_shopping_car).performClick();
        settle();
        assertEquals("m1", server.last("shoopingCarAppendMerch").get("merchId"));

        detail.findViewById(R.id.txt_contact_ahop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals("tel:0571-88880000", next(detail).getDataString());
        detail.findViewById(R.id.txt_contact_ahop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        settle();
        assertEquals("s1", server.last("imTaobaoUserList").get("compId"));
        assertEquals(ChattingActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    /** J33: from the goods detail, all reviews of the goods, paged. */
    @Test
    public void allReviewsOfGoods() {
        next(login());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchDetailActivity.class).putExtra("merchId", "m1");
        MerchDetailActivity detail = (MerchDetailActivity) open(MerchDetailActivity.class, intent);
        find(detail.getWindow().getDecorView(), "查看全部评价").performClick();
        Activity reviews = open(CommentMerchListActivity.class, next(detail));
        assertEquals("m1", server.last("ratedOrderMerchListByMerchId").get("merchId"));
        assertTrue(visibleText(reviews), visibleText(reviews).contains("很新鲜\n谢谢惠顾"));
    }

    /** J34: from a shop, the server cart: change a quantity, pick all, settle, submit the purchase order. */
    @Test
    public void serverCartSubmitsOrder() {
        next(login());
        Activity merchant = open(MerchantActivity.class, new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class));
        merchant.findViewById(R.id.iv_shopping_car).performClick();
        ShoppingCarActivity cart = (ShoppingCarActivity) open(ShoppingCarActivity.class, next(merchant));
        cart.findViewById(R.id.btn_plus_num).performClick();
        settle();
        assertEquals("3.0", server.last("shoopingCarChgMerchNum").get("num"));
        cart.findViewById(R.id.cb_all).performClick();
        assertEquals("合计：￥10.50元", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        find(cart.getWindow().getDecorView(), "去结算").performClick();

        Activity order = open(OrderActivity.class, next(cart));
        assertEquals("[{\"merchId\":\"m1\",\"num\":\"3.0\"}]", server.last("shoopingCar2PurchaseOrderV2").get("merchId"));
        System.out.println("TEXT\n" + visibleText(order));
        find(order.getWindow().getDecorView(), "提交订单").performClick();
        settle();
        assertEquals("浙江省杭州市文三路1号", server.last("shoopingCar2MemberOrder").get("address"));
        assertEquals("下单成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("OrderActivity", next(order).getAction());
    }

    /** J35: from a shop, 我买过的: pick all previously bought goods and add them to the server cart. */
    @Test
    public void reAddBoughtGoods() {
        next(login());
        Activity merchant = open(MerchantActivity.class, new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class));
        merchant.findViewById(R.id.iv_my_buy).performClick();
        Activity bought = open(BuyedActivity.class, next(merchant));
        assertTrue(visibleText(bought), visibleText(bought).contains("鲜蔬供应\n"));
        assertTrue(visibleText(bought).contains("生菜\n") && visibleText(bought).contains("土豆\n"));
        bought.findViewById(R.id.cb_all).performClick();
        find(bought.getWindow().getDecorView(), "加入购物车").performClick();
        settle();
        assertEquals("m1,m2", server.last("shoopingCarAppendMerch").get("merchId"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }
}
