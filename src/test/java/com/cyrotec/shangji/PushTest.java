/*
 * Drives the push side of the app through three tests. A message handed to the push agent's
 * deliver must appear in the my-messages list. Writes to the message table must leave a cursor
 * already open on the helper's database usable. A click on a notification must lead through the
 * main screen to the story it names. Each test builds its UMessage from an org.json object, with
 * an extra object carrying the type and ids the app reads.
 */
package com.cyrotec.shangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.MainActivity;
import com.cyrotec.shangji.Activity.MineActivity;
import com.cyrotec.shangji.Activity.MyMessageActivity;
import com.cyrotec.shangji.Activity.StoryDetailsActivity;
import com.cyrotec.shangji.Application.SJapplication;
import com.cyrotec.shangji.db.DBMessageAction;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Push: a delivered message is stored and listed in my messages; a tapped notification opens what it names. */
public class PushTest extends AppTestBase {

    @Test
    public void pushedMessageIsListedInMyMessages() throws Exception {
        signIn(null);
        // The nanoTime suffix makes the text differ on every run, so the assertion cannot be met
        // by a message stored earlier in the same database.
        String text = "新故事上线 " + System.nanoTime();
        UMessage msg = new UMessage(new JSONObject().put("text", text)
                .put("extra", new JSONObject().put("type", "0").put("createtime", "2016-05-01 10:00")));
        // deliver must report true, and the message must already be stored by the time the
        // my-messages screen reads its list.
        assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg));

        MineActivity mine = start(MineActivity.class, null);
        click(mine, R.id.rl_mymessage);
        MyMessageActivity a = next(mine, MyMessageActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        // getView with a null convertView inflates a fresh row, so position 0, where the newest
        // message is expected, is read without laying the list out.
        TextView title = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_detail_title);
        assertEquals(text, title.getText().toString());
    }

    @Test
    public void storingAndMarkingMessagesLeaveTheSharedDatabaseOpen() throws Exception {
        SQLiteDatabase db = SJapplication.dbHelper.getReadableDatabase();
        // The cursor is opened before the insert and only moved after it. SQLiteCursor runs its
        // query on the first move, so moveToFirst both counts the new row and shows that the
        // insert left the connection open.
        Cursor list = db.rawQuery("select * from message", null);
        // a push arrives while the list is being read
        assertTrue(DBMessageAction.DB_MESSAGE_ACTION.insert(new UMessage(new JSONObject().put("text", "推送")
                .put("extra", new JSONObject().put("type", "0"))), "1"));
        assertTrue(list.moveToFirst());
        // The first row's id feeds updateRead, and a second cursor opened before that call repeats
        // the same check for marking a message read.
        int id = list.getInt(list.getColumnIndex("id"));
        list.close();
        list = db.rawQuery("select * from message", null);
        DBMessageAction.DB_MESSAGE_ACTION.updateRead(id);
        assertTrue(list.moveToFirst());
        list.close();
    }

    @Test
    public void notificationClickOpensTheStory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This payload is expected to start MainActivity with the extra's type and STORYID on the
        // intent.
        PushAgent.getInstance(app).click(new UMessage(new JSONObject().put("after_open", "go_activity")
                .put("activity", MainActivity.class.getName())
                .put("extra", new JSONObject().put("type", "story").put("STORYID", "3"))));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The intent recorded from the click is passed to start, so MainActivity sees the
        // notification's extras and must forward STORYID 3 to the story screen.
        MainActivity main = start(MainActivity.class, opened);
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("3", story.getStringExtra("STORYID"));
    }
}
