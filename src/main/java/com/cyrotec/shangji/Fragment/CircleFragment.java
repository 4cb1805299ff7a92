/*
 * Shows the circle screen's paged question list with pull-to-refresh and automatic load-more, and
 * opens a question or the answerer's page when the adapter reports a tap. mQuestionList is created
 * here and handed to both CircleFragmentLogic and CircleListAdapter, so the adapter draws the list
 * the logic was given. Refresh, load-more and the error images all call getCircleList, and the
 * outcome arrives as an EventBus event. CircleRefresh ends the refresh and load-more states, while
 * CircleRefreshError and CircleNetError each show one of the two error images. initView registers
 * on the bus and binds the views, initBindData attaches the adapter, and onDestroyView undoes
 * both.
 */
package com.cyrotec.shangji.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Activity.QuestionActivity;
import com.cyrotec.shangji.Adapter.CircleListAdapter;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.LoadingHeadView;
import com.cyrotec.shangji.Event.CircleNetError;
import com.cyrotec.shangji.Event.CircleRefresh;
import com.cyrotec.shangji.Event.CircleRefreshError;
import com.cyrotec.shangji.Logic.CircleFragmentLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LogUtils;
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

/**
 * 圈子界面的Fragment
 */
public class CircleFragment extends BaseFragment implements CircleListAdapter.OnCircleItemEvent {
    //列表View
    @Bind(R.id.circle_list)
    ListView mCircleList;
    //加载更多容器
    @Bind(R.id.circle_fragment_load_more_list_view_container)
    LoadMoreListViewContainer mCircleFragmentLoadMoreListViewContainer;
    //下拉刷新组件
    @Bind(R.id.circle_fragment_load_more_list_view_ptr_frame)
    PtrClassicFrameLayout mCircleFragmentLoadMoreListViewPtrFrame;
    //返回键
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    //标题字
    @Bind(R.id.tv_name)
    TextView mTvName;
    //网络错误处理
    @Bind(R.id.network_error)
    ImageView network_error;
    //程序崩溃错误处理
    @Bind(R.id.no_catch_error)
    ImageView no_catch_error;

    private CircleListAdapter mCircleListAdapter;
    private CircleFragmentLogic mCircleFragmentLogic;
    //圈子List
    private List<Question> mQuestionList;
    public static String TAG = "Circlefragment";
    private View view;
    //当前页
    private int page = 1;

