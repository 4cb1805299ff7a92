/*
 * Drives the search screen through four tests. The hot-search chips must match the server's hot
 * map ordered by count. A people query must list matches ten at a time and load the rest from the
 * footer. A query with no match must show the empty view, and a blank query must bring the hot
 * searches back. A second search must replace the results fragment. The package-visible search
 * helper types into the box and fires the editor's search action, then returns the result list
 * once it exists.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.PersonalNewActivity;
import com.cyrotec.shangji.Activity.SearchActivity;
import com.cyrotec.shangji.Bean.SearchResultBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** Search: hot searches, people search with load-more, no match. */
public class SearchTest extends AppTestBase {

    /** Types the query into the search box and sends the keyboard's search action; returns the result list. */
    static ListView search(final SearchActivity a, String query) throws Exception {
        TextView edit = (TextView) a.findViewById(R.id.ce_main_search);
        shadowOf(a).setCurrentFocus(edit); // Robolectric's getCurrentFocus answers only what a test sets
        edit.setText(query);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result list is added only after a search, so the helper waits for it to appear.
        waitFor(() -> a.findViewById(R.id.lv_list) != null);
        return (ListView) a.findViewById(R.id.lv_list);
    }

    static ListAdapter rows(ListView lv) {
        // The adapter is assumed to be wrapped and non-null, unlike the null-tolerant rows helper
        // in QuestionTest.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void hotSearchesComeFromServer() throws Exception {
        SearchActivity a = start(SearchActivity.class, null);
        final ViewGroup flow = (ViewGroup) a.findViewById(R.id.flow_layout);
        waitFor(() -> flow.getChildCount() > 0);
        List<Map.Entry<String, Integer>> hot;
        synchronized (server.state) {
            // The entries are copied under the lock, so the sort runs on a snapshot of the
            // server's map.
            hot = new ArrayList<>(server.state.hot.entrySet());
        }
        Collections.sort(hot, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> x, Map.Entry<String, Integer> y) {
                // Subtracting the counts sorts from highest to lowest. Collections.sort is stable,
                // so equal counts keep their copied order.
                return y.getValue() - x.getValue();
            }
        });
        // At most ten chips are shown. With 14 hot entries, for example, the flow holds 10 chips
        // matching the 10 highest counts.
        assertEquals(Math.min(10, hot.size()), flow.getChildCount());
        for (int i = 0; i < flow.getChildCount(); i++) {
            assertEquals(hot.get(i).getKey(), ((TextView) flow.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void queryListsPeopleAndLoadsMore() throws Exception {
        // The nanoTime suffix keeps the query from matching people added by other tests.
        String key = "搜索匠人" + System.nanoTime();
        synchronized (server.state) {
            // Twelve people fill one page of ten and two more. degree_heat runs "-0" to "-11", and
            // the assertions expect key-0 first and key-11 last, which is descending heat.
            for (int i = 0; i < 12; i++) {
                String uid = "" + server.state.nextId();
                server.state.personages.put(uid, new JSONObject().fluentPut("id", uid).fluentPut("user_id", uid)
                        .fluentPut("pname", key + "-" + i).fluentPut("career", "木匠").fluentPut("recommendation", "")
                        .fluentPut("sub_desc", "").fluentPut("head_img", "").fluentPut("degree_heat", "-" + i));
            }
        }
        SearchActivity a = start(SearchActivity.class, null);
        // The query is padded with spaces, yet all twelve people must still match.
        final ListView lv = search(a, " " + key + " ");
        waitFor(() -> rows(lv).getCount() == 10);
        assertEquals(key + "-0", ((SearchResultBean) rows(lv).getItem(0)).getTitle());

        for (int i = 0; i < 5; i++) {
            lv.scrollListBy(lv.getHeight()); // the user scrolls down to the footer
        }
        // The second page adds the remaining two, for 12 rows in all.
        waitFor(() -> rows(lv).getCount() == 12);
        assertEquals(key + "-11", ((SearchResultBean) rows(lv).getItem(11)).getTitle());

        View row = rows(lv).getView(11, null, lv);
        assertEquals(key + "-11", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // The row's rl_main view takes the click. The started intent must carry that result's user
        // id as the string extra PERSONAL_USERID.
        row.findViewById(R.id.rl_main).performClick();
        Intent person = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalNewActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(((SearchResultBean) rows(lv).getItem(11)).getUserid(), person.getStringExtra("PERSONAL_USERID"));
    }

    @Test
    public void searchButtonWithNoMatchShowsEmptyState() throws Exception {
        SearchActivity a = start(SearchActivity.class, null);
        TextView edit = (TextView) a.findViewById(R.id.ce_main_search);
        shadowOf(a).setCurrentFocus(edit);
        edit.setText("查无此人" + System.nanoTime());
        // Here the search button, rather than the editor action, starts the query.
        click(a, R.id.ibn_main_search);
        waitFor(() -> a.findViewById(R.id.lv_list) != null);
        final ListView lv = (ListView) a.findViewById(R.id.lv_list);
        // The empty view is set once the empty result arrives, so the test waits for it before
        // checking visibility.
        waitFor(() -> lv.getEmptyView() != null);
        assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
        assertTrue(rows(lv).isEmpty());

        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // an empty query brings the hot searches back
        waitFor(() -> a.findViewById(R.id.flow_layout) != null && ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildCount() > 0);
    }

    @Test
    public void aNewSearchLeavesTheOldResultsBehind() throws Exception {
        final SearchActivity a = start(SearchActivity.class, null);
        search(a, "木匠");
        // The first results fragment is kept so it can be checked after the second search.
        final Fragment first = a.getSupportFragmentManager().findFragmentById(R.id.fl_main_search);
        search(a, "茶");
        // The replacement may land after search returns, so the test waits for a different
        // fragment in the container before checking that the old one left EventBus.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_main_search) != first);
        assertFalse(EventBus.getDefault().isRegistered(first));
    }
}
