/*
 * Shows a person's stories followed by their works in one list, each row a title and a cover image
 * read from JSON objects. Positions below the story count map to stories, and the rest map to
 * works offset by that count. For example, with 3 stories and 2 works the count is 5, and position
 * 3 reads works[0]. The first story row and the first works row also show a section header with
 * the size of their array.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 个人的故事与作品列表适配器
 */
public class PersonalListAdapter extends BaseAdapter {
	
	private Context context;

	private JSONArray storyArray;
	private JSONArray goodsArray;


	public PersonalListAdapter(Context context, JSONArray storyArray, JSONArray goodsArray) {
		super();
		this.context = context;
		this.storyArray = storyArray;
		this.goodsArray = goodsArray;
	}

	@Override
	public int getCount() {
		// Both arrays must be non-null; an empty array simply adds no rows.
		return storyArray.size()+goodsArray.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj;
		// Uses the same index split as getView, so getItem and getView agree on which object a
		// position shows.
		if(position<storyArray.size()){
			obj = storyArray.get(position);
		}else {
			obj = goodsArray.get(position-storyArray.size());
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.showLog("rrr","position=="+position);
		JSONObject info_obj;
		if(position<storyArray.size()){
			info_obj = storyArray.getJSONObject(position);
		}else {
			info_obj = goodsArray.getJSONObject(position-storyArray.size());
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		final ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.personal_s_g_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);								// 创建一个ViewHolder
			convertView.setTag(viewHolder);										// 把viewHolder存到convertView中
		}else{
			// Every row comes from a single layout, so any recycled view carries this holder.
			viewHolder = (ViewHolder) convertView.getTag();					// 获取已经存在的convertView的viewHolder
		}
		String title=info_obj.getString("title");
		// An empty title clears the text, so a recycled row never keeps the previous row's title;
		// an empty cover leaves the image unchanged.
		if(!TextUtils.isEmpty(title)){
			viewHolder.title.setText(title);
		}else {
			viewHolder.title.setText("");
		}

		String cover_img = info_obj.getString("cover_img");
		if(!TextUtils.isEmpty(cover_img)){
			viewHolder.cover.setImageURI(Uri.parse(cover_img));
		}


		// Section headers go on the first story row and the first goods row. With no stories the
		// first row is the first goods row and takes the goods header.
		if (position == 0 && storyArray.size() > 0) {//position = 0 和 position = storyArray.size() 是分开列表的标志
			viewHolder.tag.setVisibility(View.VISIBLE);
			viewHolder.line2.setVisibility(View.VISIBLE);
			viewHolder.tag.setText("TA的故事("+storyArray.size()+")");
		}else if(position == storyArray.size()){
			viewHolder.tag.setVisibility(View.VISIBLE);
			viewHolder.line2.setVisibility(View.VISIBLE);
			viewHolder.tag.setText("TA的作品("+goodsArray.size()+")");
		}else {
			// All other rows hide the header and its divider, because a recycled header row would
			// otherwise keep them.
			viewHolder.tag.setVisibility(View.GONE);
			viewHolder.line2.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	 private static class ViewHolder {
		 public View line;
		 public View line2;
		 public TextView title;
		 public TextView tag;
		 public SimpleDraweeView cover;
		 public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.tv_personal_s_g_list_item_title);
			cover = (SimpleDraweeView) view.findViewById(R.id.iv_personal_s_g_list_item_cover);
			line = view.findViewById(R.id.v_personal_s_g_list_item_line);
			line2 = view.findViewById(R.id.v_personal_s_g_list_item_line2);
			tag = (TextView) view.findViewById(R.id.tv_personal_s_g_list_item_tag);
		}
	 }

}
