/*
 * Plays a video ad over a still image. The controls and the prepare listener are set before the
 * URI, so the listener is in place before preparation can complete; it then hides the image and
 * starts playback.
 */
package com.cyrotec.shangji.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.cyrotec.shangji.R;

/**
 * 视频广告: plays the video at the "url" extra, showing the ad image ("img" extra) until it is ready.
 */
public class VideoActivity extends BaseActivity {

    private VideoView vv_video;
    private ImageView iv_img;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video);
        vv_video = (VideoView) findViewById(R.id.vv_video);
        iv_img = (ImageView) findViewById(R.id.iv_video_img);
    }

    @Override
    public void initData() {
        Glide.with(this).load(getIntent().getStringExtra("img")).into(iv_img);
        vv_video.setMediaController(new MediaController(this));
        // Playback starts only here; until then the still image covers the view.
        vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                iv_img.setVisibility(View.GONE);
                vv_video.start();
            }
        });
        vv_video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
    }
}
