/*
 * Robolectric tests that walk app screens through their hand-offs to the platform: a WeChat pay
 * result intent, a sound service started from a push order, a gallery pick, a scanner round trip,
 * the crash-log viewer and several simple screens. Robolectric records started activities and
 * services instead of launching them, so each test builds the next activity or service itself from
 * the intent the previous step recorded. login, settle, visibleText and click come from AppTest;
 * they supply the signed-in state, waiting and view inspection.
 */
package com.lanrolor.lbh.wxapi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.activity.MainActivity;
import com.lanrolor.AppTest;
import com.lanrolor.base.activity.AfterSaleActivity;
import com.lanrolor.base.activity.PayActivity;
import com.lanrolor.base.activity.food.FoodActivity;
import com.lanrolor.base.net.TestActivity;
import com.renvaren.base.context.YContext;
import com.renvaren.base.ui.activity.exception.ExceptionHandlerMainActivity;
import com.renvaren.base.ui.activity.exception.ExceptionHandlerShowActivity;
import com.lanrolor.base.activity.QRCodeCaptureActivity;
import com.lanrolor.base.R;
import com.lanrolor.base.outfood.activity.BankInfoActivity;
import com.lanrolor.base.outfood.activity.FoodMianActivity;
import com.lanrolor.base.service.SoundService;
import com.lanrolor.base.app.MyApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlatformJobsTest extends AppTest {

    /** The intent WeChat starts the entry activity with after a payment. */
    private static Intent payResult(int errCode) {
        // The response is put into a bundle with the SDK's own toBundle, so the entry activity can
        // read it back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.lanrolor.lbh";
        args.targetClassName = "com.lanrolor.lbh.wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        // send starts an activity on the given context. The wrapper reports the sender package as
        // com.tencent.mm, and Robolectric records the resulting intent on the application instead
        // of running it.
        MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Reading the recorded intent removes it from the queue, so a later call on the
        // application will not return it again.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Puts the SDK message token on the intent that the entry activity is built from.
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return intent;
    }

    /** A paid order goes to the order list; a cancelled payment says so. */
    @Test
    public void weChatPayResult() {
        // This static is set before the activity is built, because the success path reads it to
        // pick where the dialog's button leads. With "order", the button leads to the intent whose
        // action is checked below.
        MyApplication.PAY_PAGE = "order";
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_OK)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("支付成功"));
        click(dialog.getWindow().getDecorView(), "确定");
        // The order list is reached by an action string rather than a component, so the check
        // reads getAction.
        assertEquals("Order3Fragment", shadowOf(entry).getNextStartedActivity().getAction());
        assertTrue(entry.isFinishing());

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
    }

    /** A push with an order code opens the takeout screen, which plays that code's sound. */
    @Test
    public void pushPlaysOrderSound() throws Exception {
        // Robolectric's MediaPlayer shadow rejects a data source it has no media info for. This
        // provider answers every source with a 300 ms clip and no preparation delay, so the
        // service's player can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        login();
        // The "extras" value "1" is the order code that a push would deliver.
        FoodMianActivity food = Robolectric.buildActivity(FoodMianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodMianActivity.class).putExtra("extras", "1")).setup().get();
        // The service is only recorded, not run, so the test creates SoundService and starts it
        // with the same intent.
        Intent start = shadowOf(food).getNextStartedService();
        assertEquals(SoundService.class.getName(), start.getComponent().getClassName());
        SoundService service = Robolectric.buildService(SoundService.class, start).create().startCommand(0, 1).get();
        // The player is read from the private field mp. Renaming that field breaks this lookup.
        Field field = SoundService.class.getDeclaredField("mp");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(service);
        assertTrue(player.isPlaying());
    }

    /** The bank-card screen picks a photo from the device's gallery and shows it. */
    @Test
    public void pickImageForCaller() throws Exception {
        login();
        BankInfoActivity bank = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        // Tapping the first card area opens a dialog, and its picTextView entry is the option that
        // fires ACTION_GET_CONTENT.
        bank.findViewById(R.id.rl_id_card1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picTextView).performClick();
        Intent pick = shadowOf(bank).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // Three bytes cannot be decoded as a photo, so the check below is only that the image view
        // became visible.
        File photo = new File(bank.getCacheDir(), "card.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result is delivered with the same intent the screen started, so it matches that
        // request's request code.
        shadowOf(bank).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        assertEquals(View.VISIBLE, bank.findViewById(R.id.iv_id_card1).getVisibility());
    }

    /** The home tab's scan button opens the scanner, whose decoded text comes back to the caller. */
    @Test
    public void scanQrCodeForCaller() {
        // login returns the sign-in activity, and its next started intent is the one that opens
        // MainActivity.
        Intent toMain = shadowOf(login()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settle();
        main.findViewById(R.id.img_erweima).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("vipOrder", scan.intent.getStringExtra("activity"));

        // The scanner is built from the caller's own intent plus a preset SCAN_RESULT. It then
        // finishes at once and returns that text under vibStr.
        QRCodeCaptureActivity scanner = Robolectric.buildActivity(QRCodeCaptureActivity.class,
                new Intent(scan.intent).putExtra("SCAN_RESULT", "not a member code")).setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals("not a member code", shadowOf(scanner).getResultIntent().getStringExtra("vibStr"));
        // Feeding the scanner's result code and intent back to MainActivity completes the round
        // trip. Text that is not a member code ends in the toast.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("未识别二维码", ShadowToast.getTextOfLatestToast());
    }

    /** The crash-log viewer lists the saved logs and opens one. */
    @Test
    public void crashLogViewer() throws Exception {
        // The viewer reads day folders under LogSavePath/log, so one file in one folder should
        // give exactly one list row.
        File day = new File(YContext.LogSavePath + "/log/2026-12-17");
        day.mkdirs();
        Files.write(new File(day, "crash.txt").toPath(), "NullPointerException at start".getBytes());
        ExceptionHandlerMainActivity logs = Robolectric.buildActivity(ExceptionHandlerMainActivity.class).setup().get();
        // Loading need not be finished when setup returns, so this waits until the list holds its
        // single row.
        settle(() -> ((ListView) logs.findViewById(com.renvaren.support.R.id.listView)).getCount() == 1);
        ListView list = logs.findViewById(com.renvaren.support.R.id.listView);
        // performItemClick needs a row view, so one is made from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(logs).getNextStartedActivityForResult().intent;
        ExceptionHandlerShowActivity show = Robolectric.buildActivity(ExceptionHandlerShowActivity.class, open).setup().get();
        settle(() -> visibleText(show).contains("NullPointerException at start"));
        assertTrue(visibleText(show).contains("NullPointerException at start"));
    }

    /** The placeholder screens open and show their titles. */
    @Test
    public void placeholderScreens() {
        login();
        // The first two screens are checked by their title text. The third is checked only by its
        // title view being shown, and the last only by its window being shown.
        assertTrue(visibleText(Robolectric.buildActivity(FoodActivity.class).setup().get()).contains("外卖系统"));
        assertTrue(visibleText(Robolectric.buildActivity(PayActivity.class).setup().get()).contains("支付界面"));
        assertTrue(Robolectric.buildActivity(AfterSaleActivity.class).setup().get().findViewById(R.id.tv_title).isShown());
        assertTrue(Robolectric.buildActivity(TestActivity.class).setup().get().getWindow().getDecorView().isShown());
    }
}
