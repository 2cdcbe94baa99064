/*
 * Toggles sound effects from a CheckBox. It flips the global GameConfig.soundEnabled, shows
 * toggleDrawables entry 3 when on or entry 2 when off, and saves the value under "yinxiao" in the
 * activity's private preferences.
 */
package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.brivira.mm.farmTD3.GameConfig;

/**
 * 音效转换监听器
 */
final class SoundToggleListener implements View.OnClickListener {

    /**
     * 启动该监听器的系统菜单对象
     */
    final SystemMenuFragment fragment;

    /**
     * 音效开关按钮
     */
    private final CheckBox checkBox;
    /**
     * 构造器,设置操作对象
     * @param fragment 启动该监听器的系统菜单对象
     * @param checkBox 音效开关按钮
     */
    SoundToggleListener(final SystemMenuFragment fragment,CheckBox checkBox){
        this.fragment=fragment;
        this.checkBox=checkBox;
    }
    /**
     * 音效转换动作
     */
    @Override
    public final void onClick(View v) {
        // The flag is flipped first so that the icon and the stored value both use the new state;
        // true becomes false, the box shows entry 2, and false is saved.
        GameConfig.soundEnabled = !GameConfig.soundEnabled;

        if (GameConfig.soundEnabled) {
            checkBox.setBackgroundDrawable((Drawable) fragment.toggleDrawables.get(3));
        } else {
            checkBox.setBackgroundDrawable((Drawable) fragment.toggleDrawables.get(2));
        }
        /** 将设置保存 */
        SharedPreferences pref = fragment.getActivity().getPreferences(0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("yinxiao", GameConfig.soundEnabled);
        editor.commit();

    }
}
