/*
 * Progress dialog with a custom layout that shows a message beside an image playing the loading
 * animation.
 */
package com.cyrotec.shangji.CustomView;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.R;

public class CoustomProgressDialog extends ProgressDialog {
    private TextView mMessageView;
    private CharSequence mMessage;
    private ImageView dialog;
    private Context context;
    /**
     * Only this constructor stores the context and message that onCreate uses for the text and for
     * loading the animation; it applies the loading_dialog style.
     */
    public CoustomProgressDialog(Context context, CharSequence message) {
	this(context, R.style.loading_dialog);
	this.context = context;
	mMessage = message;
    }
    public CoustomProgressDialog(Context context, int theme) {
	super(context, theme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The layout must be set before the findViewById calls below, which read from it.
	setContentView(R.layout.custom_progress_dialog);
	dialog = (ImageView) findViewById(R.id.pro_custom_progress_dialog);
	mMessageView = (TextView) findViewById(R.id.message);
	mMessageView.setText(mMessage);
	Animation hyperspaceJumpAnimation = AnimationUtils
		.loadAnimation(context, R.anim.loading_animation);
	dialog.startAnimation(hyperspaceJumpAnimation);
    }
}
