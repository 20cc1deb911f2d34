/*
 * Drives the takeout back office end to end under Robolectric. Each test logs in through the base
 * class, builds an activity and taps its views, then checks what the screen shows and the form
 * fields the app sent to the stubbed server. Screens are chained with open(), which takes the
 * intent the current screen started, checks its target class and builds that activity from the
 * same intent so its extras carry over. server.reply installs a canned JSON answer for one
 * endpoint before the screen asks for it, and server.last returns the fields of the latest request
 * to an endpoint, or null when none was sent, which settle(condition) waits on. Dialogs are
 * reached as ShadowDialog's latest dialog, so each one is handled right after the tap that opens
 * it.
 */
package com.lanrolor.base.outfood;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lanrolor.AppTest;
import com.lanrolor.base.R;
import com.lanrolor.base.outfood.activity.BankInfoActivity;
import com.lanrolor.base.outfood.activity.FoodAddCaiPinActivity;
import com.lanrolor.base.outfood.activity.FoodAddCouponActivity;
import com.lanrolor.base.outfood.activity.FoodAfterDetailsActivity;
import com.lanrolor.base.outfood.activity.FoodCaiPinActivity;
import com.lanrolor.base.outfood.activity.FoodCaiPinTypeActivity;
import com.lanrolor.base.outfood.activity.FoodCaipinSortActivity;
import com.lanrolor.base.outfood.activity.FoodCashActivity;
import com.lanrolor.base.outfood.activity.FoodCouponActivity;
import com.lanrolor.base.outfood.activity.FoodDetailsActivity;
import com.lanrolor.base.outfood.activity.FoodGoodsActivity;
import com.lanrolor.base.outfood.activity.FoodJieSuanActivity;
import com.lanrolor.base.outfood.activity.FoodMineActivity;
import com.lanrolor.base.outfood.activity.FoodOderRecordActivity;
import com.lanrolor.base.outfood.activity.FoodPriceActivity;
import com.lanrolor.base.outfood.activity.FoodPriceRecordActivity;
import com.lanrolor.base.outfood.activity.FoodRunActivity;
import com.lanrolor.base.outfood.activity.FoodSetupUpdateActivity;
import com.lanrolor.base.outfood.activity.FoodUserActivity;
import com.lanrolor.base.outfood.activity.SearchBluetoothActivity;
import com.lanrolor.base.outfood.activity.ShopCodeActivity;
import com.lanrolor.base.outfood.activity.TakeTypeActivity;
import com.lanrolor.base.outfood.activity.FoodJieDanDetailsActivity;
import com.lanrolor.base.outfood.activity.FoodMianActivity;
import com.lanrolor.base.outfood.activity.FoodOpenActivity;
import com.lanrolor.base.outfood.activity.FoodPeiSongActivity;
import com.lanrolor.base.outfood.activity.FoodSetupActivity;
import com.lanrolor.base.outfood.activity.MapSelectActivity;
import com.lanrolor.base.outfood.frament.order.FoodOrderFragment4;
import com.lanrolor.base.service.SoundService;
import com.lanrolor.base.weight.XRecyclerView;
import com.vellarex.rn.printet.BtService;
import com.vellarex.rn.printet.print.PrintUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.HttpUrl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The takeout back office; a tall screen so that every list row is laid out. */
@Config(qualifiers = "w400dp-h2400dp")
public class TakeoutJobsTest extends AppTest {

    /**
     * Template for the takeout-status reply. The first %s fills the quoted takeoutStatus string
     * and the second is spliced in unquoted, so passing false or true yields a JSON boolean for
     * configStatus. The points 120 and monthPoints 30 are what openTakeout looks for on the
     * opening page.
     */
    private static final String VIP = "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"takeoutStatus\":\"%s\",\"configStatus\":%s,\"vipStatus\":true,\"qualify\":true,\"points\":120,\"monthPoints\":30}}";

    /** The activity the screen started, built and settled. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        // Only the next started activity is taken, so each call consumes one start. A screen that
        // started nothing fails here with its class name rather than later with a null pointer.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Comparing class names checks that the tap led to the expected screen before anything is
        // built.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the very intent that was started hands over its extras, such as order
        // numbers, to the new screen.
        T shown = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return shown;
    }

    /** The visible text after a layout pass. */
    private static String text(Activity activity) {
        // Idling the main looper for 100 ms lets posted layout and adapter work run, so text set
        // by that work is in the view tree when visibleText reads it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return visibleText(activity);
    }

