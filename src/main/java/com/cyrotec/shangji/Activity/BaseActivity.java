package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrotec.shangji.Utils.AppManager;
import com.cyrotec.shangji.Utils.LoadingUtils;

import org.kymjs.kjframe.KJActivity;

/**
 * Base of every screen: KJActivity builds it (setRootView, @BindView, initData, initWidget); this adds the
 * shared loading dialog, the back button of the title bars and the helpers that start the next screen.
 */
public abstract class BaseActivity extends KJActivity {

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is added to the AppManager before KJActivity's onCreate builds the screen.
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    /** The title bars' back button (android:onClick="doback"). */
    public void doback(View v) {
        onBackPressed();
    }

    public void buildLoadingDialog() {
        // One dialog per activity, built on first use and shown again on later calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingUtils.getLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void cancelLoadingDialog() {
        // May be called when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startNextActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startNextActivityForResult(Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
