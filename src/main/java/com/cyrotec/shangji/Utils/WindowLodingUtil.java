package com.cyrotec.shangji.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.cyrotec.shangji.CustomView.CoustomProgressDialog;

public class WindowLodingUtil {
    CoustomProgressDialog dialog1;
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
        dialog1 =new CoustomProgressDialog(context,text);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(true);
        dialog1.show();

    }
    public void showSimpleProgressFinish(String text)
    {
        // If showSimpleProgress already created the dialog, it is reused without the
        // finish-on-cancel listener.
        if (dialog1==null)
        {

            dialog1 =new CoustomProgressDialog(context,text);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.setCancelable(true);
            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((FragmentActivity)context).finish();
                }
            });

        }
        dialog1.show();

    }
    public void hideSimpleProgress()
    {
        if(dialog1!=null&&dialog1.isShowing())
        {
            dialog1.dismiss();
        }

    }
}
