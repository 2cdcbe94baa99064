/*
 * Click listener for one entry of the item-selection dialog: it passes the stored item name to the
 * TNTnew activity's dialogHost.requestPurchase and then dismisses the dialog.
 */
package com.jallatro.xitong.fragments;

import android.view.View;

import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.checkin.CommonDialog;

/**
 * 选择被进行操作物品的监听器
 */
final class ItemSelectListener implements View.OnClickListener {

    /**
     * 启动该监听器的强化对象
     */
    final StrengthenFragment fragment;

    /**
     * 选择的物品的名称
     */
    private final String name;

    /**
     * 选择物品的对话框
     */
    private final CommonDialog dialog;

    /**
     * 构造器,设置操作对象
     * @param fragment 启动该监听器的强化对象
     * @param name 选择的物品的名称
     * @param dialog 选择物品的对话框
     */
    ItemSelectListener(final StrengthenFragment fragment,final String name,final CommonDialog dialog){
        this.fragment=fragment;
        this.name=name;
        this.dialog=dialog;
    }

    /** 将选择交给界面处理并关闭对话框 */
    @Override
    public final void onClick(View v) {
        ((TNTnew) this.fragment.getActivity()).dialogHost.requestPurchase(this.name);
        // The dismiss comes after the request, so if requestPurchase throws, the dialog stays
        // open.
        this.dialog.dismiss();
    }
}
