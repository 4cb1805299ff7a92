/*
 * Supplies ListView rows for a list of Discover entries, each with a person's name, career,
 * recommendation text, a heat figure and a head image shaped by RoundRhombusImageView. getView
 * reuses recycled rows through a ViewHolder whose fields ButterKnife fills, then loads the head
 * image with Glide into a custom bitmap target. The list is held by reference, so changes the
 * caller makes to it appear once the ListView redraws.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.Discover;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;

import java.util.List;

public class DiscoverListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Discover> discoverList;
    private int round;

    public DiscoverListAdapter(Context context, List<Discover> list){
        mContext = context;
        discoverList = list;
    }

    public void setRound(int round) {
        this.round = round;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives 0 and any other list gives its
        // length.
        return discoverList.size() == 0 ? 0 : discoverList.size();
    }

    @Override
    public Object getItem(int position) {
        return discoverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discover, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(discoverList.get(position).getPname());
        holder.tvTitle.setText(discoverList.get(position).getCareer());
        holder.tvDescription.setText(discoverList.get(position).getRecommendation());

        // heat is the sum of attention and share counts
        int attention = Integer.valueOf(discoverList.get(position).getAttention_count());
        int share = Integer.valueOf(discoverList.get(position).getShare_count());
        holder.tvHeat.setText(String.valueOf(attention + share));

        // The placeholder icon shows while loading, and the same icon stays if the load fails.
        Glide.with(mContext)
                .load(discoverList.get(position).getHead_img())
                .asBitmap()
                .error(R.mipmap.icon_zhanwei)
                .placeholder(R.mipmap.icon_zhanwei)
                .into(new BitmapImageViewTarget(holder.tvHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Instead of showing the bitmap as loaded, it is passed through the view's
                        // scanBitmap and then processImage, so the view's shaping is applied to
                        // every head image.
                        holder.tvHead.setImageBitmap(holder.tvHead.processImage(holder.tvHead.scanBitmap(resource)));
                    }
                });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_head)
        RoundRhombusImageView tvHead;
        @Bind(R.id.tv_name)
        CustomTextView tvName;
        @Bind(R.id.tv_title)
        CustomTextView tvTitle;
        @Bind(R.id.tv_description)
        CustomTextView tvDescription;
        @Bind(R.id.tv_heat)
        CustomTextView tvHeat;

        /**
         * ButterKnife.bind populates the annotated fields from this row view, which must happen
         * before getView touches them.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
