/*
 * Drives the goods screens under Robolectric and checks what they show and send against the
 * server's state maps (goods, users, orders). The helpers chain into one another: storyGoodsList
 * opens a story and taps its goods entry, storyGoods waits for the goods rows to load, and details
 * opens one item and waits for its price. The ordering test then walks the confirm order, address
 * and buy steps, and order() reads the order the server stored. Tests that change server.state put
 * back the entry they replaced in a finally block, so tests that run later see the seeded goods.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.FixAddressActivity;
import com.cyrotec.shangji.Activity.GoodsConfirmOrderActivity;
import com.cyrotec.shangji.Activity.GoodsConfirmPayActivity;
import com.cyrotec.shangji.Activity.GoodsDetailsActivity;
import com.cyrotec.shangji.Activity.GoodsListActivity;
import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Bean.Goods;
import com.cyrotec.shangji.Utils.CustomShareBoard;
import com.cyrotec.shangji.constant.ModuleName;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import com.cyrotec.shangji.Fragment.GoodsFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.time.Duration;
import java.util.List;
import de.greenrobot.event.EventBus;

/** Goods: a story's goods list, goods details, ordering with size, count and address. */
public class GoodsTest extends AppTestBase {

    /** The goods list opened from the story's goods entry. */
    private static GoodsListActivity storyGoodsList(String storyId) throws Exception {
        // Opens the story through StoryTest, taps its goods entry and returns the
        // GoodsListActivity that the tap started.
        Activity story = StoryTest.story(storyId);
        click(story, R.id.tv_story_goods);
        return next(story, GoodsListActivity.class);
    }

    /**
     * Position 0 of the adapter is a header, so a count above 1 means at least one goods row has
     * arrived from the server.
     */
    private static ListView storyGoods(GoodsListActivity a) throws Exception {
        final ListView lv = (ListView) a.findViewById(R.id.lv_activity_goods_list_content);
        waitFor(() -> lv.getAdapter().getCount() > 1);
        return lv;
    }

    /**
     * The screen has loaded once the price text is non-empty, since that text is filled from the
     * server's answer.
     */
    private static GoodsDetailsActivity details(String goodsId) throws Exception {
        final GoodsDetailsActivity d = start(GoodsDetailsActivity.class,
                new Intent().putExtra("GOODS_ID", goodsId).putExtra("IMG_URL", server.baseUrl() + "img/g.png"));
        waitFor(() -> text(d, R.id.tv_goods_detail_price).length() > 0);
        return d;
    }

