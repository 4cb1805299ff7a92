/*
 * Lists the comments of one object page by page, lets a signed-in user post a new one, and keeps
 * like state in step. AllcommentActivityLogic and the adapter share commentList. The logic fills
 * it and reports back over EventBus, and the CommentRefresh handler advances the page and redraws.
 * The page field is the only paging state: refresh resets it to 1, each successful load moves it
 * on, and the load-more footer asks for its current value. Posting a comment ends in a full
 * refresh rather than an in-place insert.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.shangji.Adapter.AllCommentAdapter;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.AddCommentErrorEvent;
import com.cyrotec.shangji.Event.AddCommentSuccessEvent;
import com.cyrotec.shangji.Event.CommentRefresh;
import com.cyrotec.shangji.Event.CommentRefreshError;
import com.cyrotec.shangji.Logic.AllcommentActivityLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论: the comments of one object (extras OBJECT_ID and MODULE_NAME), a page of 10 at a time,
 * with likes and a comment box. DianZanLogic reports a like through fixZan.
 */
public class AllCommentActivity extends BaseActivity {

    private ListView lv_comment;
    private LoadMoreListViewContainer llmvc;
    private EditText et_comment;
    private List<Comment> commentList;
    private AllCommentAdapter adapter;
    private AllcommentActivityLogic logic;
    private String objectId;
    private String moduleName;
    /**
     * Page size sent with every request; page is 1-based and names the next page to fetch.
     */
    private final int pagesize = 10;
    private int page = 1;

    @Override
    public void setRootView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_all_comment);
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.all_comment);
        lv_comment = (ListView) findViewById(R.id.lv_all_comment);
        llmvc = (LoadMoreListViewContainer) findViewById(R.id.llmvc);
        et_comment = (EditText) findViewById(R.id.et_all_comment);
        findViewById(R.id.tv_all_comment_send).setOnClickListener(this);
    }

    @Override
    public void initData() {
        objectId = getIntent().getStringExtra("OBJECT_ID");
        moduleName = getIntent().getStringExtra("MODULE_NAME");
        commentList = new ArrayList<>();
        // The logic and the adapter get the same list object, so rows the logic adds appear after
        // notifyDataSetChanged without any copying.
        logic = new AllcommentActivityLogic(this, commentList);
        adapter = new AllCommentAdapter(this, commentList);
        lv_comment.setAdapter(adapter);
        llmvc.useDefaultFooter("暂无评论", "没有更多评论了");
        llmvc.setAutoLoadMore(true);
        // With auto load-more on, reaching the end of the list calls this handler. It reads page
        // at call time, so it asks for whatever page the last success moved to.
        llmvc.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                logic.getCommentList(page, pagesize, objectId, moduleName);
            }
        });
        // The dialog stays up until the CommentRefresh or CommentRefreshError handler cancels it.
        buildLoadingDialog();
        refresh();
    }

    private void refresh() {
        // The logic appends each page to the shared list, so a reload starts from an empty list.
        commentList.clear();
        page = 1;
        logic.getCommentList(page, pagesize, objectId, moduleName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_all_comment_send) {
            MessageUserSucc userInfo = UserInfoUtils.getUserInfo(this);
            if (userInfo == null) {
                ToastUtil.shortToast(this, "请先登录");
                startActivity(new Intent(this, LoginActivity.class));
            } else if (StringUtil.isBlank(et_comment.getText().toString())) {
                ToastUtil.shortToast(this, "评论不能为空");
            } else {
                buildLoadingDialog();
                logic.submitComment(objectId, et_comment.getText().toString(), userInfo, moduleName);
            }
        }
    }

    public void onEvent(CommentRefresh commentRefresh) {
        cancelLoadingDialog();
        // Advanced only on success. After refresh asks for page 1, the answer moves page to 2, so
        // the next scroll to the end requests page 2 with 10 comments. An error leaves page
        // unchanged, so a retry asks for the same page again.
        page++;
        llmvc.loadMoreFinish(commentRefresh.isEmpty(), commentRefresh.isHasMore());
        adapter.notifyDataSetChanged();
    }

    public void onEvent(CommentRefreshError commentRefreshError) {
        cancelLoadingDialog();
        llmvc.loadMoreError(0, "加载失败，点击重试");
    }

    public void onEvent(AddCommentSuccessEvent event) {
        ToastUtil.shortToast(this, "评论成功");
        et_comment.setText("");
        // The dialog is not cancelled here; the reply to refresh cancels it. RESULT_OK tells the
        // opening screen that a comment was added.
        setResult(RESULT_OK);
        refresh();
    }

    public void onEvent(AddCommentErrorEvent event) {
        cancelLoadingDialog();
        ToastUtil.shortToast(this, "评论失败，请重新提交");
    }

    /**
     * 点赞或取消点赞成功: updates the comment and redraws its row.
     */
    public void fixZan(String commentId, boolean hasLiked, int likeCount) {
        for (Comment comment : commentList) {
            // commentId must be non-null. Every comment with a matching id is updated, then only
            // that id's row is redrawn instead of the whole list.
            if (commentId.equals(comment.getId())) {
                comment.setHasLiked(hasLiked);
                comment.setLikeCountDevice(likeCount);
            }
        }
        adapter.updateSingleRow(lv_comment, commentId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setRootView, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
