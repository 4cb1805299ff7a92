/*
 * Shows a list of orders and lays out each row by the order's module name. A commodity order shows
 * the commodity block with a quantity row. A crowdfunding order shows the funding block with no
 * quantity, and any other module reuses the commodity layout labelled "其他". The cover image comes
 * from the order's snapshot through ImgLoadUtils, and each row then gets the description, quantity
 * and total price. Row views are looked up once in ViewHolder and kept in the row's tag for reuse.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.constant.ModuleName;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private Context context;
    private List<MyOrder> list;
    private ImgLoadUtils imgLoadUtils;


    public MyOrderAdapter(Context context, List<MyOrder> list) {
        super();
        this.context = context;
        this.list = list;
        // One loader instance serves every row of this adapter.
        imgLoadUtils = new ImgLoadUtils();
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
        LayoutInflater inflater = LayoutInflater.from(context);
        MyOrder order = list.get(position);
        // Only new rows are inflated; a recycled row already carries its holder in its tag, which
        // is read back just below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_myorder_item, parent, false);
            final ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Module names are matched against the enum constant names. Each branch sets the
        // visibility of all three blocks, so a recycled row never keeps the previous order's
        // layout.
        if(order.getModule_name().equals(ModuleName.commodity.toString())){
            viewHolder.rl_type_funding.setVisibility(View.GONE);
            viewHolder.rl_type_commodity.setVisibility(View.VISIBLE);
            viewHolder.ll_num.setVisibility(View.VISIBLE);
            viewHolder.tv_shop_commodity.setText(R.string.commodity);
        }else if(order.getModule_name().equals(ModuleName.crowdfunding.toString())){
            viewHolder.ll_num.setVisibility(View.GONE);
            viewHolder.rl_type_commodity.setVisibility(View.GONE);
            viewHolder.rl_type_funding.setVisibility(View.VISIBLE);
            viewHolder.tv_crowd_funding.setText(R.string.crowdfunding);
        }else{
            viewHolder.rl_type_funding.setVisibility(View.GONE);
            viewHolder.rl_type_commodity.setVisibility(View.VISIBLE);
            viewHolder.ll_num.setVisibility(View.VISIBLE);
            viewHolder.tv_shop_commodity.setText("其他");
        }
        // Any failure reading the snapshot chain, such as a null snapshot, commodity or
        // crowdfunding, falls back to the loading image, as do unknown modules.
        try {
            if(order.getModule_name().equals(ModuleName.commodity.toString())){
                // Commodity rows use the snapshot's detail cover image, and crowdfunding rows use
                // the plain cover image.
                imgLoadUtils.DisplayForOrderList(context,viewHolder.iv_info,order.getObject_snapshot().getCommodity().getCover_img_detail());
            }else if(order.getModule_name().equals(ModuleName.crowdfunding.toString())) {
                imgLoadUtils.DisplayForOrderList(context,viewHolder.iv_info,order.getObject_snapshot().getCrowdfunding().getCover_img());
            }else {
                viewHolder.iv_info.setImageResource(R.mipmap.img_loading);
            }
        }catch (Exception e){
            viewHolder.iv_info.setImageResource(R.mipmap.img_loading);
        }
        // Both null and empty descriptions show "暂无".
        if(TextUtils.isEmpty(order.getObject_description())){
            viewHolder.tv_proname.setText("暂无");
        }else{
            viewHolder.tv_proname.setText(order.getObject_description());
        }
        // Concatenating with "" turns the quantity into text; a bare int passed to setText would
        // be read as a string resource id.
        viewHolder.tv_num.setText(""+order.getObject_total());
        // The total price is shown after a yen sign with a space on each side.
        viewHolder.tv_nomey_num.setText(" ￥ "+order.getTotal_price());
        return convertView;
    }

    /**
     * Holds the row's views, looked up once by id when the row is inflated, so rebinding a
     * recycled row needs no further lookups.
     */
    private static class ViewHolder {

        public RelativeLayout rl_img;
        public ImageView iv_info;
        public CustomTextView tv_proname;
        public CustomTextView tv_nomey_num;
        private final CustomTextView tv_num;
        private final CustomTextView tv_shop_commodity;
        private final CustomTextView tv_crowd_funding;
        public RelativeLayout rl_main;
        private RelativeLayout rl_type_commodity;
        private RelativeLayout rl_type_funding;
        public LinearLayout ll_num;

        public ViewHolder(View view) {
            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            rl_type_funding = (RelativeLayout) view.findViewById(R.id.rl_type_funding);
            rl_type_commodity = (RelativeLayout) view.findViewById(R.id.rl_type_commodity);
            iv_info = (ImageView) view.findViewById(R.id.iv_info);
            tv_proname = (CustomTextView) view.findViewById(R.id.tv_proname);
            tv_num = (CustomTextView) view.findViewById(R.id.tv_num);
            ll_num = (LinearLayout) view.findViewById(R.id.ll_num);
            tv_nomey_num = (CustomTextView) view.findViewById(R.id.tv_nomey_num);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            tv_shop_commodity = (CustomTextView) view.findViewById(R.id.tv_shop_commodity);
            tv_crowd_funding = (CustomTextView) view.findViewById(R.id.tv_crowd_funding);
        }
    }
}
