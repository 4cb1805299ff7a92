/*
 * Callback interface whose onClick receives the clicked view and a comment string.
 */
package com.cyrotec.shangji.CustomInterface;

import android.view.View;

public interface EditTextInterface {
    public void onClick(View view, String comment);
}
