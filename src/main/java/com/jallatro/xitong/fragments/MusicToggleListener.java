/*
 * Toggles background music from a CheckBox. It flips the global GameConfig.musicEnabled, shows
 * toggleDrawables entry 5 when on or entry 4 when off, starts or pauses the activity's bgMusic2
 * player when one exists, and stores the new value under "yinyue".
 */
package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.TNTnew;

/**
 * 音乐转换监听器
 */
final class MusicToggleListener implements View.OnClickListener {

    /**
     * 启动该监听器的系统菜单对象
     */
    final SystemMenuFragment fragment;

    /**
     * 音乐开关按钮
     */
    private final CheckBox checkBox;
    /**
     * 构造器,设置操作对象
     * @param fragment 启动该监听器的系统菜单对象
     * @param checkBox 音乐开关按钮
     */
    MusicToggleListener(final SystemMenuFragment fragment,CheckBox checkBox){
        this.fragment=fragment;
        this.checkBox=checkBox;
    }
    /**
     * 音乐转换动作
     */
    @Override
    public final void onClick(View v) {
        GameConfig.musicEnabled = !GameConfig.musicEnabled;

        if (GameConfig.musicEnabled) {
            checkBox.setBackgroundDrawable((Drawable) fragment.toggleDrawables.get(5));
        } else {
            checkBox.setBackgroundDrawable((Drawable) fragment.toggleDrawables.get(4));
        }
        // bgMusic2 may be null; then only the flag, the icon and the stored value change.
        if (((TNTnew) fragment.getActivity()) != null) {
            if (((TNTnew) fragment.getActivity()).bgMusic2 != null) {
                if (GameConfig.musicEnabled) {
                    ((TNTnew) fragment.getActivity()).bgMusic2.start();
                } else {
                    ((TNTnew) fragment.getActivity()).bgMusic2.pause();
                }
            }
        }
        /** 将设置保存 */
        SharedPreferences pref = fragment.getActivity().getPreferences(0);
        // getPreferences(0) opens the activity's private preference file, and commit() writes
        // before returning, so the choice is kept for the next launch.
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("yinyue", GameConfig.musicEnabled);
        editor.commit();

    }
}
