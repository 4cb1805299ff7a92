/*
 * Collects a question title and body for one personage and sends them through AskQuestionLogic;
 * the answer arrives as an AskQuestionEvent. The submit button stays disabled between the send and
 * that event, so only one question is in flight at a time. On result 0 the screen posts
 * CommentSucceed and closes.
 */
package com.cyrotec.shangji.Activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Event.AskQuestionEvent;
import com.cyrotec.shangji.Event.CommentSucceed;
import com.cyrotec.shangji.Logic.AskQuestionLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;

import de.greenrobot.event.EventBus;

/**
 * 向大师提问：a_userid（long）由个人主页传入，提问者为当前登录用户
 */
public class AskQuestionActivity extends BaseActivity {
    private TextView tv_name, tv_submit;
    private EditText et_title, et_content;
    private AskQuestionLogic askQuestionLogic;
    private long a_userid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ask_question);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_title = (EditText) findViewById(R.id.et_question_title);
        et_content = (EditText) findViewById(R.id.et_question_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Without the extra, the target id is 0.
        a_userid = getIntent().getLongExtra("a_userid", 0);
        askQuestionLogic = new AskQuestionLogic();
        tv_name.setText(R.string.people_ask_title);
        Typeface font = TypefaceCache.get(this, getString(R.string.font));
        // Falls back to the default typeface when the cache returns null.
        if (font != null) {
            tv_name.setTypeface(font);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            String title = et_title.getText().toString().trim();
            String content = et_content.getText().toString().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                ToastUtil.shortToast(this, "请输入问题标题和内容");
                return;
            }
            // Re-enabled by the AskQuestionEvent handler whatever the result, so a failed send can
            // be retried.
            tv_submit.setEnabled(false);
            // The asker's id comes from the stored user info, so this expects a signed-in user.
            askQuestionLogic.askQuestionLogic(a_userid, title, content, UserInfoUtils.getUserInfo(this).getId());
        }
    }

    public void onEvent(AskQuestionEvent askQuestionEvent) {
        tv_submit.setEnabled(true);
        // Any non-zero result is treated as failure and keeps the screen open with its text
        // intact.
        if (askQuestionEvent.getResult() == 0) {
            ToastUtil.shortToast(this, "提问成功");
            // 个人主页的速问列表收到后刷新
            EventBus.getDefault().post(new CommentSucceed());
            finish();
        } else {
            ToastUtil.shortToast(this, "提问失败，请稍候再试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
