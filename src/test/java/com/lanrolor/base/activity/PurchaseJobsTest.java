package com.lanrolor.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseJobsTest extends AppTest {

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login()).getNextStartedActivity()).setup().get();
        settle(() -> server.last("merchVip") != null);
        return main;
    }

    /** The first visible view under root that shows this text, or has this id. */
    static View find(View root, String text, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text == null ? root.getId() == id : root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(View root, String text) {
        find(root, text, 0).performClick();
        settle();
    }

    private View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** J12: the home tab shows the member-price goods and the pending-receipt prompt, which leads to the orders to receive. */
    @Test
    public void homeShowsVipGoodsAndReceiptPrompt() {
        MainActivity main = main();
        String text = visibleText(main);
        assertTrue(text, text.contains("东北大米") && text.contains("立即开通"));
        assertNotNull(find(dialog(), "当前有待收货订单，是否去收货？(不收货可能会影响再次购买)", 0));
        click(dialog(), "去收货");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the goods tab and puts its first good into the cart with this quantity. */
    private MainActivity addOnGoodsTab(String num) {
        MainActivity main = main();
        main.findViewById(com.lanrolor.lbh.R.id.main_manager_btn).performClick();
        settle(() -> server.last("merchEveryBuy") != null);
        find(main.getWindow().getDecorView(), null, R.id.linear_shopping_trolley).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.txt_num)).setText(num);
        dialog().findViewById(R.id.btn_submit).performClick();
        settle();
        return main;
    }

    /** J13: the goods tab lists what everybody buys; a good set to 2 goes into the cart and on to order confirmation. */
    @Test
    public void goodsTabAddsToCartAndOrders() {
        MainActivity main = addOnGoodsTab("2");
        assertEquals("1", ((TextView) find(main.getWindow().getDecorView(), null, R.id.tv_shopping_trolley_number)).getText().toString());
        click(main.getWindow().getDecorView(), "下单");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"2\""));
    }

    /** J16: the cart sheet changes a line's quantity to 5 and submits it to order confirmation. */
    @Test
    public void cartEditsQuantityAndSubmits() {
        MainActivity main = addOnGoodsTab("2");
        main.findViewById(R.id.img_shopping_car).performClick();
        settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(sheet, "合计：1种商品", 0));
        find(sheet, "2", 0).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.txt_num)).setText("5");
        dialog().findViewById(R.id.btn_submit).performClick();
        settle();
        sheet.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"num\":\"5\""));
    }

    /** J15: the often-bought tab lists the daily purchases by category; one set to 4 goes on to order confirmation. */
    @Test
    public void oftenBoughtTabOrders() {
        MainActivity main = main();
        main.findViewById(com.lanrolor.lbh.R.id.main_service_btn).performClick();
        settle(() -> server.last("restDailyPurchase") != null);
        View root = main.getWindow().getDecorView();
        assertNotNull(find(root, "粮油", 0));
        find(root, null, R.id.img_add).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.txt_num)).setText("4");
        dialog().findViewById(R.id.btn_submit).performClick();
        settle();
        find(root, null, R.id.txt_submint_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getStringExtra("jsonData").contains("\"merchId\":\"m1\",\"memo\":\"\",\"num\":\"4\""));
    }

    /** J14: a keyword searched with the IME key lists the goods bank; a good set to 3 goes into the cart and on to order confirmation. */
    @Test
    public void searchFindsGoodsAndOrders() {
        login();
        SearchMerchActivity search = Robolectric.buildActivity(SearchMerchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edt_search);
        box.setText("大米");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("大米", server.last("merchBankList4Restaurant").get("search"));
        assertNotNull(find(search.getWindow().getDecorView(), "东北大米", 0));
        find(search.getWindow().getDecorView(), null, R.id.img_add).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.txt_num)).setText("3");
        dialog().findViewById(R.id.btn_submit).performClick();
        settle();
        search.findViewById(R.id.txt_submint_order).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        System.out.println(next.getExtras()+"\n"+visibleText(search));
    }
}
