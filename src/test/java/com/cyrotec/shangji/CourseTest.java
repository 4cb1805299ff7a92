/*
 * Tests the course screens against the server's course, comment and order records: a person's
 * course list, the details screen, and the confirm screen that counts tickets and creates an
 * order. New orders are found by taking the order ids before the buying click and filtering
 * afterwards with newOrders, because the shared server may already hold orders. setUp signs in a
 * fresh user with a consignee and pauses frames, so waits move the clock forward. Tests that
 * change server state (down, removed keys) put it back in finally blocks so the following tests
 * see the usual data.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.CourseConfirmPayActivity;
import com.cyrotec.shangji.Activity.CourseDetailsActivity;
import com.cyrotec.shangji.Activity.CoursePayChooseActivity;
import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Bean.Course;
import com.cyrotec.shangji.Fragment.CourseFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

public class CourseTest extends AppTestBase {

    /** A new signed-in user with a consignee. */
    @Before
    public void setUp() {
        pauseFrames();
        signIn("北京市东城区");
    }

    /** New orders of the given course since the given set of order ids. */
    static List<JSONObject> newOrders(Set<String> before, String courseId) {
        // Keeps the orders whose id is not in the snapshot and whose object_id equals the course
        // id. With an empty snapshot it returns every order of the course.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : server.state.orders.values()) {
            if (!before.contains(o.getString("order_id")) && courseId.equals(o.getString("object_id"))) out.add(o);
        }
        return out;
    }

    static void waitForNext(final Activity from) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only peeks, leaving the intent on the queue so that next can still open the
                // screen.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void listShowsTheServersCourses() throws Exception {
        // The user id goes in as an int extra, while the server's course records hold it as the
        // string 101.
        final FragmentActivity person = start(PersonalActivity.class, new Intent().putExtra("personalUserid", 101));
        final List<String> expected = new ArrayList<>();
        // The expected titles are taken from the server itself, so the test follows whatever
        // courses it holds for that user.
        for (JSONObject c : server.state.courses.values()) {
            if (c.getString("user_id").equals("101")) expected.add(c.getString("title"));
        }
        final ListView[] list = new ListView[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Fragment> fragments = person.getSupportFragmentManager().getFragments();
                // getFragments may give null before any fragment is added, so an empty list is
                // used in that case.
                for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
                    if (f instanceof CourseFragment && f.getView() != null) list[0] = (ListView) f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
                }
                // The list is ready when its data rows (its count less header and footer views)
                // equal the number of the server's courses for that user.
                return list[0] != null && list[0].getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() == expected.size();
            }
        });
        for (int i = 0; i < expected.size(); i++) {
            // Positions are shifted past the header views. Only membership is checked, so the
            // order of the rows does not matter.
            assertTrue(expected.contains(((Course) list[0].getItemAtPosition(i + list[0].getHeaderViewsCount())).getTitle()));
        }
    }

    @Test
    public void detailsShowTheCourseWithItsLatestComment() throws Exception {
        final CourseDetailsActivity details = start(CourseDetailsActivity.class, new Intent().putExtra("COURSE_ID", 1));
        // The latest comment is the one with the greatest createtime among those whose module is
        // course and object is 1. The test needs at least one such comment.
        JSONObject latest = null;
        for (JSONObject c : server.state.comments.values()) {
            if ("course".equals(c.getString("module_name")) && "1".equals(c.getString("object_id"))
                    && (latest == null || c.getLongValue("createtime") > latest.getLongValue("createtime"))) latest = c;
        }
        final String content = latest.getString("content");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the comment text is shown and the synopsis is non-empty.
                return text(details, R.id.tv_course_detais_content).equals(content)
                        && text(details, R.id.tv_course_detais_synopsis).length() > 0;
            }
        });
        // The synopsis must be the course title inside double quotes.
        assertEquals("\"" + server.state.courses.get("1").getString("title") + "\"", text(details, R.id.tv_course_detais_synopsis));
        // The price must show as the currency sign followed by the double 880.0.
        assertEquals("\uffe5880.0", text(details, R.id.tv_course_detail_price));
    }

    @Test
    public void buyingTicketsCreatesAnOrderOfCountTimesPrice() throws Exception {
        final CourseDetailsActivity details = start(CourseDetailsActivity.class, new Intent().putExtra("COURSE_ID", 1)
                .putExtra("IMG_URL", server.state.courses.get("1").getString("cover_img")));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.tv_course_detail_price).length() > 0;
            }
        });
        // Buy is clicked only after the price has arrived.
        click(details, R.id.btn_course_detail_buy);
        CourseConfirmPayActivity confirm = next(details, CourseConfirmPayActivity.class);
        // Two taps on add raise the ticket count from its starting 1 to 3, as the assertions below
        // require.
        click(confirm, R.id.iv_course_confirm_pay_add);
        click(confirm, R.id.iv_course_confirm_pay_add);
        // The snapshot is taken after the taps and just before the order click, so only the order
        // that this click creates counts as new.
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        click(confirm, R.id.btn_course_detail_pay_buy);
        waitForNext(confirm);
        JSONObject order = newOrders(before, "1").get(0);
        assertEquals(3, order.getIntValue("object_total"));
        // The total is count times unit price: 3 × 880.0 = 2640.0, compared within 0.001.
        assertEquals(3 * 880.0, order.getDoubleValue("total_price"), 0.001);
        // The pay-choose screen must receive the new order's id as its ORDER_ID extra.
        assertEquals(order.getString("order_id"), next(confirm, CoursePayChooseActivity.class).getIntent().getStringExtra("ORDER_ID"));
    }

    @Test
    public void aPhoneShorterThanElevenDigitsIsRefused() throws Exception {
        // The confirm screen is opened directly with its extras, without going through the details
        // screen.
        CourseConfirmPayActivity confirm = start(CourseConfirmPayActivity.class, new Intent()
                .putExtra("COURSE_ID", 1).putExtra("SURPLUSNUMBER", 10).putExtra("COURSE_UNIVALENCE", 880.0)
                .putExtra("IMG_URL", "").putExtra("COURSETITLE", "木雕入门工作坊"));
        ((EditText) confirm.findViewById(R.id.et_course_confirm_pay_phone_number)).setText("1354444");
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        Thread.sleep(350); // ToastUtil drops a toast within 300 ms of another
        // The number has 7 digits, so the click must be refused with a toast at once and no order
        // may be created.
        click(confirm, R.id.btn_course_detail_pay_buy);
        assertEquals("请输入正确的手机号（11位数字）", lastToast());
        assertTrue(newOrders(before, "1").isEmpty());
    }

    @Test
    public void aCountPastTheStockIsRefused() throws Exception {
        // Course 2 has fewer seats left than the (stale) count the screen was opened with.
        final CourseConfirmPayActivity confirm = start(CourseConfirmPayActivity.class, new Intent()
                .putExtra("COURSE_ID", 2).putExtra("SURPLUSNUMBER", 5).putExtra("COURSE_UNIVALENCE", 199.0)
                .putExtra("IMG_URL", "").putExtra("COURSETITLE", "岩茶品鉴课"));
        // Two taps raise the count to 3, within the 5 seats that the extras claim.
        click(confirm, R.id.iv_course_confirm_pay_add);
        click(confirm, R.id.iv_course_confirm_pay_add);
        final Set<String> before = new HashSet<>(server.state.orders.keySet());
        JSONObject course = server.state.courses.get("2");
        // The expected prompt comes from the server's seats, enrollment_quantity less
        // enrolled_quantity. With the single seat that theLastSeatCanBeBought checks for, it reads
        // 剩余：1个.
        final String left = "剩余：" + (course.getIntValue("enrollment_quantity") - course.getIntValue("enrolled_quantity")) + "个";
        click(confirm, R.id.btn_course_detail_pay_buy);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(confirm, R.id.tv_course_confirm_prompt).equals(left);
            }
        });
        // After the refusal the ticket count is back at 1 and course 2 has no new order.
        assertEquals("1", text(confirm, R.id.tv_course_confirm_pay_ticket));
        assertTrue(newOrders(before, "2").isEmpty());
    }

    @Test
    public void tapsWithoutDetailsDoNothingAndClosingLeavesTheEventBus() throws Exception {
        // With the server down the details request fails and the error view appears. down is reset
        // in finally even if the wait fails.
        server.down = true;
        ActivityController<CourseDetailsActivity> c;
        try {
            // The controller is kept so the screen can be taken through its full teardown later.
            c = Robolectric.buildActivity(CourseDetailsActivity.class, new Intent().putExtra("COURSE_ID", 1)).setup();
            waitFor(() -> c.get().findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
        } finally {
            server.down = false;
        }
        CourseDetailsActivity details = c.get();
        // Without loaded details, neither the buy button nor the author row may start a screen.
        click(details, R.id.btn_course_detail_buy);
        click(details, R.id.rl_course_detais_personage_from);
        assertNull(shadowOf(details).getNextStartedActivity());
        // Pausing, stopping and destroying the screen must unregister it from the event bus.
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(details));
    }

    @Test
    public void theLastSeatCanBeBought() throws Exception {
        JSONObject course = server.state.courses.get("2");
        // Course 2 must have exactly one free seat: enrollment_quantity less enrolled_quantity is
        // 1.
        assertEquals(1, course.getIntValue("enrollment_quantity") - course.getIntValue("enrolled_quantity"));
        final CourseDetailsActivity details = start(CourseDetailsActivity.class, new Intent().putExtra("COURSE_ID", 2).putExtra("IMG_URL", ""));
        waitFor(() -> text(details, R.id.tv_course_detail_price).length() > 0);
        click(details, R.id.btn_course_detail_buy);
        // That single seat must be passed on as SURPLUSNUMBER.
        assertEquals(1, next(details, CourseConfirmPayActivity.class).getIntent().getIntExtra("SURPLUSNUMBER", 0));
    }

    @Test
    public void aCourseWithoutPriceOrDescriptionCanBeSharedAndBought() throws Exception {
        JSONObject course = server.state.courses.get("1");
        Object price;
        Object description;
        // price and description are removed under the server's lock and restored in finally,
        // because later tests read the same course.
        synchronized (server.state) {
            price = course.remove("price");
            description = course.remove("description");
        }
        try {
            final CourseDetailsActivity details = start(CourseDetailsActivity.class, new Intent().putExtra("COURSE_ID", 1).putExtra("IMG_URL", ""));
            waitFor(() -> text(details, R.id.tv_course_detais_synopsis).length() > 0);
            // Share must still open a popup window when there is no description.
            click(details, R.id.btn_course_detais_share);
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            click(details, R.id.btn_course_detail_buy);
            // Buy must still open the confirm screen when there is no price.
            next(details, CourseConfirmPayActivity.class);
        } finally {
            synchronized (server.state) {
                course.put("price", price);
                course.put("description", description);
            }
        }
    }
}
