/*
 * FrameAnimation.update calls this whenever playback passes the last frame.
 */
package com.brivira.mm.farmTD3.checkin;

/**
 * 动画播放完成回调
 */
public interface AnimationEndListener {
    void onFinished();
}