    private static View dialog() {
        // The decor view spans the whole dialog window, so click and find can search its title,
        // message and buttons alike.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * An id of 0 clicks the row itself; any other id clicks that child view inside the row.
     */
    private void clickRow(XRecyclerView list, int position, int id) {
        RecyclerView recycler = list.getRecyclerView();
        // The recycler is measured and laid out by hand at 1080 by 1920 so that view holders exist
        // for the visible positions. Without a layout pass findViewHolderForAdapterPosition
        // returns null and the next line throws.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Settling after the click gives whatever request or screen start it set off a chance to
        // finish before the caller inspects the result.
        settle();
    }

    /** Logs in and taps 外卖 on the home tab. */
    private MainActivity tapTakeout() {
        // login() returns the screen it ended on, and the main activity is built from the intent
        // that screen started.
        Intent toMain = shadowOf(login()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settle();
        main.findViewById(R.id.home_food).performClick();
        // The takeout status reply decides which screen follows, so the wait is on that request
        // rather than on a fixed time.
        settle(() -> server.last("restTakeoutStatus") != null);
        return main;
    }

    /** Takeout not open → the opening page with points and rules; a qualified member goes on to setup. */
    @Test
    public void openTakeout() {
        // Status "0" with configStatus false leads to the opening page rather than the takeout
        // main.
        server.reply("restTakeoutStatus", String.format(VIP, "0", false));
        FoodOpenActivity open = open(tapTakeout(), FoodOpenActivity.class);
        String text = visibleText(open);
        // The opening page must show the rules heading and both point figures from the reply.
        assertTrue(text, text.contains("外卖开通规则") && text.contains("120") && text.contains("30"));
        open.findViewById(R.id.food_mian_btn).performClick();
        open(open, FoodSetupActivity.class);
        // The opening page closes itself once setup has started.
        assertTrue(open.isFinishing());
    }

    /** Rule: the shipped account has no membership: no setup, the rules message instead. */
    @Test
    public void openTakeoutNeedsMembership() {
        FoodOpenActivity open = open(tapTakeout(), FoodOpenActivity.class);
        open.findViewById(R.id.food_mian_btn).performClick();
        // A null next activity proves the tap started neither setup nor any other screen.
        assertNull(shadowOf(open).getNextStartedActivity());
        assertTrue(open.findViewById(R.id.food_open_lin).isShown());
    }

    /** Fill in the setup form, pick radius, hours, location and a fee tier, confirm → addDeliveryInfo → takeout main. */
    @Test
    public void initialSetup() {
        login();
        // Built directly from an empty intent after login, skipping the home and opening screens.
        FoodSetupActivity setup = Robolectric.buildActivity(FoodSetupActivity.class).setup().get();
        settle();
        type(setup, R.id.food_setup_edt_name, "王经理");
        type(setup, R.id.food_setup_edt, "13800138000");
        type(setup, R.id.food_setup_edt_price, "20");
        type(setup, R.id.food_setup_edt_canhe, "1.5");
        type(setup, R.id.setup_address, "2楼");
        setup.findViewById(R.id.setup_lin2).performClick();
        // Tapping the radius row opens a list dialog. Item 1 is what the request later reports as
        // deliveryRadius "3公里".
        ListView radius = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        shadowOf(radius).performItemClick(1);
        // Both time rows open a TimePickerDialog in turn. The first is set to 9:30 and the second
        // to 21:30, which come back zero-padded as "09:30" and "21:30" in startHours and endHours.
        for (int id : new int[]{R.id.food_setup_time1, R.id.food_setup_time2}) {
            setup.findViewById(id).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(id == R.id.food_setup_time1 ? 9 : 21, 30);
            // Pressing the positive button is what hands the chosen time to the screen's listener;
            // updateTime alone only moves the picker.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        setup.findViewById(R.id.food_setup_btn_code).performClick();
        // The code button must send authCodeSend first. The code typed next is what the form sends
        // as verifyCode.
        settle(() -> server.last("authCodeSend") != null);
        type(setup, R.id.food_setup_edt_code, "1234");

        setup.findViewById(R.id.setup_address_lin).performClick();
        MapSelectActivity map = open(setup, MapSelectActivity.class);
        XRecyclerView places = map.findViewById(R.id.map_select_list);
        // The map screen's list is filled directly with one place instead of running a search.
        // LatLonPoint takes latitude then longitude, so 113.26 is what arrives as longitudes, and
        // the PoiItem's last argument arrives as addr.
        places.getAdapter().setData(0, Collections.singletonList(new PoiItem("p1", new LatLonPoint(23.13, 113.26), "天河城", "天河路100号")));
        clickRow(places, 0, 0);
        // Choosing a place closes the map screen and returns to setup.
        assertTrue(map.isFinishing());

        setup.findViewById(R.id.lin3).performClick();
        FoodPeiSongActivity tiers = open(setup, FoodPeiSongActivity.class);
        tiers.findViewById(R.id.peisong_add).performClick();
        Dialog tier = ShadowDialog.getLatestDialog();
        // A 600-pixel upward drag on the picker view moves its selection. The chosen value is not
        // asserted, only the shape of the tier text that results.
        drag(tier.findViewById(R.id.epv_all), -600);
        tier.findViewById(R.id.btn_submit).performClick();
        tiers.findViewById(R.id.peisong_save).performClick();
        settle();
        // Saving the tiers closes that screen, and setup then shows them as a JSON array.
        assertTrue(tiers.isFinishing());
        String tierText = ((TextView) setup.findViewById(R.id.peisong_txt)).getText().toString();
        // The array must hold exactly one string made of digits, a slash and 1.
        assertTrue(tierText, tierText.matches("\\[\"\\d+/1\"\\]"));

        // The submit button asks for confirmation first; nothing is sent until 确定 is clicked in
        // that dialog.
        setup.findViewById(R.id.food_setup_btn).performClick();
        click(dialog(), "确定");
        settle(() -> server.last("addDeliveryInfo") != null);
        // Each form field maps to one request parameter. deliveryBenefit must equal the tier text
        // exactly as setup displayed it.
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
        // A successful save moves on to the takeout main.
        open(setup, FoodMianActivity.class);
    }

    /**
     * Sends a down, a move and an up at x 10, starting at y 700, over three seconds, so the view
     * sees a drag of dy pixels rather than a tap; a negative dy moves upward. The up comes two
     * seconds after the move, at the same point, so the gesture ends without speed.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 700 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 700 + dy, 0));
    }

    /** A member with takeout set up → takeout main: today's figures and the orders waiting, asked over https. */
    @Test
    public void takeoutMain() {
        // Status "1" with configStatus true is the set-up case, which goes straight to the takeout
        // main.
        server.reply("restTakeoutStatus", String.format(VIP, "1", true));
        MainActivity main = tapTakeout();
        // The address list is taken before the takeout main opens. The scheme assertion below
        // checks the API requests it holds.
        List<HttpUrl> sent = addresses();
        FoodMianActivity food = open(main, FoodMianActivity.class);
        // The after-sale list request is what the wait keys on before the screen's figures are
        // read.
        settle(() -> server.last("restAfterSaleList") != null);
        // Every API request collected must use https. A single plain-http call would add a second
        // scheme and the set would no longer equal the singleton.
        assertEquals(Collections.singleton("https"), apiSchemes(sent));
        String text = text(food);
        assertTrue(text, text.contains("已接单:12") && text.contains("订单额:¥860.5") && text.contains("TO20240501001"));
        // The 餐厅管理 button loads restDetail, whose shop name and description then appear on the
        // same activity.
        food.findViewById(R.id.main_me_btn).performClick();
        settle(() -> server.last("restDetail") != null);
        text = text(food);
        assertTrue(text, text.contains("百合小馆") && text.contains("简介：家常川菜"));
    }

    /** A new-order push ("extras" 1) opens the takeout main and plays the order sound. */
    @Test
    public void newOrderSound() {
        login();
        // The "extras" value is passed as the string "1", and the screen forwards it unchanged to
        // SoundService.
        FoodMianActivity food = Robolectric.buildActivity(FoodMianActivity.class, new Intent().putExtra("extras", "1")).setup().get();
        // Robolectric only records the service start, so the service is built and started by hand
        // below with that same intent.
        Intent sound = shadowOf(food).getNextStartedService();
        assertEquals(SoundService.class.getName(), sound.getComponent().getClassName());
        assertEquals("1", sound.getStringExtra("extras"));
        // ShadowMediaPlayer needs media info for a data source before it can prepare. This
        // provider gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundService service = Robolectric.buildService(SoundService.class, sound).create().startCommand(0, 1).get();
        // The player sits in the private field mp and is read by reflection to check that it
        // started.
        MediaPlayer player = ReflectionHelpers.getField(service, "mp");
        assertTrue(player.isPlaying());
    }

    /** Accept an order from the list and print it on the bonded Bluetooth printer. */
    @Test
    public void acceptAndPrint() throws Exception {
        // Permission, adapter state, the bonded device and the saved default address must all be
        // in place before any screen looks for a printer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("58打印机");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        PrintUtil.setDefaultBluetoothDeviceAddress(RuntimeEnvironment.getApplication(), printer.getAddress());
        // A socket is made on the same device and its output sink is read on a separate thread, so
        // the bytes the print service writes are collected while it writes.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                // transferTo copies until the sink ends. A failure is printed and ends the thread,
                // leaving whatever was copied by then.
                sink.transferTo(printed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        reader.start();

        login();
        FoodMianActivity food = Robolectric.buildActivity(FoodMianActivity.class).setup().get();
        // The waiting orders come from restAskOrderList, so their rows exist once that request has
        // been made.
        settle(() -> server.last("restAskOrderList") != null);
        XRecyclerView list = food.findViewById(R.id.food_order1_recycler);
        // The row's accept button opens the order detail rather than accepting straight away.
        clickRow(list, 0, R.id.fragment_order1_item_btn);
        FoodJieDanDetailsActivity detail = open(food, FoodJieDanDetailsActivity.class);
        String text = text(detail);
        assertTrue(text, text.contains("待接单") && text.contains("宫保鸡丁") && text.contains("实付：¥59") && text.contains("-¥4"));
        // The detail screen asks for a paper width. Choosing 58mm both sends acceptOrder and
        // starts the print service.
        click(dialog(), "58mm打印");
        settle(() -> server.last("acceptOrder") != null);
        assertEquals("TO20240501001", server.last("acceptOrder").get("orderNo"));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

        Intent print = shadowOf(detail).getNextStartedService();
        assertEquals(BtService.class.getName(), print.getComponent().getClassName());
        // The started BtService is built and run with its intent so the ticket is actually written
        // to the socket.
        Robolectric.buildService(BtService.class, print).create().startCommand(0, 1);
        // join waits at most five seconds. If the reader has not ended by then, the bytes copied
        // so far are what get checked.
        reader.join(5000);
        // The printer bytes are decoded as GBK. The shop name, dish name and order number must all
        // be found in that decoding.
        String ticket = new String(printed.toByteArray(), Charset.forName("GBK"));
        assertTrue(ticket, ticket.contains("百合小馆") && ticket.contains("宫保鸡丁") && ticket.contains("TO20240501001"));
    }

    /** Logs in, opens the takeout main's 餐厅管理 tab and taps the tile. */
    private <T extends Activity> T manage(int tile, Class<T> expected) {
        // Every management test starts from a fresh takeout main. It waits for restDetail after
        // opening the management tab, then taps the tile.
        login();
        FoodMianActivity food = Robolectric.buildActivity(FoodMianActivity.class).setup().get();
        food.findViewById(R.id.main_me_btn).performClick();
        settle(() -> server.last("restDetail") != null);
        food.findViewById(tile).performClick();
        return open(food, expected);
    }

    /**
     * month is zero-based, as in DatePickerDialog, so 3 means the fourth month. The positive
     * button delivers the date, and idling the looper runs what the screen posts in response.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Picks a photo from the album through the screen's photo sheet and the device's picker. */
    private void pickPhoto(Activity activity, View opener) throws Exception {
        opener.performClick();
        // The sheet option is clicked by reading its own label from picTextView, so the test does
        // not depend on that wording.
        click(dialog(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.picTextView)).getText().toString());
        // The album intent was started for a result; the captured request is answered with
        // RESULT_OK below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real 40 by 40 PNG is written to a temp file, so the screen gets valid image bytes to
        // decode and upload.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file Uri goes back as the result's data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /** Order history by date range, and a past order's detail. */
    @Test
    public void orderHistory() {
        FoodOderRecordActivity record = manage(R.id.rel_dingdan, FoodOderRecordActivity.class);
        String text = text(record);
        // The first page of history is loaded on opening, with the order and its total.
        assertTrue(text, text.contains("TO20240420005") && text.contains("合计：48"));
        record.findViewById(R.id.oder_record_time1).performClick();
        // Zero-based month 3 on both ends comes back as month 04 in startDate and endDate, with
        // days 01 and 30.
        pickDate(2024, 3, 1);
        record.findViewById(R.id.oder_record_time2).performClick();
        pickDate(2024, 3, 30);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        record.findViewById(R.id.oder_record_btn).performClick();
        settle();
        Map<String, String> sent = server.last("restOrderHistoryList");
        assertEquals("2024-04-01", sent.get("startDate"));
        assertEquals("2024-04-30", sent.get("endDate"));
        // The first history row opens that order's full detail screen.
        clickRow(record.findViewById(R.id.recycler_view), 0, 0);
        FoodDetailsActivity detail = open(record, FoodDetailsActivity.class);
        text = text(detail);
        assertTrue(text, text.contains("宫保鸡丁") && text.contains("实付：¥59") && text.contains("幸福路8号2单元"));
    }

    /** An after-sale request from the 售后 tab: its detail, then agree (2) and refuse (3). */
    @Test
    public void afterSale() {
        login();
        FoodMianActivity food = Robolectric.buildActivity(FoodMianActivity.class).setup().get();
        settle();
        ((ViewPager) food.findViewById(R.id.food_order_pager)).setCurrentItem(4);
        settle(() -> server.last("restAfterSaleList") != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list is looked up inside the FoodOrderFragment4 child of the fragment tagged
        // "FoodOrderFragment". The same recycler id also serves the first order page, so a search
        // from the activity could find that one instead.
        XRecyclerView list = (XRecyclerView) food.getSupportFragmentManager().findFragmentByTag("FoodOrderFragment")
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FoodOrderFragment4)
                .findFirst().get().getView().findViewById(R.id.food_order1_recycler);
        // The details button inside the row, not the row itself, opens the after-sale detail.
        clickRow(list, 0, R.id.fragment_order3_item_details);
        FoodAfterDetailsActivity after = open(food, FoodAfterDetailsActivity.class);
        String text = text(after);
        assertTrue(text, text.contains("菜品洒了") && text.contains("¥26") && text.contains("待处理售后") && text.contains("米饭套餐"));
        after.findViewById(R.id.food_details_btn_agree).performClick();
        click(dialog(), "确定");
        // Agree sends status "2", but only after confirmation.
        assertEquals("2", server.last("afterSaleAgree").get("status"));
        after.findViewById(R.id.food_details_btn_xieshang).performClick();
        click(dialog(), "确定");
        // The second button sends status "3" on the same endpoint, for the same order number.
        assertEquals("3", server.last("afterSaleAgree").get("status"));
        assertEquals("TO20240430009", server.last("afterSaleAgree").get("orderNo"));
    }

    /** Dish list and search; add a dish with category and photo; add a category; delete a dish. */
    @Test
    public void dishes() throws Exception {
        FoodCaiPinActivity dishes = manage(R.id.rel_caipin, FoodCaiPinActivity.class);
        assertTrue(text(dishes).contains("宫保鸡丁"));
        type(dishes, R.id.caipin_edt_sousuo, "鸡");
        dishes.findViewById(R.id.caipin_edt_sousuo_btn).performClick();
        settle();
        // The search term goes to dishList as the search field.
        assertEquals("鸡", server.last("dishList").get("search"));

        // 新增菜品 is found by its text anywhere in the window.
        click(dishes.getWindow().getDecorView(), "新增菜品");
        FoodAddCaiPinActivity add = open(dishes, FoodAddCaiPinActivity.class);
        type(add, R.id.addcaipin_edit_name, "凉拌黄瓜");
        type(add, R.id.addcaipin_edit_price, "8");
        type(add, R.id.addcaipin_edit_priceout, "10");
        type(add, R.id.addcaipin_zhuliao, "黄瓜");
        add.findViewById(R.id.addcaipin_type_lin).performClick();
        settle();
        // Item 1 of the category dialog is sent as categoryId "dc-2".
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(1);
        pickPhoto(add, add.findViewById(R.id.select_logo));
        // Picking the photo uploads it at once, with the image in imgHead. The path the server
        // returns is later sent as image.
        assertNotNull(server.last("uploadImg").get("imgHead"));
        add.findViewById(R.id.caipin_post).performClick();
        settle();
        Map<String, String> sent = server.last("dishSaveOrUpdate");
        assertEquals("凉拌黄瓜", sent.get("name"));
        // takeoutPrice comes from the priceout field, 10, not from the 8 typed into the price
        // field.
        assertEquals("10", sent.get("takeoutPrice"));
        assertEquals("dc-2", sent.get("categoryId"));
        assertEquals("/wap/doc/img/upload.jpg", sent.get("image"));
        // Saving closes the add screen.
        assertTrue(add.isFinishing());

        // 分类管理 opens the dish category list, which must already hold a category.
        click(add.getWindow().getDecorView(), "分类管理");
        FoodCaiPinTypeActivity types = open(add, FoodCaiPinTypeActivity.class);
        assertTrue(text(types).contains("凉菜"));
        // The right-hand title action opens a text dialog, and its content becomes the new
        // category name.
        types.findViewById(R.id.tv_right).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).setText("汤品");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("汤品", server.last("dishCatAdd").get("name"));

        // Each dish row's button opens the add screen again, prefilled with that dish.
        clickRow(dishes.findViewById(R.id.food_details_list), 0, R.id.food_caipin_txt_btn);
        FoodAddCaiPinActivity edit = open(dishes, FoodAddCaiPinActivity.class);
        assertEquals("宫保鸡丁", ((EditText) edit.findViewById(R.id.addcaipin_edit_name)).getText().toString());
        // Delete asks for confirmation, then sends the id of the loaded dish.
        edit.findViewById(R.id.food_addcaipin_delet).performClick();
        click(dialog(), "确定");
        assertEquals("d-1", server.last("dishDel").get("dishId"));
    }

    /** Set-meal categories and meals; add a category; save the category order. */
    @Test
    public void setMeals() {
        FoodGoodsActivity goods = manage(R.id.rel_shangpin, FoodGoodsActivity.class);
        // Meals are fetched for the first category, mc-1, and each category shows its meal count
        // in brackets.
        settle(() -> server.last("mealList") != null);
        String text = text(goods);
        assertTrue(text, text.contains("午市套餐(1)") && text.contains("双人餐(0)") && text.contains("宫保鸡丁饭"));
        assertEquals("mc-1", server.last("mealList").get("cid"));
        goods.findViewById(R.id.goods_add_type).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).setText("小吃");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("小吃", server.last("mealCatAdd").get("name"));
        goods.findViewById(R.id.goods_add_sort).performClick();
        FoodCaipinSortActivity sort = open(goods, FoodCaipinSortActivity.class);
        // The sort screen saves the order unchanged here, so mc-1 must still come before mc-2 in
        // the JSON sent.
        click(sort.getWindow().getDecorView(), "保存");
        String order = server.last("mealCatUpdateSort").get("jsonData");
        assertTrue(order, order.indexOf("mc-1") < order.indexOf("mc-2"));
    }

    /** No customers in the reply → select-all selects none, and the push asks for customers. */
    @Test
    public void couponsWithoutCustomers() {
        // A null data field gives the screen no customers at all.
        server.reply("userList", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":null}");
        FoodUserActivity users = manage(R.id.rel_quan, FoodUserActivity.class);
        users.findViewById(R.id.user_all).performClick();
        // Select-all over no rows leaves nothing chosen, so the push button only shows a toast.
        users.findViewById(R.id.user_btn).performClick();
        assertEquals("请选择推送用户", ShadowToast.getTextOfLatestToast());
    }

    /** Pick customers and a coupon → couponPush; delete a coupon; a new coupon is checked, then dated and saved → couponSave. */
    @Test
    public void coupons() {
        FoodUserActivity users = manage(R.id.rel_quan, FoodUserActivity.class);
        assertTrue(text(users).contains("13900001111"));
        users.findViewById(R.id.user_all).performClick();
        // Select-all and then push opens the coupon list for the chosen customers.
        users.findViewById(R.id.user_btn).performClick();
        FoodCouponActivity coupons = open(users, FoodCouponActivity.class);
        assertTrue(text(coupons).contains("满50可用"));
        // Tapping a coupon row and confirming pushes it. userIdList carries the selected ids, here
        // the single customer u-1.
        clickRow(coupons.findViewById(R.id.food_details_list), 0, 0);
        click(dialog(), "确定");
        settle(() -> server.last("couponPush") != null);
        Map<String, String> sent = server.last("couponPush");
        assertEquals("c-1", sent.get("couponId"));
        assertEquals("u-1", sent.get("userIdList"));

        coupons.findViewById(R.id.coupon_delete).performClick();
        // coupon_delete is pressed first, then the row's own delete button, and the deletion waits
        // for confirmation.
        clickRow(coupons.findViewById(R.id.food_details_list), 0, R.id.coupon_txt_delete);
        click(dialog(), "确定");
        assertEquals("c-1", server.last("couponDel").get("id"));
        coupons.findViewById(R.id.coupon_add).performClick();
        FoodAddCouponActivity add = open(coupons, FoodAddCouponActivity.class);
        add.findViewById(R.id.add_coupon_lin1).performClick();
        // The type dialog's first item is what is saved as type full_reduction.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(0);
        type(add, R.id.add_coupon_edt_price, "50");
        type(add, R.id.add_coupon_edit_content, "50");
        add.findViewById(R.id.btn_submit).performClick();
        // The threshold is 50 and the reduction is also 50. A reduction equal to the threshold is
        // refused, so a reduction must be strictly below it.
        assertEquals("满减金额必须大于配送金额", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_coupon_edit_content, "5");
        add.findViewById(R.id.btn_submit).performClick();
        // With valid amounts the next check is the date, and no save goes out without one.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("couponSave"));
        // The picker reads the host's clock (from 1970, still between idles), the app's minimum date real time less 1 s: end of today.
        SystemClock.setCurrentTimeMillis(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1);
        add.findViewById(R.id.add_coupon_lin2).performClick();
        // Zero-based month 0 is sent as month 01, with the time of day set to midnight.
        pickDate(2099, 0, 5);
        add.findViewById(R.id.btn_submit).performClick();
        settle(() -> server.last("couponSave") != null);
        Map<String, String> saved = server.last("couponSave");
        // The four fields are joined into one string, so a failure shows them all at once.
        assertEquals("full_reduction ¥5 2099-01-05 00:00:00 50", saved.get("type") + " " + saved.get("benefit") + " " + saved.get("validTime") + " " + saved.get("benefitCondition"));
    }

    /** Withdraw cash, income settlement list, withdrawal records, bank account. */
    @Test
    public void funds() throws Exception {
        FoodPriceActivity funds = manage(R.id.rel_zijin, FoodPriceActivity.class);
        funds.findViewById(R.id.fl_to_be_cash).performClick();
        FoodCashActivity cash = open(funds, FoodCashActivity.class);
        // The available balance is ¥1250.5.
        assertTrue(text(cash).contains("¥1250.5"));
        type(cash, R.id.acticity_cash_edt_price, "2000");
        cash.findViewById(R.id.cash_post).performClick();
        settle();
        // Asking for 2000 exceeds the balance and is refused with a toast; no application is
        // checked for that amount.
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.acticity_cash_edt_price, "500");
        cash.findViewById(R.id.cash_post).performClick();
        settle();
        // 500 is within the balance and is sent as cash.
        assertEquals("500", server.last("applyCash").get("cash"));

        funds.findViewById(R.id.fl_transaction).performClick();
        assertTrue(text(open(funds, FoodJieSuanActivity.class)).contains("TO20240420005"));
        funds.findViewById(R.id.fl_cash_record).performClick();
        String records = text(open(funds, FoodPriceRecordActivity.class));
        // Withdrawal records must show the card number and the submitted state.
        assertTrue(records, records.contains("6222020000001234") && records.contains("已提交"));
        funds.findViewById(R.id.fl_bank_info).performClick();
        BankInfoActivity bank = open(funds, BankInfoActivity.class);
        type(bank, R.id.tv_account_name, "百合小馆");
        type(bank, R.id.tv_bank_no, "6222020000001234");
        type(bank, R.id.tv_bank_name, "工商银行");
        pickPhoto(bank, bank.findViewById(R.id.rl_id_card1));
        // Each of the two image rows takes its own photo through the same sheet.
        pickPhoto(bank, bank.findViewById(R.id.rl_bank_card));
        bank.findViewById(R.id.btn_submit).performClick();
        // The bank form is only sent after confirming the dialog.
        click(dialog(), "确定");
        settle(() -> server.last("bankModify") != null);
        // The bank name goes out as bank and the account name as accountNM.
        assertEquals("工商银行", server.last("bankModify").get("bank"));
        assertEquals("百合小馆", server.last("bankModify").get("accountNM"));
    }

    /** The shop profile, loaded and saved with a new description. */
    @Test
    public void shopProfile() {
        FoodMineActivity mine = manage(R.id.food_manage_my, FoodMineActivity.class);
        EditText intro = mine.findViewById(R.id.mine_jianjie);
        // The description field is prefilled from the loaded profile.
        assertEquals("家常川菜", intro.getText().toString());
        intro.setText("正宗川菜，30分钟送达");
        mine.findViewById(R.id.food_mine_btn).performClick();
        settle();
        Map<String, String> sent = server.last("updateRest");
        assertEquals("正宗川菜，30分钟送达", sent.get("descript"));
        // Only the description was edited. The logo and environment images must still go out as
        // loaded, with the images joined by a comma.
        assertEquals("http://img.example/logo.png", sent.get("brandLogo"));
        assertEquals("http://img.example/a.jpg,http://img.example/b.jpg", sent.get("envImg"));
    }

    /** Shop status, QR code, printer width, choosing the bonded printer, pausing the shop. */
    @Test
    public void operatingSettings() {
        // Connect and scan permissions are both granted, and the device is marked bonded, so the
        // printer search screen can list it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(printer).setName("80打印机");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        FoodRunActivity run = manage(R.id.rel_jingying, FoodRunActivity.class);
        assertTrue(text(run).contains("暂停营业"));
        run.findViewById(R.id.fl_dayin_type).performClick();
        click(dialog(), "80mm打印");
        // The chosen paper width shows on the tile as "80mm".
        assertEquals("80mm", ((TextView) run.findViewById(R.id.food_type_txt)).getText().toString());
        // On this screen fl_bank_info opens the shop code page, whose image view must hold a
        // drawable.
        run.findViewById(R.id.fl_bank_info).performClick();
        ShopCodeActivity code = open(run, ShopCodeActivity.class);
        assertNotNull(((ImageView) code.findViewById(R.id.shop_code_img)).getDrawable());
        // fl_cash_record opens the Bluetooth search screen.
        run.findViewById(R.id.fl_cash_record).performClick();
        SearchBluetoothActivity search = open(run, SearchBluetoothActivity.class);
        // Picking the first listed device closes the search screen.
        shadowOf((ListView) search.findViewById(R.id.search_bt_list)).performItemClick(0);
        assertTrue(search.isFinishing());
        // A freshly built run screen still shows the bound printer, so the choice outlives the
        // screen that made it.
        FoodRunActivity again = Robolectric.buildActivity(FoodRunActivity.class).setup().get();
        settle();
        assertTrue(text(again).contains("已绑定蓝牙："));
        again.findViewById(R.id.food_setup_btn).performClick();
        settle(() -> server.last("switchTakeoutStatus") != null);
        // The pause button sends switchTakeoutStatus, and the screen then closes.
        assertTrue(again.isFinishing());
    }

    /** The delivery settings come prefilled from restDetail; a new radius and code → updateDelivery. */
    @Test
    public void deliverySettings() {
        FoodSetupUpdateActivity update = manage(R.id.rel_peisong, FoodSetupUpdateActivity.class);
        String text = text(update);
        // The form comes filled from restDetail: the radius, the opening time and the tier array.
        assertTrue(text, text.contains("3公里") && text.contains("09:00") && text.contains("[\"30/2\"]"));
        update.findViewById(R.id.setup_lin2).performClick();
        // Item 2 of the radius dialog is sent as "5公里", where item 1 gave "3公里" in initialSetup.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(2);
        type(update, R.id.food_setup_edt_code, "5678");
        update.findViewById(R.id.food_setup_btn).performClick();
        click(dialog(), "确定");
        // Fields left alone, such as start time, duty name and tiers, are sent back as loaded.
        Map<String, String> sent = server.last("updateDelivery");
        assertEquals("5公里", sent.get("deliveryRadius"));
        assertEquals("09:00", sent.get("startHours"));
        assertEquals("王经理", sent.get("dutyName"));
        assertEquals("5678", sent.get("verifyCode"));
        assertEquals("[\"30/2\"]", sent.get("deliveryBenefit"));
    }

    /** The delivery ways; switch to own riders; apply for Dada. */
    @Test
    public void deliveryType() {
        TakeTypeActivity types = manage(R.id.rel_fengnian, TakeTypeActivity.class);
        String text = text(types);
        assertTrue(text, text.contains("已选择") && text.contains("申请开通"));
        XRecyclerView list = types.findViewById(R.id.food_taketype_recycler);
        // Row 1 is a way not yet applied for, and confirming sends addDadaShop.
        clickRow(list, 1, 0);
        click(dialog(), "确定");
        assertNotNull(server.last("addDadaShop"));
        // Row 0 is switched to after confirmation, which sends its id w-1 as deliveryWayId.
        clickRow(list, 0, 0);
        click(dialog(), "确定");
        assertEquals("w-1", server.last("changeDeliveryWay").get("deliveryWayId"));
    }

    /** Rule: with a paper width already chosen, the list's 接单 button asks 确定接单？ before accepting. */
    @Test
    public void acceptAsksWhenWidthChosen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        PrintUtil.setDefaultBluetoothDeviceAddress(RuntimeEnvironment.getApplication(), printer.getAddress());
        // A width stored under printType, together with a default printer, makes the screen ask
        // 确定接单？ instead of offering widths.
        com.lanrolor.utils.SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).put("printType", "80mm");
        login();
        // The detail screen is built straight from an intent carrying title, orderNo and dayin
        // "1", without going through the list.
        FoodJieDanDetailsActivity detail = Robolectric.buildActivity(FoodJieDanDetailsActivity.class,
                new Intent().putExtra("title", "接单").putExtra("orderNo", "TO20240501001").putExtra("dayin", "1")).setup().get();
        settle();
        assertNotNull(find(dialog(), "确定接单？"));
        click(dialog(), "确定");
        settle(() -> server.last("acceptOrder") != null);
        assertEquals("TO20240501001", server.last("acceptOrder").get("orderNo"));
        // Once the order is accepted, the print service is started.
        assertEquals(BtService.class.getName(), shadowOf(detail).getNextStartedService().getComponent().getClassName());
    }

    /** Errors: setup stops at the first empty field; a FAILE reply shows its message; an expired token asks to log in again. */
    @Test
    public void errorsAreShown() {
        login();
        FoodSetupActivity setup = Robolectric.buildActivity(FoodSetupActivity.class).setup().get();
        settle();
        // Submitting the empty form stops at the first field, the duty name.
        setup.findViewById(R.id.food_setup_btn).performClick();
        assertEquals("请输入负责人姓名", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("addDeliveryInfo"));

        // A FAILE code shows the reply's own message as a toast.
        server.reply("orderDetail", "{\"code\":\"FAILE\",\"message\":\"订单不存在\",\"data\":null}");
        Robolectric.buildActivity(FoodJieDanDetailsActivity.class,
                new Intent().putExtra("title", "接单").putExtra("orderNo", "TO1").putExtra("dayin", "0")).setup();
        settle(() -> server.last("orderDetail") != null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());

        // A TIMEOUT code shows the log-in-again message rather than the reply's empty message.
        server.reply("restOrderStatistics", "{\"code\":\"TIMEOUT\",\"message\":\"\",\"data\":null}");
        Robolectric.buildActivity(FoodMianActivity.class).setup();
        settle(() -> server.last("restOrderStatistics") != null);
        assertEquals("你的帐号在其他设备登录或还未登录！", ShadowToast.getTextOfLatestToast());
    }
}
