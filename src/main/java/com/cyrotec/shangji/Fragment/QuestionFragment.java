/*
 * Shows one question's comment list with pull-to-refresh and automatic load-more, plus an input
 * bar for commenting on the question or replying to a comment. The question comes from the host
 * activity's intent. QuestionFragmentLogic, AddCommentLogic and ZanLogic send the requests, and
 * their results come back as EventBus events handled by the onEvent methods, which update the
 * list, the adapter and the paging state. The adapter and QuestionFragmentLogic are both given the
 * same mCommentList. Handlers that need a login check messageUserSucc, which onResume reloads, and
 * a loading dialog shown before a comment or like request is dismissed by the matching result
 * event.
 */
package com.cyrotec.shangji.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.Activity.LoginActivity;
import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Activity.ReportActivity;
import com.cyrotec.shangji.Adapter.QuestionListAdapter;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.LoadingHeadView;
import com.cyrotec.shangji.Event.AddCommentEvent;
import com.cyrotec.shangji.Event.QuestionRefresh;
import com.cyrotec.shangji.Event.QuestionRefreshError;
import com.cyrotec.shangji.Event.ZanEvent;
import com.cyrotec.shangji.Logic.AddCommentLogic;
import com.cyrotec.shangji.Logic.QuestionFragmentLogic;
import com.cyrotec.shangji.Logic.ZanLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import de.greenrobot.event.EventBus;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment implements QuestionListAdapter.OnQuestionItemEvent {

    public static String TAG = "QuesionFragment";

    @Bind(R.id.question_list)
    ListView questionList;
    @Bind(R.id.question_fragment_load_more_list_view_container)
    LoadMoreListViewContainer questionFragmentLoadMoreListViewContainer;
    @Bind(R.id.question_fragment_load_more_list_view_ptr_frame)
    PtrClassicFrameLayout questionFragmentLoadMoreListViewPtrFrame;
    @Bind(R.id.edit_comment_layout)
    LinearLayout editCommentLayout;
    @Bind(R.id.comment_tv_layout)
    RelativeLayout commentTvLayout;

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.edit_comment)
    EditText mEditText;

    /**
     * Loading dialog created for each comment or like request and dismissed by the AddCommentEvent
     * or ZanEvent handler.
     */
    private Dialog mDialog;
    /**
     * Logged-in user, reloaded on every onResume. The handlers treat null or an empty id as not
     * logged in and open LoginActivity.
     */
    private MessageUserSucc messageUserSucc;
    private Question mQuestion;
    private QuestionFragmentLogic mQuestionFragmentLogic;
    private QuestionListAdapter mQuestionListAdapter;
    private AddCommentLogic mAddCommentLogic;
    InputMethodManager imm;
    /**
     * Page number of the last requested comment page. Refresh resets it to 1, and load-more
     * increments it after requesting page + 1 (and takes it back when that request fails).
     */
    private int page=1;
    private View view;
    private List<Comment> mCommentList;
    /**
     * True while the input bar replies to the comment at commentIndex rather than to the question.
     * commentByUser sets it, and onToggleEditCommentLayoutEvent and every AddCommentEvent clear
     * it.
     */
    private boolean isCommentUser=false;
    private int commentIndex;//评论的人
    /**
     * Static, so every instance shares it. It holds the comment filter chosen in
     * onRadioCommentEvent and is sent with every list request.
     */
    public static boolean flag=false;
    private ZanLogic mZanLogic;
    /**
     * First visible list position, saved before a like or a reply so the list can scroll back
     * there when the result arrives. A refresh resets it to 0.
     */
    private int mFirstItem=0;




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context that the adapter, the toasts and the refresh header use later.
        this.context = activity ;
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Clears the shared filter, so each newly created view starts with the unfiltered list.
        this.flag=false;
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        Fresco.initialize(getActivity());
        view=inflater.inflate(R.layout.question_fragment, container, false);
        ButterKnife.bind(this, view);
        mCommentList=new ArrayList<>();
        imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The host activity's intent must carry a Question under "question", because the hint just
        // below dereferences it at once.
        mQuestion = (Question) getActivity().getIntent().getSerializableExtra("question");
        mQuestionFragmentLogic=new QuestionFragmentLogic(mCommentList,getActivity());
        mAddCommentLogic=new AddCommentLogic();
        mZanLogic = new ZanLogic();
        mEditText.setHint("回复"+mQuestion.getQ_userinfo().getNick_name()+":");
        LoadingHeadView loadingHeadView=new LoadingHeadView(context);
        questionFragmentLoadMoreListViewPtrFrame.setHeaderView(loadingHeadView);
        // The refresh header stays up for at least 2000 ms, even when the response arrives sooner.
        questionFragmentLoadMoreListViewPtrFrame.setLoadingMinTime(2000);
        questionFragmentLoadMoreListViewPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtils.showLog(TAG, "onRefreshBegin");
                // A refresh starts over at page 1 and drops the saved scroll position.
                page=1;
                mFirstItem=0;
                mQuestionFragmentLogic.getCommentList(page, true, mQuestion, flag);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, questionList, header);
            }
        });
        // Load-more starts on its own when the list reaches its end.
        questionFragmentLoadMoreListViewContainer.setAutoLoadMore(true);
        //在头部加个空可可以时头部不遮挡数据条目
        View headerMarginView=new View(context);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                LocalDisplay.dp2px(20f)));
        questionList.addHeaderView(headerMarginView);
        questionFragmentLoadMoreListViewContainer.useDefaultFooter("没有了，程序猿只能帮到这了", "没有了，程序猿只能帮到这了");
        questionFragmentLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The increment happens after the request, so the request uses the next page and
                // the field matches it afterwards. For example, page 1 requests 2, then page
                // becomes 2. A failed request takes the increment back.
                mQuestionFragmentLogic.getCommentList(page + 1, false, mQuestion, flag);
                page++;
            }
        });
        // Starts the first refresh 500 ms after creation. The null check covers the case where
        // ButterKnife.unbind has already cleared the field before the runnable runs.
        questionFragmentLoadMoreListViewPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null!=questionFragmentLoadMoreListViewPtrFrame){
                    questionFragmentLoadMoreListViewPtrFrame.autoRefresh(false);
                }
            }
        }, 500);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        messageUserSucc= UserInfoUtils.getUserInfo(getActivity());
    }

    @Override
    public void initBindData() {

    }

    public void onEvent(QuestionRefresh questionRefresh){
        // Both loading indicators are ended, and the footer is told whether the result was empty
        // and whether more pages exist.
        questionFragmentLoadMoreListViewPtrFrame.refreshComplete();
        questionFragmentLoadMoreListViewContainer.loadMoreFinish(questionRefresh.isEmpty(), questionRefresh.isHasMore());
        // A new adapter is built for the first result and after each refresh, because the total
        // row count it holds comes from this event. A load-more result only notifies the existing
        // adapter about the changed list.
        if (null==mQuestionListAdapter){
            mQuestionListAdapter=new QuestionListAdapter(context,mCommentList,mQuestion,this,questionRefresh.getTotalRow());
            questionList.setAdapter(mQuestionListAdapter);
        }else if (mQuestionFragmentLogic.isRefresh()){
            mQuestionListAdapter=new QuestionListAdapter(context,mCommentList,mQuestion,this,questionRefresh.getTotalRow());
            questionList.setAdapter(mQuestionListAdapter);
        }else {
            mQuestionListAdapter.notifyDataSetChanged();
        }
    }
    public void onEvent(QuestionRefreshError questionRefreshError){
        questionFragmentLoadMoreListViewPtrFrame.refreshComplete();
        // A failed load-more ends the loading footer, and the same page is asked again on the
        // next try (a tap on the footer).
        if (!mQuestionFragmentLogic.isRefresh()){
            page--;
            questionFragmentLoadMoreListViewContainer.loadMoreError(0, null);
        }
        ToastUtil.shortToast(context, "网络请求失败，请稍候再试");
    }
    /**
     * 评论提交结果
     * @param addCommentEvent
     */
    public void onEvent(AddCommentEvent addCommentEvent){
        // A result of 0 counts as success. Any other value shows the message that came with the
        // event.
        if (addCommentEvent.getResult()==0){
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0); //强制隐藏键盘
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            ToastUtil.ShowToast(getActivity(), "评论成功", true);
            commentTvLayout.setVisibility(View.VISIBLE);
            editCommentLayout.setVisibility(View.GONE);
            // The new comment goes to the top of the list, and the adapter's total row count grows
            // by one to match.
            mCommentList.add(0,addCommentEvent.getComment());
            // Paging goes on from the pages already loaded, so the next load-more asks for the
            // page after them.
            mQuestionListAdapter.setTotalRow(mQuestionListAdapter.getTotalRow()+1);
            mQuestionListAdapter.notifyDataSetChanged();
            // A reply returns to the position saved in onCommentSubmit. A comment on the question
            // scrolls to the top, where it was inserted.
            if (isCommentUser){
                questionList.setSelection(mFirstItem);
            }else {
                questionList.setSelection(0);
            }
            mEditText.setText(null);
        }else {
            ToastUtil.ShowToast(getActivity(), addCommentEvent.getMessage(), true);
        }
        // Runs on success and on failure alike, so the next submit targets the question unless
        // commentByUser is called again. It also closes the dialog opened in onCommentSubmit.
        this.isCommentUser=false;
        mDialog.dismiss();
    }

    public void onEvent(ZanEvent mZanEvent){
        // Only a successful result with the flag set changes the item. Its count goes up by one (a
        // count of 4 becomes 5), it is marked liked, and the list returns to the position saved in
        // onZanEvent.
        if (mZanEvent.getResult()==0){
            if (mZanEvent.isFlag()){
                ToastUtil.ShowToast(getActivity(), "点赞成功", true);
                mCommentList.get(mZanEvent.getPosition()).setLikeCount(mCommentList.get(mZanEvent.getPosition()).getLikeCount()+1);
                mCommentList.get(mZanEvent.getPosition()).setLiked(true);
                mQuestionListAdapter.notifyDataSetChanged();
                questionList.setSelection(mFirstItem);
            }
        }else{
            if (mZanEvent.isFlag()){
                ToastUtil.ShowToast(getActivity(),"点赞失败，请重新点赞", true);
            }
        }
        // Dismissed in every case, closing the dialog opened in onZanEvent.
        mDialog.dismiss();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // initView registers again when the view is created anew.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onReportEvent() {
        Intent mIntent =new Intent(getActivity(), ReportActivity.class);
        mIntent.putExtra("question",mQuestion);
        startActivity(mIntent);
    }

    @Override
    public void onZanEvent(int position,CustomTextView zan) {
        //用户ID不为空
        if (null!=messageUserSucc && !TextUtils.isEmpty(messageUserSucc.getId())){
            // A comment that is already liked is ignored, and no request or dialog is made for it.
            if (!mCommentList.get(position).isLiked()){
                mFirstItem=questionList.getFirstVisiblePosition();
                mDialog= LoadingUtils.getLoadingDialog(getActivity());
                mDialog.show();
                // position is the comment's index in mCommentList and is passed along with the
                // request. The ZanEvent handler uses its position to pick the item it updates.
                mZanLogic.submitZan(mCommentList.get(position).getId(), true, mCommentList.get(position).getRefererUid(), messageUserSucc, zan,position);
            }
        }else {
            ToastUtil.ShowToast(getActivity(), "请登录", true);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onRadioCommentEvent(boolean isChecked) {
        // Both branches request the first page as a refresh. Only the filter flag passed with
        // the request differs.
        page=1;
        if (isChecked){
            this.flag=true;
            mQuestionFragmentLogic.getCommentList(page, true, mQuestion, this.flag);
        }else {
            this.flag=false;
            mQuestionFragmentLogic.getCommentList(page, true, mQuestion, this.flag);
        }
    }


    @Override
    public void startPersonageFragment() {
        Intent intent_to_Personal = new Intent(context,PersonalActivity.class);
        // The answer's user id is cast to int for the extra. 18 is the request code for any result
        // that comes back.
        intent_to_Personal.putExtra("personalUserid",(int)mQuestion.getA_userid());
        startActivityForResult(intent_to_Personal, 18);
    }

    /***
     * 某人评论
     */
    @Override
    public void commentByUser(int position) {
        if (null!=messageUserSucc && !TextUtils.isEmpty(messageUserSucc.getId())){
            // The comment's user id is turned into a string so it can be compared with the
            // logged-in user's id, and a reply to one's own comment is refused.
            if (!String.valueOf(mCommentList.get(position).getUserid()).equals(messageUserSucc.getId())){
                commentIndex=position;
                // Order matters here. onToggleEditCommentLayoutEvent clears isCommentUser and sets
                // the hint to the question's author, so both are set again after it returns.
                onToggleEditCommentLayoutEvent();
                mEditText.setHint("回复"+mCommentList.get(position).getUsername()+":");
                isCommentUser=true;
            }else {
                ToastUtil.ShowToast(getActivity(), "不能评论自己", true);
            }
        }else {
            ToastUtil.ShowToast(getActivity(), "请登录", true);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    /**
     * 评论主问题
     */
    @OnClick(R.id.comment_tv_layout)
    public void onToggleEditCommentLayoutEvent() {
        // Resets the bar to commenting on the question. commentByUser overrides this afterwards
        // for a reply.
        isCommentUser=false;
        commentTvLayout.setVisibility(View.GONE);
        editCommentLayout.setVisibility(View.VISIBLE);
        // toggleSoftInput flips the keyboard's visibility rather than forcing it to show.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Focus is turned back on here because closing the bar and a successful submit both turn
        // it off.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.setHint("回复"+mQuestion.getQ_userinfo().getNick_name()+":");
    }

    @OnClick(R.id.back)
    public void onEditGoneEvent() {
        commentTvLayout.setVisibility(View.VISIBLE);
        editCommentLayout.setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //强制隐藏键盘
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
    }

    @OnClick(R.id.submit)
    public void onCommentSubmit(){
        //用户ID不为空
        if (null!=messageUserSucc && !TextUtils.isEmpty(messageUserSucc.getId())){
            if (!TextUtils.isEmpty(String.valueOf(mEditText.getText()).trim())||String.valueOf(mEditText.getText()).trim().equals("！￥*")){
                mDialog= LoadingUtils.getLoadingDialog(getActivity());
                mDialog.show();
                // A reply targets the comment that commentByUser saved in commentIndex and saves
                // the scroll position for AddCommentEvent. Otherwise the comment goes to the
                // question.
                if (isCommentUser ){
                    mFirstItem=questionList.getFirstVisiblePosition();
                    mAddCommentLogic.submitCommentByUser(mCommentList.get(commentIndex), mEditText.getText().toString(), messageUserSucc, mQuestion);
                }else {
                    mAddCommentLogic.submitComment(mQuestion, mEditText.getText().toString(), messageUserSucc);
                }
            }else {
                ToastUtil.ShowToast(getActivity(), "请输入回复内容", true);
            }
        }else {
            ToastUtil.ShowToast(getActivity(), "请登录", true);
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
}
