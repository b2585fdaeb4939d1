package com.ixdario.videobar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdario.videobar.activity.VipActivity;
import com.ixdario.videobar.data.ConfigPrefs;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The list row's player. A VIP video plays only its free time for a user who is not VIP: past it,
 * playback stops and VipActivity opens from 1001 (try play).
 */
public class VideoPlayer extends JCVideoPlayerStandard {

    public ImageView thumbImage;
    /**
     * Seconds a non-VIP user may watch; 0 is no cap.
     */
    private int maxShowTime;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = thumbImageView;
    }

    public void setUp(String url, String title) {
        setUp(url, SCREEN_LAYOUT_LIST, title);
    }

    public void setMaxShowTime(int seconds) {
        maxShowTime = seconds;
    }

    /**
     * The full-screen player is built anew through the one-argument constructor; it keeps the
     * row's cap.
     */
    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        if (JCVideoPlayerManager.getSecondFloor() instanceof VideoPlayer) {
            ((VideoPlayer) JCVideoPlayerManager.getSecondFloor()).maxShowTime = maxShowTime;
        }
    }

    @Override
    public void setProgressAndText() {
        super.setProgressAndText();
        if (maxShowTime > 0 && !ConfigPrefs.isVip()
                && getCurrentPositionWhenPlaying() >= maxShowTime * 1000) {
            releaseAllVideos();
            getContext().startActivity(VipActivity.getIntent(getContext(), 1001));
        }
    }
}
