/*
 * Binds a list of Answer objects to answers_item rows, showing a quoted title, the asker's
 * nickname and avatar, the comment count and the content. Rows are recycled through a ViewHolder
 * stored as the view's tag. Avatars are loaded with Glide into the custom rounded image view.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.Answer;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ImageLoadHandlerFactory;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;

import java.util.List;

/**
 * 问答列表适配器
 */
public class AnswersListAdapter extends BaseAdapter {
    private Context context;
    private List<Answer> answerList;
    private ImageLoader imageLoader;

    public AnswersListAdapter(Context context, List<Answer> answerList) {
        this.context = context;
        this.answerList = answerList;

        imageLoader = ImageLoaderFactory.create(context);
        imageLoader.setImageLoadHandler(ImageLoadHandlerFactory
                .createHander(context));
    }

    @Override
    public int getCount() {
        return answerList.size();
    }

    @Override
    public Object getItem(int position) {
        return answerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the list positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// The whole bind is wrapped in try, so a failure only logs; the row keeps whatever it
    	// showed before, and if inflation itself failed, convertView may be returned as null. A
    	// missing getQ_userinfo() gives an empty name and the placeholder avatar.
    	try {
    		LayoutInflater mInflater = LayoutInflater.from(context);
    		
    		// Read before inflation, so a position outside the list throws into the catch below
    		// and nothing is bound.
    		Answer answer = answerList.get(position);
    		
    		if (convertView == null) {
    			convertView = mInflater
    					.inflate(R.layout.answers_item, parent, false);
    			
    			ViewHolder viewHolder = new ViewHolder(convertView);
    			convertView.setTag(viewHolder);
    		}
    		
    		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
    		String title = answer.getTitle();
    		// An empty title clears the text, so a recycled row never keeps another answer's title.
    		if (!TextUtils.isEmpty(title)) {
    			// Titles longer than 25 characters are cut. A 30-character title shows its first
    			// 25 characters followed by "..." inside the quotes, while a title of exactly 25
    			// is shown whole.
    			if (title.length() > 25) {
    				viewHolder.title.setText("“"+title.substring(0, 25)+"...”");
				}else{
					viewHolder.title.setText("“"+title+"”");
				}
			}else {
				viewHolder.title.setText("");
			}
    		
    		// Without user info the nickname is empty, and the avatar call below passes a null
    		// model in the same case.
    		viewHolder.name.setText(answer.getQ_userinfo() == null ? "" : answer.getQ_userinfo().getNick_name());
    		int commentNum = answer.getComment_num();
    		// The heat field shows the comment count as plain digits, so 12 becomes "12".
    		viewHolder.heat.setText(String.valueOf(commentNum));
    		viewHolder.content.setText(answer.getContent());
    		
    		Glide.with(context).load(answer.getQ_userinfo() == null ? null : Uri.parse(answer.getQ_userinfo().getHead_img())).asBitmap()
					.error(R.mipmap.icon_zhanwei).placeholder(R.mipmap.icon_zhanwei)
					.into(new BitmapImageViewTarget(viewHolder.cover_Img) {
						@Override
						protected void setResource(Bitmap resource) {
							// Runs only when a bitmap loads. It applies a rounding of 15 and the
							// view's own processing before showing the image, while placeholder
							// and error images are shown unprocessed.
							viewHolder.cover_Img.setRound(15);
							viewHolder.cover_Img.setImageBitmap(viewHolder.cover_Img.processImage(viewHolder.cover_Img.scanBitmap(resource)));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return convertView;
    }

    /**
     * Holds the five subviews, looked up once per inflated row, so later binds skip findViewById.
     */
    private static class ViewHolder {
        public RoundRhombusImageView cover_Img;
        public TextView title;
        public TextView name;
        public TextView heat;
        public TextView content;

        public ViewHolder(View view) {
            cover_Img = (RoundRhombusImageView) view
          		.findViewById(R.id.img_answers_item_head);
            title = (TextView) view
            		.findViewById(R.id.tv_answers_item_title);
            name = (TextView) view
            		.findViewById(R.id.tv_answers_item_name);
            content = (TextView) view
            		.findViewById(R.id.tv_answers_item_des);
            heat = (TextView) view
            		.findViewById(R.id.tv_answers_item_heat);
        }
    }
}
