/*
 * Holds the two ImageViews of a grid cell so that GridItemAdapter can reuse an inflated cell
 * through its tag without looking the views up again.
 */
package com.jallatro.xitong.fragments;

import android.widget.ImageView;

/**
 * 	GridView中显示数据用的容器类
 */
final class ViewHolder {

    /**
     * 启动该类的视图对象的图片控件
     */
    ImageView image;

    /**
     * 启动该类的视图对象的背景控件
     */
    ImageView background;

    /**
     * 启动该类的Adapter对象
     */
    final GridItemAdapter adapter;
    /**
     * 构造器
     * @param adapter 启动该类的Adapter对象
     */
    ViewHolder(final GridItemAdapter adapter){
        this.adapter=adapter;
    }
}
