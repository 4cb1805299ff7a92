/*
 * Profile-editing screen that collects a nickname and an avatar and submits them together with the
 * ticket, message and phone number from the starting intent. Tapping the avatar opens an action
 * sheet that chooses between the camera and the gallery. Either result is passed to the system
 * crop activity, and the 200×200 bitmap it returns is written to a file and uploaded through
 * LoginInfoLogic together with userSucc and the avatar view. Submitting passes the nickname field,
 * the same userSucc and the intent values to that logic object. The back key is consumed and the
 * back arrow is hidden, so neither one leaves the screen.
 */
package com.cyrotec.shangji.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.shangji.Bean.Message;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.Logic.LoginInfoLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.PicUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class LoginInfoActivity extends BaseActivity implements TraceFieldInterface{

    @BindView(id = R.id.et_nickname,click = true)
    private EditText et_nickname;

    @BindView(id = R.id.ri_user,click = true)
    private RoundRhombusImageView ri_user;

    @BindView(id = R.id.iv_submit,click = true)
    private ImageView iv_submit;

    private ImageView iv_back;

    @BindView(id = R.id.tv_action,click = true)
    private TextView tv_action;
    @BindView(id = R.id.tv_name,click = true)
    private TextView tv_name;

    @BindView(id = R.id.v_line,click = true)
    private View v_line;

    // 用来标识请求照相功能的activity
    private static final int CAMERA_WITH_DATA = 3023;
    private final String CROP_ACTION = "com.android.camera.action.CROP";
    // 用来标识请求裁剪图片后的activity
    private final int CROP_IMAGE = 3025;
    private final String IMAGE_TYPE = "image/*";
    /**
     * Request code for gallery picks. Its value of 0 differs from 3023 and 3025, which lets
     * onActivityResult tell the three results apart.
     */
    private final int IMAGE_CODE = 0;

    /**
     * Filled from intent extras in initData and passed unchanged to editSubmit.
     */
    private String ticket;
    private String phonenum;
    private Message message;

    private LoginInfoLogic infoLogic = new LoginInfoLogic();

    private ImgLoadUtils imgLoadUtils = new ImgLoadUtils();
    /**
     * The same instance goes to UpUserHeardForRegistinfo after an avatar upload and to editSubmit
     * on submit, so both calls work on one object.
     */
    private MessageUserSucc userSucc = new MessageUserSucc();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_logininfo);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getString(R.string.edit_user_info));
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) {
            tv_name.setTypeface(typeface);
        }
        iv_back.setVisibility(View.GONE);
    }
    @Override
    public void initData() {
        super.initData();
        try {
            // A missing extra leaves its field null without throwing. The catch covers a
            // serializable extra that cannot be cast to Message.
            ticket = getIntent().getStringExtra("ticket");
            message = (Message) getIntent().getSerializableExtra("message");
            phonenum = getIntent().getStringExtra("phone");
        } catch (Exception e) {
            e.printStackTrace();
        }

        v_line.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_submit:
                infoLogic.editSubmit(this,et_nickname,userSucc,message,ticket,phonenum);
                break;
            case R.id.ri_user:
                // The action sheet shows a cancel button and two items: position 0 is the
                // take-photo string and position 1 is the choose-picture string, in the order of
                // the array.
                new AlertView(getString(R.string.userhead_choose_title), null, getString(R.string.cancel), null, new String[]{getString(R.string.userhead_take_photo), getString(R.string.userhead_choose_pic)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                goPhoto();
                                break;
                            case 1:
                                goAlbum();
                                break;
                        }
                    }
                }).show();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }
    private void goPhoto(){
        // 调用android的相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to the shared temp file instead of returning it. For
        // that reason, the CAMERA_WITH_DATA case builds the same URI again rather than reading
        // data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getSdImageUri());
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }
    /**
     * Builds a file URI for temp.jpg in a shangji folder at the external storage root and creates
     * the folder if it is missing. Every call gives the same path, so each new photo overwrites
     * the last one.
     */
    public Uri getSdImageUri() {
        File Image_Directory = new File(Environment
                .getExternalStorageDirectory() + File.separator + "shangji"); //添加文件夹
        if (!Image_Directory.exists()) {
            Image_Directory.mkdirs(); //如果没有此文件夹则创建
        }
        File file = new File(Image_Directory, "temp.jpg"); //申明File
        return Uri.fromFile(file);
    }
    private void goAlbum(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent, IMAGE_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 从相册选取图片时
                case IMAGE_CODE:
                    try {
                        // A gallery result whose data is null throws here. The catch absorbs the
                        // exception, and no crop starts.
                        Uri originalUri = data.getData();
                        clipPhoto(originalUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_WITH_DATA:
                    clipPhoto(getSdImageUri());
                    break;

                // 取得裁剪后的图片
                case CROP_IMAGE:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Because clipPhoto sets return-data, the cropped bitmap comes back in
                            // the data extra, not as a file.
                            Bitmap bmp_photo = extras.getParcelable("data");
                            /**
                             * 上传服务器代码
                             */
                            doCropPhoto(bmp_photo);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Aspect values of 1 and output values of 200 ask for a square 200×200 crop. The result
     * returns under CROP_IMAGE.
     */
    public void clipPhoto(Uri uri) {
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(uri, IMAGE_TYPE);
        // 输出裁剪的图片显示大小设置
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // 裁剪后的结果是通过Intent返回的，设置为true就是在Intent中返回一些数据（拿到这个图片的bitmap）
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_IMAGE);
    }
    protected void doCropPhoto(Bitmap data) {
        // After PicUtil writes the bitmap to contenttop_1.png, the upload starts only if that file
        // exists. Otherwise a failure toast is shown and nothing is sent.
        PicUtil.writrePiic("/mnt/sdcard/myImage/" ,"contenttop_1.png",data,100);
        File file = new File("/mnt/sdcard/myImage/contenttop_1.png");
        if (file.exists()) {
            infoLogic.UpUserHeardForRegistinfo(this,file,userSucc,ri_user);
        } else {
            Toast.makeText(this, "555~照片上传失败了", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for KEYCODE_BACK consumes the key, so back does nothing on this screen.
        // Every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // In each of these lifecycle overrides, the NBS monitoring hook runs before the superclass
        // call.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
