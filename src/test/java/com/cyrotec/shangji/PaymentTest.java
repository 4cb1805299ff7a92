/*
 * Tests the course payment flow under Robolectric: ordering a ticket, choosing Alipay, the success
 * and failure screens, and cancelling. It also tests the order list's reloads. orderOneTicket
 * creates the order and stores it in the order field, and the tests compare that record with
 * server.state.orders. Tests that set server.down or server.replies clear them in a finally block.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyrotec.shangji.Activity.CFPayChooseActivity;
import com.cyrotec.shangji.Activity.CourseConfirmPayActivity;
import com.cyrotec.shangji.Activity.CoursePayChooseActivity;
import com.cyrotec.shangji.Activity.GoodsPayChooseActivity;
import com.cyrotec.shangji.Activity.MyOrderActivity;
import com.cyrotec.shangji.Activity.alipay.AlipayFailActivity;
import com.cyrotec.shangji.Activity.alipay.AlipaySucceedActivity;
import com.cyrotec.shangji.Bean.MyOrder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Tests from a confirm screen through payment to the order list, on the course data that
 * CourseTest's setup prepares.
 */
public class PaymentTest extends AppTestBase {

    /**
     * The server's record of the order made by the last orderOneTicket call.
     */
    private JSONObject order;

    @Before
    public void setUp() {
        // Runs CourseTest's own setup, so the course screens here start from the same state as in
        // CourseTest.
        new CourseTest().setUp();
    }

    /** Orders one ticket of course 1 on its confirm screen and returns the pay choice screen that follows. */
    private CoursePayChooseActivity orderOneTicket() throws Exception {
        // The extras give course 1 a price of 880.0 and ten tickets left, so one ticket is within
        // stock and the total is 880.0.
        CourseConfirmPayActivity confirm = start(CourseConfirmPayActivity.class, new Intent()
                .putExtra("COURSE_ID", 1).putExtra("SURPLUSNUMBER", 10).putExtra("COURSE_UNIVALENCE", 880.0)
                .putExtra("IMG_URL", "").putExtra("COURSETITLE", "木雕入门工作坊"));
        // The order ids known before the tap let newOrders pick out the order this tap created.
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        click(confirm, R.id.btn_course_detail_pay_buy);
        CourseTest.waitForNext(confirm);
        order = CourseTest.newOrders(before, "1").get(0);
        return next(confirm, CoursePayChooseActivity.class);
    }

    @Test
    public void unpaidAlipayShowsTheFailureScreen() throws Exception {
        CoursePayChooseActivity choose = orderOneTicket();
        // Without a payment marked as made, the Alipay path ends on the failure screen.
        click(choose, R.id.rl_paymethod_choose_alipay);
        CourseTest.waitForNext(choose);
        AlipayFailActivity fail = next(choose, AlipayFailActivity.class);
        assertTrue(text(fail, R.id.tv_alipay_fail_order).startsWith("木雕入门工作坊"));
        // The order stays with pay_status 1, while the paid path below reads 0.
        assertEquals(1, server.state.orders.get(order.getString("order_id")).getIntValue("pay_status"));
    }

