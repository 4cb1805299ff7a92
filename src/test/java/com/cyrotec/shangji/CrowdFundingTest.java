/*
 * Exercises the crowdfunding screens for story 1. The project screen lists support levels, and a
 * level's buy button opens either the confirm-order screen or the free-support dialog; the
 * resulting orders then appear on the server. Rows are bound on demand through the list's adapter
 * and found by CFitem id, and the free dialog's fields are found by walking its view tree. Tests
 * that set server.down reset it in finally.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.CFConfirmOrderActivity;
import com.cyrotec.shangji.Activity.CFPayChooseActivity;
import com.cyrotec.shangji.Activity.CrowdFundingActivity;
import com.cyrotec.shangji.Activity.alipay.AlipayFailActivity;
import com.cyrotec.shangji.Bean.CFitem;
import com.cyrotec.shangji.CustomView.CFFreeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/** Crowdfunding: a story's project with its support levels, a support order and free support. */
public class CrowdFundingTest extends AppTestBase {

    private static ListView project(CrowdFundingActivity a) throws Exception {
        final ListView lv = (ListView) a.findViewById(R.id.all_cf_list_load_more_small_image_list_view);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3); // the adapter is set when the project arrives
        return lv;
    }

    /** The support level's row, bound by the screen's adapter. */
    private static View row(ListView lv, String itemId) {
        // Each adapter position is checked for a CFitem with this id. getView with no recycled
        // view binds a new row through the screen's adapter, so a click on its buy button reaches
        // that adapter's code.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof CFitem && itemId.equals(((CFitem) item).getId())) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        // A missing level fails the test instead of returning null.
        throw new AssertionError("no support level " + itemId);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself is checked first, then each child in order. The result is
        // null when nothing in the tree matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The confirm screen of support item 12, opened from its project's buy button. */
    private static CFConfirmOrderActivity confirmItem12() throws Exception {
        CrowdFundingActivity a = open();
        // Clicking buy on level 12 must start the confirm screen.
        row(project(a), "12").findViewById(R.id.tv_cf_list_item_buy).performClick();
        return next(a, CFConfirmOrderActivity.class);
    }

    private static CrowdFundingActivity open() {
        return start(CrowdFundingActivity.class, new Intent().putExtra("STORYID", "1"));
    }

    @Test
    public void projectShowsSupportLevelsAndProgress() throws Exception {
        CrowdFundingActivity a = open();
        ListView lv = project(a);
        JSONObject cf = server.state.crowdfunding.get("1");
        assertEquals("已筹: ￥" + cf.getDouble("raised_price"), text(a, R.id.tv_crowd_funding_heard_already_money));
        assertEquals(cf.getIntValue("support_number") + "人支持", text(a, R.id.tv_crowd_funding_heard_support));
        // Rounds raised/target to two places and scales it to percent. For example, 1234 over 5000
        // is 0.2468; times 100 rounds to 25, then /100.0 gives 0.25 and times 100 gives 25.
        int progress = (int) (Math.round(cf.getDoubleValue("raised_price") / cf.getDoubleValue("target_price") * 100) / 100.0 * 100);
        // The bar's progress field is read by reflection.
        assertEquals(progress, (int) ReflectionHelpers.getField(a.findViewById(R.id.nb_crowd_funding_heard_progress), "progress"));
        // Index 1 of cfItem holds the level's record.
        JSONObject level = server.state.cfItem("13")[1];
        View row = row(lv, "13");
        assertEquals(level.getString("name"), ((TextView) row.findViewById(R.id.tv_cf_list_item_title)).getText().toString());
        // The row's price is the currency sign, a space and the level's price as a double.
        assertEquals("￥ " + level.getDouble("price"), ((TextView) row.findViewById(R.id.tv_cf_list_item_price)).getText().toString());
    }

    @Test
    public void closedProjectLeavesTheEventBus() throws Exception {
        ActivityController<CrowdFundingActivity> c = Robolectric.buildActivity(CrowdFundingActivity.class,
                new Intent().putExtra("STORYID", "1")).setup();
        // Waits for the project to load before the screen is torn down.
        project(c.get());
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void supportOrderIsCreatedOnServer() throws Exception {
        // The address is unique on each run, so the order's custom_address can only match this
        // user's consignee.
        String uid = signIn("苏州市姑苏区 " + System.nanoTime());
        CFConfirmOrderActivity o = confirmItem12();
        click(o, R.id.tv_cf_confirm_order_buy);
        waitFor(() -> GoodsTest.order(uid) != null);
        JSONObject order = GoodsTest.order(uid);
        assertEquals("crowdfunding", order.getString("module_name"));
        // object_id 12 names the level, and the total must equal that level's price.
        assertEquals(12, order.getIntValue("object_id"));
        assertEquals(server.state.cfItem("12")[1].getDoubleValue("price"), order.getDoubleValue("total_price"), 0.001);
        assertEquals(server.state.users.get(uid).getString("consignee_address"), order.getString("custom_address"));
    }

    @Test
    public void aSupportOrderThatCannotBeSentHidesTheLoader() throws Exception {
        signIn("苏州市姑苏区 " + System.nanoTime());
        CFConfirmOrderActivity o = confirmItem12();
        // The server goes down only after the confirm screen is open, so only the order request
        // fails.
        server.down = true;
        try {
            click(o, R.id.tv_cf_confirm_order_buy);
            // The latest dialog right after the click is the loader that the order request shows.
            Dialog loader = ShadowDialog.getLatestDialog();
            waitFor(() -> "订单提交失败".equals(lastToast()));
            assertFalse(loader.isShowing());
        } finally {
            server.down = false;
        }
    }

    @Test
    public void aSupportOrderFailedOnTheServerShowsTheFailureScreenOnReturn() throws Exception {
        String uid = signIn("苏州市姑苏区 " + System.nanoTime());
        CFConfirmOrderActivity o = confirmItem12();
        click(o, R.id.tv_cf_confirm_order_buy);
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        CFPayChooseActivity pay = next(o, CFPayChooseActivity.class);
        synchronized (server.state) {
            // The server's order is marked failed under the lock before the pay screen is paused
            // and resumed.
            GoodsTest.order(uid).put("order_status", -1);
        }
        Instrumentation back = InstrumentationRegistry.getInstrumentation(); // the user leaves the screen and comes back
        back.callActivityOnPause(pay);
        back.callActivityOnResume(pay);
        // After the resume, the failure screen is expected to start.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(AlipayFailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeSupportIsRecordedWithoutPayment() throws Exception {
        // The user has no address, and free support records custom_address as 0.
        String uid = signIn(null);
        CrowdFundingActivity a = open();
        row(project(a), "11").findViewById(R.id.tv_cf_list_item_buy).performClick();
        // Idling lets the dialog fragment's transaction commit, so findFragmentByTag can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CFFreeDialog dialog = (CFFreeDialog) a.getSupportFragmentManager().findFragmentByTag("CFFreeDialog");
        // The first EditText and the first Button in the dialog's tree are used as the amount
        // field and the confirm button.
        find(dialog.getView(), EditText.class).setText("66.6");
        find(dialog.getView(), Button.class).performClick();
        waitFor(() -> GoodsTest.order(uid) != null);
        JSONObject order = GoodsTest.order(uid);
        assertEquals(11, order.getIntValue("object_id"));
        // The typed amount becomes the order total.
        assertEquals(66.6, order.getDoubleValue("total_price"), 0.001);
        assertEquals("0", order.getString("custom_address"));
        assertEquals(1, order.getIntValue("pay_status")); // not paid
        // Free support must then still open the pay-choose screen.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(CFPayChooseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
