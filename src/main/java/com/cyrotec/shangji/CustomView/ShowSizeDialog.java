/*
 * newInstance stores the caller's Bundle as the arguments. onCreateView builds a plain ImageView
 * in code, hands the URL to Glide and returns the view as the dialog's content.
 */
package com.cyrotec.shangji.CustomView;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the size-chart picture whose URL the arguments carry under "CF_SHOW_SIZE_IMG_URL". A tap
 * on the picture closes it.
 */
public class ShowSizeDialog extends DialogFragment {

    /**
     * Fragment arguments are kept when the fragment is recreated, so the URL survives a rotation.
     */
    public static ShowSizeDialog newInstance(Bundle args) {
        ShowSizeDialog dialog = new ShowSizeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This removes the dialog's title row so only the picture shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(getActivity());
        // Adjusting the bounds lets the view take the picture's aspect ratio instead of a fixed
        // box.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String url = getArguments() == null ? null : getArguments().getString("CF_SHOW_SIZE_IMG_URL");
        // Missing arguments, a missing key or an empty URL leave the view empty, but a tap still
        // closes it.
        if (url != null && url.length() > 0) {
            Glide.with(this).load(url).into(imageView);
        }
        return imageView;
    }
}
