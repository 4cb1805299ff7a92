package com.cyrotec.shangji.CustomView.iosview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-style choice box built in code. ActionSheet sits at the bottom of the screen, Alert in the
 * middle. It shows the title, the message, the destructive items (red), the other items and the
 * cancel button; any of them may be null. A tap closes the box and reports the item position to
 * the listener (see OnItemClickListener).
 */
public class AlertView {
    public enum Style {ActionSheet, Alert}

    private static final int CANCELPOSITION = -1;

    private final Dialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the box without calling the listener.
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Position -2 makes the title and the message plain labels; a null title or message adds
        // no row.
        addText(root, title, 15, Color.DKGRAY, -2);
        addText(root, msg, 13, Color.GRAY, -2);
        // Positions run across destructive items first, then the others. One destructive item and
        // two others give 0, 1 and 2, and cancel gives -1.
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                addText(root, item, 17, Color.RED, position++);
            }
        }
        if (others != null) {
            for (String item : others) {
                addText(root, item, 17, 0xFF007AFF, position++);
            }
        }
        // A null cancel text leaves out the cancel row, so the box can then close only through an
        // item or an outside tap.
        addText(root, cancel, 17, 0xFF007AFF, CANCELPOSITION);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The transparent window background leaves only the white root visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(style == Style.ActionSheet ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
    }

    /**
     * Adds one row; a position of -2 marks a label that cannot be tapped.
     */
    private void addText(LinearLayout root, String text, int sp, int color, final int position) {
        if (text == null) {
            return;
        }
        TextView textView = new TextView(root.getContext());
        int pad = (int) (12 * root.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setText(text);
        if (position != -2) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(AlertView.this, position);
                    }
                }
            });
        }
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        dialog.show();
    }
}
