/*
 * Exercises the question and answer screens against the test server's state. It covers a person's
 * page listing the questions put to them and opening one to see its answer comments. It also
 * covers asking a new question, paging answers across a failed request, a filter change and a new
 * comment, and refusing an empty question. The seeding helper writes questions and comments
 * straight into server.state under its lock. It then reads the question back through
 * getQuestionById, so the bean handed to the screen is parsed from the server's own reply. Each
 * check waits on a condition that the screens reach as their requests complete.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.AskQuestionActivity;
import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Activity.QuestionActivity;
import com.cyrotec.shangji.Bean.Answer;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.Question;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;

/** Questions and answers: a person's questions with their answers, asking a question. */
public class QuestionTest extends AppTestBase {

    @Before
    public void setUp() {
        pauseFrames();
    }

    /** A person's page (the sticky header with its tabs) and its first tab, the questions put to that person. */
    private static ListView questionsOf(PersonalActivity a) throws Exception {
        // The inner scroll view exists only once the page has built its tabs, so the helper waits
        // for it before the cast.
        waitFor(() -> a.findViewById(R.id.id_stickynavlayout_innerscrollview) != null);
        return (ListView) a.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    private static PersonalActivity person(int userId) {
        return start(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra("personalUserid", userId));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Each data row from PeopleTest.rows is cast to Answer, so a row of any other type would
        // throw ClassCastException here.
        for (Object row : PeopleTest.rows(list)) titles.add(((Answer) row).getTitle());
        return titles;
    }

    @Test
    public void listShowsServersQuestionsWithTheirAnswers() throws Exception {
        PersonalActivity a = person(101);
        // Waiting for the name from server.state.personages shows the person's page has loaded
        // before its list is searched.
        waitFor(() -> text(a, R.id.tv_personal_homepage_name).equals(server.state.personages.get("101").getString("pname")));
        final ListView questions = questionsOf(a);
        waitFor(() -> titles(questions).contains(server.state.questions.get("1").getString("title")));
        // The click position is the title's index plus one, to step over the header row that sits
        // before the data rows.
        questions.performItemClick(null, 1 + titles(questions).indexOf(server.state.questions.get("1").getString("title")), 0);
        QuestionActivity q = next(a, QuestionActivity.class);
        final ListView answers = (ListView) q.findViewById(R.id.question_list);
        // At least three data rows are required because the row at header count plus 2 is bound
        // below.
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() - answers.getHeaderViewsCount() - answers.getFooterViewsCount() > 2);
        // The first data row, just past the headers, must be comment 1 from the server's seed.
        Comment first = (Comment) answers.getAdapter().getItem(answers.getHeaderViewsCount());
        assertEquals(server.state.comments.get("1").getString("content"), first.getContent());
        // a comment row names its author as soon as it is bound, not only once the avatar has loaded
        View row = answers.getAdapter().getView(answers.getHeaderViewsCount() + 2, null, answers);
        assertEquals(first.getUsername(), ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void askedQuestionIsStoredAndListed() throws Exception {
        // signIn returns the user id that the stored question must carry as q_userid.
        String asker = signIn(null);
        PersonalActivity a = person(102);
        final ListView questions = questionsOf(a);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(a, R.id.rl_personal_homepage_ask_question);
        // The ask screen may not start at once after the tap, so the test waits for a started
        // intent before next takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        AskQuestionActivity ask = next(a, AskQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("茶叶受潮了怎么办？");
        ((EditText) ask.findViewById(R.id.et_question_content)).setText("放了半年，有点软。");
        click(ask, R.id.tv_submit);
        // The ask screen finishes only after its submit completes, so waiting on isFinishing puts
        // the search of server.state after the store.
        waitFor(ask::isFinishing);
        JSONObject stored = null;
        // The last question with this title wins. If none matches, stored stays null and the next
        // line throws rather than failing an assertion.
        for (JSONObject q : server.state.questions.values()) if (q.getString("title").equals("茶叶受潮了怎么办？")) stored = q;
        assertEquals("102", stored.getString("a_userid"));
        assertEquals(asker, stored.getString("q_userid"));
        // The person's list must take up the new question without the test reopening the page.
        waitFor(() -> titles(questions).contains("茶叶受潮了怎么办？"));
    }

    /** A new question to person 103 with n answers of 103's (answer i newer than answer i - 1), as the app reads it. */
    private static Question questionWithAnswers(int n) throws Exception {
        String id;
        // The lock keeps nextId and the puts together against any other code that locks
        // server.state.
        synchronized (server.state) {
            id = "" + server.state.nextId();
            // Times are in seconds, 30 days back (30 * 86400). Answer i gets old + i, so with n =
            // 31 the answer 回答30 is the newest.
            long old = System.currentTimeMillis() / 1000 - 30 * 86400;
            server.state.questions.put(id, new JSONObject().fluentPut("id", id).fluentPut("q_userid", "1").fluentPut("a_userid", "103")
                    .fluentPut("title", "问题" + id).fluentPut("content", "内容").fluentPut("createtime", old).fluentPut("updatetime", old)
                    .fluentPut("imglist", new JSONArray()));
            for (int i = 0; i < n; i++) {
                String cid = "" + server.state.nextId();
                server.state.comments.put(cid, new JSONObject().fluentPut("id", cid).fluentPut("module_name", "question").fluentPut("object_id", id)
                        .fluentPut("userid", 103).fluentPut("username", "").fluentPut("userPicture", "").fluentPut("content", "回答" + i)
                        .fluentPut("createtime", old + i).fluentPut("refererId", "").fluentPut("refererUid", "1").fluentPut("refererUName", "")
                        .fluentPut("objectTitle", "").fluentPut("officialReply", "").fluentPut("status", 0));
            }
        }
        // Using \A as the Scanner delimiter makes next() return the whole reply body in one piece.
        Scanner in = new Scanner(new URL(server.baseUrl() + "getQuestionById?id=" + id).openStream(), "UTF-8");
        // The reply is parsed once for its data field, and that field is parsed again into the
        // Question bean.
        return JSON.parseObject(JSON.parseObject(in.useDelimiter("\\A").next()).getString("data"), Question.class);
    }

    /** The question screen's rows: the question, the tab with the filter, then the answers. */
    private static ListAdapter rows(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist. The
        // result is null until the screen sets an adapter.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int answers(ListView list) {
        // Wrapped rows 0 and 1 are the question and the filter tab, so the answers number the
        // count minus 2. For example, 17 wrapped rows mean 15 answers, and no adapter means 0.
        return rows(list) == null ? 0 : rows(list).getCount() - 2;
    }

    /** Lays the list out, then scrolls it to its footer, which asks for the next page. */
    private static void scrollToEnd(ListView list) throws Exception {
        waitFor(() -> true);
        // Twenty scrolls of one list height each are meant to carry the list past all its rows to
        // the footer.
        for (int i = 0; i < 20; i++) list.scrollListBy(list.getHeight());
    }

    @Test
    public void answerPagesComeOnceEachAfterAFailureAFilterAndAComment() throws Exception {
        signIn(null);
        // 31 answers make two pages of 15 plus one more, which matches the waits for 15, 30 and
        // more than 31 below.
        Question question = questionWithAnswers(31);
        ActivityController<QuestionActivity> c = Robolectric.buildActivity(QuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("question", question)).setup();
        final QuestionActivity q = c.get();
        final ListView list = (ListView) q.findViewById(R.id.question_list);
        waitFor(() -> answers(list) == 15);
        // While the server is down, the load-more request fails and raises the toast. The finally
        // brings the server back even if that wait fails, so later tests are not left offline.
        server.down = true;
        try {
            scrollToEnd(list);
            waitFor(() -> "网络请求失败，请稍候再试".equals(lastToast()));
        } finally {
            server.down = false;
        }
        // a tap on the footer asks for the failed page again
        ((View) list.findViewById(R.id.ll_footer_layout).getParent()).performClick();
        // The retried page brings answers 16 to 30, so the failed page was not counted as loaded.
        waitFor(() -> answers(list) == 30);
        // the filter (the answerer's own answers, here all of them) starts from the first page
        rows(list).getView(1, null, list).findViewById(R.id.selelct_comment).performClick();
        waitFor(() -> answers(list) == 15);
        // Wrapped row 2 is the first answer. 回答30 is the newest seeded answer, so after the filter
        // the list starts again at the newest.
        assertEquals("回答30", ((TextView) rows(list).getView(2, null, list).findViewById(R.id.content)).getText().toString());
        scrollToEnd(list);
        waitFor(() -> answers(list) == 30);
        // a comment goes on top, and the next page is the one after those shown
        click(q, R.id.comment_tv_layout);
        waitFor(() -> true); // ButterKnife takes one click per main-loop turn
        ((EditText) q.findViewById(R.id.edit_comment)).setText("后来的评论");
        click(q, R.id.submit);
        // The new comment adds one row to the 30 shown, making 31.
        waitFor(() -> answers(list) == 31);
        scrollToEnd(list);
        // 31 seeded answers plus the comment make 32. The loop then checks that the page after the
        // comment repeats no content already shown.
        waitFor(() -> answers(list) > 31);
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < answers(list); i++) {
            String content = ((TextView) rows(list).getView(2 + i, null, list).findViewById(R.id.content)).getText().toString();
            assertTrue(content + " shown twice", shown.add(content));
        }
        // The fragment is found before the controller drives the activity through pause, stop and
        // destroy. After that it must no longer be registered on the default EventBus.
        Fragment fragment = q.getSupportFragmentManager().findFragmentById(R.id.f_question);
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void emptyQuestionIsRefusedWithItsToast() throws Exception {
        signIn(null);
        // Comparing the count before and after shows the refused question never reached
        // server.state.
        int before = server.state.questions.size();
        AskQuestionActivity ask = start(AskQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class).putExtra("a_userid", 101L));
        click(ask, R.id.tv_submit);
        // The toast is read straight after the tap, with no wait, so the refusal must happen on
        // the click itself.
        assertEquals("请输入问题标题和内容", lastToast());
        assertEquals(before, server.state.questions.size());
        assertFalse(ask.isFinishing());
    }
}
