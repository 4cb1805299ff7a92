/*
 * Feeds a ListView that shows one question followed by its comments, using three row layouts: the
 * question at row 0, a tab row with the comment count and a selector at row 1, and one comment per
 * row from row 2 on. getView reuses rows by view type, takes the matching holder from the view's
 * tag, then fills it from mQuestion or commentList, reading comments at position-2. Clicks are not
 * acted on here but forwarded to the OnQuestionItemEvent given to the constructor. The tab row
 * reads the static QuestionFragment.flag both to draw the selector and to decide what its click
 * reports.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.Fragment.QuestionFragment;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

    /**
     * The adapter keeps the list reference it was given, so changes the owner makes to that list
     * show on the next getView.
     */
    private List<Comment> commentList;
    private Context mContext;
    private OnQuestionItemEvent onQuestionItemEvent;
    private Question mQuestion;
    /**
     * Number of distinct row layouts, returned by getViewTypeCount so the ListView keeps a
     * separate recycling pool for each; TYPE_0 to TYPE_2 must stay below it.
     */
    final int VIEW_TYPE = 3;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    /**
     * Comment total shown in the tab row; it is passed in separately and can differ from
     * commentList.size().
     */
    private int totalRow;
    public QuestionListAdapter(Context context, List<Comment> commentList, Question question, OnQuestionItemEvent
            onQuestionItemEvent,int totalRow) {
        mContext = context;
        this.commentList = commentList;
        this.mQuestion = question;
        this.onQuestionItemEvent = onQuestionItemEvent;
        this.totalRow = totalRow;
    }

    // Row 0 is the question, row 1 the comment tab; comments start at row 2.
    @Override
    public int getCount() {
        // Both branches yield size+2, so an empty list still gives two rows and the question and
        // the tab row (with its empty notice) always show.
        return commentList.size()==0?2: commentList.size()+2;
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 1 get their own types; every position from 2 up is a comment row,
        // e.g. position 7 is TYPE_2 and reads comment 5.
        return position == 0 ? TYPE_0 : position == 1 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // After the next block, only the holder matching type is non-null, and the final switch
        // touches only that one.
        int type = this.getItemViewType(position);
        ViewHolder viewHolder = null;
        ViewHolderTab viewHolderTab = null;
        ViewHolderContent viewHolderContent = null;
        // A fresh view gets its holder built, which runs the ButterKnife binding in the holder
        // constructor, and stored as the view's tag for reuse.
        if (convertView == null) {
            switch (type) {
                case TYPE_0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_content, parent, false);
                    viewHolderContent = new ViewHolderContent(convertView);
                    convertView.setTag(viewHolderContent);
                    break;
                case TYPE_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_tab, parent, false);
                    viewHolderTab = new ViewHolderTab(convertView);
                    convertView.setTag(viewHolderTab);
                    break;
                case TYPE_2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_comment, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            // Because three view types are reported, the ListView only hands back a convertView
            // inflated for the same type, so the tag cast matches the layout.
            switch (type) {
                case TYPE_0:
                    viewHolderContent = (ViewHolderContent) convertView.getTag();
                    break;
                case TYPE_1:
                    viewHolderTab = (ViewHolderTab) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_0:
                // The bracketed label uses getA_userinfo; tapping it is forwarded to
                // startPersonageFragment further down.
                viewHolderContent.aQuestion.setText("[" + mQuestion.getA_userinfo().getNick_name() + "]");
                final String title = mQuestion.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Titles over 25 characters are cut to the first 25 plus an ellipsis inside
                    // the curly quotes; a 30-character title shows 25 characters and then "...".
                    if (title.length() > 25) {
                        viewHolderContent.title.setText("“" + title.substring(0,25) + "..." + "”");
                    } else {
                        viewHolderContent.title.setText("“" + mQuestion.getTitle() + "”");
                    }
                }
                final String content = mQuestion.getContent();

                if (!TextUtils.isEmpty(content)) {
                    // Content of up to 200 characters is shown whole with the toggle hidden
                    // (INVISIBLE keeps its space); longer content shows the first 200 plus "..."
                    // and makes the toggle visible.
                    if (content.length() <= 200) {
                        viewHolderContent.more.setVisibility(View.INVISIBLE);
                        viewHolderContent.des.setText(content);
                    } else {
                        viewHolderContent.des.setText(content.substring(0, 200) + "...");
                        viewHolderContent.more.setVisibility(View.VISIBLE);
                    }
                }
                // Copied into a final local so the anonymous listener below can reach the holder.
                final ViewHolderContent finalViewHolderContent = viewHolderContent;
                // Tag "0" means collapsed, "1" means expanded.
                viewHolderContent.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The NBSEventTraceEngine enter and exit calls bracket every click handler
                        // in this adapter, with the real handling between them.
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Collapsing cuts at 200 again, which needs content longer than 200; that
                        // holds because the toggle is only visible in that case. This adapter sets
                        // the tag only inside this listener, so the first click relies on a tag
                        // already present on the button.
                        if (view.getTag().equals("0")) {
                            finalViewHolderContent.des.setText(content);
                            finalViewHolderContent.more.setTag("1");
                            finalViewHolderContent.more.setImageResource(R.mipmap.btn_more_introduce_shou);
                        } else {
                            finalViewHolderContent.des.setText(content.substring(0, 200) + "...");
                            finalViewHolderContent.more.setTag("0");
                            finalViewHolderContent.more.setImageResource(R.mipmap.btn_more_introduce);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Row 0 draws on two user records: getQ_userinfo supplies this name and the
                // avatar, while getA_userinfo supplies the bracketed label.
                viewHolderContent.name.setText(mQuestion.getQ_userinfo().getNick_name());
                viewHolderContent.tvTime.setText(DateUtil.parseDate(mQuestion.getCreatetime()));
                viewHolderContent.report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        onQuestionItemEvent.onReportEvent();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                viewHolderContent.aQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        onQuestionItemEvent.startPersonageFragment();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                final RoundRhombusImageView roundRhombusImageView = viewHolderContent.head;

                // The avatar loads as a bitmap, with icon_zhanwei as both placeholder and error
                // image. setResource is overridden so the bitmap passes through the view's
                // scanBitmap and then processImage before it is shown.
                Glide.with(mContext).load(mQuestion.getQ_userinfo().getHead_img()).asBitmap()
                        .error(R.mipmap.icon_zhanwei).placeholder(R.mipmap.icon_zhanwei).into
                        (new BitmapImageViewTarget(roundRhombusImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                roundRhombusImageView.setImageBitmap(roundRhombusImageView.processImage(roundRhombusImageView.scanBitmap(resource)));
                            }
                        });

                break;

            case TYPE_1:

                // The null_layout notice appears only when no comments are loaded; commentCount
                // still shows totalRow either way.
                if (commentList.size()==0){
                    viewHolderTab.customTextView.setVisibility(View.VISIBLE);
                }else{
                    viewHolderTab.customTextView.setVisibility(View.GONE);
                }
                viewHolderTab.commentCount.setText(""+totalRow);
                ImageView imageView = viewHolderTab.imageView;
                // The selector icon mirrors the static QuestionFragment.flag, and a new bitmap is
                // decoded from resources each time this row is bound.
                if(!QuestionFragment.flag){
                    imageView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.icon_tab_raddiobtn_normal));
                }else{
                    imageView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.icon_tab_raddiobtn_select));
                }

                viewHolderTab.selelctComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // The click reports the inverse of the current flag. This adapter never
                        // changes flag itself, so the icon only updates when the row is bound
                        // again.
                        if(!QuestionFragment.flag) {
                            onQuestionItemEvent.onRadioCommentEvent(true);
                        }else{
                            onQuestionItemEvent.onRadioCommentEvent(false);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            case TYPE_2:

                // Row position minus 2 gives the comment index: row 2 is comment 0.
                final RoundRhombusImageView commentHead = viewHolder.head;

                if (commentList.get(position-2).getUserid().equals(mQuestion.getA_userid())) {
                    // When the commenter is the answering user, the avatar and nickname come from
                    // the question's answer-side user info rather than the comment. The name is
                    // set at bind time, whether or not the avatar loads.
                    viewHolder.name.setText(mQuestion.getA_userinfo().getNick_name());
                    Glide.with(mContext).load(mQuestion.getA_userinfo().getHead_img()).asBitmap()
                            .error(R.mipmap.icon_zhanwei).placeholder(R.mipmap.icon_zhanwei).into
                            (new BitmapImageViewTarget(commentHead) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    commentHead.setImageBitmap(commentHead.processImage(commentHead.scanBitmap(resource)));
                                }
                            });
                } else {
                    // Otherwise the name and avatar come from the comment's own username and
                    // picture.
                    viewHolder.name.setText(commentList.get(position-2).getUsername());
                    Glide.with(mContext).load(commentList.get(position-2).getUserPicture()).asBitmap()
                            .error(R.mipmap.icon_zhanwei).placeholder(R.mipmap.icon_zhanwei).into
                            (new BitmapImageViewTarget(commentHead) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    commentHead.setImageBitmap(commentHead.processImage(commentHead.scanBitmap(resource)));
                                }
                            });
                }
                // A non-empty referer that differs from the getQ_userinfo nickname gets a reply
                // prefix, so referer "A" with content "ok" shows as 回复A:ok. A missing referer, or
                // one equal to that nickname, shows the plain content.
                if (!TextUtils.isEmpty(commentList.get(position-2).getRefererUName())&&
                        !commentList.get(position-2).getRefererUName().equals(mQuestion.getQ_userinfo().getNick_name())) {
                    viewHolder.content.setText("回复" + commentList.get(position-2).getRefererUName()+":"+commentList.get(position-2).getContent());
                }else{
                    viewHolder.content.setText(commentList.get(position-2).getContent());
                }
                // The like count and icon are set on every bind, so a recycled row does not keep
                // the previous comment's state.
                viewHolder.zan.setText(commentList.get(position-2).getLikeCount() + "");
                if (commentList.get(position-2).isLiked()) {
                    viewHolder.zanImg.setImageResource(R.mipmap.icon_zan_shou);
                } else {
                    viewHolder.zanImg.setImageResource(R.mipmap.icon_zan);
                }
                viewHolder.time.setText(DateUtil.parseDate(commentList.get(position-2).getCreatetime()));
                final CustomTextView zan = viewHolder.zan;
                // Listeners are set again on each bind so a recycled row captures its current
                // position; the handler receives the zan view along with the comment index.
                viewHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        onQuestionItemEvent.onZanEvent(position-2, zan);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // A tap anywhere else on the row reports the comment index to commentByUser.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        onQuestionItemEvent.commentByUser(position-2);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * The new total shows only once the tab row is bound again, for example after
     * notifyDataSetChanged.
     */
    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public int getTotalRow() {
        return totalRow;
    }

    /**
     * Callbacks for row actions. Positions passed here are already comment indexes (row minus 2),
     * and onRadioCommentEvent receives the negation of QuestionFragment.flag at click time.
     */
    public interface OnQuestionItemEvent {
        void commentByUser(int position);

        void onZanEvent(int position, CustomTextView zanView);

        void onReportEvent();

        void startPersonageFragment();

        void onRadioCommentEvent(boolean isChecked);
    }

   static class ViewHolder {
        @Bind(R.id.head)
        RoundRhombusImageView head;
        @Bind(R.id.name)
        CustomTextView name;
        @Bind(R.id.time)
        CustomTextView time;
        @Bind(R.id.content)
        CustomTextView content;
        @Bind(R.id.zan)
        CustomTextView zan;
        @Bind(R.id.zanimg)
        ImageView zanImg;
        @Bind(R.id.zanlayout)
        LinearLayout zanLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the tab row at position 1.
     */
    static class ViewHolderTab {
        @Bind(R.id.comment_count)
        CustomTextView commentCount;
        @Bind(R.id.selelct_comment)
        LinearLayout selelctComment;
        @Bind(R.id.img_select)
        ImageView imageView;
        @Bind(R.id.null_layout)
         CustomTextView customTextView;

        ViewHolderTab(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderContent {
        @Bind(R.id.a_question)
        CustomTextView aQuestion;
        @Bind(R.id.title)
        CustomTextView title;
        @Bind(R.id.des)
        CustomTextView des;
        @Nullable
        @Bind(R.id.moreimg)
        ImageButton more;
        @Bind(R.id.head)
        RoundRhombusImageView head;
        @Bind(R.id.name)
        CustomTextView name;
        @Bind(R.id.tv_time)
        CustomTextView tvTime;
        @Bind(R.id.report)
        CustomTextView report;

        ViewHolderContent(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