    /**
     * 初始化Fragment
     * @param activity 当前绑定的activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the activity in context, which initView and the callbacks use for inflating
        // views, loading the font and building intents.
        this.context = activity;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        //注册事件总线
        EventBus.getDefault().register(this);
        // Runs each time initView runs, before the layout is inflated and before the adapter is
        // built.
        Fresco.initialize(getActivity());
        view = inflater.inflate(R.layout.circle_fragment, container, false);
        // Fills the @Bind fields from the inflated view; none of them may be used before this
        // line.
        ButterKnife.bind(this, view);
        mQuestionList = new ArrayList<Question>();
        mTvName.setText("问吧");
        Typeface typeface = TypefaceCache.get(context, context.getString(R.string.font));
        // If the font cannot be loaded, the title keeps its default typeface.
        if (typeface != null) {
            mTvName.setTypeface(typeface);
        }
        //隐藏返回键
        mIvBack.setVisibility(View.INVISIBLE);
        //实例化logic
        mCircleFragmentLogic = new CircleFragmentLogic(mQuestionList);
        //下拉刷新加载头部视图
        LoadingHeadView loadingHeadView = new LoadingHeadView(context);
        //将自定义的下拉加载头部视图加载容器中
        mCircleFragmentLoadMoreListViewPtrFrame.setHeaderView(loadingHeadView);
        // The same LoadingHeadView serves as the visible header and as the UI handler told about
        // pull progress.
        mCircleFragmentLoadMoreListViewPtrFrame.addPtrUIHandler(loadingHeadView);

        //设置最短加载时间
        mCircleFragmentLoadMoreListViewPtrFrame.setLoadingMinTime(1000);
        //刷新监听
        mCircleFragmentLoadMoreListViewPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mCircleList instead of the content view passed in, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCircleList, header);
            }

            //刷新开始,获取第一页
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtils.showLog(TAG, "onRefreshBegin");
                // A refresh always restarts at page 1 and passes true, unlike load-more.
                page = 1;
                mCircleFragmentLogic.getCircleList(page, true);
            }
        });
        //加载更多的事件
        mCircleFragmentLoadMoreListViewContainer.setAutoLoadMore(true);
        //设置View填充边距
        View headerMarginView = new View(context);
        //设置参数
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        //向listView中添加视图
        mCircleList.addHeaderView(headerMarginView);
        //组件设置加载完成，没有更多数据的回调
        mCircleFragmentLoadMoreListViewContainer.useDefaultFooter("没有了，程序猿只能帮到这了","没有了，程序猿只能帮到这了");

        mCircleFragmentLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            //加载更多后的操作
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                LogUtils.showLog(TAG, "onLoadMore");
                // Requests the next page and advances page at once, not when the result arrives.
                // Example: from page 2 it asks for 3 and page becomes 3; a later refresh resets it
                // to 1.
                mCircleFragmentLogic.getCircleList(page + 1, false);
                page++;

            }
        });
        //延迟刷新
        mCircleFragmentLoadMoreListViewPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view is destroyed within the 150 ms delay, unbind has already set this
                // field to null, so the auto-refresh is skipped.
                if (mCircleFragmentLoadMoreListViewPtrFrame != null) {
                    //自动刷新
                    mCircleFragmentLoadMoreListViewPtrFrame.autoRefresh(false);
                }
            }
        }, 150L);
        return view;
    }

    //获取intert数据
    @Override
    public void getIntentData() {

    }

    @Override
    public void initBindData() {
        // Needs mCircleList from initView, so this must follow it; the fragment itself is the
        // OnCircleItemEvent callback that receives item taps.
        mCircleListAdapter = new CircleListAdapter(context, mQuestionList, this);
        mCircleList.setAdapter(mCircleListAdapter);
    }

    //下拉获取答疑信息
    public void onEvent(CircleRefresh refresh) {
        //隐藏错误页面
        network_error.setVisibility(View.GONE);
        //隐藏崩溃页面
        no_catch_error.setVisibility(View.GONE);
        // Ends the pull animation, then passes the response's empty and has-more flags to the
        // load-more footer, which shows the end text once no more data remains.
        mCircleFragmentLoadMoreListViewPtrFrame.refreshComplete();
        //刷新结束
        mCircleFragmentLoadMoreListViewContainer.loadMoreFinish(refresh.isEmpty(), refresh.isHasMore());
        mCircleListAdapter.notifyDataSetChanged();
        //空页面只添加一次
        if (mCircleList.getEmptyView() == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.order_liset_empty_view,
                    null);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText("小编偷懒，已被警告，请浏览其他内容。");
            ((ViewGroup) mCircleList.getParent()).addView(view, new ViewGroup.LayoutParams(
                    (ViewGroup.LayoutParams.MATCH_PARENT),
                    (ViewGroup.LayoutParams.MATCH_PARENT)));
            mCircleList.setEmptyView(view);
        }

    }

    //获取网络请求错误
    public void onEvent(CircleRefreshError circleRefreshError) {
        mCircleFragmentLoadMoreListViewPtrFrame.refreshComplete();
        //显示崩溃页面
        network_error.setVisibility(View.GONE);
        // A failed request that is not a network error shows the crash image and hides the network
        // one, so at most one error image is visible at a time.
        no_catch_error.setVisibility(View.VISIBLE);
    }

    //网络错误监听
    public void onEvent(CircleNetError circleNetError) {
        // Both error handlers end the refresh, so the pull header does not stay open after a
        // failure.
        mCircleFragmentLoadMoreListViewPtrFrame.refreshComplete();
        //显示错误页面
        network_error.setVisibility(View.VISIBLE);
        no_catch_error.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears bound views; later callbacks must check for null, as the delayed auto-refresh
        // does. Leaves the event bus that initView joined, so no result reaches the cleared views.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
    //错误页点击事件
    @OnClick({R.id.no_catch_error, R.id.network_error})
    public void error() {
        // Tapping either error image reloads from page 1 as a refresh, the same way a pull-down
        // does.
        page = 1;
        mCircleFragmentLogic.getCircleList(page, true);
    }

    /**
     * 创建intent跳转到问题详情的activity
     * @param position ListView中的item点击位置
     */
    @Override
    public void startQuestionContentFragment(int position) {
        Intent intent = new Intent(getActivity(), QuestionActivity.class);
        // position is used directly as an index into mQuestionList, so the adapter must pass a
        // data index and not a ListView row that counts the header; an index out of range throws.
        intent.putExtra("question", mQuestionList.get(position));
        startActivity(intent);
    }

    /**
     * 创建intent跳转到回答者个人页的activity
     * @param position ListView中的item点击位置
     */
    @Override
    public void startPersonageFragment(int position) {
        Intent intent_to_Personal = new Intent(context, PersonalActivity.class);
        // The answerer id is cast to int and sent under the key personalUserid, and the activity
        // is started for a result with request code 18.
        intent_to_Personal.putExtra("personalUserid", (int) mQuestionList.get(position).getA_userid());
        startActivityForResult(intent_to_Personal, 18);
    }
}
