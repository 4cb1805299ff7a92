package com.cyrotec.shangji.Utils;

import android.content.Context;

import com.cyrotec.shangji.CustomView.CoustomProgressDialog;

/**
 * The loading dialog of LoadingUtils: the same spinner dialog as CoustomProgressDialog.
 */
public class CustomProgressDialog extends CoustomProgressDialog {

    /**
     * theme is not used; the dialog always takes the loading_dialog style.
     */
    public CustomProgressDialog(Context context, String message, int theme) {
        super(context, message);
    }
}
