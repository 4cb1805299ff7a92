/*
 * Tests the people screens under Robolectric: a person's page, follow and unfollow, sharing, my
 * follows, and the discover and circle fragments. rows() gives the data rows of a list, without
 * headers and footers, and most waits and checks are built on it. Some tests add people, goods or
 * follows to server.state under its lock. Others hold that lock to keep the server's reply back
 * while the user scrolls or taps. Each closed screen and each detached fragment is checked to have
 * left the default EventBus.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.MyAttionActivity;
import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Activity.PersonalNewActivity;
import com.cyrotec.shangji.Bean.Discover;
import com.cyrotec.shangji.Bean.MyAttion;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.Fragment.CircleFragment;
import com.cyrotec.shangji.Fragment.DiscoverFragment;
import com.cyrotec.shangji.Utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** People: a person's page, follow and unfollow, my follows, the discover and circle lists. */
public class PeopleTest extends AppTestBase {

    @Before
    public void setUp() {
        // pauseFrames runs before each test here.
        pauseFrames();
    }

    /** The rows a list shows (headers and footers left out). */
    static List<Object> rows(ListView list) {
        // Items run from the header count up to the count minus the footers. With 1 header, 10
        // rows and 1 footer, the count is 12 and indices 1 to 10 are returned. A list with no
        // adapter gives an empty list.
        ListAdapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    private static PersonalNewActivity person(String userId) throws Exception {
        // The page has loaded once its list has an adapter with at least one data row.
        final PersonalNewActivity a = start(PersonalNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalNewActivity.class).putExtra("PERSONAL_USERID", userId));
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_personal_list)).getAdapter() != null && !rows((ListView) a.findViewById(R.id.lv_personal_list)).isEmpty());
        return a;
    }

    /**
     * Counts the follows on the server whose objectId is this user, which is the follower count
     * the page shows.
     */
    private static int followers(String userId) {
        int n = 0;
        synchronized (server.state) {
            for (JSONObject f : server.state.follows) if (f.getString("objectId").equals(userId)) n++;
        }
        return n;
    }

    @Test
    public void personPageShowsServersPersonAndStories() throws Exception {
        PersonalNewActivity a = person("101");
        assertEquals(server.state.personages.get("101").getString("pname"), text(a, R.id.tv_personal_details_name));
        assertEquals(server.state.personages.get("101").getString("career"), text(a, R.id.tv_personal_details_label));
        List<String> titles = new ArrayList<>();
        // Each row of the person's list is a JSONObject, so its title is read by key.
        for (Object row : rows((ListView) a.findViewById(R.id.lv_personal_list))) titles.add(((JSONObject) row).getString("title"));
        // Every story by user 101 on the server must appear among the listed titles.
        for (JSONObject story : server.state.stories.values()) {
            if (story.getString("user_id").equals("101")) assertTrue(titles.contains(story.getString("title")));
        }
    }

    @Test
    public void personWithGoodsButNoStoriesHeadsTheGoods() throws Exception {
        String uid;
        synchronized (server.state) {
            // A fresh id from the server state keeps this person and goods apart from the seeded
            // ones.
            uid = "" + server.state.nextId();
            server.state.personages.put(uid, new JSONObject().fluentPut("id", uid).fluentPut("user_id", uid).fluentPut("pname", "周陶艺")
                    .fluentPut("career", "陶艺").fluentPut("recommendation", "").fluentPut("sub_desc", "").fluentPut("description", "")
                    .fluentPut("head_img", "").fluentPut("cover_img_detail", "").fluentPut("degree_heat", "1"));
            // Only goods, with an amount of 1 and putaway set, are added for this person, and no
            // story is added.
            server.state.goods.put(uid, new JSONObject().fluentPut("id", uid).fluentPut("user_id", uid).fluentPut("title", "柴烧杯")
                    .fluentPut("cover_img", "").fluentPut("amount", 1).fluentPut("putaway", 1));
        }
        ListView list = (ListView) person(uid).findViewById(R.id.lv_personal_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // With no stories, the first data row heads the goods and shows their count of 1.
        assertEquals("TA的作品(1)", ((TextView) row.findViewById(R.id.tv_personal_s_g_list_item_tag)).getText().toString());
    }

    @Test
    public void followThenUnfollowChangesServersCount() throws Exception {
        signIn(null);
        // The count taken before the taps is the base: following must raise it by one, and
        // unfollowing must bring it back.
        final int before = followers("103");
        final PersonalNewActivity a = person("103");
        click(a, R.id.iv_personal_details_attention);
        // Both the server's count and the number on screen must change before the second tap.
        waitFor(() -> followers("103") == before + 1 && text(a, R.id.tv_personal_details_attention_number).equals("" + (before + 1)));
        click(a, R.id.iv_personal_details_attention);
        waitFor(() -> followers("103") == before && text(a, R.id.tv_personal_details_attention_number).equals("" + before));
    }

    @Test
    public void sharingAPersonCountsOnTheServer() throws Exception {
        PersonalNewActivity a = person("102");
        final int before = server.state.personages.get("102").getIntValue("share_count");
        click(a, R.id.rl_share);
        // Tapping WeChat on the share popup is enough to have the server count the share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wx_hy_shard).performClick();
        waitFor(() -> server.state.personages.get("102").getIntValue("share_count") == before + 1);
    }

    @Test
    public void myFollowsListsWhatWasFollowed() throws Exception {
        // Saving user 1 as the local user makes the screen load user 1's follows, which are
        // collected from the server just below.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"id\":\"1\"}");
        List<String> followed = new ArrayList<>();
        for (JSONObject f : server.state.follows) if (f.getString("userid").equals("1")) followed.add(f.getString("objectId"));
        MyAttionActivity a = start(MyAttionActivity.class, null);
        final ListView list = (ListView) a.findViewById(R.id.lv_list);
        waitFor(() -> rows(list).size() == followed.size());
        for (Object row : rows(list)) assertTrue(followed.contains("" + ((MyAttion) row).getObjectId()));
    }

    @Test
    public void myFollowsScrolledWhileReloadingKeepOneEmptyViewAndClosedScreensLeaveTheBus() throws Exception {
        String uid = signIn(null);
        synchronized (server.state) {
            JSONObject seeded = null;
            // The last follow by user 1 is the template for the ten copies below.
            for (JSONObject f : server.state.follows) if (f.getString("userid").equals("1")) seeded = f;
            for (int i = 0; i < 10; i++) {
                // Each copy gets a new id and the signed-in user, so the user follows ten entries.
                server.state.follows.add(seeded.clone().fluentPut("id", server.state.nextId()).fluentPut("userid", uid));
            }
        }
        ActivityController<MyAttionActivity> c = Robolectric.buildActivity(MyAttionActivity.class).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.lv_list);
        // More than two children means the rows are laid out, not only loaded.
        waitFor(() -> rows(list).size() == 10 && list.getChildCount() > 2);
        ViewGroup parent = (ViewGroup) list.getParent();
        // The parent's child count before the reload is compared afterwards, to catch an empty
        // view added twice.
        int views = parent.getChildCount();
        final PtrFrameLayout pcf = (PtrFrameLayout) c.get().findViewById(R.id.pcf);
        synchronized (server.state) { // the reload's answer waits while the user scrolls the list
            waitFor(() -> { pcf.autoRefresh(true); return rows(list).isEmpty(); }); // a pull down, once the first one is over
            // Half a list height of scrolling happens while the list is empty and the reply is
            // held back.
            list.scrollListBy(list.getHeight() / 2);
        }
        waitFor(() -> rows(list).size() == 10);
        assertEquals(views, parent.getChildCount()); // the empty view is added once
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
        // The person page, too, must unregister from the EventBus once destroyed.
        ActivityController<PersonalNewActivity> p = Robolectric.buildActivity(PersonalNewActivity.class,
                new Intent().putExtra("PERSONAL_USERID", "101")).setup();
        p.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(p.get()));
    }

    @Test
    public void followTappedBeforeThePersonHasLoadedDoesNothing() throws Exception {
        signIn(null);
        server.down = true;
        try {
            // With the server down, the page shows its network error view and never loads the
            // person.
            final PersonalActivity a = start(PersonalActivity.class, new Intent().putExtra("personalUserid", 101));
            waitFor(() -> a.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
            click(a, R.id.tv_personal_homepage_attention);
            // Tapping follow before the person has loaded must start no screen.
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            server.down = false;
        }
    }

    private static ListView host(Fragment fragment, final int listId) throws Exception {
        // A bare FragmentActivity hosts the fragment. executePendingTransactions runs the add at
        // once, so the fragment's views exist before the lookup.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) a.findViewById(listId);
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    @Test
    public void discoverAndCircleListsLoadServersRows() throws Exception {
        List<Object> people = rows(host(new DiscoverFragment(), R.id.discover_list));
        // The discover list shows one row for each person on the server, and each row's name
        // matches that person.
        assertEquals(server.state.personages.size(), people.size());
        for (Object row : people) assertEquals(server.state.personages.get(((Discover) row).getUser_id()).getString("pname"), ((Discover) row).getPname());
        List<Object> questions = rows(host(new CircleFragment(), R.id.circle_list));
        // The circle list shows one row for each question on the server, and each title matches.
        assertEquals(server.state.questions.size(), questions.size());
        for (Object row : questions) assertEquals(server.state.questions.get("" + ((Question) row).getId()).getString("title"), ((Question) row).getTitle());
    }

    @Test
    public void recycledCircleRowOfAnUntitledQuestionShowsNoTitle() throws Exception {
        ListView list = host(new CircleFragment(), R.id.circle_list);
        int h = list.getHeaderViewsCount();
        // The row built for the first question is passed back in as the recycled view for the next
        // one, whose title was set to "".
        View row = list.getAdapter().getView(h, null, list);
        ((Question) list.getAdapter().getItem(h + 1)).setTitle("");
        row = list.getAdapter().getView(h + 1, row, list);
        // The recycled row must not keep the first question's title.
        assertEquals("", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    /** Takes the fragment's view away and builds it again, as a pager does with a page it leaves and comes back to. */
    private static void leaveAndComeBack(Fragment fragment, int listId) throws Exception {
        FragmentManager fm = fragment.getFragmentManager();
        // Detaching takes the fragment's view away, and the fragment must then be off the
        // EventBus.
        fm.beginTransaction().detach(fragment).commit();
        fm.executePendingTransactions();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
        // Attaching builds the view again, and the list must load its rows anew.
        fm.beginTransaction().attach(fragment).commit();
        fm.executePendingTransactions();
        final ListView list = (ListView) fragment.getView().findViewById(listId);
        waitFor(() -> !rows(list).isEmpty());
    }

    @Test
    public void discoverAndCircleTakeHeaderTapsRefreshesAndComingBack() throws Exception {
        DiscoverFragment discover = new DiscoverFragment();
        ListView list = host(discover, R.id.discover_list);
        list.performItemClick(list.getChildAt(0), 0, 0); // the 20dp row above the people
        // A tap on the header row must start no screen.
        assertNull(shadowOf(discover.getActivity()).getNextStartedActivity());
        // The parent's child count taken before the refresh must be the same after it.
        final int children = ((ViewGroup) list.getParent()).getChildCount();
        final PtrFrameLayout ptr = (PtrFrameLayout) discover.getView().findViewById(R.id.discover_fragment_load_more_list_view_ptr_frame);
        // The first load must be over and the content back at the top before pulling again.
        waitFor(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
        ptr.autoRefresh(false); // pulled down again
        // Waiting for the refresh to start and then end means the second load has really run.
        waitFor(ptr::isRefreshing);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(children, ((ViewGroup) list.getParent()).getChildCount());
        leaveAndComeBack(discover, R.id.discover_list);
        CircleFragment circle = new CircleFragment();
        // The circle fragment goes through the same hosting and the same leave-and-come-back
        // check.
        host(circle, R.id.circle_list);
        leaveAndComeBack(circle, R.id.circle_list);
    }
}
