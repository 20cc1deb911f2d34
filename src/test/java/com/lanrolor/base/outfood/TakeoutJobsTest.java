package com.lanrolor.base.outfood;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lanrolor.AppTest;
import com.lanrolor.base.R;
import com.lanrolor.base.outfood.activity.FoodJieDanDetailsActivity;
import com.lanrolor.base.outfood.activity.FoodMianActivity;
import com.lanrolor.base.outfood.activity.FoodOpenActivity;
import com.lanrolor.base.outfood.activity.FoodPeiSongActivity;
import com.lanrolor.base.outfood.activity.FoodSetupActivity;
import com.lanrolor.base.outfood.activity.MapSelectActivity;
import com.lanrolor.base.weight.XRecyclerView;
import com.vellarex.rn.printet.BtService;
import com.vellarex.rn.printet.print.PrintUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The takeout back office (JOBS.md G, J77–J90); a tall screen so that every list row is laid out. */
@Config(qualifiers = "w400dp-h2400dp")
public class TakeoutJobsTest extends AppTest {

    private static final String VIP = "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"takeoutStatus\":\"%s\",\"configStatus\":%s,\"vipStatus\":true,\"qualify\":true,\"points\":120,\"monthPoints\":30}}";

    /** The activity the screen started, built and settled. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T shown = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return shown;
    }

    /** Clicks the visible view showing this text under root. */
    private void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible text after a layout pass. */
    private static String text(Activity activity) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return visibleText(activity);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void clickRow(XRecyclerView list, int position, int id) {
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        settle();
    }

