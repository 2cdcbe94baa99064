/*
 * Click listener that dismisses the Dialog handed to its constructor; the SystemMenuFragment
 * reference it keeps is not used by the click.
 */
package com.jallatro.xitong.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框的监听器
 */
final class DialogDismissListener implements View.OnClickListener {

    /**
     * 启动该回调的系统菜单对象
     */
    final SystemMenuFragment fragment;

    /**
     * 需要关闭的对话框
     */
    private final Dialog dialog;
    /**
     * 构造器,设置操作对象
     * @param fragment 启动该回调的系统菜单对象
     * @param dialog 需要关闭的对话框
     */
    DialogDismissListener(final SystemMenuFragment fragment,final Dialog dialog){
        this.fragment=fragment;
        this.dialog=dialog;
    }
    /**
     * 直接将对话框关闭
     */
    @Override
    public final void onClick(View v) {
        // Nothing is saved or sent before the dismiss.
        this.dialog.dismiss();
    }
}
