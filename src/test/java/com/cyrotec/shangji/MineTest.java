/*
 * Tests the mine screen, log-out from settings, the advice form and the update check on the about
 * screen under Robolectric. Users are created on the server and saved locally as the app's log-in
 * saves them. Results are checked both on screen and in server.state. The update test changes the
 * server's version and restores it in a finally block.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.AboutUsActivity;
import com.cyrotec.shangji.Activity.AdviseChangActivity;
import com.cyrotec.shangji.Activity.MineActivity;
import com.cyrotec.shangji.Activity.SetActivity;
import com.cyrotec.shangji.Utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

/** Mine screen, settings (log out), advice and the about screen's update check. */
public class MineTest extends AppTestBase {

    /** A new server user, stored as the app's log-in stores it: the server's Login_getUserinfoById answer. */
    static String signInFromServer() throws Exception {
        // Scanner with the "\A" delimiter reads the whole response as one token. Its "data" field
        // is saved as the local user info.
        String id = signIn(null);
        Scanner in = new Scanner(new URL(server.baseUrl() + "Login_getUserinfoById?userId=" + id).openStream(), "UTF-8");
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), JSON.parseObject(in.useDelimiter("\\A").next()).getString("data"));
        return id;
    }

    /** Taps the item with this text in the AlertView shown last. */
    static boolean tapDialogItem(View v, String text) {
        // Searches the view tree depth first and returns the result of clicking the first TextView
        // whose text matches. It returns false if none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapDialogItem(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mineShowsSignedInUserOnUpView() throws Exception {
        // With no local user, the mine screen must show its log-in row.
        UserInfoUtils.deleteUserInfo(RuntimeEnvironment.getApplication());
        MineActivity mine = start(MineActivity.class, null);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_login).getVisibility());
        String id = signInFromServer();
        // The UP_VIEW broadcast makes the already open mine screen reload the user, who was saved
        // after the screen started.
        mine.sendBroadcast(new Intent("com.cyrotec.shangji.UP_VIEW"));
        waitFor(() -> mine.findViewById(R.id.rl_user).getVisibility() == View.VISIBLE);
        assertEquals(server.state.users.get(id).getString("nick_name"), text(mine, R.id.tv_username));
    }

    @Test
    public void logOutClearsUser() throws Exception {
        String id = signInFromServer();
        MineActivity mine = start(MineActivity.class, null);
        click(mine, R.id.iv_set_icon);
        SetActivity set = next(mine, SetActivity.class);
        click(set, R.id.iv_quit);
        // The confirm item of the quit dialog does the log-out; the assert fails if it is not
        // found.
        assertTrue(tapDialogItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor(() -> set.isFinishing());
        assertNull(UserInfoUtils.getUserInfo(set));
        // Logging out also clears the user's ticket on the server to an empty string.
        assertEquals("", server.state.users.get(id).getString("ticket"));
        // The mine screen underneath must switch back to its log-in row.
        waitFor(() -> mine.findViewById(R.id.rl_login).getVisibility() == View.VISIBLE);
    }

    @Test
    public void adviceIsStoredOnServer() throws Exception {
        AdviseChangActivity a = start(AdviseChangActivity.class, null);
        // Waiting past ToastUtil's 300 ms gap keeps this toast from being dropped after an earlier
        // one.
        Thread.sleep(350);
        click(a, R.id.tv_submit);
        // An empty advice text is refused with its own toast before the contact is checked.
        assertEquals("请输入改进建议", lastToast());
        String advice = "希望增加夜间模式 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_change_advise)).setText(advice);
        ((EditText) a.findViewById(R.id.et_connect_you)).setText("abc");
        // The advice count taken here shows below that the refused submit stored nothing.
        int stored = server.state.advice.size();
        Thread.sleep(350);
        click(a, R.id.tv_submit);
        assertEquals("请输入正确的联系方式", lastToast());
        Thread.sleep(300); // a refused form posts nothing: no answer comes
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        assertEquals(stored, server.state.advice.size());
        ((EditText) a.findViewById(R.id.et_connect_you)).setText("13912345678");
        // With a phone number as contact, the form is accepted and the screen finishes once the
        // server answers.
        click(a, R.id.tv_submit);
        waitFor(() -> a.isFinishing());
        // Holding the lock keeps the list steady while its last entry is read.
        synchronized (server.state) {
            JSONObject last = server.state.advice.get(server.state.advice.size() - 1);
            assertEquals(advice, last.getString("content"));
            assertEquals("13912345678", last.getString("contact_info"));
        }
    }

    @Test
    public void aboutUsOffersANewerServerVersion() throws Exception {
        // The seeded version is kept so the finally block can restore it.
        String seeded = server.state.update.getString("version");
        synchronized (server.state) {
            // As a plain string, "2.10.0" would sort below "2.2.1", so this version also checks
            // that the parts are compared as numbers.
            server.state.update.put("version", "2.10.0"); // newer than the installed 2.2.1, part by part
        }
        try {
            final AboutUsActivity a = start(AboutUsActivity.class, null);
            click(a, R.id.tv_version);
            // Either outcome ends the wait: a started screen means an update was offered, and a
            // toast means it was not.
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || lastToast() != null);
            Intent view = shadowOf(a).getNextStartedActivity();
            // The message carries the toast, so a failure shows why no screen was started.
            assertNotNull("toast: " + lastToast(), view);
            // The offered update opens the server's update URL as the intent's data.
            assertEquals(server.state.update.getString("url"), view.getDataString());
        } finally {
            synchronized (server.state) {
                server.state.update.put("version", seeded);
            }
        }
    }
}
