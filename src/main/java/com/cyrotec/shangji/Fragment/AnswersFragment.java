/*
 * Shows a paged list of answers for the user id that the hosting activity supplies through
 * PersonalInterface, and loads more when the list is scrolled to its last row. answerList is
 * created here and passed to both AnswersFragmentLogic and AnswersListAdapter, so the adapter
 * draws the same list the logic was given. Requests go out through the logic, and their results
 * come back as EventBus events. AnswersRefresh advances the page and updates the footer,
 * AnswersRefreshError shows a toast, and CommentSucceed restarts from page 1. initView must run
 * before initBindData, which needs the ListView that initView creates, and a tapped row opens
 * QuestionActivity with a Question built from that answer.
 */
package com.cyrotec.shangji.Fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.QuestionActivity;
import com.cyrotec.shangji.Adapter.AnswersListAdapter;
import com.cyrotec.shangji.Bean.Answer;
import com.cyrotec.shangji.Bean.AskQuestionUserInfo;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.Bean.QuestionUserInfo;
import com.cyrotec.shangji.CustomInterface.PersonalInterface;
import com.cyrotec.shangji.Event.AnswersRefresh;
import com.cyrotec.shangji.Event.AnswersRefreshError;
import com.cyrotec.shangji.Event.CommentSucceed;
import com.cyrotec.shangji.Logic.AnswersFragmentLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Fragment是答疑Fragment,是在我的页面中
 */
public class AnswersFragment extends BaseFragment {
    private View mView;
    private ListView mListView;
    private View footView;
    private TextView foot_textView;
    private LinearLayout footlayout;
    /**
     * Recomputed from isHasMore on every AnswersRefresh; while it is true, reaching the bottom of
     * the list sends no further request.
     */
    private boolean isLoadingFull;
    //服务器传过来的答疑列表
    private List<Answer> answerList;
    //答疑数据的adapter

    private AnswersListAdapter answersListAdapter;
    //获取答疑数据的logic
    private AnswersFragmentLogic answersFragmentLogic;
    //当前页数
    private int page = 1;
    //当前是否正在加载更多
    public static  boolean isLoading ;
    //Personal传过来的答疑用户的ID
    private int personalUserId;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Casts the hosting context, so the activity must implement PersonalInterface or this
        // throws ClassCastException.
        personalUserId = ((PersonalInterface) context).getPersonalUserId();
        //初始化集合
        answerList = new ArrayList<>(10);
        answersFragmentLogic = new AnswersFragmentLogic(context, answerList);

        mView = inflater.inflate(R.layout.answers_fragment, container, false);
        //注册事件总线
        EventBus.getDefault().register(this);

