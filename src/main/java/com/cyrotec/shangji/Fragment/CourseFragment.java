/*
 * Shows a user's course list with a white spacer row on top and a status footer, loading 15
 * courses per page and fetching the next page when scrolling stops at the bottom. initView builds
 * the list and requests the first page through CourseFragmentLogic; results come back as
 * CourseRefresh or CourseRefreshError events over EventBus. initBindData attaches an adapter over
 * the same courseList the logic object was given. The onEvent handlers advance the page counter,
 * update the footer and end-of-list flag, redraw the list and install an empty view once.
 */
package com.cyrotec.shangji.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.CourseDetailsActivity;
import com.cyrotec.shangji.Adapter.CourseListAdapter;
import com.cyrotec.shangji.Bean.Course;
import com.cyrotec.shangji.CustomInterface.PersonalInterface;
import com.cyrotec.shangji.Event.CourseRefresh;
import com.cyrotec.shangji.Event.CourseRefreshError;
import com.cyrotec.shangji.Logic.CourseFragmentLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程Fragment
 */
public class CourseFragment extends BaseFragment {

    private View mView;
    private LinearLayout footlayout;
    private TextView foot_textView;
    private ListView mListView;
    private View footView;
    //当前获取的页面
    private int page = 1;
    //正在加载过程中
    public static boolean isLoading;
    //加载完全
    private boolean isLoadingFull;
    //CourseFragmentLogic
    private CourseFragmentLogic courseFragmentLogic;
    private CourseListAdapter courseListAdapter;
    private int personalUserid;

    /**
     * The same list object is given to CourseFragmentLogic and to CourseListAdapter, so the event
     * handlers only call notifyDataSetChanged to redraw it.
     */
    private List<Course> courseList;


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The hosting context must implement PersonalInterface; otherwise this cast throws
        // ClassCastException.
        personalUserid = ((PersonalInterface) context).getPersonalUserId();
        courseList = new ArrayList<>(10);
        courseFragmentLogic = new CourseFragmentLogic(context, courseList);
        // Registering here lets the two onEvent methods below receive CourseRefresh and
        // CourseRefreshError events.
        EventBus.getDefault().register(this);

        mView = inflater.inflate(R.layout.answers_fragment, container, false);
        mListView = (ListView) mView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // This 20dp spacer is added as a header at adapter position 0, which is why the click
        // handler subtracts one from the position.
        View headerMarginView = new View(context);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        headerMarginView.setBackgroundColor(Color.WHITE);
        mListView.addHeaderView(headerMarginView);
        footView = LayoutInflater.from(context).inflate(R.layout.loading_foot_layout, null);
        footlayout = (LinearLayout) footView.findViewById(R.id.ll_loading_foot_layout_info);
        foot_textView = (TextView) footView.findViewById(R.id.tv_loading_foot_layout_info);
        mListView.addFooterView(footView);
        // The footer stays in the list but is hidden until a next-page request starts or the end
        // is reached.
        footlayout.setVisibility(View.GONE);
        //获取课程列表数据
        courseFragmentLogic.getPersonageList(personalUserid, page ,15);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has come to rest, the
                // last row (the footer) is showing, and neither a request is pending nor the end
                // has been reached.
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1 && !isLoadingFull && !isLoading){
                    footlayout.setVisibility(View.VISIBLE);
                    foot_textView.setText("正在加载下一页...");
                    courseFragmentLogic.getPersonageList(personalUserid, page, 15);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posts the result of AttachUtil.isAdapterViewAttach for this list on every scroll
                // callback.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });
        return mView;
    }

    @Override
    public void initBindData() {
        courseListAdapter = new CourseListAdapter(context, courseList);
        mListView.setAdapter(courseListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                try {
                    // Tapping the spacer gives i = 0, so get(-1) throws. Tapping the footer gives
                    // i = size + 1, so get(size) throws. Both exceptions are caught below, and the
                    // tap does nothing.
                    Course course = courseList.get(i - 1);
                    int course_id = course.getId();
                    String cover_img = course.getCover_img();
                    Intent intent_to_courseDeatails = new Intent(context, CourseDetailsActivity.class);
                    intent_to_courseDeatails.putExtra("COURSE_ID", course_id);
                    intent_to_courseDeatails.putExtra("IMG_URL", cover_img);
                    // Request code 20 identifies the result coming back from
                    // CourseDetailsActivity.
                    startActivityForResult(intent_to_courseDeatails, 20);
                }catch (Exception e){
                    e.printStackTrace();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Adds the empty-list view to the ListView's parent and registers it only when none is set, so
     * repeated refresh or error events do not stack views.
     */
    private void setEmptyView() {
        View currentEmptyView = mListView.getEmptyView();
        if (currentEmptyView == null) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.order_liset_empty_view, null);
            ((TextView) emptyView.
                    findViewById(R.id.tv_name)).setText("小编已累瘫，暂无更多内容。");
            ((ViewGroup) mListView.getParent()).addView(emptyView, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * Each successful page moves the counter on: the first request asks for page 1, the event
     * makes page 2, and the next scroll-triggered request asks for page 2. When hasMore is false,
     * the footer stays visible with the end message and the scroll listener stops requesting.
     */
    public void onEvent(CourseRefresh courseRefresh) {
        page++;
        footlayout.setVisibility(View.GONE);
        isLoading = false;
        isLoadingFull = !courseRefresh.isHasMore();
        courseListAdapter.notifyDataSetChanged();
        setEmptyView();
        if (isLoadingFull)
        {
            footlayout.setVisibility(View.VISIBLE);
            foot_textView.setText("小编已累瘫，暂无更多内容");
        }
        if (courseRefresh.isEmpty())
        {

        }

    }

    /**
     * page is not advanced here, so the next scroll to the bottom asks for the same page again.
     */
    public void onEvent(CourseRefreshError courseRefreshError) {
        isLoading = false;
        ToastUtil.shortToast(context, "网络请求失败，请稍候再试");
        setEmptyView();
    }

}
