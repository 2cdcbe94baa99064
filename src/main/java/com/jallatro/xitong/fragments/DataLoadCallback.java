package com.jallatro.xitong.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.client.data.request.ResultCallback;
import com.brivira.mm.farmTD3.ItemList;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import com.brivira.mm.farmTD3.checkin.ServerManager;

import java.util.ArrayList;

/**
 * 数据加载完成后的回调
 */
final class DataLoadCallback implements ResultCallback {

    /**
     * 启动该回调的系统菜单对象
     */
    final SystemMenuFragment fragment;

    /**
     * 构造器,设置操作对象
     * @param fragment 启动该回调的系统菜单对象
     */
    DataLoadCallback(final SystemMenuFragment fragment){
        this.fragment=fragment;
    }
    /**
     * 发送消息
     * @param type 结果种类,仅处理为1的情况
     */
    @Override
    public final void onResult(int type) {
        // The reply to a nickname change: the player's name, hidden while it was sent, shows
        // again, and a name taken (1) is shown on the row under the list and on the list.
        fragment.nicknameView.setVisibility(View.VISIBLE);
        // Every other result type is ignored.
        if (type == 1) {
            fragment.rankAdapter.setGuardName(ServerManager.client.getUserInfo().getNickname());
            fragment.refreshRankItem();
            fragment.rankAdapter.notifyDataSetChanged();
            // Online rank: message 1 is sent only while no LoadDataTask is running. LoadDataTask
            // clears canRequest while it works, and the user is told to wait.
            if (fragment.isOnlineRank == 1) {
                if (fragment.canRequest) {
                    Message msg2 = fragment.handler.obtainMessage();
                    msg2.what = 1;
                    fragment.handler.sendMessage(msg2);
                } else {
                    Toast.makeText(fragment.getActivity(), "正在玩命请求数据!请稍后再点击", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Offline rank: the cached list for rankType is used, and a missing cache becomes
                // an empty list, so message 0 always carries a list.
                ItemList iList = new ItemList();
                if (PrefObjectStore.getInstance(fragment.getActivity()).loadObject(fragment.rankType) != null) {
                    iList.setItems(PrefObjectStore.getInstance(fragment.getActivity()).loadObject(fragment.rankType).getItems());
                } else {
                    iList.setItems(new ArrayList());
                }

                /** 设置Bundle */
                Bundle bundle = new Bundle();
                // Message 0 carries the list under the key "data".
                bundle.putSerializable("data", iList);
                Message msg = fragment.handler.obtainMessage();
                msg.setData(bundle);
                msg.what = 0;
                fragment.handler.sendMessage(msg);
            }
        }

    }

}
