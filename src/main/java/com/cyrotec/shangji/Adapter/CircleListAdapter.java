/*
 * Shows a list of questions. Each row carries the answerer's name, a shortened title and content,
 * the asker's avatar and name, and a comment count. getView reuses rows through a
 * ButterKnife-bound ViewHolder and loads the avatar with Glide, passing the bitmap through the
 * image view's own processing before display. Taps on the answerer tag, the content area or the
 * user area go to the OnCircleItemEvent callback with the row position, and the caller handles
 * navigation.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CircleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Question> questionList;

    private OnCircleItemEvent mOnCircleItemEvent;

    public CircleListAdapter(Context context, List<Question> questionList,
                             OnCircleItemEvent onCircleItemEvent) {
        this.mContext = context;
        this.questionList = questionList;
        this.mOnCircleItemEvent = onCircleItemEvent;
    }

    @Override
    public int getCount() {
        // An empty list yields zero rows; otherwise each question is one row.
        return questionList.size() == 0 ? 0 : questionList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The tag shows the answerer's nick name, taken from getA_userinfo, in square brackets.
        viewHolder.aQuestion.setText("[" + questionList.get(position).getA_userinfo().getNick_name() +"]");

        String title = questionList.get(position).getTitle();
        // An empty or null title clears the text, so a recycled row never keeps another
        // question's title.
        if (!TextUtils.isEmpty(title)){
            // Titles over 25 characters show their first 25 plus an ellipsis inside the quote
            // marks; for example, a 30-character title loses its last 5 characters.
            if (title.length()>25){
                viewHolder.title.setText("“"+title.substring(0,25)+"...”");
            }else {
                viewHolder.title.setText("“"+title+"”");
            }
        }else {
            viewHolder.title.setText("");
        }

        // Content is trimmed before the length check, so surrounding whitespace does not count.
        // Over 100 characters, it shows the first 100 plus an ellipsis.
        String des = questionList.get(position).getContent().trim();
        if(des.length()>100){
            viewHolder.des.setText(des.substring(0,100)+"...");
        }else {
            viewHolder.des.setText(des);
        }
        viewHolder.name.setText(questionList.get(position).getQ_userinfo().getNick_name());
        // Appending "" turns the count into a String, because TextView.setText with an int would
        // treat it as a string resource id.
        viewHolder.tvHeat.setText(questionList.get(position).getComment_num() + "");

        // The same icon serves as placeholder and error image. The custom target passes the loaded
        // bitmap through scanBitmap and then processImage on the RoundRhombusImageView before
        // showing it.
        Glide.with(mContext)
                .load(questionList.get(position).getQ_userinfo().getHead_img())
                .asBitmap()
                .error(R.mipmap.icon_zhanwei)
                .placeholder(R.mipmap.icon_zhanwei)
                .into(new BitmapImageViewTarget(viewHolder.head) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        viewHolder.head.setImageBitmap(
                                viewHolder.head.processImage(
                                        viewHolder.head.scanBitmap(resource)
                                )
                        );
                    }
                });
        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHolder.aQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mOnCircleItemEvent.startPersonageFragment(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The content area and the user area both open the question content for this position.
        viewHolder.questionContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mOnCircleItemEvent.startQuestionContentFragment(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        viewHolder.mUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mOnCircleItemEvent.startQuestionContentFragment(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.a_question)
        CustomTextView aQuestion;
        @Bind(R.id.title)
        CustomTextView title;
        @Bind(R.id.des)
        CustomTextView des;
        @Bind(R.id.head)
        RoundRhombusImageView head;
        @Bind(R.id.name)
        CustomTextView name;
        @Bind(R.id.tv_heat)
        CustomTextView tvHeat;
        @Bind(R.id.question_layout)
        LinearLayout mQuestionLayout;
        @Bind(R.id.question_content_layout)
        LinearLayout questionContentLayout;
        @Bind(R.id.user_layout)
        RelativeLayout mUserLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the host to handle row taps; each position indexes the list given to the
     * adapter's constructor.
     */
    public interface OnCircleItemEvent {
        void startPersonageFragment(int position);
        void startQuestionContentFragment(int position);
    }

}
