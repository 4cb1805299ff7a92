/*
 * Shows the user's push messages in a list and picks one of two row layouts per message: messages
 * of type "0" use a system-message row, and every other message uses a comment row. getView reuses
 * or inflates the row, keeps its holder in the view tag, parses the message content as JSON into a
 * UMessage and fills the row from it. Both kinds show a red dot while the message is unread. Only
 * comment rows are clickable; a click hides the dot and passes the position to the
 * MessageItemEvent given to the constructor, at most once per second.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.push.CustomMessage;
import com.cyrotec.shangji.push.UMessage;

import java.util.List;

/**
 * 将消息信息放入消息适配器里面
 *
 */
public class MyMessageAdapter extends BaseAdapter {

    /**
     * Number of row layouts; getItemViewType returns only 0 or 1, which stays inside the
     * 0..count-1 range that ListView requires.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    private Context mContext;
    private List<CustomMessage> messageList;
    //记录每次最后点击的时间
    private long mLastClickTime = 0;
    private MessageItemEvent messageItemEvent;


    public MyMessageAdapter(Context context, List<CustomMessage> list, MessageItemEvent event) {
        this.mContext = context;
        messageList = list;
        this.messageItemEvent = event;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type, or any value other than "0", falls to TYPE_1, so unknown types render as
        // comment rows.
        String type = messageList.get(position).getType();
        if (type != null && type.equals("0")) {
            return TYPE_0;
        } else {
            return TYPE_1;
        }
    }

    /**
     * 获取显示的数量
     */
    @Override
    public int getCount() {
        return (messageList.size() == 0) ? 0 : messageList.size();

    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderComment holderComment = null;
        int type = getItemViewType(position);
        // ListView only hands back a convertView that was made for the same view type, so the tag
        // cast in the else branch matches the holder class.
        if (convertView == null) {
            switch (type) {
                case TYPE_0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_mymessage_system_item, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case TYPE_1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_mymessage_comment_item, parent, false);
                    holderComment = new ViewHolderComment(convertView);
                    convertView.setTag(holderComment);
                    break;

            }
        } else {
            switch (type) {
                case TYPE_0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_1:
                    holderComment = (ViewHolderComment) convertView.getTag();
                    break;
            }
        }

        // Parsed again on every bind; the result's text fills system rows and its extra map fills
        // comment rows.
        UMessage uMessage = JSON.parseObject(messageList.get(position).getContent(), UMessage.class);

        switch (type) {
            case TYPE_0:
                holder.tvDetailTitle.setText(uMessage.text);

                holder.tvTime.setText(messageList.get(position).getTime());
                //根据信息的read属性设置框的显示
                if (!messageList.get(position).isRead()) {
                    //未读状态显示一枚小红点
                    holder.imgRead.setVisibility(View.VISIBLE);

                } else {

                    holder.imgRead.setVisibility(View.GONE);
                }
                break;
            case TYPE_1:

                // The extra values are cast to String, so a non-string value throws
                // ClassCastException; a missing title shows as "话题:null" through string
                // concatenation.
                holderComment.tvDetailTitle.setText("话题:"+(String) uMessage.extra.get("object_title"));
                holderComment.tvTime.setText(messageList.get(position).getTime());
                holderComment.tvDetailTitleContent.setText((String) uMessage.extra.get("content"));
                if (!messageList.get(position).isRead()) {
                    //未读状态显示一枚小红点
                    holderComment.imgRead.setVisibility(View.VISIBLE);
                } else {
                    holderComment.imgRead.setVisibility(View.GONE);
                }
                // Copied into a final local so the anonymous listener can reach this row's holder.
                final ViewHolderComment finalViewHolderComment = holderComment;
                // A new listener is set on each bind, so a recycled row opens the position it
                // currently shows rather than an older one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mLastClickTime is shared by all rows, so clicks less than 1000 ms apart
                        // collapse into one: clicks at 5000 ms and 5600 ms open one page, and a
                        // click at 6100 ms opens another.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Only the dot is hidden here and the item's isRead is left as it was, so
                        // the next bind of this position draws the dot again from isRead unless
                        // that flag has been set.
                        finalViewHolderComment.imgRead.setVisibility(View.GONE);
                        messageItemEvent.startCommentPage(position);
                        Log.e("点击事件", "aaa");
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_detail_title)
        TextView tvDetailTitle;
        @Bind(R.id.iv_messageread)
        ImageView imgRead;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Not static, unlike ViewHolder, so each instance holds a reference to the adapter.
     */
    class ViewHolderComment {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_detail_title)
        TextView tvDetailTitle;
        @Bind(R.id.tv_detail_title_content)
        TextView tvDetailTitleContent;
        @Bind(R.id.iv_messageread)
        ImageView imgRead;


        ViewHolderComment(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback supplied by the owner; startCommentPage receives the list position of a clicked
     * comment row.
     */
    public interface MessageItemEvent {
        void startCommentPage(int position);
    }


}
