/*
 * Starts a frame animation later rather than at construction: a caller can post this Runnable, and
 * run() calls start() on the AnimationDrawable it was given.
 */
package com.jallatro.xitong.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;

/**
 * 启动帧动画的可执行对象
 */
final class AnimationStartRunnable implements Runnable {

    /**
     * 启动该可执行对象的系统菜单对象
     */
    final Fragment fragment;

    /**
     * 要播放的动画
     */
    private final AnimationDrawable animation;

    /**
     * 构造器,设置操作对象
     * @param fragment 启动该可执行对象的系统菜单对象
     * @param animation 要播放的动画
     */
    AnimationStartRunnable(final Fragment fragment,final AnimationDrawable animation){
        this.fragment=fragment;
        this.animation=animation;
    }
    /**
     * 播放动画
     */
    @Override
    public final void run() {
        // The fragment reference is stored but not read; only the animation is touched.
        animation.start();
    }
}
