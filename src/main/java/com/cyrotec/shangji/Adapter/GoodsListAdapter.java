/*
 * Turns a list of Goods into list rows, reusing recycled row views through a ViewHolder kept in
 * each view's tag. The constructor stores the given list by reference, and getCount and getView
 * read it directly, so changes to that list show after the adapter is told to refresh.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.shangji.Bean.Goods;
import com.cyrotec.shangji.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Adapts a person's goods into rows with cover, title, price and stock; row clicks are handled by
 * GoodsFragment.
 */
public class GoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<Goods> goodsList;

    public GoodsListAdapter(Context context, List<Goods> list) {
        this.context = context;
        this.goodsList = list;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when items are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Goods goods = goodsList.get(position);
        // Only new rows are inflated and given a holder; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            // With attachToRoot false, the parent's layout params apply to the row, but the
            // ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_fragment_list, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.title.setText(goods.getTitle());
        viewHolder.price.setText("￥" + goods.getPrice());
        // Stock below 1, such as 0 or a negative count, shows 已售罄; a stock of 3 shows 剩余：3个.
        viewHolder.amount.setText(goods.getAmount() < 1 ? "已售罄" : "剩余：" + goods.getAmount() + "个");
        // cover_img must not be null, because Uri.parse does not accept null.
        viewHolder.cover_Img.setImageURI(Uri.parse(goods.getCover_img()));
        return convertView;
    }

    /**
     * Caches the four child views of one row, so reusing the row skips the findViewById lookups.
     */
    private static class ViewHolder {
        public SimpleDraweeView cover_Img;
        public TextView title;
        public TextView price;
        public TextView amount;

        public ViewHolder(View view) {
            cover_Img = (SimpleDraweeView) view.findViewById(R.id.iv_goods_fragment_list_cover_img);
            title = (TextView) view.findViewById(R.id.tv_goods_fragment_list_title);
            price = (TextView) view.findViewById(R.id.tv_goods_fragment_list_price);
            amount = (TextView) view.findViewById(R.id.tv_goods_fragment_list_amount);
        }
    }
}
