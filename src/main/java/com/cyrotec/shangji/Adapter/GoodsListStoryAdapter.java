/*
 * Supplies ListView rows for goods, each with title, price, cover image and a buy button. The buy
 * button's click handler runs a fixed chain of checks: a user must be signed in, stock must be at
 * least one, and the item must not be marked off sale. Only when all pass does it open
 * GoodsConfirmOrderActivity with price, amount, id and title in a Bundle and log a "buyNow" event
 * through MobclickAgent. Every exit path of the handler calls NBSEventTraceEngine.onClickEventExit
 * to close the trace opened on entry.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.GoodsConfirmOrderActivity;
import com.cyrotec.shangji.Activity.LoginActivity;
import com.cyrotec.shangji.Bean.Goods;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GoodsListStoryAdapter extends BaseAdapter {

    private Context context;
    private List<Goods> goodsList;

    public GoodsListStoryAdapter(Context context, List<Goods> list){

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(this.context);

        final Goods goods = this.goodsList.get(position);

        // Rows are inflated only when no recycled view is given; the ViewHolder kept as the tag
        // avoids repeated view lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.goods_activity_list_story, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();


        viewHolder.title.setText(goods.getTitle());

        viewHolder.price.setText("￥ " + goods.getPrice());


        viewHolder.cover_Img.setImageURI(Uri.parse(goods.getCover_img()));





        // Set on every getView so a recycled row's button captures the goods now shown, replacing
        // the listener left from its earlier position.
        viewHolder.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);


                MessageUserSucc userInfo = UserInfoUtils.getUserInfo(context);

                // With no stored user info the tap opens LoginActivity instead of continuing to
                // buy.
                if (userInfo == null) {
                    Intent intent_to_LoginActivity = new Intent(context, LoginActivity.class);
                    context.startActivity(intent_to_LoginActivity);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // An amount of 0 or less shows a sold-out toast and stops.
                if (goods.getAmount() < 1){
                    ToastUtil.shortToast(context , "已售罄，期待下一次吧" );
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }


                    Integer putaway = goods.getPutaway();
                    // A null putaway counts as on sale; any value other than 1 shows an off-shelf
                    // toast, e.g. 0 blocks the purchase while 1 or null let it continue.
                    if (putaway != null && putaway != 1){

                        ToastUtil.shortToast(context ,"已被小编下架，请重新选择" );
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }


                    Intent intent = new Intent(context, GoodsConfirmOrderActivity.class);

                    Bundle bundle = new Bundle();

                    // These four keys are how the price, stock, id and title reach
                    // GoodsConfirmOrderActivity through the intent extras.
                    bundle.putDouble("GOODSPRICE", goods.getPrice());
                    bundle.putInt("AMOUNT", goods.getAmount());
                    bundle.putString("GOODSID", goods.getId());
                    bundle.putString("GOODS_TITLE", goods.getTitle());

                    intent.putExtras(bundle);


                    context.startActivity(intent);

                    MobclickAgent.onEvent(context, "buyNow");
                    NBSEventTraceEngine.onClickEventExit();

                }

        });

        return convertView;
    }







    private static class ViewHolder{

        public SimpleDraweeView cover_Img;

        public TextView title;

        public TextView price;

        public TextView btn_buy;

        public View bottom_line;

        public ViewHolder(View view){
            cover_Img = (SimpleDraweeView) view.findViewById(R.id.iv_goods_activity_list_cover_img);

            title = (TextView) view.findViewById(R.id.tv_goods_activity_list_title);

            price = (TextView) view.findViewById(R.id.tv_goods_activity_list_story_price);

            btn_buy = (TextView) view.findViewById(R.id.tv_goods_activity_list_story_buy);

            bottom_line = view.findViewById(R.id.v_goods_activity_list_bottom_line);

        }
    }


}
