/*
 * Pages through three full-screen guide images and lets the user leave from the last one. A
 * PagerAdapter creates an ImageView for each page on demand and removes it when the pager drops
 * it. The page listener shows the start button only on the last page.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cyrotec.shangji.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 引导页: shown on the first run or after a version change; the last page's button opens MainActivity.
 */
public class YinDaoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(id = R.id.vp_yindao)
    private ViewPager vp_yindao;
    @BindView(id = R.id.bt_yindao_start, click = true)
    private Button bt_yindao_start;
    /**
     * Page count and order come from this array, and its last index decides where the button
     * appears.
     */
    private final int[] pages = {R.mipmap.yindao_1, R.mipmap.yindao_2, R.mipmap.yindao_3};

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yindao);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        vp_yindao.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(YinDaoActivity.this);
                // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(pages[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_yindao.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // With three pages the button shows only at position 2. The pager does not call this for
        // the first page, so before the first swipe the layout sets the button's visibility.
        bt_yindao_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_yindao_start) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the guide from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }
}
