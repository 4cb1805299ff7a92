/*
 * Lists the signed-in user's stored push messages, newest first, and opens the question a message
 * points to. setRootView reads the messages from the local database for the current user's id,
 * then either attaches an adapter or installs an empty view. The adapter gets this activity as its
 * MessageItemEvent callback. Its startCommentPage shows a loading dialog and requests the question
 * by id; the answer arrives as a CommentInfoEvent over EventBus, which opens QuestionActivity or
 * shows a toast, then dismisses the dialog. On destroy, every unread message that was loaded is
 * marked read in the database.
 */
package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Adapter.MyMessageAdapter;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Event.CommentInfoEvent;
import com.cyrotec.shangji.Logic.CommentInfoLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.db.DBMessageAction;
import com.cyrotec.shangji.push.CustomMessage;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的消息
 */
@NBSInstrumented
public class MyMessageActivity extends BaseActivity implements MyMessageAdapter.MessageItemEvent, TraceFieldInterface {

    @BindView(id = R.id.tv_name)
    private TextView tv_name;

    @Bind(R.id.lv_list)
    ListView lvList;
    MyMessageAdapter myMessageAdapter;
    List<CustomMessage> messageList;
    private Dialog mDialog;
    private CommentInfoLogic mCommentInfoLogic;
    private int position;


    @Bind(R.id.tv_name)
    TextView tvName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_message);
        // Binding needs the layout set first. EventBus registration comes before any request so no
        // CommentInfoEvent is missed.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The user id is turned into a long through its string form; only messages for that id are
        // loaded.
        messageList = DBMessageAction.DB_MESSAGE_ACTION.getMessageList(this, Long.parseLong(String.valueOf(UserInfoUtils.getUserInfo(this).getId())));
        if (null != messageList && messageList.size() > 0) {
            Collections.sort(messageList, new Comparator<CustomMessage>() {
                @Override
                public int compare(CustomMessage lhs, CustomMessage rhs) {
                    // Compares rhs to lhs, reversing the natural order, so ids 3, 7 and 5 sort as
                    // 7, 5, 3 with the largest id first.
                    return Integer.valueOf(rhs.getId()).compareTo(Integer.valueOf(lhs.getId()));
                }
            });
            myMessageAdapter = new MyMessageAdapter(this, messageList, MyMessageActivity.this);
            lvList.setAdapter(myMessageAdapter);
        } else {
            // With no messages the adapter is never set, so lvList shows this white empty view,
            // added to its parent at full size.
            View emptyView = getLayoutInflater().inflate(R.layout.order_liset_empty_view, null);
            emptyView.setBackgroundColor(getResources().getColor(R.color.white));
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_name);
            tv.setText(getResources().getString(R.string.message_no_data));
            ((ViewGroup) lvList.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lvList.setEmptyView(emptyView);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(R.string.mymessage);
        // Applies the font named in R.string.font when TypefaceCache returns one; otherwise the
        // default typeface stays.
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (null != typeface) {
            tv_name.setTypeface(typeface);
        }
    }


    @Override
    protected void onDestroy() {
        // Every unread message in the loaded list is marked read, one database update each,
        // including ones never scrolled into view.
        if (null != messageList && messageList.size() > 0) {
            for (CustomMessage message : messageList) {
                if (!message.isRead()) {
                    DBMessageAction.DB_MESSAGE_ACTION.updateRead(message.getId());
                }
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void startCommentPage(int position) {
        this.position = position;
        // The dialog and the logic object are created on the first call and reused afterwards;
        // show is skipped if the dialog is already up.
        if (null == mDialog) {
            mDialog = LoadingUtils.getLoadingDialog(this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        if (null == mCommentInfoLogic) {
            mCommentInfoLogic = new CommentInfoLogic();
        }
        // Assumes the stored content is JSON with an "extra" object; if that key is missing,
        // extra is null and the next line throws.
        JSONObject content = JSON.parseObject(messageList.get(position).getContent());
        JSONObject extra = content.getJSONObject("extra");
        // The request goes out with the object_id from the message's extra; its result returns
        // through onEvent below.
        mCommentInfoLogic.getQuestionById(extra.getString("object_id"));
    }

    public void onEvent(CommentInfoEvent mCommentInfoEvent) {
        // Result 0 with a question opens QuestionActivity with it as the "question" extra. Result
        // 0 without one, or any other result, gives the same failure toast.
        if (mCommentInfoEvent.getResult() == 0) {
            if (mCommentInfoEvent.getmQuestion() == null) {
                ToastUtil.ShowToast(MyMessageActivity.this, "请求数据失败", true);
            } else {
                Log.e("跳转", "跳转到activity");
                Intent intent = new Intent(MyMessageActivity.this, QuestionActivity.class);
                intent.putExtra("question", mCommentInfoEvent.getmQuestion());
                startActivity(intent);
            }
        } else {
            ToastUtil.ShowToast(MyMessageActivity.this, "请求数据失败", true);
        }
        // The dialog is dismissed in every branch, once the event has been handled.
        mDialog.dismiss();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the class's simple name to the tracing agent, then calls
        // the base class.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