        mListView = (ListView) mView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        //用于填充答疑正在加载边距的view
        View headerMarginView = LayoutInflater.from(context).inflate(R.layout.answers_img_layout, null);
        View footWhite = LayoutInflater.from(context).inflate(R.layout.whitelayout, null);
        // The header shifts every data row down by one ListView position, which the click handler
        // later undoes with position - 1.
        mListView.addHeaderView(headerMarginView);
        footView = LayoutInflater.from(context).inflate(R.layout.loading_foot_layout, null);
        footlayout = (LinearLayout) footView.findViewById(R.id.ll_loading_foot_layout_info);
        foot_textView = (TextView) footView.findViewById(R.id.tv_loading_foot_layout_info);
        mListView.addFooterView(footView);
        // The loading footer stays in the list, but its inner layout starts hidden; it is shown
        // while the next page loads and at the end of the data, and the blank footer added after
        // it becomes the last row.
        footlayout.setVisibility(View.GONE);
        mListView.addFooterView(footWhite);
        //获取答疑的第一页数据
        answersFragmentLogic.getAnswersList(personalUserId, page, 5, false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and both footers, so this fires when scrolling has
                // stopped with the blank footer visible. Example: 5 answers give a count of 8, and
                // the request goes out once position 7 is the last visible row. It sends the
                // current page, which AnswersRefresh has already advanced past the last page
                // received.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadingFull && !isLoading) {
                    footlayout.setVisibility(View.VISIBLE);
                    foot_textView.setText("正在加载下一页...");
                    answersFragmentLogic.getAnswersList(personalUserId, page, 5, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback and posts the Boolean from
                // AttachUtil.isAdapterViewAttach as an event for other subscribers.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });
        return mView;
    }

    @Override
    public void initBindData() {
        // Uses mListView, so this must be called after initView.
        answersListAdapter = new AnswersListAdapter(context, answerList);
        mListView.setAdapter(answersListAdapter);
        //答疑的点击监听事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第0项是头部视图
                if (position == 0) {
                    // A tap on the header is treated as a tap on the first answer: position 0
                    // becomes 1 and reads answerList.get(0).
                    position = 1;
                }

                // A tap on a footer row gives an index past the end of answerList, and null user
                // info on an answer also fails; in both cases the exception is caught and printed,
                // and the tap does nothing.
                try {
                    Answer answer = answerList.get(position - 1);
                    //实例化点击事件
                    Intent intent_to_Question = new Intent(context, QuestionActivity.class);
                    //详情学生用户
                    AskQuestionUserInfo askQuestionUserInfo = new AskQuestionUserInfo(answer.getA_userinfo().getNick_name(), answer.getA_userinfo().getHead_img());
                    //详情自己用户
                    QuestionUserInfo questionUserInfo = new QuestionUserInfo(answer.getQ_userinfo().getNick_name(),answer.getQ_userinfo().getHead_img());
                    //实例化Question对象
                    Question question = new Question();
                    // Copies the answer's fields into a new Question, the object put into the
                    // intent under the key question.
                    question.setQ_userinfo(questionUserInfo);
                    question.setQ_userid(answer.getQ_userid());
                    question.setA_userinfo(askQuestionUserInfo);
                    question.setA_userid(answer.getA_userid());
                    question.setComment_num(answer.getComment_num());
                    question.setContent(answer.getContent());
                    question.setCreatetime(answer.getCreatetime());
                    question.setId(answer.getId());
                    question.setTitle(answer.getTitle());
                    intent_to_Question.putExtra("question", question);
                    //跳转页面
                    startActivityForResult(intent_to_Question, 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    //获取intert数据
    @Override
    public void getIntentData() {

    }

    //设置空页面
    private void setEmptyView() {
        // getEmptyView returns null only before the first call, so the empty view is inflated and
        // added to the ListView's parent just once. The ListView shows it only while the adapter
        // has no rows.
        View view = mListView.getEmptyView();
        if (view == null) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.order_liset_empty_view, null);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_name);
            emptyText.setText("大师有空，赶紧向大师提问吧！");
            //将预设视图添加到列表中
            ((ViewGroup) mListView.getParent()).addView(
                    emptyView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //设置ListView预设视图
            mListView.setEmptyView(emptyView);
        }
    }


    //获取答疑网络的请求
    public void onEvent(AnswersRefresh answersRefresh) {
        // The page advances after each successful response, so the next scroll to the bottom asks
        // for the following page.
        page++;
        footlayout.setVisibility(View.GONE);
        isLoading = false;
        //判断是否还有更多的数据
        isLoadingFull = !answersRefresh.isHasMore();
        //通知更新
        answersListAdapter.notifyDataSetChanged();
        // When no more data remains, the footer is made visible again with an end-of-list message
        // instead of staying hidden.
        if (isLoadingFull == true) {
            footlayout.setVisibility(View.VISIBLE);
            foot_textView.setText("没有了，程序猿只能帮到这了");
        }
        if (answersRefresh.isEmpty()) {

        }
        setEmptyView();
    }

    //获取网络请求错误
    public void onEvent(AnswersRefreshError answersRefreshError) {
        // Clears the flag without changing page, so the next scroll to the bottom requests the
        // same page again.
        isLoading = false;
        //错误提示
        ToastUtil.shortToast(context, "网络请求失败，请稍候再试");
        setEmptyView();
    }

    //创建评论成功后的回调
    public void onEvent(CommentSucceed commentSucceed) {
        //创建评论成功,刷新列表
        page = 1;
        // Passes true where the other calls pass false; the AnswersRefresh that follows moves page
        // from 1 to 2.
        answersFragmentLogic.getAnswersList(personalUserId, page, 5, true);
    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in initView.
        super.onDestroy();
        //注销事件总线
        EventBus.getDefault().unregister(this);
    }

}
