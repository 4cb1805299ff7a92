/*
 * The row is built in code: a 20 dp spinner and a grey label, centred with 15 dp above and below.
 * PtrFrameLayout drives the header through the PtrUIHandler callbacks. Reset and prepare hide the
 * spinner and show the pull prompt, begin shows the spinner with the refreshing text, and complete
 * hides it and shows the done text. While the user drags, onUIPositionChange switches between the
 * pull and release prompts. The callbacks touch only progressBar and textView.
 */
package com.cyrotec.shangji.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: tells the user to pull, then to release, shows a spinner while the
 * refresh runs and a done line until the header closes.
 */
public class LoadingHeadView extends FrameLayout implements PtrUIHandler {
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingHeadView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (15 * density);
        row.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * density);
        row.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(13);
        // The left padding is half the vertical pad, 7 px when pad is 15 px, and separates the
        // label from the spinner.
        textView.setPadding(pad / 2, 0, 0, 0);
        row.addView(textView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The header starts in the reset state; onUIReset does not read its frame argument, so
        // null is passed.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        textView.setText("刷新完成");
    }

    /**
     * While the finger is down, the text follows whether letting go now would start a refresh.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The text changes only during the prepare stage with a finger down; other statuses and
        // moves without a touch leave the text the other callbacks set.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            textView.setText(indicator.isOverOffsetToRefresh() ? "释放刷新" : "下拉刷新");
        }
    }
}
