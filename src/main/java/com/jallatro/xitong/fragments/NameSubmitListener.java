/*
 * Handles the confirm button of the nickname dialog. The typed text is cut to five characters.
 * With no current user, the name goes straight to ServerManager.connect with a NameSubmitCallback
 * that refreshes the ranking. A name equal to the current nickname only posts message 3 to the
 * fragment's handler. Otherwise, when the network is up, the fragment's nickname view is hidden
 * and connect is called with the fragment's nicknameListener as the callback; without a network,
 * the user gets a text message.
 */
package com.jallatro.xitong.fragments;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.client.ServiceLocator;
import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.jallatro.net.CommonUtils;

/**
 * 昵称提交动作的回调
 */
final class NameSubmitListener implements View.OnClickListener {
    /**
     * 启动该回调的系统菜单对象
     */
    final SystemMenuFragment fragment;
    /**
     * 输入框
     */
    private final EditText text;
    /**
     * 昵称修改对话框
     */
    private final Dialog dialog;
    /**
     * 构造器,设置操作对象
     * @param fragment 启动该监听器的系统菜单对象
     * @param text 输入框
     * @param dialog 昵称修改对话框
     */
    NameSubmitListener(final SystemMenuFragment fragment,final EditText text,final Dialog dialog){
        this.fragment=fragment;
        this.text=text;
        this.dialog=dialog;
    }
    @Override
    public final void onClick(View v) {
        if(null!=text.getText()){
            String name=this.text.getText().toString().toString();
            // Longer names are cut, so "abcdefg" becomes "abcde"; a five-letter name comes back
            // unchanged from substring.
            if(null!=name&&name.length()>=5){//昵称长度超限则截断
                name=name.substring(0, 5);
            }
            ServerManager.getInstance();
            if(ServerManager.client.getCurrentUser()==null){//尚无用户信息，直接提交昵称，完成后刷新排行
                ServerManager.getInstance();
                // The callback is set before connect so that the reply goes to NameSubmitCallback.
                ServiceLocator.setCallback(new NameSubmitCallback(this));
                ServerManager.getInstance().connect(name);
                this.dialog.dismiss();
                return;
            }
            ServerManager.getInstance();
            if(name.equals(ServerManager.client.getCurrentUser().getNickname())){//昵称未改变
                Message msg=this.fragment.handler.obtainMessage();
                msg.what=3;
                this.fragment.handler.sendMessage(msg);
                this.dialog.dismiss();
                return;
            }
        }
        if(CommonUtils.isNetworkAvailable(this.fragment.getActivity())){// 有网络,则直接连线修改昵称
            // The view is hidden while the request is out; the catch below shows it again if
            // connect throws.
            this.fragment.nicknameView.setVisibility(View.INVISIBLE);
            if(null!=text.getText()){
                String name=this.text.getText().toString().toString();
                if(null!=name&&name.length()>=5){//昵称长度超限则截断
                    name=name.substring(0, 5);
                }
                // A failed connect is logged, the nickname view is shown again and the user is told;
                // the dialog is dismissed either way.
                try {
                    ServerManager.getInstance();
                    // The callback is set before connect so that the reply reaches the fragment's
                    // nicknameListener.
                    ServiceLocator.setCallback(this.fragment.nicknameListener);
                    ServerManager.getInstance().connect(name);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    this.fragment.nicknameView.setVisibility(View.VISIBLE);
                    ((TNTnew) this.fragment.getActivity()).sendTextMessage("修改昵称失败,请稍后再试!");
                }
                this.dialog.dismiss();
            }
        }else{//无网络，不可以更改昵称
            ((TNTnew) this.fragment.getActivity()).sendTextMessage("修改昵称需要联网,请先连接网络!");
            this.dialog.dismiss();
        }
    }
}
