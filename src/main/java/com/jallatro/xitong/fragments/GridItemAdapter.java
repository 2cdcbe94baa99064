/*
 * Feeds a GridView of images for a TujianFragment: setItems copies a list of Integer ids into the
 * adapter's own list, and getView turns each into a cell. Each cell shows the bitmap for its id,
 * loaded through the hosting TNTnew activity, over a bubble background from the fragment's
 * drawableCache, with one drawable for the selected position and another for the rest. Cells are
 * recycled through a ViewHolder stored as the view's tag. setSelected only records the position;
 * the grid shows it when getView runs again.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示图鉴信息的GridView自定义适配器
 */
final class GridItemAdapter extends BaseAdapter {

    /**
     * 启动该适配器的图鉴对象
     */
    final TujianFragment owner;

    /**
     * 用于显示图鉴信息的数据
     */
    private List items = new ArrayList();
    /**
     * 当前选中项的位置
     */
    private int selected = 0;
    /**
     * 启动GridView的Activity对象
     */
    private Context context;

    /**
     * 构造器,设置操作对象和context
     * @param owner 启动该适配器的图鉴对象
     * @param context 启动GridView的界面对象
     */
    public GridItemAdapter(final TujianFragment owner, Context context) {
        this.owner=owner;
        this.context = context;
    }
    /**
     * 设置当前选中项的位置
     * @param position 选中项的位置
     */
    public final void setSelected(int position) {
        this.selected = position;
    }
    /**
     * 设置当前用于显示的数据集合
     * @param items 数据集合,为List类型
     */
    public final void setItems(List items) {
        // Clears first and then copies, so later edits to the caller's list do not reach the grid;
        // a null list throws from addAll after the old items are already gone.
        this.items.clear();
        this.items.addAll(items);
    }
    /**
     * 获得集合中的元素个数
     * @return 返回items中的元素个数,为int类型
     */
    @Override
    public final int getCount() {
        return items.size();
    }
    /**
     * 获得指定索引的物品
     * @param arg0 要获得的物品的索引,为int类型
     * @return 图鉴对象中对应索引的元素
     */
    @Override
    public final Object getItem(int arg0) {
        // Reads from the owner's plantIds, not from items, so arg0 must also be a valid index in
        // that list.
        return owner.plantIds.get(arg0);
    }
    /**
     * 获得指定索引的物品的id(即给出的索引,实际就是索引)
     * @param arg0 要获得id的物品的索引,为int类型
     * @return 返回索引值,为int类型
     */
    @Override
    public final long getItemId(int arg0) {
        return arg0;
    }
    /**
     * 初始化视图界面
     * @param arg0 要生成的视图对象在adapter中的索引位置,大于等于0小于当前的count，为int类型
     * @param arg1 可复用的视图,若无可利用的,为Null,为view类型
     * @param arg2 视图对象的父界面,为ViewGroup类型
     * @return 返回获得的视图对象,为view类型
     */
    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder holder;
        // A null view means there is no cell to reuse, so grid_item is inflated and its two
        // ImageViews are cached in a ViewHolder tag, letting reused cells skip findViewById.
        if (arg1 == null) {
            holder = new ViewHolder(this);
            arg1 = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            holder.image = (ImageView) arg1.findViewById(R.id.img_grid_item);
            holder.background = (ImageView) arg1.findViewById(R.id.img_grid_item1);
            arg1.setTag(holder);
        } else {
            holder = (ViewHolder) arg1.getTag();
        }

        // The cell at selected, which is 0 at start, gets tujianpaopao2 and every other cell gets
        // tujianpaopao1; with selected 2, only the third cell shows the second bubble.
        if (arg0 == selected) {
            holder.background.setBackgroundDrawable(owner.drawableCache.get(R.drawable.tujianpaopao2));
        } else {
            holder.background.setBackgroundDrawable(owner.drawableCache.get(R.drawable.tujianpaopao1));
        }
        // The element is cast to Integer, so items must hold Integers, and the owner's activity
        // must be a TNTnew.
        BitmapDrawable tempBd = ((TNTnew) owner.getActivity()).loadBitmapDrawable((Integer) items.get(arg0));

        holder.image.setBackgroundDrawable(tempBd);
        return arg1;
    }
}
