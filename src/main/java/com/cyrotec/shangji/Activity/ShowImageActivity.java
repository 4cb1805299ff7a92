/*
 * Full-screen image viewer that receives a list of image URLs and a start index through the
 * intent, builds one ImageView and one indicator dot per URL, and pages through the images with a
 * ViewPager. The adapter hands out the prebuilt ImageViews, and onPageSelected moves the single
 * enabled dot to the page now shown. Tapping the background group or pressing back finishes the
 * screen with a custom transition.
 */
package com.cyrotec.shangji.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.PagerAnim.Util;
import com.cyrotec.shangji.R;
import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片
 */
@NBSInstrumented
public class ShowImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TraceFieldInterface {

    @Bind(R.id.vp_activity_show_image)
    ViewPager mViewPager;
    @Bind(R.id.rl_group)
    View rl_group;
    @Bind(R.id.ll_show_image_view_point_group)
    LinearLayout ll_point_group;
    /**
     * Filled in initData in the same order as imgList, so page i shows URL i and dot i belongs to
     * it.
     */
    private List<ImageView> imageViews;
    private List<String> imgList;
    private BitmapUtils bitmapUtils;
    /**
     * Index of the dot currently enabled; it starts at 0 because the first dot is enabled when the
     * dots are built.
     */
    private int previousPointEnale = 0;//用来记录前一次viewpager的position值
    private int currentPostion;

    @Override
    public void setRootView() {
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.Transparent);
        setContentView(R.layout.activity_show_image);
        initView();
        initListener();
    }

    private void initListener() {
        mViewPager.setOnPageChangeListener(this);
    }

    private void initView() {
        // Binding must come before initListener, which uses mViewPager.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        imageViews = new ArrayList<>();
        bitmapUtils = new BitmapUtils(this);

        // The list extra is required, since the loop below iterates it directly; a missing start
        // index defaults to 0.
        imgList = (List<String>) getIntent().getSerializableExtra("SHOWIMGLIST");
        currentPostion = getIntent().getIntExtra("SHOW_IMG_CURRENTPOSTION", 0);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (String img_url : imgList) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmapUtils.display(imageView, img_url);
            imageViews.add(imageView);
        }

        for (int i = 0; i < imgList.size(); i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.point_background);
            // Each dot is a 5 dp square with a 3 dp left margin, with both sizes converted to
            // pixels for this screen's density.
            int circle_Layout = Util.dpToPx(getResources(), 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circle_Layout, circle_Layout);
            int leftMargin_Layout = Util.dpToPx(getResources(), 3);
            params.leftMargin = leftMargin_Layout;
            dot.setLayoutParams(params);
            dot.setEnabled(false);//给小灰投图片优先设置false
            if (i == 0) {
                dot.setEnabled(true);//将第一个点enable设置为true
            }
            ll_point_group.addView(dot);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(currentPostion);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int newPosition) {
        NBSEventTraceEngine.onPageSelectedEnter(newPosition, this);
        // For example, moving from page 0 to page 2 disables dot 0, enables dot 2 and records 2,
        // so exactly one dot stays enabled.
        ll_point_group.getChildAt(previousPointEnale).setEnabled(false);
        ll_point_group.getChildAt(newPosition).setEnabled(true);
        previousPointEnale = newPosition;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Bound to rl_group by the generated view binder, which calls it on a tap.
     */
    @OnClick(R.id.rl_group)
    void closeView() {
        finish();
        // Close animation for the background tap; the back key uses a different pair.
        overridePendingTransition(R.anim.fab_out, R.anim.fab_in);
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages reuse the prebuilt ImageViews instead of creating new ones. destroyItem removes a
         * view from the container, so it can be added again when its page returns.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {

            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged
            // is called, so all pages are rebuilt.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, not auto-repeats; other keys and repeats go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.anim_scale_open, R.anim.anim_scale_close);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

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
