/*
 * Builds its whole layout in code, as a vertical column of title, amount field and confirm button,
 * instead of inflating a layout file. newInstance attaches the arguments, and setClickListener
 * must be called before the user taps confirm, or the tap does nothing.
 */
package com.cyrotec.shangji.CustomView;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.shangji.CustomInterface.CFFreeDialogInterface;

/**
 * Asks for the amount of a free ("无偿支持") crowdfunding support. The confirm button hands the
 * typed amount, as text, to the listener, which checks it and closes the dialog.
 */
public class CFFreeDialog extends DialogFragment {
    /**
     * Not saved with the fragment's state, so after the fragment is recreated it stays null until
     * set again, and confirm taps are ignored meanwhile.
     */
    private CFFreeDialogInterface clickListener;

    public static CFFreeDialog newInstance(Bundle args) {
        CFFreeDialog dialog = new CFFreeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setClickListener(CFFreeDialogInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, which is why this runs first
        // in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16dp to pixels: density 2.0 gives 32 and 1.5 gives 24, and the cast drops any
        // fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getActivity());
        title.setText("无偿支持");
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        final EditText amount = new EditText(getActivity());
        amount.setHint("请输入支持金额（元）");
        // The number class with the decimal flag accepts digits and one decimal point, such as
        // 12.5, but no sign, so a negative amount cannot be typed.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(amount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(getActivity());
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The text is trimmed first, so "  5 " arrives as "5" and an empty field
                    // arrives as "" rather than null.
                    clickListener.confirm(v, amount.getText().toString().trim());
                }
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
