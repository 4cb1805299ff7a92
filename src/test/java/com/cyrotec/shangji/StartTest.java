/*
 * Covers app start. It checks the home list's stories and load-more, the banner ads and their dots
 * across a refresh, and the first-run guide. It also checks the update offer, a refused forced
 * update, a welcome image that opens a link, starting without the phone-state permission, and a
 * bad ad reply or a down server. Each test that changes server.state makes the change under its
 * lock and restores the seeded value or flag in a finally block, so later tests see the seed
 * again.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.MainActivity;
import com.cyrotec.shangji.Activity.UpdateActivity;
import com.cyrotec.shangji.Activity.WelActivity;
import com.cyrotec.shangji.Activity.YinDaoActivity;
import com.cyrotec.shangji.Bean.PersonageStory;
import com.cyrotec.shangji.update.GetVersionUtils;
import com.cyrotec.shangji.CustomView.BannerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class StartTest extends AppTestBase {

    @Test
    public void startListsTheServersStoriesAndLoadsMore() throws Exception {
        final MainActivity main = Launcher.launch();
        // The title must be the string of the first home tab.
        assertEquals(main.getString(R.string.main_part_0), text(main, R.id.tv_title));
        // the first page holds 5; scrolling to the footer loads the rest
        ListView list = (ListView) main.findViewById(R.id.home_fragment_load_more_small_image_list_view);
        // Ten scrolls of one list height aim past the five stories of the first page to the
        // footer.
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(list.getHeight());
        }
        // Every story on the server must end up in the list, each with the server's title for its
        // id.
        waitFor(() -> Launcher.stories(main).size() == server.state.stories.size());
        for (PersonageStory story : Launcher.stories(main)) {
            assertEquals(server.state.stories.get(story.getId()).getString("title"), story.getTitle());
        }
    }

    @Test
    public void homeHeadersAndBannerAdsAnswerTapsAndRefresh() throws Exception {
        // createtime is the current time in seconds, which makes this the newest ad. Its weblink
        // type and link_url are what the tap below must open.
        JSONObject ad = new JSONObject().fluentPut("id", 90).fluentPut("title", "网店").fluentPut("description", "")
                .fluentPut("img_url", server.baseUrl() + "img/ad1.png").fluentPut("object_type", "weblink").fluentPut("object_id", 0)
                .fluentPut("link_url", "https://shop.example.com/").fluentPut("istop", 1).fluentPut("isdel", 0)
                .fluentPut("module_name", "").fluentPut("createtime", System.currentTimeMillis() / 1000);
        synchronized (server.state) {
            server.state.ads.add(ad);
        }
        try {
            final MainActivity main = Launcher.launch();
            ListView list = (ListView) main.findViewById(R.id.home_fragment_load_more_small_image_list_view);
            list.performItemClick(null, 1, 0); // the 20dp row under the banner
            final ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_binner_view_point_group);
            // Three dots stand for the added ad and the two that remain after it is removed below.
            waitFor(() -> dots.getChildCount() == 3);
            ((BannerView) main.findViewById(R.id.v_bannerView)).mImageViewList.get(1).performClick(); // the newest ad
            assertEquals("https://shop.example.com/", shadowOf(main).getNextStartedActivity().getDataString());
            // the third ad shown, then a refresh brings two ads: the dots follow the pages again
            ViewPager pager = (ViewPager) main.findViewById(R.id.vp_binner_view_binner);
            pager.setCurrentItem(3);
            synchronized (server.state) {
                server.state.ads.remove(ad);
            }
            final PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.home_fragment_load_more_list_view_ptr_frame);
            // autoRefresh is only called once the frame has stopped refreshing and its content is
            // back at the top.
            waitFor(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
            ptr.autoRefresh();
            waitFor(() -> dots.getChildCount() == 2);
            // Page 3 showed the third of three ads, so page 2 now shows the second of two. That
            // lights dot 1 and leaves dot 0 unlit.
            pager.setCurrentItem(2);
            assertTrue(dots.getChildAt(1).isEnabled());
            assertFalse(dots.getChildAt(0).isEnabled());
        } finally {
            synchronized (server.state) {
                // Removing again in finally covers a failure before the removal in the try. When
                // the ad is already gone, remove leaves the list unchanged.
                server.state.ads.remove(ad);
            }
        }
    }

    @Test
    public void firstRunShowsTheGuide() throws Exception {
        WelActivity wel = start(WelActivity.class, null);
        // Two seconds of fake time on the main looper run the tasks the welcome screen posts,
        // after which the guide is expected to have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        YinDaoActivity guide = next(wel, YinDaoActivity.class);
        ((ViewPager) guide.findViewById(R.id.vp_yindao)).setCurrentItem(2);
        // The start button must be visible once the guide pager is on page 2.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bt_yindao_start).getVisibility());
        click(guide, R.id.bt_yindao_start);
        next(guide, MainActivity.class);
    }

    @Test
    public void aNewerServerVersionOffersTheUpdate() throws Exception {
        // The seeded version is saved so the finally can put it back.
        String seeded = server.state.update.getString("version");
        synchronized (server.state) {
            server.state.update.put("version", "9.9.9");
        }
        try {
            final MainActivity main = start(MainActivity.class, null);
            // The update screen starts only after the version check answers, so the test waits for
            // a started intent.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            UpdateActivity update = next(main, UpdateActivity.class);
            assertEquals("9.9.9上线啦!", text(update, R.id.tv_title));
            synchronized (server.state) {
                server.state.update.put("version", "2.10.0"); // newer than the installed 2.2.1, part by part
            }
            // A fresh MainActivity checks again, now against 2.10.0.
            final MainActivity again = start(MainActivity.class, null);
            waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
            assertEquals("2.10.0上线啦!", text(next(again, UpdateActivity.class), R.id.tv_title));
        } finally {
            synchronized (server.state) {
                server.state.update.put("version", seeded);
            }
        }
    }

    @Test
    public void aRefusedForcedUpdateClosesTheApp() throws Exception {
        String seeded = server.state.update.getString("version");
        synchronized (server.state) {
            server.state.update.put("version", "9.9.9");
            server.state.update.put("isforce", 1);
        }
        try {
            final MainActivity main = start(MainActivity.class, null);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            // The request intent is kept so the update screen's result can be handed back to main
            // through receiveResult.
            Intent request = shadowOf(main).peekNextStartedActivity();
            UpdateActivity update = next(main, UpdateActivity.class);
            // Refusing a forced update must leave a result code that makes main finish.
            click(update, R.id.bt_nexttime);
            shadowOf(main).receiveResult(request, shadowOf(update).getResultCode(), null);
            assertTrue(main.isFinishing());
        } finally {
            synchronized (server.state) {
                server.state.update.put("version", seeded);
                server.state.update.put("isforce", 0);
            }
        }
    }

    @Test
    public void anAdListWithoutDataLeavesTheStoriesShown() throws Exception {
        // An answer with result 0 and no data field replaces the server's Ad_List reply for this
        // test only, and the finally removes it.
        server.replies.put("Ad_List", "{\"result\":0}");
        try {
            Launcher.realTime();
            final MainActivity main = start(MainActivity.class, null);
            waitFor(() -> !Launcher.stories(main).isEmpty());
            Thread.sleep(200); // the ad list's answer lands too
            // No assertion follows, so the test fails only if handling the ad reply throws while
            // the stories are shown.
            waitFor(() -> true);
        } finally {
            server.replies.remove("Ad_List");
        }
    }

    @Test
    public void theAppStartsWithoutThePhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // The test passes if onCreate completes with the phone-state permission denied.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        app.onCreate();
    }

    @Test
    public void aWeblinkWelcomeOpensItsSecureLink() throws Exception {
        // The first welcome entry is changed in place, and its type and link are saved for the
        // finally.
        JSONObject w = server.state.welcome.get(0);
        String type = w.getString("object_type"), link = w.getString("link_url");
        synchronized (server.state) {
            w.fluentPut("object_type", "weblink").put("link_url", "https://example.com/a");
        }
        try {
            Context app = RuntimeEnvironment.getApplication();
            // A count of 1 and the installed version name in the count preferences mark a later
            // start. That brings up the welcome image rather than the guide.
            app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1)
                    .putString("version", GetVersionUtils.getVersionName(app)).commit();
            final WelActivity wel = start(WelActivity.class, null);
            final View image = wel.findViewById(R.id.iv_info);
            // The image's click listener starts as the activity itself and is replaced once the
            // welcome data has loaded. The wait puts the click after that change.
            waitFor(() -> shadowOf(image).getOnClickListener() != wel);
            image.performClick();
            assertEquals("https://example.com/a", shadowOf(wel).getNextStartedActivity().getDataString());
        } finally {
            synchronized (server.state) {
                w.fluentPut("object_type", type).put("link_url", link);
            }
        }
    }

    @Test
    public void theServerDownShowsTheNetworkErrorImage() throws Exception {
        // With the server down, the main screen must show its network error view. The finally
        // brings the server back for later tests.
        server.down = true;
        try {
            Launcher.realTime();
            final MainActivity main = start(MainActivity.class, null);
            waitFor(() -> main.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
        } finally {
            server.down = false;
        }
    }
}
