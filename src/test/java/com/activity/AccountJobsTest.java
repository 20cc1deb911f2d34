/*
 * Robolectric tests that walk the account screens end to end: launch gate and login, legacy login,
 * registration and certification, password reset and change, policy page, settings, session
 * expiry, and gesture lock. Each test opens the next screen from the intent the previous one
 * started, through started and open. It checks toasts, AppConfig values, SharedPreferences, and
 * the parameters that server.last reports for each API name. server.reply sets a test's own answer
 * for a named API. The click and draw helpers call settle after each action, before the next
 * assertion runs.
 */
package com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrolor.AppTest;
import com.lanrolor.base.activity.GestureActivity;
import com.lanrolor.base.activity.account.CeritifyActivity;
import com.lanrolor.base.activity.account.ForgetWdActivity;
import com.lanrolor.base.activity.account.LoginActivity;
import com.lanrolor.base.activity.account.LoginNew2Activity;
import com.lanrolor.base.activity.account.LoginNewActivity;
import com.lanrolor.base.activity.account.ModifyPassWdActivity;
import com.lanrolor.base.activity.account.RegisterActivity;
import com.lanrolor.base.activity.other.WebsiteActivity;
import com.lanrolor.base.activity.personal.ManagerGestureActivity;
import com.lanrolor.base.activity.personal.PersonalInfoActivity;
import com.lanrolor.base.activity.personal.SetGestureLockActivity;
import com.lanrolor.base.activity.web.WebActivityLogin;
import com.lanrolor.base.app.AppConfig;
import com.lanrolor.lbh.R;
import com.lanrolor.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

    /** Nobody logged in → the login screen; after logging in (over https, like the calls after it), the main shell with its four tabs. */
    @Test
    public void startShowsLoginThenMainTabs() {
        // Taken before any request, so the scheme check at the end covers the login and every call
        // after it.
        List<HttpUrl> sent = addresses();
        MainActivity gate = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, the gate screen starts the login screen and finishes itself.
        assertNotNull(started(LoginNew2Activity.class));
        assertTrue(gate.isFinishing());

        login();
        // started consumes earlier started intents of other classes, so it must be called in the
        // order the screens were opened.
        Intent toMain = started(MainActivity.class);
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = shell.get();
        // Waits until a "customer" request has been recorded before the customer phone in
        // AppConfig is checked.
        settle(() -> server.last("customer") != null);
        assertEquals(Collections.singleton("https"), apiSchemes(sent));
        assertFalse(main.isFinishing());
        assertEquals("400-800-1234", AppConfig.getInstance().getCustomerPhone());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("NewHomeFragment"));
        // Home is shown at start, so only the other three tabs are clicked. The tab ids and
        // fragment tags pair up by index.
        int[] tabs = {R.id.main_manager_btn, R.id.main_service_btn, R.id.main_me_btn};
        String[] tags = {"AllMerchNewFragment", "OftenBuyFragment", "MeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertNotNull(tags[i], main.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
        assertTrue(visibleText(main).contains("百合小馆"));

        // Recreated (rotation): one home tab, not the restored one under a fresh one.
        main = shell.recreate().get();
        // Lets the recreated screen attach its restored fragments before they are counted.
        settle();
        // Exactly one home fragment must exist after recreation.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> "NewHomeFragment".equals(f.getTag())).count());
    }

    /** An empty field sends nothing; a wrong password shows the server's message; a right one stores the session. */
    @Test
    public void loginChecksPassword() {
        LoginNew2Activity login = Robolectric.buildActivity(LoginNew2Activity.class).setup().get();
        View clear = login.findViewById(R.id.Login_pwd_img_clear);
        // The clear icon stays hidden until the password field gets focus.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        login.findViewById(R.id.edt_login_pwd).requestFocus();
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertTrue(((EditText) login.findViewById(R.id.edt_login_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(login, R.id.edt_login_account, "13800138000");
        click(login, R.id.login_submint);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A null here proves that no login request was sent.
        assertNull(server.last("login4Restaurant"));

        type(login, R.id.edt_login_pwd, "654321");
        click(login, R.id.login_submint);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts no main screen.
        assertNull(started(MainActivity.class));

        type(login, R.id.edt_login_pwd, "123456");
        click(login, R.id.login_submint);
        assertEquals("百合小馆", AppConfig.getInstance().getCompanyName());
        assertEquals("a1b2-c3d4", AppConfig.getInstance().getCompID());
        assertFalse(AppConfig.getInstance().getUserToken().isEmpty());
        // The login request itself carries no token; the token comes only from the reply.
        assertNull(server.last("login4Restaurant").get("token"));
        assertNotNull(started(MainActivity.class));
        // The login screen closes once it has started the main one.
        assertTrue(login.isFinishing());
    }

    /** An account the server has not certified yet is sent to certification. */
    @Test
    public void uncertifiedLoginOpensCertification() {
        // The FAILE reply with the not-certified message makes login() lead to certification
        // instead of the main screen.
        server.reply("login4Restaurant", "{\"code\":\"FAILE\",\"message\":\"还未认证\",\"data\":{}}");
        login();
        assertNotNull(started(CeritifyActivity.class));
        assertNull(started(MainActivity.class));
    }

    /** The lock screen's "log in" leads to the legacy login, which also signs into IM and clears the gesture lock. */
    @Test
    public void legacyLoginSignsIntoIm() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // A stored gesture is what makes the lock screen appear, and each login must clear it.
        prefs.put("gestureKey", "1235");
        GestureActivity lock = Robolectric.buildActivity(GestureActivity.class).setup().get();
        click(lock, R.id.txt_login);
        // The first intent is the one the lock screen started. The second is built directly, so
        // LoginNewActivity goes through the same checks.
        Intent[] intents = {started(LoginActivity.class), new Intent(lock, LoginNewActivity.class)};
        for (int i = 0; i < intents.length; i++) {
            // The gesture is stored again on each round, so every round proves its own clearing.
            prefs.put("gestureKey", "1235");
            prefs.put("Open_status", "true");
            Activity login = i == 0 ? Robolectric.buildActivity(LoginActivity.class, intents[i]).setup().get()
                    : Robolectric.buildActivity(LoginNewActivity.class, intents[i]).setup().get();
            click(login, R.id.btn_user_login);
            assertEquals("手机号、密码均不能为空！", ShadowToast.getTextOfLatestToast());

            type(login, R.id.login_phone_number, "13800138000");
            type(login, R.id.login_passwd, "123456");
            click(login, R.id.btn_user_login);
            // Waits until the login screen finishes, which follows the IM sign-in.
            settle(login::isFinishing);
            assertEquals("lbh13800138000", AppConfig.getInstance().getTaobaoUserId());
            // The IM request uses the session token that was just stored.
            assertEquals(AppConfig.getInstance().getUserToken(), server.last("getIMTaobaoUser").get("token"));
            assertEquals("", prefs.getString("gestureKey"));
            assertEquals("false", prefs.getString("Open_status"));
            // The result intent carries the token back to whichever screen started the login for a
            // result.
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals(AppConfig.getInstance().getUserToken(), shadowOf(login).getResultIntent().getStringExtra("token"));
        }
    }

    /** Register (its own screen, then the login screen's register tab): SMS code, the account, then certification. */
    @Test
    public void registerOpensCertification() {
        LoginNew2Activity login = Robolectric.buildActivity(LoginNew2Activity.class).setup().get();
        click(login, R.id.txt_register2);
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.edt_register_account, "13900139000");
        type(register, R.id.edt_register_pwd, "12345");
        click(register, R.id.txt_get_verification);
        // A 5-character password is refused before any SMS request is made.
        assertEquals("请输入 6—16 位密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("validCodeSend"));

        type(register, R.id.edt_register_pwd, "abc123");
        click(register, R.id.txt_get_verification);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900139000", server.last("validCodeSend").get("phone"));
        type(register, R.id.edt_register_verification, "8888");
        // The code is submitted together with the account and password typed above.
        click(register, R.id.register_submint);
        Map<String, String> sent = server.last("reg4RestaurantV5");
        assertEquals("13900139000", sent.get("phone"));
        assertEquals("abc123", sent.get("regPassword"));
        assertEquals("8888", sent.get("code"));
        assertNotNull(started(CeritifyActivity.class));
        // The registered phone is stored under "account", which certification later uses for its
        // SMS code.
        assertEquals("13900139000", SharedPreferencesUtil.getInstance(register).getString("account"));

        // Second round: the same field ids exist inside the login screen's register tab.
        click(login, R.id.txt_register);
        type(login, R.id.edt_register_account, "13900139001");
        type(login, R.id.edt_register_pwd, "abc123");
        click(login, R.id.txt_get_verification);
        type(login, R.id.edt_register_verification, "8888");
        click(login, R.id.register_submint);
        assertEquals("13900139001", server.last("reg4RestaurantV5").get("phone"));
        // The member id comes from the register reply.
        assertEquals("m-001", AppConfig.getInstance().getMemberId());
        assertNotNull(started(CeritifyActivity.class));
    }

    /** Accept the licence, fill the restaurant data, pick province, city and street, submit; an empty name is refused. */
    @Test
    public void certifySubmitsRestaurant() {
        // Certification sends its SMS code to this stored account, as the authCodeSend check below
        // shows.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).put("account", "13900139000");
        CeritifyActivity certify = Robolectric.buildActivity(CeritifyActivity.class).setup().get();
        // The licence dialog opens as soon as the screen starts.
        Dialog licence = ShadowDialog.getLatestDialog();
        WebView page = licence.findViewById(R.id.load_web);
        assertEquals("http://license-host.example/wap/doc/license.jsp", shadowOf(page).getLastLoadedUrl());
        TextView ok = licence.findViewById(R.id.ok);
        // settle is called up to three times, because the button changes to 我已知晓 only later.
        for (int i = 0; i < 3; i++) {
            settle(() -> "我已知晓".equals(ok.getText().toString()));
        }
        assertEquals("我已知晓", ok.getText().toString());
        ok.performClick();
        assertFalse(licence.isShowing());

        click(certify, R.id.txt_next_step);
        // Submitting without a name is refused first.
        assertEquals("请输入餐厅名称", ShadowToast.getTextOfLatestToast());
        click(certify, R.id.txt_get_verification);
        assertEquals("13900139000", server.last("authCodeSend").get("phone"));
        type(certify, R.id.edt_register_verification, "6666");
        type(certify, R.id.edt_name, "百合小馆");
        type(certify, R.id.edt_address, "南京东路1号");
        type(certify, R.id.edt_legal, "张三");
        click(certify, R.id.certify_lin_p);
        // Confirming the province picker also fixes a city, since streetList is then requested for
        // that city code.
        confirm();
        assertEquals("310100", server.last("streetList").get("cityCode"));
        click(certify, R.id.certify_lin_s);
        // Confirming the street picker selects the street that the submit later sends.
        confirm();
        click(certify, R.id.txt_next_step);
        Map<String, String> sent = server.last("auth4Resturant");
        assertEquals("百合小馆", sent.get("companyName"));
        assertEquals("6666", sent.get("code"));
        assertEquals("上海市", sent.get("provinceName"));
        assertEquals("310101001", sent.get("streetId"));
        assertEquals("南京东路街道", sent.get("streetName"));
        assertEquals("认证申请已提交！", ShadowToast.getTextOfLatestToast());
        // After submitting, the app returns to the login screen.
        assertNotNull(started(LoginNew2Activity.class));
        assertTrue(certify.isFinishing());
    }

    /** Forgotten password: SMS code, new password; an empty code is refused; a FAILE reply keeps the screen. */
    @Test
    public void forgottenPasswordIsReset() {
        LoginNew2Activity login = Robolectric.buildActivity(LoginNew2Activity.class).setup().get();
        click(login, R.id.txt_forget_pwd);
        ForgetWdActivity forget = open(ForgetWdActivity.class);
        type(forget, R.id.edt_account, "13800138000");
        click(forget, R.id.txt_get_verification);
        // The code is requested without checking the password field.
        assertEquals("13800138000", server.last("forgotPWDCodeSend").get("phone"));
        type(forget, R.id.edt_new_passwd, "abc456");
        click(forget, R.id.btn_user_save);
        // An empty code is refused locally.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.edt_verification, "1234");
        // The FAILE reply's message is shown and the screen stays open, so a retry is possible.
        server.reply("resetPwd", "{\"code\":\"FAILE\",\"message\":\"验证码错误\",\"data\":null}");
        click(forget, R.id.btn_user_save);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        server.reply("resetPwd", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":null}");
        click(forget, R.id.btn_user_save);
        // The request carries the new password and the code typed earlier.
        assertEquals("abc456", server.last("resetPwd").get("password"));
        assertEquals("1234", server.last("resetPwd").get("code"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }

    /** Change the password from the personal info screen; a mismatched repeat is refused. */
    @Test
    public void passwordIsChanged() {
        login();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(info, R.id.ll_modify_password);
        ModifyPassWdActivity modify = open(ModifyPassWdActivity.class);
        type(modify, R.id.register_old_passwd, "123456");
        type(modify, R.id.register_new_passwd, "abc456");
        type(modify, R.id.register_re_passwd, "abc457");
        // The save button is found by its text in the whole window.
        click(modify.getWindow().getDecorView(), "保存");
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        // A mismatched repeat is refused locally without a request.
        assertNull(server.last("changePWD"));

        type(modify, R.id.register_re_passwd, "abc456");
        click(modify.getWindow().getDecorView(), "保存");
        assertEquals("123456", server.last("changePWD").get("oldPassword"));
        assertEquals("abc456", server.last("changePWD").get("newPassword"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
    }

    /** The privacy policy link opens the policy page. */
    @Test
    public void privacyPolicyLoadsPage() {
        LoginNew2Activity login = Robolectric.buildActivity(LoginNew2Activity.class).setup().get();
        click(login, R.id.txt_forget_zhengce);
        WebActivityLogin web = open(WebActivityLogin.class);
        // The policy page loads into the screen's WebView, and its title text is checked next.
        assertEquals("https://app.example/validate/policy.html", shadowOf((WebView) web.findViewById(R.id.vip_web)).getLastLoadedUrl());
        assertTrue(visibleText(web).contains("隐私政策"));
    }

    /** Settings from the me tab: version, about us, update check (none / one), log out. */
    @Test
    public void settingsAboutUpdateLogout() {
        login();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_me_btn);
        click(main, R.id.img_setting);
        SettingActivity setting = open(SettingActivity.class);
        // The version label shown on the settings screen.
        assertEquals("V1.0", ((TextView) setting.findViewById(R.id.tv_hint)).getText().toString());
        click(setting, R.id.rl_about_us);
        assertEquals("http://company.example/wap/doc/aboutus.jsp?idCode=example",
                started(WebsiteActivity.class).getStringExtra(WebsiteActivity.HTTP_URL));

        click(setting, R.id.rl_check_update);
        // The update check identifies the app by its os parameter.
        assertEquals("android/resturant", server.last("appVersion").get("os"));
        assertEquals("当前为最新版本!", ShadowToast.getTextOfLatestToast());
        // A reply with a newer version number makes the upgrade dialog show its versionName in the
        // title.
        server.reply("appVersion", "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"version\":2,\"versionName\":\"2.0\",\"uptype\":\"1\",\"downurl\":\"\",\"descript\":\"修复问题\"}}");
        click(setting, R.id.rl_check_update);
        assertEquals("是否升级到2.0版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(setting, R.id.btn_user_logout);
        // Logging out needs the confirm dialog.
        confirm();
        assertNotNull(server.last("logout"));
        // The local token is cleared once logout completes.
        assertEquals("", AppConfig.getInstance().getUserToken());
        assertTrue(setting.isFinishing());
    }

    /** A session ended elsewhere: the server answers TIMEOUT, the app logs out locally and says so. */
    @Test
    public void expiredSessionIsLoggedOut() {
        login();
        // Replaces the token after login, so the logout request carries a token the server does
        // not know.
        AppConfig.getInstance().setUserToken("expired");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.btn_user_logout);
        confirm();
        assertEquals("expired", server.last("logout").get("token"));
        assertEquals("你的帐号在其他设备登录或还未登录！", ShadowToast.getTextOfLatestToast());
        // The token is cleared locally even though the server refused the request.
        assertEquals("", AppConfig.getInstance().getUserToken());
    }

    /** Set the gesture (drawn twice), turn the lock on and off, change it after checking the old one. */
    @Test
    public void gestureLockIsSetToggledAndChanged() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(info, R.id.ll_set_gesturelock);
        ManagerGestureActivity manager = open(ManagerGestureActivity.class);
        click(manager, R.id.ll_set_gesturelock);
        // gestureStep checks each step's indexFlag: "first" to draw, "second" to repeat, "zero" to
        // check the old pattern.
        SetGestureLockActivity first = gestureStep("first");
        draw(first, "1235");
        SetGestureLockActivity second = gestureStep("second");
        draw(second, "1236");
        // A mismatch keeps the second step open for another try.
        assertEquals("与上次绘制不一致，重新绘制", tip(second));
        draw(second, "1235");
        assertEquals("设置成功", tip(second));
        assertTrue(second.isFinishing());
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(manager);
        // The pattern is stored as the string of point digits.
        assertEquals("1235", prefs.getString("gestureKey"));

        click(manager, R.id.ll_change_status);
        // The first toggle turns the lock on, and the second turns it off.
        assertEquals("true", prefs.getString("Open_status"));
        assertEquals("取消手势密码", ((TextView) manager.findViewById(R.id.txt_status)).getText().toString());
        click(manager, R.id.ll_change_status);
        assertEquals("false", prefs.getString("Open_status"));

        // Two rounds show that changing the gesture works more than once. Each round draws a wrong
        // check, then the right one, and leads to a fresh "first" step.
        for (int round = 0; round < 2; round++) {
            click(manager, R.id.ll_change_pwd);
            SetGestureLockActivity check = gestureStep("zero");
            draw(check, "789");
            assertEquals("密码输入错误", tip(check));
            draw(check, "1235");
            assertTrue("round " + round, check.isFinishing());
            assertNotNull(gestureStep("first"));
        }
    }

    /** The lock screen unlocks with the stored gesture only; with none stored it closes at once. */
    @Test
    public void gestureUnlocks() {
        GestureActivity none = Robolectric.buildActivity(GestureActivity.class).setup().get();
        // With no stored gesture, the lock screen finishes at once.
        assertTrue(none.isFinishing());

        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).put("gestureKey", "1478");
        GestureActivity lock = Robolectric.buildActivity(GestureActivity.class).setup().get();
        draw(lock, "1235");
        assertEquals("输入错误", tip(lock));
        // A wrong pattern keeps the lock screen open.
        assertFalse(lock.isFinishing());
        draw(lock, "1478");
        assertEquals("解锁成功", tip(lock));
        assertTrue(lock.isFinishing());
    }

    /**
     * Builds the next SetGestureLockActivity from its started intent, so the indexFlag extra
     * reaches it.
     */
    private SetGestureLockActivity gestureStep(String flag) {
        Intent intent = started(SetGestureLockActivity.class);
        assertEquals(flag, intent.getStringExtra("indexFlag"));
        return Robolectric.buildActivity(SetGestureLockActivity.class, intent).setup().get();
    }

    /**
     * Reads the tip text that the gesture screens show after each drawing.
     */
    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tip)).getText().toString();
    }

    /** Draws a pattern through the 3 x 3 points (numbered 1-9 row by row) of the gesture view. */
    private void draw(Activity activity, String ids) {
        View view = activity.findViewById(R.id.gesturelock);
        // Cells come from the shorter side, and the grid is centred. For example, in a 300x360
        // view the cell is 100, left is 0 and top is 30, so point 5 is at (150, 180).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - 3 * cell) / 2, top = (view.getHeight() - 3 * cell) / 2;
        int action = MotionEvent.ACTION_DOWN;
        for (char id : ids.toCharArray()) {
            // Digit '1' maps to index 0, so i%3 gives the column and i/3 gives the row.
            int i = id - '1';
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + (i % 3 + 0.5f) * cell, top + (i / 3 + 0.5f) * cell, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // The final UP ends the stroke, and settle lets the view show its result.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen from the intent that started it, so its extras are delivered.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The next started screen of this class (earlier ones of other classes are passed over), or null. */
    private static Intent started(Class<?> screen) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents skipped here cannot be
        // found later.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent without an explicit component has no class name and is passed over.
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Null when no intent matches, and the queue of started intents is then empty.
        return null;
    }

    /**
     * setText runs the field's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(Activity activity, int id) {
        // performClick runs the listener at once, and settle then lets any follow-up work finish.
        activity.findViewById(id).performClick();
        settle();
    }

    private void confirm() {
        // The confirm button is found by its text in the most recent dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }
}
