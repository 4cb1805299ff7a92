/*
 * Binds a list of Comment objects to comment rows in a ListView and lets each row toggle a like.
 * getView inflates item_comment_list once per recycled view and caches its subviews in a
 * ViewHolder tag. setData then fills the name, content, formatted time, like count, official reply
 * and avatar. The like button calls DianZanLogic to add or remove a like according to the
 * comment's current state. updateSingleRow lets a caller refresh only the visible row that holds a
 * given comment id, rather than the whole list.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.Logic.DianZanLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.DateUtil;
import com.cyrotec.shangji.Utils.ImageLoadHandlerFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;

import java.util.List;

public class AllCommentAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> commentList;
	private ImageLoader imageLoader;
	/**
	 * Shared by every row's like listener, so all like requests from this adapter go through one
	 * instance.
	 */
	private DianZanLogic dianZanLogic;

	public AllCommentAdapter(Context context, List<Comment> commentList) {
		this.context = context;
		this.commentList = commentList;
		imageLoader = ImageLoaderFactory.create(context);
		imageLoader.setImageLoadHandler(ImageLoadHandlerFactory
				.createHander(context));
		 dianZanLogic = new DianZanLogic(context);
	}

	public int getCount() {
		return commentList.size();
	}

	public Object getItem(int position) {
		return commentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);

		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_comment_list, parent, false);

			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		setData(viewHolder, position);
		return convertView;
	}

	/**
	 * 设置评论条目的数据
	 */
	private void setData(final ViewHolder viewHolder, final int position) {
		// Only the first row shows the header placeholder. Other rows hide it, which also resets
		// recycled views that were once row 0.
		if (position == 0) {
			viewHolder.placeholder_heard.setVisibility(View.VISIBLE);
		} else {
			viewHolder.placeholder_heard.setVisibility(View.GONE);
		}
		final Comment comment = commentList.get(position);
		viewHolder.name.setText(comment.getUsername());
		viewHolder.content.setText(comment.getContent());
		long createtime = comment.getCreatetime();
		String date = DateUtil.parseDate(createtime);
		viewHolder.time.setText(date );
		int likeCountDevice = comment.getLikeCountDevice();
		String s_likeCount = String.valueOf(likeCountDevice);
		viewHolder.zan_number.setText(s_likeCount);
		String officialReply = comment.getOfficialReply();
		// An empty or missing reply clears the text, so a recycled row never shows another
		// comment's reply.
		if (!TextUtils.isEmpty(officialReply)) {
			SpannableString spanStrContent = new SpannableString(
					"尚技" + " 回复 " + comment.getUsername() + "：" + officialReply);
			ForegroundColorSpan orangeSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.orange_1));
			// Colours characters 0 to 2 with an exclusive end, which covers exactly the
			// two-character prefix before " 回复 ".
			spanStrContent.setSpan(orangeSpan, 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.reply.setText(spanStrContent);
		} else {
			viewHolder.reply.setText("");
		}
		boolean hasLiked = comment.isHasLiked();
		// Both branches set an image, so a recycled row never keeps the previous comment's like
		// icon.
		if (hasLiked) {
			viewHolder.zan_img.setImageResource(R.mipmap.dianzan_success);
		}else{
			viewHolder.zan_img.setImageResource(R.mipmap.dianzan);
		}
		// The icon_zhanwei image shows while loading and on error. A loaded bitmap is rounded by
		// 15 and processed by the custom view before display.
		Glide.with(context).load(Uri.parse(comment.getUserPicture()))
				.asBitmap().error(R.mipmap.icon_zhanwei)
				.placeholder(R.mipmap.icon_zhanwei).into(new BitmapImageViewTarget(viewHolder.cover_Img) {
					@Override
					protected void setResource(Bitmap resource) {
						viewHolder.cover_Img.setRound(15);
						viewHolder.cover_Img.setImageBitmap(viewHolder.cover_Img.processImage(viewHolder.cover_Img.scanBitmap(resource)));
					}
				});
		viewHolder.ll_dianzan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The like state is read when the click happens, not when the row was bound, so
				// the toggle follows whatever the comment holds at that moment.
				boolean _hasLiked = comment.isHasLiked();
				if (_hasLiked) {
					dianZanLogic.deleteZan(comment.getId(), 0);
				}else{
					dianZanLogic.addZan(comment.getId(), 0,position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	private static class ViewHolder {
		public RoundRhombusImageView cover_Img;
		public TextView name;
		public TextView content;
		public TextView time;
		public TextView zan_number;
		public TextView reply;
		public View ll_dianzan;
		public ImageView zan_img;
		public View placeholder_heard;

		public ViewHolder(View view) {
			cover_Img = (RoundRhombusImageView) view
					.findViewById(R.id.iv_item_comment_list_head);
			name = (TextView) view
					.findViewById(R.id.tv_item_comment_list_name);
			content = (TextView) view
					.findViewById(R.id.tv_item_comment_list_content);
			time = (TextView) view
					.findViewById(R.id.tv_item_comment_list_time);
			ll_dianzan = view
					.findViewById(R.id.ll_item_comment_list_dianzan);
			zan_number = (TextView) view
					.findViewById(R.id.tv_item_comment_list_zan_number);
			reply = (TextView) view
					.findViewById(R.id.tv_item_comment_list_reply);
			zan_img = (ImageView) view
					.findViewById(R.id.iv_item_comment_list_zan_img);
			placeholder_heard = view.findViewById(R.id.placeholder_heard);
		}
	}

	/**
	 * 更新指定位置条目的数据
	 *
	 * @param listView
	 *            要更新数据的ListView
	 * @param id
	 *            要更新数据 Comment的id
	 */
	public void updateSingleRow(ListView listView, String id) {
		// Only visible rows are scanned, and a comment that is off screen is rebound when it
		// scrolls into view. id must not be null, and only the first matching row is refreshed.
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();

			int j = listView.getLastVisiblePosition();
			for (int i = start; i <= j; i++) {
				String _id = "";
				try {
					_id = ((Comment) listView.getItemAtPosition(i))
							.getId();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (id.equals(_id)) {
					// Child views are indexed from the first visible position, so position i sits
					// at child i - start.
					View view = listView.getChildAt(i - start);
					getView(i, view, listView);
					break;
				}
			}
		}
	}
}
