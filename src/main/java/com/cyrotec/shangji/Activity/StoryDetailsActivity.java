/*
 * Shows one personage story and drives its follow, comment, goods and share actions. getStory
 * re-reads the signed-in user and requests the story. It runs at start, after any returned screen,
 * after a posted comment and on a tap of the status image, so userInfo reflects the last such
 * call. The StoryDetails handler stores story, fills the views, then asks for the follow count
 * and, when signed in, the follow state. The follow and unfollow success events set the icon
 * through the check handler and ask for the count again. Follow and share do nothing until a story
 * has arrived.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.Story;
import com.cyrotec.shangji.Bean.StoryDetails;
import com.cyrotec.shangji.Event.StoryAddCommentEvent;
import com.cyrotec.shangji.Event.StoryAttentionSuccessEvent;
import com.cyrotec.shangji.Event.StoryCheckAttentionEvent;
import com.cyrotec.shangji.Event.StoryDetailsError;
import com.cyrotec.shangji.Event.StoryDetailsNetWorkError;
import com.cyrotec.shangji.Event.StoryRemoveAttentionSuccessEvent;
import com.cyrotec.shangji.Logic.StoryDetailsLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.CustomShareBoard;
import com.cyrotec.shangji.Utils.HtmlUtil;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 故事详情: a personage's story (extra STORYID, String) with the follow state and counts, the
 * comment box, all comments, the story's goods (when it has any) and share. Results come back
 * from StoryDetailsLogic as EventBus events, the follow count through fixAttentionCount.
 */
public class StoryDetailsActivity extends BaseActivity {

    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_pname;
    private TextView tv_career;
    private TextView tv_attention_count;
    private ImageView iv_attention;
    private TextView tv_content;
    private TextView tv_comment_count;
    private TextView tv_goods;
    private EditText et_comment;
    private ImageView iv_status;

    private String story_id;
    private Story story;
    /**
     * Follow state of the current user toward this story's author, set only by the
     * StoryCheckAttentionEvent handler; it decides whether a tap follows or unfollows.
     */
    private boolean isAttention;
    /**
     * Null when nobody is signed in; re-read on every getStory call.
     */
    private MessageUserSucc userInfo;
    private StoryDetailsLogic logic;

