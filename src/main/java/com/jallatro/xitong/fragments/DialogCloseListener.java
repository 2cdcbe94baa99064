/*
 * Click listener that dismisses the item-selection CommonDialog it was built with; it also keeps a
 * StrengthenFragment reference that the click does not use.
 */
package com.jallatro.xitong.fragments;

import android.view.View;

import com.brivira.mm.farmTD3.checkin.CommonDialog;

/**
 * 选择物品对话框关闭的回调
 */
final class DialogCloseListener implements View.OnClickListener {

    /**
     * 启动该监听器的强化对象
     */
    final StrengthenFragment fragment;

    /**
     * 选择物品的对话框
     */
    private final CommonDialog dialog;

    /**
     * 构造器,设置操作对象
     * @param fragment 启动该监听器的强化对象
     * @param dialog 选择物品的对话框
     */
    DialogCloseListener(final StrengthenFragment fragment,final CommonDialog dialog){
        this.fragment=fragment;
        this.dialog=dialog;
    }

    /**
     * 关闭对话框
     */
    @Override
    public final void onClick(View v) {
        // Only dismisses; nothing about the choice is passed to the fragment.
        this.dialog.dismiss();
    }
}
