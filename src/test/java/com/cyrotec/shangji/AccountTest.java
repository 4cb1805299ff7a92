/*
 * Drives the account screens end to end against the in-JVM server. Each test puts users straight
 * into server.state, types into the screens' fields and clicks their buttons. It then uses waitFor
 * until the asynchronous answer shows up in the stored user (UserInfoUtils), a finishing screen, a
 * toast or the server's own records. Codes for registration, reset and phone binding are read back
 * from the server with lastCode, so enterCode must run before the screen's submit button. setUp
 * pauses frames, so each wait moves the simulated clock forward rather than idling the looper.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.AgreementActivity;
import com.cyrotec.shangji.Activity.BindPhoneActivity;
import com.cyrotec.shangji.Activity.ChangePasswordActivity;
import com.cyrotec.shangji.Activity.LoginActivity;
import com.cyrotec.shangji.Activity.LoginInfoActivity;
import com.cyrotec.shangji.Activity.RegistActivity;
import com.cyrotec.shangji.Activity.RegistInfoActivity;
import com.cyrotec.shangji.Activity.ResetPasswordActivity;
import com.cyrotec.shangji.Activity.UCActivity;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Utils.MD5Util;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Accounts: log in, register, profile, reset/change password, third-party sign-in and phone binding. */
public class AccountTest extends AppTestBase {

    @Before
    public void setUp() {
        pauseFrames();
    }

    /** A user of this test on the server, password 123456; with a profile when named. */
    private static String addUser(String mobile, String nick) {
        // Every field is first set to an empty string, so the record holds each key even when it
        // is blank.
        JSONObject u = new JSONObject();
        for (String k : new String[]{"ticket", "head_img", "consignee_name", "consignee_tel", "consignee_address", "email"}) {
            u.put(k, "");
        }
        // The id is taken and the user inserted while server.state is locked, so nextId and the
        // users map change together under the same lock that signIn uses.
        synchronized (server.state) {
            // The password is kept as the MD5 of 123456, the form the server holds after
            // registration. profile is 0 when no nick is given, and that routes a login to the
            // profile-completion screen.
            u.fluentPut("id", "" + server.state.nextId()).fluentPut("mobile", mobile).fluentPut("nick_name", nick == null ? "" : nick)
                    .fluentPut("password", MD5Util.getMD5Str("123456")).fluentPut("status", 1).fluentPut("muted", 0)
                    .fluentPut("profile", nick == null ? 0 : 1).fluentPut("regtime", 0);
            server.state.users.put(u.getString("id"), u);
        }
        return u.getString("id");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static MessageUserSucc stored() {
        return UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication());
    }

    /** Asks the screen's code button for a code and types the one the server issued. */
    private static void enterCode(Activity a, String phone) throws Exception {
        type(a, R.id.et_phone, phone);
        click(a, R.id.bt_getCode);
        // The server issues the code in answer to the button's request, so the code must be
        // awaited before it can be typed.
        waitFor(() -> server.lastCode(phone) != null);
        type(a, R.id.et_code, server.lastCode(phone));
    }

    private static void login(LoginActivity a, String phone, String password) {
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        click(a, R.id.iv_login);
    }

