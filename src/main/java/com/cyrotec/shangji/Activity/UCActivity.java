/*
 * Lets the signed-in user edit the nickname and replace the head image. The head image goes
 * through three activity results. The camera writes to temp.jpg in a cache dir, or the gallery
 * returns a picture. Either one is sent to a crop activity, and the cropped 200x200 bitmap is
 * written to uc_head.png and uploaded through EditInfoLogic. The nickname is saved on its own by
 * the submit click, which builds an Account from the stored user.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.shangji.Bean.Account;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.Logic.EditInfoLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.PicUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

/**
 * 个人中心：修改昵称和头像，保存后发送UP_VIEW广播（EditInfoLogic）
 */
public class UCActivity extends BaseActivity {

    @BindView(id = R.id.et_nickname)
    private EditText et_nickname;
    @BindView(id = R.id.ri_user, click = true)
    private RoundRhombusImageView ri_user;
    @BindView(id = R.id.iv_submit, click = true)
    private ImageView iv_submit;
    @BindView(id = R.id.tv_name)
    private TextView tv_name;

    /**
     * Request codes for the three results; IMAGE_CODE is the gallery pick.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int CROP_IMAGE = 3025;
    private static final int IMAGE_CODE = 0;

    /**
     * Read in initData, which runs before initWidget and onClick use it, so this screen expects a
     * signed-in user.
     */
    private MessageUserSucc userSucc;
    private EditInfoLogic editLogic = new EditInfoLogic();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_uc);
    }

    @Override
    public void initData() {
        super.initData();
        userSucc = UserInfoUtils.getUserInfo(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getString(R.string.uc_center));
        et_nickname.setText(userSucc.getNick_name());
        new ImgLoadUtils().DisplayForHead(this, ri_user, userSucc.getHead_img());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_submit:
                Account account = new Account();
                // The stored id is a string parsed here into the Account's int id, so it must be a
                // decimal string.
                account.setId(Integer.parseInt(userSucc.getId()));
                account.setMobile(userSucc.getReg_tel());
                editLogic.editSubmit(this, et_nickname, userSucc, account, userSucc.getTicket());
                break;
            case R.id.ri_user:
                new AlertView(getString(R.string.userhead_choose_title), null, getString(R.string.cancel), null,
                        new String[]{getString(R.string.userhead_take_photo), getString(R.string.userhead_choose_pic)},
                        this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full photo to this file instead of returning
                            // it, so the result handler rebuilds the same path to find it.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getImageFile("temp.jpg")));
                            startActivityForResult(intent, CAMERA_WITH_DATA);
                        } else if (position == 1) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, IMAGE_CODE);
                        }
                    }
                }).show();
                break;
        }
    }

    private File getImageFile(String name) {
        // Uses the external cache dir when available, otherwise the internal cache dir. Both sides
        // of the camera flow call this, so they agree on the path.
        return new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, shot or crop ends the flow without changes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IMAGE_CODE && data != null) {
            clipPhoto(data.getData());
        } else if (requestCode == CAMERA_WITH_DATA) {
            clipPhoto(Uri.fromFile(getImageFile("temp.jpg")));
        } else if (requestCode == CROP_IMAGE && data != null && data.getExtras() != null) {
            // The crop returns the bitmap itself under the data extra, because clipPhoto asks for
            // return-data.
            Bitmap bmp_photo = data.getExtras().getParcelable("data");
            File file = getImageFile("uc_head.png");
            PicUtil.writrePiic(file.getParent(), file.getName(), bmp_photo, 100);
            // Uploads only when a file is present; otherwise the user gets a toast and the head
            // image stays as it was.
            if (file.exists()) {
                editLogic.UpUserHeardForRegistinfo(this, file, userSucc, ri_user);
            } else {
                Toast.makeText(this, "555~照片上传失败了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clipPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Requests a square 1:1 crop scaled to 200x200 and returned as a bitmap in the result
        // extras; the result comes back with CROP_IMAGE.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_IMAGE);
    }
}
