/*
 * When the server reports a result, copies the fragment's rankItems into a new ItemList and posts
 * it to the fragment's handler as message 0 under the key "data", whatever cmd value arrives.
 */
package com.jallatro.xitong.fragments;

import android.os.Bundle;
import android.os.Message;

import com.client.data.request.ResultCallback;
import com.brivira.mm.farmTD3.ItemList;

import java.util.ArrayList;

/**
 * 昵称提交完成后刷新排行数据的回调
 */
final class NameSubmitCallback implements ResultCallback {

    /**
     * 启动该回调的昵称提交监听器
     */
    final NameSubmitListener listener;

    /**
     * 构造器,设置操作对象
     * @param listener 启动该回调的昵称提交监听器
     */
    NameSubmitCallback(final NameSubmitListener listener){
        this.listener=listener;
    }

    @Override
    public final void onResult(int cmd) {
        ItemList iList11 = new ItemList();
        // Copying into a new ArrayList keeps the sent list apart from later changes to rankItems.
        iList11.setItems(new ArrayList(listener.fragment.rankItems));
        /** 设置Bundle */
        Bundle bundle00 = new Bundle();
        bundle00.putSerializable("data", iList11);
        Message msg11 = listener.fragment.handler.obtainMessage();
        msg11.setData(bundle00);
        msg11.what = 0;
        listener.fragment.handler.sendMessage(msg11);
    }
}
