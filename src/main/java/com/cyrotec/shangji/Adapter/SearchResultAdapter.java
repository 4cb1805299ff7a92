/*
 * Feeds an adapter view from a caller-supplied list of search results, one row per entry. getView
 * inflates sr_person_item only when no recycled row is given, caches its four child views in a
 * ViewHolder kept as the row's tag, then fills title, summary and a Glide-loaded picture. Tapping
 * a row opens PersonalNewActivity for that entry's user ID through the host activity, so the
 * result returns to that activity's onActivityResult.
 */
package com.cyrotec.shangji.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Activity.PersonalNewActivity;
import com.cyrotec.shangji.Bean.SearchResultBean;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; after the caller changes it, notifyDataSetChanged must be
	 * called so the view rereads getCount.
	 */
	private List<SearchResultBean> searchResultList;
	private Activity mActivity;

	public SearchResultAdapter(Activity ctx,List<SearchResultBean> searchResultList) {
		this.mActivity = ctx;
		this.searchResultList = searchResultList;
	}

	public int getCount() {
		return searchResultList.size();
	}

	public Object getItem(int position) {
		return searchResultList.get(position);
	}

	public long getItemId(int position) {
		// Returns the position itself, so IDs are not stable across list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchResultBean searchResultBean;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.sr_person_item, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		searchResultBean = searchResultList.get(position);
		// Read after the branch so recycled rows, which already carry a holder, skip the
		// findViewById lookups.
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.tv_username.setText(searchResultBean.getTitle());
		viewHolder.tv_des.setText(searchResultBean.getSummary());

		try {
			Glide.with(mActivity).load(searchResultBean.getPictureUrl()).asBitmap()
					.error(R.mipmap.icon_zhanwei).placeholder(R.mipmap.icon_zhanwei).into(new BitmapImageViewTarget(viewHolder.rv_user_head) {
				@Override
				protected void setResource(Bitmap resource) {
					// The loaded bitmap goes through the view's scanBitmap and then processImage
					// before being shown, in place of the target's default setResource.
					viewHolder.rv_user_head.setImageBitmap(viewHolder.rv_user_head.processImage(viewHolder.rv_user_head.scanBitmap(resource)));
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while building the request land here; a failed download shows
			// icon_zhanwei through error() instead.
			viewHolder.rv_user_head.setImageResource(R.mipmap.edit_head);
		}
		// A new listener is set on every bind, so a recycled row always opens the bean for its
		// current position.
		viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mActivity,PersonalNewActivity.class);
				intent.putExtra("PERSONAL_USERID", String.valueOf(searchResultBean.getUserid()));
				// Request code 16 identifies this launch in the activity's onActivityResult.
				mActivity.startActivityForResult(intent, 16);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public CustomTextView tv_username;
		public CustomTextView tv_des;
		public RoundRhombusImageView rv_user_head;
		public RelativeLayout rl_main;
		
		public ViewHolder(View view) {
			this.tv_des = (CustomTextView) view.findViewById(R.id.tv_des);
			this.tv_username = (CustomTextView) view.findViewById(R.id.tv_username);
			this.rv_user_head = (RoundRhombusImageView) view.findViewById(R.id.rv_user_head);
			this.rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
		}
	}

}
