/*
 * Shows person stories as list rows with a name, a career, a title closed by a quotation mark, a
 * cover image and a head portrait. The cover goes through a Fresco SimpleDraweeView that shows a
 * CustomProgressBar while it loads. The portrait goes through Glide as a bitmap and is reshaped by
 * the RoundRhombusImageView before display. Row views are found once in ViewHolder and kept in the
 * row's tag.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.PersonageStory;
import com.cyrotec.shangji.CustomView.CustomProgressBar;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PersonageStoryAdapter extends BaseAdapter {


    private Context context;
    private List<PersonageStory> personageStoryList;


    public PersonageStoryAdapter(Context context, List<PersonageStory> list) {
        super();
        this.context = context;
        this.personageStoryList = list;
    }

    @Override
    public int getCount() {
        return personageStoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return personageStoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        PersonageStory personageStory = personageStoryList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_list_item, parent, false);
            final ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Final so that the Glide target below can reach this row's portrait view.
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.name.setText(personageStory.getPname());
        viewHolder.introduce.setText(personageStory.getCareer());
        viewHolder.details.setText(personageStory.getTitle() + "”");

        viewHolder.cover_Img.setImageURI(Uri.parse(personageStory.getCover_img()));

        // The same icon stands in while loading and on failure, so a missing or broken head image
        // still shows the icon.
        Glide.with(context).load(personageStory.getHead_img()).asBitmap().error(R.mipmap.icon_zhanwei)
                .placeholder(R.mipmap.icon_zhanwei).into(new BitmapImageViewTarget(viewHolder.iv_heard){
            @Override
            protected void setResource(Bitmap resource) {
                // Overriding setResource sends the loaded bitmap through scanBitmap and then
                // processImage on the portrait view, instead of setting it directly.
                viewHolder.iv_heard.setImageBitmap(viewHolder.iv_heard.processImage(viewHolder.iv_heard.scanBitmap(resource)));
            }
        });

        return convertView;
    }

    private class ViewHolder {

        public TextView name;
        public RoundRhombusImageView iv_heard;
        public TextView details;
        public TextView introduce;
        public SimpleDraweeView cover_Img;

        public ViewHolder(View view) {
            cover_Img = (SimpleDraweeView) view.findViewById(R.id.iv_home_list_item_cover_Img);
            GenericDraweeHierarchy hierarchy = cover_Img.getHierarchy();
            // Set once when the holder is created; the hierarchy keeps it for every later cover
            // load in this row.
            hierarchy.setProgressBarImage(new CustomProgressBar());
            name = (TextView) view.findViewById(R.id.tv_home_list_item_name);
            iv_heard = (RoundRhombusImageView) view.findViewById(R.id.iv__home_list_item_heard);
            introduce = (TextView) view.findViewById(R.id.tv_home_list_item_job_introduce);
            details = (TextView) view.findViewById(R.id.tv_home_list_item_details);
        }
    }
}