    @Override
    public void setRootView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_story_details);
        iv_cover = (ImageView) findViewById(R.id.iv_story_cover);
        tv_title = (TextView) findViewById(R.id.tv_story_title);
        tv_pname = (TextView) findViewById(R.id.tv_story_pname);
        tv_career = (TextView) findViewById(R.id.tv_story_career);
        tv_attention_count = (TextView) findViewById(R.id.tv_story_attention_count);
        iv_attention = (ImageView) findViewById(R.id.iv_story_attention);
        tv_content = (TextView) findViewById(R.id.tv_story_content);
        tv_comment_count = (TextView) findViewById(R.id.tv_story_comment_count);
        tv_goods = (TextView) findViewById(R.id.tv_story_goods);
        et_comment = (EditText) findViewById(R.id.et_story_comment);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        iv_attention.setOnClickListener(this);
        tv_comment_count.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
        iv_status.setOnClickListener(this);
        findViewById(R.id.tv_story_send).setOnClickListener(this);
        findViewById(R.id.iv_story_share).setOnClickListener(this);
    }

    @Override
    public void initData() {
        story_id = getIntent().getStringExtra("STORYID");
        logic = new StoryDetailsLogic(this);
        buildLoadingDialog();
        getStory();
    }

    private void getStory() {
        userInfo = UserInfoUtils.getUserInfo(this);
        // An anonymous reader sends an empty string as the user id.
        logic.getStoryDetailsInfo(story_id, userInfo == null ? "" : userInfo.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_story_attention:
                attention();
                break;
            case R.id.tv_story_send:
                submitComment();
                break;
            case R.id.tv_story_comment_count:
                Intent intent = new Intent(this, AllCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("OBJECT_ID", story_id);
                // Comments are keyed by the story id and the story module name. Code 36 brings the
                // reader back through onActivityResult, which reloads the counts.
                bundle.putString("MODULE_NAME", ModuleName.story.name());
                intent.putExtras(bundle);
                startActivityForResult(intent, 36);
                break;
            case R.id.tv_story_goods:
                // Only reachable once the story shows goods, because the StoryDetails handler
                // hides tv_goods when goods_count is not above 0.
                startActivity(new Intent(this, GoodsListActivity.class).putExtra("STORYID", story_id));
                break;
            case R.id.iv_story_share:
                share();
                break;
            // The status image is shown only after a load error, so tapping it retries the load.
            case R.id.iv_status:
                buildLoadingDialog();
                getStory();
                break;
        }
    }

    private void attention() {
        // Ignored before the story loads, because both follow calls need the author's user id.
        if (story == null) {
            return;
        }
        if (userInfo == null) {
            login();
        } else if (isAttention) {
            logic.removeAttention(story.getUser_id(), userInfo.getId());
        } else {
            // The user id is parsed to an int here, so it must be a decimal string. The author's
            // name, head image and career are sent along with the follow.
            logic.attention(story.getUser_id(), Integer.parseInt(userInfo.getId()), story.getPname(),
                    story.getHead_img(), story.getCareer());
        }
    }

    private void submitComment() {
        if (userInfo == null) {
            login();
        } else if (StringUtil.isBlank(et_comment.getText().toString())) {
            ToastUtil.shortToast(this, "评论不能为空");
        } else {
            buildLoadingDialog();
            logic.submitComment(story_id, et_comment.getText().toString(), userInfo);
        }
    }

    private void login() {
        ToastUtil.shortToast(this, "请先登录");
        // Code 19 returns through onActivityResult, which reloads the story with the new user.
        startActivityForResult(new Intent(this, LoginActivity.class), 19);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from login (19) or all comments (36): reload the user, follow state and counts.
        getStory();
    }

    private void share() {
        if (story == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", story.getId());
        params.put("img", story.getCover_img());
        params.put("recommendation", story.getTitle());
        params.put("pname", story.getPname());
        String des = HtmlUtil.delHTMLTag(story.getContent());
        // A plain-text description cut to 25 characters: a 40-character text keeps its first 25,
        // while a 10-character one is kept whole.
        params.put("des", des.length() > 25 ? des.substring(0, 25) : des);
        // The shared link points to the author's share page by user_id, not to the story id.
        params.put("url", BaseUrl.BASIC_URL + "share_person.html?pid=" + story.getUser_id());
        CustomShareBoard mCustomShareBoard = new CustomShareBoard(this, params, ModuleName.story);
        mCustomShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void onEvent(StoryDetails storyDetails) {
        cancelLoadingDialog();
        iv_status.setVisibility(View.GONE);
        story = storyDetails.getStory();
        Glide.with(this).load(story.getCover_img()).placeholder(R.mipmap.details_banner_loading).into(iv_cover);
        tv_title.setText(story.getTitle());
        tv_pname.setText(story.getPname());
        tv_career.setText(story.getCareer());
        tv_content.setText(Html.fromHtml(story.getContent()));
        tv_comment_count.setText(getString(R.string.story_comment_count, story.getComment_count()));
        // The goods link shows only when the story has at least one goods item.
        tv_goods.setVisibility(story.getGoods_count() > 0 ? View.VISIBLE : View.GONE);
        // The count is requested for every reader; the follow state is requested only for a
        // signed-in user, whose id is parsed to an int.
        logic.checkAttentionCount(story.getUser_id());
        if (userInfo != null) {
            logic.checkAttention(story.getUser_id(), Integer.parseInt(userInfo.getId()));
        }
    }

    /**
     * 关注数量
     */
    public void fixAttentionCount(Integer count) {
        // A null count leaves the previous text in place.
        if (count != null) {
            tv_attention_count.setText(getString(R.string.story_attention_count, count));
        }
    }

    public void onEvent(StoryCheckAttentionEvent event) {
        isAttention = event.isAttention();
        iv_attention.setImageResource(isAttention ? R.mipmap.following : R.mipmap.btn_follow);
    }

    public void onEvent(StoryAttentionSuccessEvent event) {
        // Reuses the check handler to set isAttention and the icon, then asks again for the count
        // that the follow has changed.
        onEvent(new StoryCheckAttentionEvent(true));
        logic.checkAttentionCount(story.getUser_id());
    }

    public void onEvent(StoryRemoveAttentionSuccessEvent event) {
        onEvent(new StoryCheckAttentionEvent(false));
        logic.checkAttentionCount(story.getUser_id());
    }

    public void onEvent(StoryAddCommentEvent event) {
        cancelLoadingDialog();
        if (event.getResult() == 0) {
            ToastUtil.shortToast(this, "评论成功");
            et_comment.setText("");
            // Reloading the story brings in the new comment count.
            getStory();
        } else {
            ToastUtil.shortToast(this, "评论失败，请重新提交");
        }
    }

    /**
     * Both load errors turn the status image into a retry button; only the network error also
     * shows a toast.
     */
    public void onEvent(StoryDetailsError error) {
        cancelLoadingDialog();
        iv_status.setVisibility(View.VISIBLE);
    }

    public void onEvent(StoryDetailsNetWorkError error) {
        cancelLoadingDialog();
        iv_status.setVisibility(View.VISIBLE);
        ToastUtil.shortToast(this, "网络异常，请稍后再试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