    /** Logs in and taps 外卖 on the home tab. */
    private MainActivity tapTakeout() {
        Intent toMain = shadowOf(login()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settle();
        main.findViewById(R.id.home_food).performClick();
        settle(() -> server.last("restTakeoutStatus") != null);
        return main;
    }

    /** J77: takeout not open → the opening page with points and rules; a qualified member goes on to setup. */
    @Test
    public void openTakeout() {
        server.reply("restTakeoutStatus", String.format(VIP, "0", false));
        FoodOpenActivity open = open(tapTakeout(), FoodOpenActivity.class);
        String text = visibleText(open);
        assertTrue(text, text.contains("外卖开通规则") && text.contains("120") && text.contains("30"));
        open.findViewById(R.id.food_mian_btn).performClick();
        open(open, FoodSetupActivity.class);
        assertTrue(open.isFinishing());
    }

    /** J77 rule: the shipped account has no membership: no setup, the rules message instead. */
    @Test
    public void openTakeoutNeedsMembership() {
        FoodOpenActivity open = open(tapTakeout(), FoodOpenActivity.class);
        open.findViewById(R.id.food_mian_btn).performClick();
        assertNull(shadowOf(open).getNextStartedActivity());
        assertTrue(open.findViewById(R.id.food_open_lin).isShown());
    }

    /** J78: fill in the setup form, pick radius, hours, location and a fee tier, confirm → addDeliveryInfo → takeout main. */
    @Test
    public void initialSetup() {
        login();
        FoodSetupActivity setup = Robolectric.buildActivity(FoodSetupActivity.class).setup().get();
        settle();
        type(setup, R.id.food_setup_edt_name, "王经理");
        type(setup, R.id.food_setup_edt, "13800138000");
        type(setup, R.id.food_setup_edt_price, "20");
        type(setup, R.id.food_setup_edt_canhe, "1.5");
        type(setup, R.id.setup_address, "2楼");
        setup.findViewById(R.id.setup_lin2).performClick();
        ListView radius = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        shadowOf(radius).performItemClick(1);
        for (int id : new int[]{R.id.food_setup_time1, R.id.food_setup_time2}) {
            setup.findViewById(id).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(id == R.id.food_setup_time1 ? 9 : 21, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        setup.findViewById(R.id.food_setup_btn_code).performClick();
        settle(() -> server.last("authCodeSend") != null);
        type(setup, R.id.food_setup_edt_code, "1234");

        setup.findViewById(R.id.setup_address_lin).performClick();
        MapSelectActivity map = open(setup, MapSelectActivity.class);
        XRecyclerView places = map.findViewById(R.id.map_select_list);
        places.getAdapter().setData(0, Collections.singletonList(new PoiItem("p1", new LatLonPoint(23.13, 113.26), "天河城", "天河路100号")));
        clickRow(places, 0, 0);
        assertTrue(map.isFinishing());

        setup.findViewById(R.id.lin3).performClick();
        FoodPeiSongActivity tiers = open(setup, FoodPeiSongActivity.class);
        tiers.findViewById(R.id.peisong_add).performClick();
        Dialog tier = ShadowDialog.getLatestDialog();
        drag(tier.findViewById(R.id.epv_all), -600);
        tier.findViewById(R.id.btn_submit).performClick();
        tiers.findViewById(R.id.peisong_save).performClick();
        settle();
        assertTrue(tiers.isFinishing());
        String tierText = ((TextView) setup.findViewById(R.id.peisong_txt)).getText().toString();
        assertTrue(tierText, tierText.matches("\\[\"\\d+/1\"\\]"));

        setup.findViewById(R.id.food_setup_btn).performClick();
        click(dialog(), "确定");
        settle(() -> server.last("addDeliveryInfo") != null);
        java.util.Map<String, String> sent = server.last("addDeliveryInfo");
        assertEquals("王经理", sent.get("dutyName"));
        assertEquals("3公里", sent.get("deliveryRadius"));
        assertEquals("09:30", sent.get("startHours"));
        assertEquals("21:30", sent.get("endHours"));
        assertEquals("1.5", sent.get("boxFee"));
        assertEquals("113.26", sent.get("longitudes"));
        assertEquals("天河路100号", sent.get("addr"));
        assertEquals("1234", sent.get("verifyCode"));
        assertEquals(tierText, sent.get("deliveryBenefit"));
        open(setup, FoodMianActivity.class);
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 700 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 700 + dy, 0));
    }

    /** J79: a member with takeout set up → takeout main: today's figures and the orders waiting. */
    @Test
    public void takeoutMain() {
        server.reply("restTakeoutStatus", String.format(VIP, "1", true));
        FoodMianActivity food = open(tapTakeout(), FoodMianActivity.class);
        settle(() -> server.last("restAfterSaleList") != null);
        String text = text(food);
        assertTrue(text, text.contains("已接单:12") && text.contains("订单额:¥860.5") && text.contains("TO20240501001"));
        food.findViewById(R.id.main_me_btn).performClick();
        settle(() -> server.last("restDetail") != null);
        text = text(food);
        assertTrue(text, text.contains("百合小馆") && text.contains("简介：家常川菜"));
    }

    /** J80: accept an order from the list and print it on the bonded Bluetooth printer. */
    @Test
    public void acceptAndPrint() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("58打印机");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        PrintUtil.setDefaultBluetoothDeviceAddress(RuntimeEnvironment.getApplication(), printer.getAddress());
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                sink.transferTo(printed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        reader.start();

        login();
        FoodMianActivity food = Robolectric.buildActivity(FoodMianActivity.class).setup().get();
        settle(() -> server.last("restAskOrderList") != null);
        XRecyclerView list = food.findViewById(R.id.food_order1_recycler);
        clickRow(list, 0, R.id.fragment_order1_item_btn);
        FoodJieDanDetailsActivity detail = open(food, FoodJieDanDetailsActivity.class);
        String text = text(detail);
        assertTrue(text, text.contains("待接单") && text.contains("宫保鸡丁") && text.contains("实付：¥59") && text.contains("-¥4"));
        click(dialog(), "58mm打印");
        settle(() -> server.last("acceptOrder") != null);
        assertEquals("TO20240501001", server.last("acceptOrder").get("orderNo"));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

        Intent print = shadowOf(detail).getNextStartedService();
        assertEquals(BtService.class.getName(), print.getComponent().getClassName());
        Robolectric.buildService(BtService.class, print).create().startCommand(0, 1);
        reader.join(5000);
        String ticket = new String(printed.toByteArray(), Charset.forName("GBK"));
        assertTrue(ticket, ticket.contains("百合小馆") && ticket.contains("宫保鸡丁") && ticket.contains("TO20240501001"));
    }
}
