package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.AskQuestionActivity;
import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Activity.QuestionActivity;
import com.cyrotec.shangji.Bean.Answer;
import com.cyrotec.shangji.Bean.Comment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Questions and answers: a person's questions with their answers, asking a question. */
public class QuestionTest extends AppTestBase {

    @Before
    public void setUp() {
        pauseFrames();
    }

    /** A person's page (the sticky header with its tabs) and its first tab, the questions put to that person. */
    private static ListView questionsOf(PersonalActivity a) throws Exception {
        waitFor(() -> a.findViewById(R.id.id_stickynavlayout_innerscrollview) != null);
        return (ListView) a.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    private static PersonalActivity person(int userId) {
        return start(PersonalActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class)
                .putExtra("personalUserid", userId));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : PeopleTest.rows(list)) titles.add(((Answer) row).getTitle());
        return titles;
    }

    @Test
    public void listShowsServersQuestionsWithTheirAnswers() throws Exception {
        PersonalActivity a = person(101);
        waitFor(() -> text(a, R.id.tv_personal_homepage_name).equals(server.state.personages.get("101").getString("pname")));
        final ListView questions = questionsOf(a);
        waitFor(() -> titles(questions).contains(server.state.questions.get("1").getString("title")));
        questions.performItemClick(null, 1 + titles(questions).indexOf(server.state.questions.get("1").getString("title")), 0);
        QuestionActivity q = next(a, QuestionActivity.class);
        final ListView answers = (ListView) q.findViewById(R.id.question_list);
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() - answers.getHeaderViewsCount() - answers.getFooterViewsCount() > 2);
        Comment first = (Comment) answers.getAdapter().getItem(answers.getHeaderViewsCount());
        assertEquals(server.state.comments.get("1").getString("content"), first.getContent());
        // a comment row names its author as soon as it is bound, not only once the avatar has loaded
        View row = answers.getAdapter().getView(answers.getHeaderViewsCount() + 2, null, answers);
        assertEquals(first.getUsername(), ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void askedQuestionIsStoredAndListed() throws Exception {
        String asker = signIn(null);
        PersonalActivity a = person(102);
        final ListView questions = questionsOf(a);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(a, R.id.rl_personal_homepage_ask_question);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        AskQuestionActivity ask = next(a, AskQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("茶叶受潮了怎么办？");
        ((EditText) ask.findViewById(R.id.et_question_content)).setText("放了半年，有点软。");
        click(ask, R.id.tv_submit);
        waitFor(ask::isFinishing);
        JSONObject stored = null;
        for (JSONObject q : server.state.questions.values()) if (q.getString("title").equals("茶叶受潮了怎么办？")) stored = q;
        assertEquals("102", stored.getString("a_userid"));
        assertEquals(asker, stored.getString("q_userid"));
        waitFor(() -> titles(questions).contains("茶叶受潮了怎么办？"));
    }

    @Test
    public void emptyQuestionIsRefusedWithItsToast() throws Exception {
        signIn(null);
        int before = server.state.questions.size();
        AskQuestionActivity ask = start(AskQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class).putExtra("a_userid", 101L));
        click(ask, R.id.tv_submit);
        assertEquals("请输入问题标题和内容", lastToast());
        assertEquals(before, server.state.questions.size());
        assertFalse(ask.isFinishing());
    }
}
