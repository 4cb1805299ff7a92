/*
 * Shows a looping image carousel in a JazzyViewPager, with a row of dot indicators and a 4-second
 * auto-advance. setPagerData builds the page list with wrap-around padding: for N > 1 images the
 * pages are a copy of the last image, the N real images, then a copy of the first, so images A,B,C
 * give pages C,A,B,C,A. onPageSelected jumps from a padding page to its real twin without
 * animation, moves the enabled dot and stores the page in currentView, which each handler tick
 * increments. setloading must come before setPagerData, whose display calls load the images, and
 * setIsNeedClick before pages are instantiated, since a tap then opens an image viewer or routes
 * by the AdEntity's object type.
 */
package com.cyrotec.shangji.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrotec.shangji.Activity.CrowdFundingActivity;
import com.cyrotec.shangji.Activity.GoodsDetailsActivity;
import com.cyrotec.shangji.Activity.PersonalNewActivity;
import com.cyrotec.shangji.Activity.ShowImageActivity;
import com.cyrotec.shangji.Activity.StoryDetailsActivity;
import com.cyrotec.shangji.Activity.VideoActivity;
import com.cyrotec.shangji.Bean.AdEntity;
import com.cyrotec.shangji.PagerAnim.JazzyViewPager;
import com.cyrotec.shangji.PagerAnim.OutlineContainer;
import com.cyrotec.shangji.PagerAnim.Util;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LayoutUtils;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "BainnerView";
    private List<AdEntity> bannerList;
    private final int toWeb = 0, toStrategy = 1, toExperience = 2, toCourse = 3;
    private Context context;
    private JazzyViewPager mViewPager;
    private LinearLayout ll_point_group;
    /**
     * Pages in pager order, padding copies included; the adapter reads this list directly, so its
     * size is the page count.
     */
    public List<RelativeLayout> mImageViewList = new ArrayList<>();
    /**
     * Index of the dot now enabled; onPageSelected disables it before enabling the next, so it
     * must stay below the dot count, which is why setPagerData resets it.
     */
    private int previousPointEnale = 0;
    private List<ImageView> mImagePointList = new ArrayList<>();
    /**
     * Pager index the auto-advance steps from; onPageSelected keeps it on a real page (1..N) after
     * each selection.
     */
    private int currentView;
    /**
     * Real image count N; it sets the dot count, the wrap bounds in onPageSelected and whether the
     * auto-advance runs, which happens only when it is above 1.
     */
    private int listDataSize;
    private binnerAdapter binnerAdapter;
    private View contentView;
    /**
     * Read in instantiateItem, so it only affects pages created after it is set.
     */
    private boolean isNeedClick;
    private BitmapUtils bitmapUtils;
    private final int MSG_FLAG = 1;
    /**
     * Created in initView on the thread building the view, so ticks run there; each MSG_FLAG
     * message is one advance.
     */
    private Handler handler;
    private boolean isVIdeo;
    private List<String> imageList;
    private boolean isShowImage;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Builds a fresh adapter over the current mImageViewList on every data load, then queues the
     * first tick 4000 ms out when there is more than one image.
     */
    private void init(Context context) {
        binnerAdapter = new binnerAdapter();
        mViewPager.setAdapter(binnerAdapter);
        mViewPager.setOnPageChangeListener(this);
        //如果个数大于1的时候，循环轮播
        if (listDataSize > 1) {
            handler.sendEmptyMessageDelayed(MSG_FLAG, 4000);
        }
    }

    /**
     * bannerList is read at tap time by page index minus one, so its order should match the image
     * list passed to setPagerData.
     */
    public void setIsNeedClick(boolean isNeedClick, List<AdEntity> bannerList) {
        this.bannerList = bannerList;
        this.isNeedClick = isNeedClick;
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children of the banner.
        contentView = layoutInflater.inflate(R.layout.binner_view, this);
        mViewPager = (JazzyViewPager) contentView.findViewById(R.id.vp_binner_view_binner);
        ll_point_group = (LinearLayout) contentView.findViewById(R.id.ll_binner_view_point_group);
        bitmapUtils = new BitmapUtils(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    currentView++;
                    // The next tick is queued before setCurrentItem, so if that call throws, the
                    // caught exception does not end the loop.
                    handler.sendEmptyMessageDelayed(MSG_FLAG, 4000);
                    mViewPager.setCurrentItem(currentView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }


    /**
     * Rebuilds pages and dots for a new image list; imageList must not be null. For one image only
     * a single page and dot are made and nothing auto-advances; for an empty list the pager and
     * dot row are just left cleared.
     */
    public void setPagerData(List<String> imageList, boolean isVIdeo, boolean isShowImage) {
        this.isShowImage = isShowImage;
        this.imageList = imageList;
        this.isVIdeo = isVIdeo;
        listDataSize = imageList.size();
        mImageViewList.clear();
        mViewPager.removeAllViews();
        ll_point_group.removeAllViews();
        // The new dots start with the first one enabled.
        previousPointEnale = 0;

        // Dropping the pending tick stops the old loop; init queues a new one, and two pending
        // ticks would double the advance speed.
        if (handler != null) {
            handler.removeMessages(MSG_FLAG);
        }

        // The old adapter is notified while the page list is empty, so it drops its pages before
        // the new ones are built.
        if (binnerAdapter != null) {
            binnerAdapter.notifyDataSetChanged();
        }

        if (imageList.size() != 0) {
            ImageView imageViewFirst = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageViewFirst.setLayoutParams(layoutParams);
            imageViewFirst.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            relativeLayout.addView(imageViewFirst);
            // Page 0 shows the last image, so swiping back from the first real page lands on a
            // copy of the last.
            bitmapUtils.display(imageViewFirst, imageList.get(imageList.size() - 1));
            mImageViewList.add(relativeLayout);
            // Real pages and the trailing copy are only added for more than one image; with one
            // image the list holds just the page built above.
            if (imageList.size() > 1) {
                for (int i = 0; i < imageList.size(); i++) {

                    // In video mode the first real page gets a 60 dp play icon centred over its
                    // image.
                    if (isVIdeo && i == 0) {
                        ImageView imageView = new ImageView(context);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        bitmapUtils.display(imageView, imageList.get(i));
                        RelativeLayout rl = new RelativeLayout(context);
                        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        rl.addView(imageView);

                        ImageView imageView_icon = new ImageView(context);
                        RelativeLayout.LayoutParams layoutParams_icon = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 60), LayoutUtils.dip2px(context, 60));
                        layoutParams_icon.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView_icon.setLayoutParams(layoutParams_icon);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView_icon.setImageResource(R.mipmap.icon_play_video);
                        rl.addView(imageView_icon);
                        mImageViewList.add(rl);
                    } else {
                        ImageView imageView = new ImageView(context);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        bitmapUtils.display(imageView, imageList.get(i));
                        RelativeLayout rl = new RelativeLayout(context);
                        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        rl.addView(imageView);
                        mImageViewList.add(rl);
                    }

                }

                ImageView imageViewEnd = new ImageView(context);
                imageViewEnd.setLayoutParams(layoutParams);
                imageViewEnd.setScaleType(ImageView.ScaleType.FIT_XY);
                // The trailing page shows the first image, so swiping on from the last real page
                // lands on a copy of the first.
                bitmapUtils.display(imageViewEnd, imageList.get(0));
                RelativeLayout rl = new RelativeLayout(context);
                rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                rl.addView(imageViewEnd);
                mImageViewList.add(rl);


            }

            // One dot per real image, 5 dp square with a 3 dp left margin; only the first starts
            // enabled, matching page 1.
            for (int i = 0; i < listDataSize; i++) {

                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.point_background);
                int circle_Layout = Util.dpToPx(context.getResources(), 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circle_Layout,
                        circle_Layout);

                int leftMargin_Layout = Util.dpToPx(context.getResources(), 3);
                params.leftMargin = leftMargin_Layout;
                dot.setLayoutParams(params);
                dot.setEnabled(false);

                if (i == 0) {
                    dot.setEnabled(true);
                }

                ll_point_group.addView(dot);
            }


            // Called after pages and dots exist, so the new adapter's count already includes the
            // padding pages.
            init(context);
            if (binnerAdapter != null) {
                binnerAdapter.notifyDataSetChanged();
            }
            // Start on page 1, the first real image, not the leading copy.
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * The auto-scroll runs only while the carousel is on screen: it stops when the view leaves its
     * window (its screen closes, or the list holding it scrolls it away) and starts again when it
     * comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first leaves a single pending tick even if init already queued one before the
        // view was attached.
        handler.removeMessages(MSG_FLAG);
        if (listDataSize > 1) {
            handler.sendEmptyMessageDelayed(MSG_FLAG, 4000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No ticks run while detached; onAttachedToWindow queues the next one.
        handler.removeMessages(MSG_FLAG);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            if (listDataSize > 1) {
                // For N=3, landing on page 0 jumps to page 3 and landing on page 4 jumps to page
                // 1, each a copy of the same image.
                if (position < 1) {//首位之前，跳转到末尾（N）
                    position = listDataSize;
                    mViewPager.setCurrentItem(position, false);
                } else if (position > listDataSize) {//末位之后，跳转到首位（1）
                    position = 1;
                    mViewPager.setCurrentItem(position, false);//false:不显示跳转过程的动画
                }

                // Dots index real images from 0, so page p maps to dot p-1.
                int newPosition = position - 1;

                ll_point_group.getChildAt(previousPointEnale).setEnabled(false);
                // The new dot is enabled after the old one is disabled, so when both are the same
                // dot it ends up enabled.
                ll_point_group.getChildAt(newPosition).setEnabled(true);
                previousPointEnale = newPosition;

                // Syncing currentView lets the auto-advance continue from a page the user swiped
                // to.
                currentView = position;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sets the image shown while loading and on failure: 1 uses the home banner image, 2 the
     * details banner image, and any other value changes nothing.
     */
    public void setloading(int location) {
        switch (location) {
            case 1://首页banner
                bitmapUtils.configDefaultLoadingImage(R.mipmap.home_banner_loading);
                bitmapUtils.configDefaultLoadFailedImage(R.mipmap.home_banner_loading);
                break;
            case 2://商品详情页banner
                bitmapUtils.configDefaultLoadingImage(R.mipmap.details_banner_loading);
                bitmapUtils.configDefaultLoadFailedImage(R.mipmap.details_banner_loading);
                break;
            case 3:

                break;
            case 4:

                break;
            case 5:

                break;
        }
    }

    /**
     * Adapter over mImageViewList that reuses the stored page views instead of creating new ones,
     * and attaches the tap handler as each page is instantiated.
     */
    private class binnerAdapter extends PagerAdapter {

        public binnerAdapter() {
            if (mImageViewList != null) {
            }
        }

        @Override
        public int getCount() {
            // Includes padding pages: N+2 pages for N > 1, and one page for a single image.
            return mImageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            boolean result = false;
            // When the pager's child is an OutlineContainer, the page object is matched against
            // its first child instead of the child itself.
            if (view instanceof OutlineContainer) {
                result = ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                result = view == obj;
            }
            return result;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view to remove is looked up from the object recorded for this position by
            // setObjectForPosition in instantiateItem.
            container.removeView(mViewPager.findViewFromObject(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = null;
            RelativeLayout relativeLayout = null;
            // Maps a page to its bannerList index: page 1 gives 0, and the leading copy, page 0,
            // gives -1.
            final int mPosition = position - 1;
            try {
                relativeLayout = mImageViewList.get(position);
                obj = relativeLayout;
                if (isNeedClick) {
                    relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The analytics label is mPosition + 1, which is the page index.
                                MobclickAgent.onEvent(context, "main_advert", String.valueOf(mPosition + 1));
                                AdEntity adEntity;
                                // A tap on the leading copy uses the first ad entry.
                                if (mPosition < 0) {
                                    adEntity = bannerList.get(0);
                                } else {
                                    adEntity = bannerList.get(mPosition);
                                }

                                String forwardType = adEntity.getObject_type();
                                String forwardUrl = adEntity.getLink_url();
                                Long forwardObjId = adEntity.getObject_id();
                                String img_url = adEntity.getImg_url();


                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", forwardObjId + "");
                                map.put("position", position + "");

                                // Image-viewer branch: taken when showing images was requested,
                                // unless the entry's istop is 1.
                                if (isShowImage && adEntity.getIstop() != 1) {
                                    if (isVIdeo) {
                                        Intent intent_to_ShowImage = new Intent(context, ShowImageActivity.class);
                                        ArrayList<String> strings = new ArrayList<>();
                                        // In video mode entry 0 is left out of the viewer list, so
                                        // the start index shifts by two: page 2 opens viewer index
                                        // 0.
                                        for (int i = 1; i < imageList.size(); i++) {
                                            strings.add(imageList.get(i));
                                        }
                                        intent_to_ShowImage.putExtra("SHOWIMGLIST", strings);
                                        intent_to_ShowImage.putExtra("SHOW_IMG_CURRENTPOSTION", position - 2);
                                        context.startActivity(intent_to_ShowImage);
                                    } else {
                                        Intent intent_to_ShowImage = new Intent(context, ShowImageActivity.class);
                                        ArrayList<String> strings = new ArrayList<>();
                                        strings.addAll(imageList);
                                        intent_to_ShowImage.putExtra("SHOWIMGLIST", strings);
                                        // Without video the full list is passed, and page p opens
                                        // index p-1.
                                        intent_to_ShowImage.putExtra("SHOW_IMG_CURRENTPOSTION", mPosition);
                                        context.startActivity(intent_to_ShowImage);
                                    }
                                    ((Activity) context).overridePendingTransition(R.anim.anim_scale_open, R.anim.anim_scale_close);
                                } else {
                                    // Any other object type, or "custom" without istop 1, makes
                                    // the tap do nothing beyond the analytics event.
                                    switch (forwardType) {
                                        case "weblink":
                                            if (!forwardUrl.startsWith("http://") && !forwardUrl.startsWith("https://")) {
                                                forwardUrl = "http://" + forwardUrl;
                                            }
                                            Uri content_url = Uri.parse(forwardUrl);
                                            Intent intent_Url = new Intent(Intent.ACTION_VIEW, content_url);
                                            context.startActivity(intent_Url);
                                            break;
                                        case "story":
                                            Intent intent_Story = new Intent(context, StoryDetailsActivity.class);
                                            // intValue narrows the long object id to int before it
                                            // is sent as a string; the same holds in the cases
                                            // below.
                                            intent_Story.putExtra("STORYID", String.valueOf(forwardObjId.intValue()));
                                            context.startActivity(intent_Story);
                                            break;
                                        case "people":
                                            Intent intent_Personal = new Intent(context, PersonalNewActivity.class);
                                            intent_Personal.putExtra("PERSONAL_USERID", String.valueOf(forwardObjId.intValue()));
                                            context.startActivity(intent_Personal);
                                            break;

                                        case "product":
                                            Intent intent_Goods = new Intent(context, GoodsDetailsActivity.class);
                                            intent_Goods.putExtra("GOODS_ID", String.valueOf(forwardObjId.intValue()));
                                            intent_Goods.putExtra("IMG_URL", img_url + "");
                                            context.startActivity(intent_Goods);
                                            break;
                                        case "crowdfunding":
                                            Intent intent_CrowdFunding = new Intent(context, CrowdFundingActivity.class);
                                            intent_CrowdFunding.putExtra("STORYID", String.valueOf(forwardObjId.intValue()));
                                            context.startActivity(intent_CrowdFunding);
                                            break;
                                        case "custom":
                                            if (adEntity.getIstop()==1){
                                                Intent intent_video = new Intent(context, VideoActivity.class);
                                                intent_video.putExtra("img",adEntity.getImg_url());
                                                // The entry's title is passed under the "url" key.
                                                intent_video.putExtra("url",adEntity.getTitle());
                                                context.startActivity(intent_video);
                                            }
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure here, such as a missing entry, a null type in the
                                // switch or a non-Activity context at the transition cast, is
                                // printed and the tap is otherwise ignored.
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A page view kept in mImageViewList can still sit in the pager from an earlier
            // adapter; addView throws if the child already has a parent, so it is detached first.
            if (obj != null && relativeLayout.getParent() != null)
                ((ViewPager) relativeLayout.getParent()).removeView(relativeLayout);

            container.addView(relativeLayout);
            // Records the page object for this position, which destroyItem later looks up through
            // findViewFromObject.
            mViewPager.setObjectForPosition(obj, position);
            return obj == null ? mImageViewList.get(position) : obj;
        }
    }

}
