/*
 * Collects a text comment for the order passed in the intent, and submits it only after a mute
 * check on the current user. Pressing submit hides the keyboard and shows a one-button action
 * sheet. Confirming shows a loading dialog and asks CheckShutupCommentLogic to check the user id.
 * The answer comes back through EventBus as a CheckShutupCommentEvent, which the activity
 * subscribes to from setRootView until onDestroy. Flag 0 hands the order and the text field to
 * CommentLogic.addComment, and any other flag shows a toast. A text watcher keeps a running
 * character count against 200.
 */
package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.Event.CheckShutupCommentEvent;
import com.cyrotec.shangji.Logic.CheckShutupCommentLogic;
import com.cyrotec.shangji.Logic.CommentLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class CommentActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * With click = true, the binding also routes taps on each of these views to onClick, where
     * only bt_submit is acted on.
     */
    @BindView(id = R.id.et_comment,click = true)
    private EditText et_comment;
    @BindView(id = R.id.tv_num,click = true)
    private TextView tv_num;
    @BindView(id = R.id.bt_submit,click = true)
    private Button bt_submit;
    @BindView(id = R.id.tv_name,click = true)
    private TextView tv_name;
    @BindView(id = R.id.v_line,click = true)
    private View v_line;
    /**
     * Read from the "myorder" extra in initWidget. It stays null if the extra is missing or is not
     * a MyOrder, and is passed to addComment as it is.
     */
    private MyOrder myOrder ;
    private CommentLogic logic = new CommentLogic();
    private Context mContext;
    private Dialog dialog;
    /**
     * Created lazily on the first confirm and then reused for later submits.
     */
    CheckShutupCommentLogic mCheckShutupLogic;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
        // Registering here, before any click can start a check, lets onEvent receive the answer.
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        try {
            // A failed cast is caught and logged here, so the screen still opens with myOrder left
            // null.
            myOrder = (MyOrder) getIntent().getSerializableExtra("myorder");
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_name.setText(R.string.comment_pj);
        v_line.setVisibility(View.GONE);

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count covers the whole text. For example, at 200 characters the label reads
                // "200/200" and the toast fires. The watcher never trims the text itself.
                int number = et_comment.getText().length();
                tv_num.setText(number + "/" + 200);
                if (number >= 200) {
                    ToastUtil.shortToast(CommentActivity.this, "最多只能输入两百字");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_submit:
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                new AlertView("确认提交", null, getString(R.string.cancel), null,
                        new String[]{"提交"},
                        this, AlertView.Style.ActionSheet, new OnItemClickListener(){
                    @Override
                    public void onItemClick(Object o,int position){
                        // Position 0 is the only extra button, "提交". Cancel is not delivered as a
                        // position handled here.
                        switch (position){
                            case 0:
                                if(mCheckShutupLogic == null) {
                                    mCheckShutupLogic = new CheckShutupCommentLogic();
                                }
                                // A new loading dialog is created on every confirm. onEvent
                                // dismisses it when the mute check answers.
                                dialog = LoadingUtils.getLoadingDialog(mContext);
                                dialog.show();
                                // The user id is turned into a string by concatenation before the
                                // check is sent.
                                mCheckShutupLogic.checkShutup(UserInfoUtils.getUserInfo(mContext).getId() + "");
                                break;

                        }
                    }
                }).show();

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called by EventBus by method name for each posted CheckShutupCommentEvent. It dismisses the
     * dialog created when the user confirmed.
     */
    public void onEvent(CheckShutupCommentEvent mCheckShutupEvent) {
        dialog.dismiss();
        // Flag 0 means the user may post, so the current order and comment field go to
        // CommentLogic.
        if(mCheckShutupEvent.getFlag() == 0) {
            logic.addComment(this, myOrder, et_comment);
        }else {
            ToastUtil.ShowToast(CommentActivity.this, "出来混早晚是要还的，你被禁止发表信息", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These lifecycle overrides report to the tracing agent first and then delegate to the
     * superclass.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
