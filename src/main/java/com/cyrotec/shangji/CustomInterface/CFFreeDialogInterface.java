/*
 * Callback interface whose confirm method receives a view and a message string.
 */
package com.cyrotec.shangji.CustomInterface;

import android.view.View;

public interface CFFreeDialogInterface {
    public abstract void confirm(View view, String msg);
}
