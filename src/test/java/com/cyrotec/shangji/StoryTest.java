/*
 * Runs app screens under Robolectric against the test server that AppTestBase provides, and checks
 * what that server records. Each test opens an activity with start(), drives its views with click
 * or performClick, then polls with waitFor until a condition holds, because replies arrive
 * asynchronously. Results are read from server.state (stories, comments, likes, reports, shares,
 * personages). server.replies can replace the answer for one request name, and a test that sets it
 * must remove it again so later tests get normal replies.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.AllCommentActivity;
import com.cyrotec.shangji.Activity.CommentActivity;
import com.cyrotec.shangji.Activity.ReportActivity;
import com.cyrotec.shangji.Activity.StoryDetailsActivity;
import com.cyrotec.shangji.Application.SJapplication;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.Bean.Question;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class StoryTest extends AppTestBase {

    /**
     * Opens the story with the given id and returns only when the title view shows the server's
     * title for it. The title is the sign that the story reply has been applied; fields filled
     * later still need their own wait, as the attention count check below shows.
     */
    static Activity story(String id) throws Exception {
        final Activity a = start(StoryDetailsActivity.class, new Intent().putExtra("STORYID", id));
        final String title = server.state.stories.get(id).getString("title");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.tv_story_title).equals(title);
            }
        });
        return a;
    }

    /**
     * Scans every comment the server has stored; true only when module, object id and content all
     * match, false when none does.
     */
    static boolean hasComment(String module, String objectId, String content) {
        for (JSONObject c : server.state.comments.values()) {
            if (c.getString("module_name").equals(module) && c.getString("object_id").equals(objectId)
                    && c.getString("content").equals(content)) return true;
        }
        return false;
    }

    @Test
    public void storyOpenedShowsTheServersStory() throws Exception {
        // Story 2 is expected to belong to personage "102" in the server state, so its pname must
        // appear in the name view.
        final Activity a = story("2");
        assertEquals(server.state.personages.get("102").getString("pname"), text(a, R.id.tv_story_pname));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.tv_story_attention_count).endsWith("人关注");
            }
        });
    }

    @Test
    public void likeChangesTheCountOnTheServer() throws Exception {
        // A fixed device id makes the server's like key predictable as commentId +
        // "|d:story-test-device".
        SJapplication.DEVICE_ID = "story-test-device";
        final Activity a = start(AllCommentActivity.class,
                new Intent().putExtra("OBJECT_ID", "1").putExtra("MODULE_NAME", "story"));
        final ListView list = (ListView) a.findViewById(R.id.lv_all_comment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both checks are needed: getItemAtPosition(0) reads the adapter, and
                // getChildAt(0) below needs a row already laid out.
                return list.getChildCount() > 0 && list.getAdapter().getCount() > 0;
            }
        });
        final Comment comment = (Comment) list.getItemAtPosition(0);
        final int before = comment.getLikeCountDevice();
        list.getChildAt(0).findViewById(R.id.ll_item_comment_list_dianzan).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the server record and the local comment's liked flag, so the
                // counts asserted next have been updated.
                return server.state.likes.contains(comment.getId() + "|d:story-test-device") && comment.isHasLiked();
            }
        });
        // The local count and the row text must both rise by exactly one, e.g. 3 before gives 4
        // and the text "4".
        assertEquals(before + 1, comment.getLikeCountDevice());
        assertEquals("" + (before + 1), ((android.widget.TextView) list.getChildAt(0)
                .findViewById(R.id.tv_item_comment_list_zan_number)).getText().toString());
    }

    @Test
    public void aRefusedCommentListEndsTheLoading() throws Exception {
        // A reply of result 1 refuses the list; the test passes only if the loading dialog still
        // closes.
        server.replies.put("comment_list", "{\"result\":1}");
        try {
            start(AllCommentActivity.class, new Intent().putExtra("OBJECT_ID", "1").putExtra("MODULE_NAME", "story"));
            // The latest dialog right after start is taken as the loading dialog.
            final Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !loading.isShowing();
                }
            });
        } finally {
            server.replies.remove("comment_list");
        }
    }

    @Test
    public void commentIsPostedAndAppearsInAllComments() throws Exception {
        signIn(null);
        final Activity a = story("3");
        // nanoTime makes the text unique, so hasComment cannot match a comment left by another
        // test.
        final String content = "好故事 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_story_comment)).setText(content);
        click(a, R.id.tv_story_send);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The cleared edit box shows the screen itself handled the success, not only the
                // server.
                return hasComment("story", "3", content) && text(a, R.id.et_story_comment).isEmpty();
            }
        });
        // Tapping the comment count opens the full list; next() returns that new activity.
        click(a, R.id.tv_story_comment_count);
        final Activity all = next(a, AllCommentActivity.class);
        final ListView list = (ListView) all.findViewById(R.id.lv_all_comment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    // The adapter may hold items that are not Comment, hence the type check before
                    // comparing content.
                    if (item instanceof Comment && content.equals(((Comment) item).getContent())) return true;
                }
                return false;
            }
        });
    }

    @Test
    public void emptyCommentIsRefusedWithItsToast() throws Exception {
        signIn(null);
        MyOrder order = new MyOrder();
        order.setModule_name("course");
        order.setObject_id(2);
        Activity a = start(CommentActivity.class, new Intent().putExtra("myorder", order));
        // Counted before submitting; an unchanged count afterwards shows nothing was posted.
        int comments = server.state.comments.size();
        Thread.sleep(350); // ToastUtil drops a toast within 300 ms of the one before
        click(a, R.id.bt_submit);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's rows are reached by position, so reordering the sheet breaks this test.
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick(); // "提交"
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "评价不能为空".equals(lastToast());
            }
        });
        assertEquals(comments, server.state.comments.size());
    }

    @Test
    public void reportIsRecorded() throws Exception {
        // signIn returns the user id, which the report must carry as userid.
        final String user = signIn(null);
        Question question = new Question();
        question.setId(2);
        question.setQ_userid(2);
        final Activity a = start(ReportActivity.class, new Intent().putExtra("question", question));
        // The harass option is expected to send the reason "骚扰" checked below.
        click(a, R.id.harass);
        click(a, R.id.tv_action);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The activity finishing is taken as the sign that the report was sent.
                return a.isFinishing();
            }
        });
        boolean found = false;
        for (JSONObject r : server.state.reports) {
            // found is OR-ed over all reports, so any one matching report is enough.
            found |= r.getString("userid").equals(user) && r.getString("object_id").equals("2")
                    && r.getString("reason").equals("骚扰") && r.getString("accuseUserid").equals("2");
        }
        assertTrue(found);
    }

    @Test
    public void shareCallsAddShare() throws Exception {
        final Activity a = story("4");
        final int before = server.state.stories.get("4").getIntValue("share_count");
        click(a, R.id.iv_story_share);
        // The share icon opens a popup; its WeChat friend item sends the share with partner
        // "weixin".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wx_hy_shard).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.stories.get("4").getIntValue("share_count") == before + 1;
            }
        });
        // The newest share is the last element of the list.
        JSONObject share = server.state.shares.get(server.state.shares.size() - 1);
        assertEquals("story", share.getString("module_name"));
        assertEquals("weixin", share.getString("partner"));
    }
}
