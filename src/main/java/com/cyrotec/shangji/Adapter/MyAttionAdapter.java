/*
 * Supplies ListView rows for a list of MyAttion entries, showing a summary, a title, a shaped head
 * image from Glide, and a footer divider on all but the last row. Tapping a row opens
 * PersonalNewActivity for that entry's object id via startActivityForResult, so the hosting
 * Activity receives the result under request code 16. The context given to the constructor must be
 * an Activity, because the click handler casts it to one.
 */
package com.cyrotec.shangji.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Activity.PersonalNewActivity;
import com.cyrotec.shangji.Bean.MyAttion;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MyAttionAdapter extends BaseAdapter {

    private Context context;
    private List<MyAttion> list;

    public MyAttionAdapter(Context context, List<MyAttion> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        final MyAttion myAttion = this.list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_myattion_item, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Concatenating with an empty string means a null value shows as the text "null" instead
        // of being passed to setText as null.
        viewHolder.tv_des.setText("" + myAttion.getSummary());
        viewHolder.tv_username.setText("" + myAttion.getTitle());

        // the last item has no footer divider
        if (position == list.size() - 1) {
            viewHolder.v_foot.setVisibility(View.GONE);
        } else {
            viewHolder.v_foot.setVisibility(View.VISIBLE);
        }

        // If building the Glide request throws, the edit_head image is set instead; a failed load
        // after the request starts shows the error icon.
        try {
            Glide.with(context)
                    .load(myAttion.getPictureUrl())
                    .asBitmap()
                    .error(R.mipmap.icon_zhanwei)
                    .placeholder(R.mipmap.icon_zhanwei)
                    .into(new BitmapImageViewTarget(viewHolder.rv_user_head) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The bitmap passes through scanBitmap and then processImage before it
                            // is displayed.
                            viewHolder.rv_user_head.setImageBitmap(viewHolder.rv_user_head.processImage(viewHolder.rv_user_head.scanBitmap(resource)));
                        }
                    });
        } catch (Exception ee) {
            viewHolder.rv_user_head.setImageResource(R.mipmap.edit_head);
        }

        // Reset on every bind so a recycled row opens the profile of the entry it now shows.
        viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // The object id is sent as a string under PERSONAL_USERID, and the cast below
                // throws ClassCastException if the context is not an Activity.
                Intent intent = new Intent(context, PersonalNewActivity.class);
                intent.putExtra("PERSONAL_USERID", String.valueOf(myAttion.getObjectId()));
                ((Activity) context).startActivityForResult(intent, 16);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        public TextView tv_des;
        public CustomTextView tv_username;
        public RoundRhombusImageView rv_user_head;
        public View v_foot;
        public RelativeLayout rl_main;

        /**
         * Each view is looked up once per inflated row; v_foot is the divider that getView shows
         * or hides.
         */
        public ViewHolder(View convertView) {
            tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            tv_username = (CustomTextView) convertView.findViewById(R.id.tv_username);
            rv_user_head = (RoundRhombusImageView) convertView.findViewById(R.id.rv_user_head);
            rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            v_foot = convertView.findViewById(R.id.v_lv_myattion_item_foot);
        }
    }


}