    @Test
    public void loginWithServerUserStoresIt() throws Exception {
        String id = addUser("13912340001", "登录者");
        LoginActivity a = start(LoginActivity.class, null);
        login(a, "13912340001", "123456");
        // Both conditions are awaited because storing the user and finishing the screen follow the
        // server's answer, not the click.
        waitFor(() -> stored() != null && a.isFinishing());
        assertEquals(id, stored().getId());
        assertEquals("登录者", stored().getNick_name());
        // The stored ticket is compared with whatever ticket the server record holds after the
        // login.
        assertEquals(server.state.users.get(id).getString("ticket"), stored().getTicket());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        Thread.sleep(350); // ToastUtil drops a toast that follows another within 300 ms
        // With every field empty the refusal is checked without waiting, so it must come at once,
        // before any request.
        click(a, R.id.iv_login);
        assertEquals("请输入手机号", lastToast());
        Thread.sleep(350);
        // The wrong-password refusal is awaited, and afterwards no user may be stored and the
        // screen must stay open.
        login(a, "13800000001", "wrong-password");
        waitFor(() -> "密码错误".equals(lastToast()));
        assertNull(stored());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerWithIssuedCodeCreatesUser() throws Exception {
        RegistActivity a = start(RegistActivity.class, null);
        click(a, R.id.tv_regist_agreement);
        // next takes the agreement intent off the queue, so the later wait for a started activity
        // sees only the registration-info screen.
        assertEquals("用户注册协议", text(next(a, AgreementActivity.class), R.id.tv_name));
        enterCode(a, "13912340003");
        // Once a code is requested, the button counts down and stays disabled.
        assertTrue(text(a, R.id.bt_getCode).endsWith("秒重新获取"));
        assertFalse(a.findViewById(R.id.bt_getCode).isEnabled());
        type(a, R.id.et_password, "abcdef");
        click(a, R.id.iv_regist);
        // Registration answers asynchronously, so the next screen is awaited before next opens it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        RegistInfoActivity info = next(a, RegistInfoActivity.class);
        type(info, R.id.et_nickname, "新用户");
        click(info, R.id.iv_submit);
        waitFor(() -> stored() != null);
        // The stored id leads back to the server record, which must hold the mobile, the MD5 of
        // the typed password and the new nickname.
        JSONObject u = server.state.users.get(stored().getId());
        assertEquals("13912340003", u.getString("mobile"));
        assertEquals(MD5Util.getMD5Str("abcdef"), u.getString("password"));
        assertEquals("新用户", u.getString("nick_name"));
    }

    @Test
    public void loginWithoutProfileCompletesItThenUserCentreEditsIt() throws Exception {
        // With no nick the user has profile 0, so the login must lead to LoginInfoActivity rather
        // than finish.
        String id = addUser("13912340007", null);
        LoginActivity a = start(LoginActivity.class, null);
        login(a, "13912340007", "123456");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        LoginInfoActivity info = next(a, LoginInfoActivity.class);
        type(info, R.id.et_nickname, "补全");
        click(info, R.id.iv_submit);
        waitFor(() -> stored() != null && info.isFinishing());
        assertEquals(id, stored().getId());
        // UCActivity is started only after the profile step has stored the user, because it shows
        // the stored nickname.
        UCActivity uc = start(UCActivity.class, null);
        assertEquals("补全", text(uc, R.id.et_nickname));
        type(uc, R.id.et_nickname, "改名");
        click(uc, R.id.iv_submit);
        waitFor(uc::isFinishing);
        assertEquals("改名", server.state.users.get(id).getString("nick_name"));
        assertEquals("改名", stored().getNick_name());
        // The second broadcast recorded during this test must carry the view-update action.
        assertEquals("com.cyrotec.shangji.UP_VIEW",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void resetAndChangePasswordTakeEffectOnServer() throws Exception {
        String id = addUser("13912340004", "改密");
        ResetPasswordActivity r = start(ResetPasswordActivity.class, null);
        enterCode(r, "13912340004");
        type(r, R.id.et_password, "654321");
        click(r, R.id.iv_regist);
        waitFor(r::isFinishing);
        // The loading dialog shown during the reset must be gone once the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MD5Util.getMD5Str("654321"), server.state.users.get(id).getString("password"));

        // Only the id is saved as the signed-in user. The old password typed next is the one the
        // reset just set.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"id\":\"" + id + "\"}");
        ChangePasswordActivity c = start(ChangePasswordActivity.class, null);
        type(c, R.id.et_old_password, "654321");
        type(c, R.id.et_password, "112233");
        type(c, R.id.et_password_again, "112233");
        click(c, R.id.iv_submit);
        waitFor(c::isFinishing);
        assertEquals(MD5Util.getMD5Str("112233"), server.state.users.get(id).getString("password"));
    }

    @Test
    public void qqIdentityReachesBindPhoneAndBinds() throws Exception {
        // Primes the Tencent login so that the next QQ sign-in returns this open id, token,
        // nickname, gender and avatar.
        Tencent.setNextLoginForTest("QQ-OPENID-ACCOUNT", "qq-token", "QQ用户", "男", server.baseUrl() + "img/qq.png");
        LoginActivity a = start(LoginActivity.class, null);
        // null is passed as the clicked view.
        a.loginByQQ(null);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        BindPhoneActivity b = next(a, BindPhoneActivity.class);
        enterCode(b, "13912340005");
        click(b, R.id.iv_regist);
        waitFor(() -> stored() != null);
        assertEquals("qq", stored().getLogin_type());
        assertEquals("QQ用户", stored().getNick_name());
        // The server links the key qq: plus the open id to the id of the bound user.
        assertEquals(stored().getId(), server.state.links.get("qq:QQ-OPENID-ACCOUNT"));
    }

    @Test
    public void cancelledSignInLeavesUserSignedOutAndWeChatIsHidden() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        assertEquals(View.GONE, a.findViewById(R.id.iv_wechat).getVisibility());
        // No sign-in is prepared for Sina, and the test expects it to end with no user stored and
        // no screen started.
        a.loginBySina(null);
        // A condition that holds at once still runs one round of the loop first, 16 simulated
        // milliseconds since frames are paused, before the checks.
        waitFor(() -> true);
        assertNull(stored());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
