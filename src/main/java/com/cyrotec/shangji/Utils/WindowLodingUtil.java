/*
 * Shows and hides a progress dialog tied to the Context given at construction; the field holds the
 * latest dialog so hideSimpleProgress can dismiss it. showSimpleProgress always builds a new
 * dialog with the given text, while showSimpleProgressFinish reuses any existing dialog and builds
 * one, whose cancel closes the activity, only when none exists yet.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.cyrotec.shangji.CustomView.CoustomProgressDialog;

public class WindowLodingUtil {
    CoustomProgressDialog progressDialog;
    Context context;
    public WindowLodingUtil(Context context)
    {
        this.context=context;
    }
    public void showSimpleProgress(String text)
    {
        // Creates a new dialog on every call, dismissing one still shown first, so
        // hideSimpleProgress always reaches the only dialog on screen.
        hideSimpleProgress();
        progressDialog =new CoustomProgressDialog(context,text);
        progressDialog.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog, but a tap outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.show();

    }
    public void showSimpleProgressFinish(String text)
    {
        // An existing dialog is reshown as it is: its old text stays, and one made by
        // showSimpleProgress has no cancel listener, so cancelling it leaves the activity open.
        if (progressDialog==null)
        {

            progressDialog =new CoustomProgressDialog(context,text);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            // The cast to FragmentActivity means cancelling works only when the constructor's
            // context is one; otherwise it throws ClassCastException.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((FragmentActivity)context).finish();
                }
            });

        }
        progressDialog.show();

    }
    public void hideSimpleProgress()
    {
        if(progressDialog!=null&&progressDialog.isShowing())
        {
            // The reference is kept after dismissing, so a later showSimpleProgressFinish reshows
            // this same dialog.
            progressDialog.dismiss();
        }

    }
}
