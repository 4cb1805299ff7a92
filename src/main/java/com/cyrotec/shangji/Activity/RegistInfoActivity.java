/*
 * Collects a nickname and an avatar after registration, using the ticket and account passed in the
 * launching Intent. Tapping ri_user opens an action sheet; the chosen camera or gallery intent
 * returns to onActivityResult, which sends the image through clipPhoto to a square crop. The
 * cropped bitmap comes back as an extra, and doCropPhoto writes it to a file and uploads it. The
 * same userSucc instance is passed to both the avatar upload and the nickname submit. The back key
 * is consumed, so the user cannot leave this screen with it.
 */
package com.cyrotec.shangji.Activity;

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

import com.cyrotec.shangji.Bean.Account;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.Logic.EditInfoLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.PicUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class RegistInfoActivity extends BaseActivity implements TraceFieldInterface {

    @BindView(click = true, id = R.id.et_nickname)
    private EditText et_nickname;
    @BindView(click = true, id = R.id.tv_name)
    private TextView tv_name;
    @BindView(click = true, id = R.id.ri_user)
    private RoundRhombusImageView ri_user;
    @BindView(click = true, id = R.id.iv_submit)
    private ImageView iv_submit;
    @BindView(click = true, id = R.id.tv_action)
    private TextView tv_action;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView iv_back;
    @BindView(click = true, id = R.id.v_line)
    private View v_line;

    /**
     * account and ticket are filled in initData and stay null if the extras are absent.
     */
    private Account account;
    private String ticket;

    private EditInfoLogic editLogic = new EditInfoLogic();
    private ImgLoadUtils imgLoadUtils = new ImgLoadUtils();
    /**
     * These request codes tell onActivityResult which flow a result belongs to: camera, crop, or
     * gallery (0).
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private final int CROP_IMAGE = 3025;
    private final String CROP_ACTION = "com.android.camera.action.CROP";
    private final String IMAGE_TYPE = "image/*";
    private final int IMAGE_CODE = 0;
    private boolean sdImageUri;

    /**
     * The avatar upload and editSubmit both receive this one instance, so they work on the same
     * user object.
     */
    private MessageUserSucc userSucc = new MessageUserSucc();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_registinfo);
        //隐藏iv_back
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
        // A wrong type in the account extra throws ClassCastException. It is caught here, which
        // leaves the fields null rather than crashing.
        try {
            ticket = getIntent().getStringExtra("ticket");
            account = (Account) getIntent().getSerializableExtra("account");
        } catch (Exception e) {
            e.printStackTrace();
        }
        v_line.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {

            case R.id.iv_submit:
                // The nickname view, the shared user object, the account and the ticket all go to
                // EditInfoLogic. The success event is logged on every tap, whatever the submit
                // outcome.
                editLogic.editSubmit(RegistInfoActivity.this, et_nickname, userSucc, account, ticket);
                MobclickAgent.onEvent(this,"register_success");
                break;

            case R.id.ri_user:
                new AlertView(getString(R.string.userhead_choose_title), null, getString(R.string.cancel), null, new String[]{getString(R.string.userhead_take_photo), getString(R.string.userhead_choose_pic)},
                        this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item, int position) {
                        // Positions follow the order of the item array: 0 is take photo and 1 is
                        // choose picture.
                        switch (position) {
                            case 0:
                                goPhoto();
                                break;
                            case 1:
                                goAlbum();
                                break;
                        }
                    }
                })
                        .show();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void goPhoto() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image to the temp file rather than into the result Intent.
        // The camera result later crops the same Uri, which works because getSdImageUri always
        // builds the same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getSdImageUri());
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    private void goAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent, IMAGE_CODE);
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored in all three flows.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_CODE:// 相册选取返回的图片
                    try {
                        // If the gallery returns no Intent, data is null, and the exception is
                        // caught here so no crop starts.
                        Uri originalUri = data.getData();// 获得图片的uri
                        clipPhoto(originalUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_WITH_DATA:// 相机获取返回的图片
                    clipPhoto(getSdImageUri());
                    break;
                case CROP_IMAGE:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The bitmap is in the "data" extra because clipPhoto set return-data
                            // to true.
                            Bitmap bmp_photo = extras.getParcelable("data");
                            doCropPhoto(bmp_photo);
                        }
                    }
                    break;
            }
        }
    }

    private void clipPhoto(Uri uri) {
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(uri, IMAGE_TYPE);
        intent.putExtra("crop", "true");
        // The 1:1 aspect and the 200 by 200 output give a square avatar of 200 by 200 pixels,
        // whatever the source size.
        intent.putExtra("aspectX", 1); // 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出X方向的像素
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_IMAGE);
    }

    protected void doCropPhoto(Bitmap data) {
        // The bitmap is written at quality 100. The file's existence is then checked, and only a
        // file that really exists is uploaded; otherwise a failure toast is shown.
        PicUtil.writrePiic("/mnt/sdcard/myImage/", "contenttop_1.png", data, 100);
        File f = new File("/mnt/sdcard/myImage/contenttop_1.png");
        if (f.exists()) {
            editLogic.UpUserHeardForRegistinfo(RegistInfoActivity.this, f, userSucc, ri_user);
        } else {
            Toast.makeText(this, "555~照片上传失败了", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For KEYCODE_BACK, true is returned without calling super, which swallows the press.
        // Every other key goes to the default handling.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    public Uri getSdImageUri() {
        // Creates the directory under external storage if it is missing. temp.jpg is overwritten
        // by each new capture.
        File Image_Directory = new File(Environment.getExternalStorageDirectory()
                + File.separator + "shangji");
        if (!Image_Directory.exists()) {
            Image_Directory.mkdirs();
        }
        File file = new File(Image_Directory, "temp.jpg");
        return Uri.fromFile(file);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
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