    @Test
    public void paymentMadeIsPaidOnTheServerAndShowsTheOrder() throws Exception {
        CoursePayChooseActivity choose = orderOneTicket();
        // Marks the next Alipay payment as made, so the pay screen takes its success path.
        PayTask.setNextPaymentMadeForTest();
        click(choose, R.id.rl_paymethod_choose_alipay);
        CourseTest.waitForNext(choose);
        final AlipaySucceedActivity done = next(choose, AlipaySucceedActivity.class);
        assertEquals(0, server.state.orders.get(order.getString("order_id")).getIntValue("pay_status"));
        choose.doback(null); // its cancel_order must not cancel a paid order
        // Waits half a second so that any cancel request sent by doback has time to reach the
        // server before the status is read.
        final long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        // A cancelled order reads -1, as the back test below shows, so 2 here means the cancel
        // left the paid order alone.
        assertEquals(2, server.state.orders.get(order.getString("order_id")).getIntValue("order_status"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The order number arrives with a later answer, so the test waits for it in the
                // success text.
                return text(done, R.id.tv_alipay_succeed_order).contains(order.getString("order_id"));
            }
        });
        assertTrue(text(done, R.id.tv_alipay_succeed_order).contains("总价：￥880.0"));
    }

    @Test
    public void anOrderFailedOnTheServerShowsTheFailureScreenOnReturn() throws Exception {
        CoursePayChooseActivity choose = orderOneTicket();
        synchronized (server.state) {
            // -1 is the status that the back-press test waits for, and here the server reports it
            // for this order.
            server.state.orders.get(order.getString("order_id")).put("order_status", -1);
        }
        Instrumentation back = InstrumentationRegistry.getInstrumentation(); // the user leaves the screen and comes back
        back.callActivityOnPause(choose);
        back.callActivityOnResume(choose);
        CourseTest.waitForNext(choose);
        next(choose, AlipayFailActivity.class);
    }

    @Test
    public void aPayRequestThatFailsHidesTheLoader() throws Exception {
        // With the server down, every pay request fails, and each tap must still close the loader
        // it opened.
        server.down = true;
        try {
            for (Class<? extends Activity> type : Arrays.asList(CoursePayChooseActivity.class, GoodsPayChooseActivity.class, CFPayChooseActivity.class)) {
                // The order and user ids are "0" because the request fails before any order
                // matters.
                Activity choose = start(type, new Intent().putExtra("ORDER_ID", "0").putExtra("USER_ID", "0"));
                // Without WeChat installed its row may be hidden; a tap where it is installed takes this path.
                for (int row : new int[]{R.id.rl_paymethod_choose_weixin, R.id.rl_paymethod_choose_alipay}) {
                    click(choose, row);
                    // The latest dialog is the loader this tap opened, and it must be hidden once
                    // the request fails.
                    final Dialog loader = ShadowDialog.getLatestDialog();
                    waitFor(() -> !loader.isShowing());
                }
            }
        } finally {
            server.down = false;
        }
    }

    @Test
    public void myOrdersListsTheServersOrders() throws Exception {
        orderOneTicket();
        MyOrderActivity mine = start(MyOrderActivity.class, null);
        final ListView list = (ListView) mine.findViewById(R.id.lv_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count includes headers and footers, so only a count above them means rows
                // have arrived.
                return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The user is new: its one order is the list.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(order.getString("order_id"), ((MyOrder) list.getItemAtPosition(list.getHeaderViewsCount())).getOrder_id());
    }

    /** The middle of a view, in its window. */
    private static int[] middle(View v) {
        // For a view at (0, 100) in its window that is 300 wide and 80 high, the middle is (150,
        // 140).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** A finger's tap at a point of the screen's window. */
    private static void tap(Activity a, int[] at) {
        View root = a.getWindow().getDecorView();
        // A down at 0 ms and an up at 50 ms on the same point make a tap that the list handles as
        // an item click.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    @Test
    public void tappingAnOrderWhileTheListReloadsKeepsTheScreen() throws Exception {
        orderOneTicket();
        orderOneTicket();
        final MyOrderActivity mine = start(MyOrderActivity.class, null);
        final ListView list = (ListView) mine.findViewById(R.id.lv_list);
        // Both orders must be listed and laid out, since the spacer header alone is one child.
        waitFor(() -> PeopleTest.rows(list).size() == 2 && list.getChildCount() > 2);
        final PtrFrameLayout pcf = (PtrFrameLayout) mine.findViewById(R.id.pcf);
        // An array lets the lambda store the point it computes for use after the wait.
        final int[][] second = new int[1][];
        synchronized (server.state) { // the reload's answer waits while the user taps the second order
            waitFor(() -> { // a pull down, once the first one is over
                second[0] = middle(list.getChildAt(2)); // below the spacer header
                pcf.autoRefresh(true);
                // The list shows no rows once the reload has cleared it, while the server's answer
                // is still held back by the lock.
                return PeopleTest.rows(list).isEmpty();
            });
            // The tap lands where the second order was drawn while the list has no rows, and the
            // screen must not fail on it.
            tap(mine, second[0]);
        }
        // Once the lock is released, the held reload completes and both orders are shown again.
        waitFor(() -> PeopleTest.rows(list).size() == 2);
    }

    @Test
    public void aRefusedOrderListEndsTheRefreshWithItsToast() throws Exception {
        // Every myOrderList request gets this result-5 reply until the finally block removes it.
        server.replies.put("myOrderList", "{\"result\":5,\"message\":\"登录已过期\"}");
        try {
            Thread.sleep(350); // ToastUtil drops a toast within 300 ms of the one before
            MyOrderActivity mine = start(MyOrderActivity.class, null);
            final PtrFrameLayout pull = (PtrFrameLayout) mine.findViewById(R.id.pcf);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The refused reply must show the failure toast and end the pull refresh, not
                    // leave it spinning.
                    return "网络请求失败，请稍候再试".equals(lastToast()) && !pull.isRefreshing();
                }
            });
        } finally {
            server.replies.remove("myOrderList");
        }
    }

    @Test
    public void backOnThePayChoiceCancelsTheOrder() throws Exception {
        CoursePayChooseActivity choose = orderOneTicket();
        // doback is called directly, as the back control would call it, and it cancels the unpaid
        // order on the server.
        choose.doback(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.orders.get(order.getString("order_id")).getIntValue("order_status") == -1;
            }
        });
    }
}