    /**
     * Sets the field's text directly, with no key events, which is enough for screens that read
     * the text when a button is tapped.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void storyGoodsListShowsTheServersGoods() throws Exception {
        assertEquals(View.GONE, StoryTest.story("4").findViewById(R.id.tv_story_goods).getVisibility()); // story 4 has no goods
        ListView lv = storyGoods(storyGoodsList("2"));
        assertEquals(2, lv.getAdapter().getCount()); // header + the story's one goods
        // Building the view for position 1 gives the first goods row, the one just after the
        // header.
        TextView title = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_goods_activity_list_title);
        assertEquals(server.state.goods.get("3").getString("title"), title.getText().toString());
    }

    @Test
    public void detailsShowAGoodsItem() throws Exception {
        GoodsDetailsActivity d = details("3");
        JSONObject g = server.state.goods.get("3");
        // The title is shown inside double quotes, so the expected text adds them around the
        // server's title.
        assertEquals("\"" + g.getString("title") + "\"", text(d, R.id.tv_goods_detais_title));
        // The price is joined to a string as a double, so a price of 58 is expected as "￥58.0".
        assertEquals("￥" + g.getDouble("price"), text(d, R.id.tv_goods_detail_price));
        assertEquals("剩余：" + g.getIntValue("amount") + "个", text(d, R.id.tv_goods_detais_surplus));
    }

    @Test
    public void orderWithSizeCountAndAddressIsCreatedOnServer() throws Exception {
        // The address includes the new user's id, so it cannot match an address that another test
        // stored.
        String uid = signIn(null);
        String address = "杭州市西湖区文三路 " + uid + " 号";
        GoodsListActivity list = storyGoodsList("1");
        ListView lv = storyGoods(list);
        // The scan starts at 1 to skip the header and stops at the row whose goods id is "1".
        int row = 1;
        while (!"1".equals(((Goods) lv.getAdapter().getItem(row)).getId())) {
            row++;
        }
        // Tapping the row's own buy view, not the row itself, is what starts the confirm order
        // screen.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_goods_activity_list_story_buy).performClick();
        GoodsConfirmOrderActivity o = next(list, GoodsConfirmOrderActivity.class);

        // The address screen is started for a result, so the request intent is kept in order to
        // hand the result back later.
        click(o, R.id.ll_goods_confirm_order_add_address);
        Intent request = shadowOf(o).peekNextStartedActivityForResult().intent;
        // Robolectric does not pass a result from the finished address screen back to the order
        // screen, so receiveResult below hands it over by hand with the recorded request.
        FixAddressActivity f = next(o, FixAddressActivity.class);
        type(f, R.id.et_activity_fix_address_name, "王五");
        type(f, R.id.et_activity_fix_address_phone_number, "13911112222");
        type(f, R.id.et_goods_confirm_pay_address, address);
        click(f, R.id.tv_activity_fix_address_confirm);
        // The screen finishes only after it saves, so the server's copy of the address can be
        // checked right after.
        waitFor(f::isFinishing);
        assertEquals(address, server.state.users.get(uid).getString("consignee_address"));
        shadowOf(o).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(address, text(o, R.id.tv_goods_confirm_order_address));

        // One tap on add takes the count to 2, which is the object_total checked below.
        click(o, R.id.iv_goods_confirm_order_add);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        type(o, R.id.et_goods_confirm_order_remark, "尺寸：大");
        // The price is read from the server's goods 1 before buying; with a price of 58 the total
        // must come to 116.0.
        double price = server.state.goods.get("1").getDoubleValue("price");
        click(o, R.id.tv_goods_confirm_order_buy);
        // The order is created by an asynchronous request, so the test waits until the server
        // holds one for this user.
        waitFor(() -> order(uid) != null);
        JSONObject order = order(uid);
        assertEquals("commodity", order.getString("module_name"));
        assertEquals(1, order.getIntValue("object_id"));
        assertEquals(2, order.getIntValue("object_total"));
        // A delta of 0.001 absorbs rounding in the double multiply.
        assertEquals(2 * price, order.getDoubleValue("total_price"), 0.001);
        assertEquals("尺寸：大", order.getString("custom_remark"));
        assertEquals(address, order.getString("custom_address"));
        assertEquals("13911112222", order.getString("custom_phone"));
    }

    @Test
    public void closedAddressScreenLeavesTheEventBus() throws Exception {
        signIn("北京市东城区");
        // setup() runs create, start and resume, and the teardown below must unregister the screen
        // from the default EventBus.
        ActivityController<FixAddressActivity> c = Robolectric.buildActivity(FixAddressActivity.class).setup();
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void emptyAddressIsRefused() throws Exception {
        String uid = signIn(null);
        GoodsDetailsActivity d = details("3");
        // The buy button on the details screen leads to the confirm pay screen, where the address
        // field stays empty.
        click(d, R.id.btn_goods_detail_buy);
        GoodsConfirmPayActivity p = next(d, GoodsConfirmPayActivity.class);
        type(p, R.id.et_goods_confirm_pay_contacts_name, "赵六");
        type(p, R.id.et_goods_confirm_pay_phone_number, "13911113333");
        // The wait keeps the refusal toast out of the 300 ms window in which ToastUtil drops a
        // toast that follows another.
        Thread.sleep(350);
        click(p, R.id.btn_goods_detail_pay_buy);
        assertEquals("请输入正确的收货地址（50字以内）", lastToast());
        // A refused form must not reach the server, so no order exists for the user.
        assertNull(order(uid));
    }

    @Test
    public void goodsSharedToWeiboAfterWeixinIsTitledWithItsName() throws Exception {
        JSONObject g = server.state.goods.get("3");
        // These are the share parameters the board builds its content from; pname and
        // recommendation end up in the Weibo title checked below.
        Map<String, String> params = new HashMap<>();
        params.put("id", "3");
        params.put("pname", g.getString("title"));
        params.put("recommendation", "传统炭焙");
        params.put("des", "岩茶");
        params.put("img", server.baseUrl() + "img/g3.png");
        params.put("url", server.baseUrl() + "share_goods.html?id=3");
        final CustomShareBoard board = new CustomShareBoard(details("3"), params, ModuleName.commodity);
        // The share controller and its current media are private, so they are read through
        // reflection.
        final Field controller = CustomShareBoard.class.getDeclaredField("mController");
        final Field media = UMSocialService.class.getDeclaredField("media");
        controller.setAccessible(true);
        media.setAccessible(true);
        // WeChat is tapped first so the Weibo share that follows must still build its own title
        // from the goods name.
        board.getContentView().findViewById(R.id.wx_hy_shard).performClick();
        board.getContentView().findViewById(R.id.weibo_shard).performClick();
        // The Weibo content is set asynchronously, so the test waits until the controller's media
        // is a SinaShareContent.
        waitFor(() -> media.get(controller.get(board)) instanceof SinaShareContent);
        assertEquals("#尚技优选#" + g.getString("title") + " · 传统炭焙", ((BaseShareContent) media.get(controller.get(board))).title);
    }

    @Test
    public void aStockRefreshThatFindsNoGoodsHidesTheLoader() throws Exception {
        signIn("杭州市上城区");
        final JSONObject g = server.state.goods.get("2");
        int left = g.getIntValue("amount");
        // The screen is told of one more item in stock than the server has, so the count it lets
        // the user pick can exceed the server's amount.
        GoodsConfirmPayActivity p = start(GoodsConfirmPayActivity.class, new Intent().putExtra("GOODS_ID", "2")
                .putExtra("SURPLUSNUMBER", left + 1).putExtra("GOODS_UNIVALENCE", g.getDoubleValue("price"))
                .putExtra("IMG_URL", "").putExtra("GOODSTITLE", g.getString("title")));
        // One tap per unit of the server's stock; with an amount of 5, five taps push the count
        // past what the server accepts.
        for (int i = 0; i < left; i++) {
            click(p, R.id.iv_goods_confirm_pay_add);
        }
        // The goods is taken off the server as it refuses the count, so the stock refresh that follows finds none.
        server.state.goods.put("2", new JSONObject(g) {
            @Override
            public int getIntValue(String key) {
                if ("amount".equals(key)) {
                    server.state.goods.remove("2");
                }
                return super.getIntValue(key);
            }
        });
        try {
            click(p, R.id.btn_goods_detail_pay_buy);
            // The refusal shows its toast and a new loader for the refresh; the refresh's answer hides it.
            waitFor(() -> "请重新选择购买数量".equals(lastToast()) && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Puts the original goods back even when the wait fails, so later tests see goods 2
            // again.
            server.state.goods.put("2", g);
        }
    }

    @Test
    public void closedScreensStopTheirBannerAndLeaveTheBus() throws Exception {
        ActivityController<GoodsDetailsActivity> details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("GOODS_ID", "1").putExtra("IMG_URL", server.baseUrl() + "img/g.png")).setup();
        final ViewPager pager = (ViewPager) details.get().findViewById(R.id.vp_binner_view_binner);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4); // goods 1 has two pictures
        // After the screen is destroyed, five seconds of main looper time must not move the pager,
        // which shows that its automatic paging has stopped.
        details.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, pager.getCurrentItem());

        // The intent carries personalUserid as an int, not as a string.
        final ActivityController<PersonalActivity> person = Robolectric.buildActivity(PersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("personalUserid", 101)).setup();
        // A one-element array lets the lambda below store the fragment it finds, since a lambda
        // cannot assign a local variable.
        final Fragment[] goods = new Fragment[1];
        waitFor(() -> {
            List<Fragment> fragments = person.get().getSupportFragmentManager().getFragments(); // null until the pager adds its first
            // Keeps the GoodsFragment among the activity's fragments and skips every other page.
            for (int i = 0; fragments != null && i < fragments.size(); i++) if (fragments.get(i) instanceof GoodsFragment) goods[0] = fragments.get(i);
            return goods[0] != null;
        });
        // Destroying the activity must also unregister its goods page from the EventBus.
        person.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(goods[0]));
    }

    /**
     * Returns the first stored order whose user_id matches, or null when there is none, holding
     * server.state's monitor as the other readers here do.
     */
    static JSONObject order(String uid) {
        synchronized (server.state) {
            for (JSONObject o : server.state.orders.values()) {
                if (uid.equals(o.getString("user_id"))) {
                    return o;
                }
            }
        }
        return null;
    }
}
