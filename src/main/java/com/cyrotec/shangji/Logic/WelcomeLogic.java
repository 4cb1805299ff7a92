/*
 * Runs the welcome screen: it fetches one recommended advert, shows its image, then leaves for
 * MainActivity either after a delay or when the user taps the image. The first entry of the
 * reply's data array supplies the image url, the link and the target type. A tap routes by type to
 * MainActivity with the matching id extra, or opens a web link. A background WaitTask sleeps two
 * seconds and then opens MainActivity. The image callback that starts the wait and the click
 * handler that interrupts it share one Thread array. The context must be an Activity, because
 * goMainActivity and the click paths cast it.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotec.shangji.Activity.MainActivity;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.bitmap.BitmapCallBack;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class WelcomeLogic {
    private KJHttp httpUtils;
    private ImgLoadUtils imgLoadUtils;
    /**
     * Context used by WaitTask. getWelcomeRecommend takes its own con parameter, and its callbacks
     * use that one instead.
     */
    private Context con;
    public WelcomeLogic(Context con){
        httpUtils= HttpUtils.getHttpUtils();
        imgLoadUtils = new ImgLoadUtils();
        this.con=con;
    }

    /**
     * 获取欢迎页推荐信息
     * @param imageView
     * @param rl
     */
    public void getWelcomeRecommend(final Context con,final ImageView imageView,final RelativeLayout rl) {
        //匿名内部类不能访问非final类型，所以用数组来创建
        final Thread[] thread = new Thread[1];
        // Builds a fresh HttpParams rather than using the shared helper, carrying only clientid
        // and token.
        HttpParams params = new HttpParams();
        params.put("clientid","YOUR_CLIENT_ID");
        params.put("token","YOUR_TOKEN");
        httpUtils.post(BaseUrl.Welcome_Recommend, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try{
                    JSONObject jsonObject= NBSJSONObjectInstrumentation.init(t);
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    // Only the first element of data is used. An empty array throws here and falls
                    // into the catch below, which still starts the wait so the screen moves on.
                    JSONObject dataObject=jsonArray.getJSONObject(0);
                    final String picurl=dataObject.getString("img_url");
                    final String str_url=dataObject.getString("link_url");
                    final String object_type=dataObject.getString("object_type");
                    // object_id must be an integer in the reply; otherwise getInt throws and the
                    // same fallback applies.
                    final int object_id=dataObject.getInt("object_id");
                    imageView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v,this);
                            MobclickAgent.onEvent(con,"first_advert");
                            // The type checks are separate ifs, but since the strings differ at
                            // most one branch runs. An unrecognised type only records the
                            // analytics event and leaves the screen to the pending wait.
                            if(object_type.equals("service")){
                                try {
                                    if(thread[0].isAlive()){
                                        // Interrupts the pending wait so it does not open
                                        // MainActivity a second time: WaitTask catches the
                                        // interrupt and skips goMainActivity.
                                        thread[0].interrupt();
                                    }
                                    Intent intent=new Intent(con, MainActivity.class);
                                    intent.putExtra("type",object_type);
                                    // Each type passes its id under its own extra key: COURSE_ID
                                    // for service, GOODS_ID for product, PERSONAL_USERID for
                                    // people and STORYID for story. The image url is added only
                                    // for service and product.
                                    intent.putExtra("COURSE_ID",object_id);
                                    intent.putExtra("IMG_URL",picurl);
                                    con.startActivity(intent);
                                    ((Activity)con).finish();
                                }catch (Exception e){
                                    goMainActivity(con);
                                }
                            }

                            if(object_type.equals("product")){
                                if(thread[0].isAlive()){
                                    thread[0].interrupt();
                                }
                                try {
                                    Intent intent = new Intent(con, MainActivity.class);
                                    intent.putExtra("type",object_type);
                                    intent.putExtra("GOODS_ID",object_id);
                                    intent.putExtra("IMG_URL",picurl);
                                    con.startActivity(intent);
                                    ((Activity)con).finish();
                                }catch (Exception e){
                                    goMainActivity(con);
                                }
                            }
                            if(object_type.equals("people")){
                                if(thread[0].isAlive()){
                                    thread[0].interrupt();
                                }
                                try {
                                    Intent intent=new Intent(con,MainActivity.class);
                                    intent.putExtra("type",object_type);
                                    intent.putExtra("PERSONAL_USERID",object_id);
                                    con.startActivity(intent);
                                    ((Activity)con).finish();
                                }catch (Exception e){
                                    goMainActivity(con);
                                }
                            }
                            if(object_type.equals("story")){
                                if(thread[0].isAlive()){
                                    thread[0].interrupt();
                                }
                                try {
                                    Intent intent=new Intent(con,MainActivity.class);
                                    intent.putExtra("type",object_type);
                                    intent.putExtra("STORYID",object_id);
                                    con.startActivity(intent);
                                    ((Activity)con).finish();
                                }catch (Exception e){
                                    goMainActivity(con);
                                }
                            }

                            // A web link opens in an external viewer without interrupting the wait
                            // or finishing this screen, so WaitTask still moves to MainActivity
                            // afterwards.
                            if(object_type.equals("weblink")){
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    String fullUrl=str_url;
                                    if(!str_url.startsWith("http://") && !str_url.startsWith("https://")){
                                        fullUrl="http://"+str_url;
                                    }
                                    Uri url = Uri.parse(fullUrl);
                                    intent.setData(url);
                                    con.startActivity(intent);
                                }catch (Exception e){
                                    goMainActivity(con);
                                }
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    // Loads the advert image into imageView. The wait begins only after a
                    // successful load, and a failed load goes straight to MainActivity.
                    KJBitmap tools=new KJBitmap();
                    tools.display(imageView,picurl,new BitmapCallBack(){
                        @Override
                        public void onPreLoad() {
                            super.onPreLoad();
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            super.onSuccess(bitmap);
                            // One second after the image callback the image is shown and the
                            // two-second wait begins; the main thread is not held meanwhile.
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rl.setVisibility(View.GONE);
                                    imageView.setVisibility(View.VISIBLE);
                                    WaitTask waitTask=new WaitTask();
                                    // Stores the thread in the shared slot so a later tap can
                                    // interrupt it. From image load to MainActivity takes about
                                    // three seconds: one second of delay plus two of sleep.
                                    thread[0] = new Thread(waitTask);
                                    thread[0].start();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            super.onFailure(e);
                            goMainActivity(con);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    // A parse failure still starts a plain two-second wait, so the screen moves on
                    // even without a usable advert.
                    WaitTask waitTask=new WaitTask();
                    thread[0] = new Thread(waitTask);
                    thread[0].start();

                }

            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);//error:未请求到数据
                // A transport failure skips the advert and goes straight to MainActivity.
                goMainActivity(con);

            }

            @Override
            public void onLoading(long count, long current) {
                //下载或上传中... ...
                super.onLoading(count, current);
            }
        });
    }

    /**
     * Runs on a background thread: it sleeps two seconds, then opens MainActivity using the outer
     * con field. An interrupt during the sleep lands in the catch, so goMainActivity is skipped;
     * this is how a tap cancels the automatic exit.
     */
    public class WaitTask implements Runnable {
        @Override
        public void run() {
            try{
                Thread.sleep(2000);
                goMainActivity(con);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts MainActivity with request code 17, finishes this screen, and sets anim_fixation as
     * both the enter and exit transition. con must be an Activity, or the casts throw
     * ClassCastException.
     */
    public void goMainActivity(Context con){
        Intent intent=new Intent(con,MainActivity.class);
        ((Activity)con).startActivityForResult(intent,17);
        ((Activity)con).finish();
        ((Activity)con).overridePendingTransition(R.anim.anim_fixation, R.anim.anim_fixation);
    }

}
