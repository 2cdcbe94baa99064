/*
 * Runs server work off the UI thread and uses the fragment's canRequest flag as a busy marker.
 * onPreExecute clears it, onPostExecute sets it back, and an exception caught in the background
 * also sets it.
 */
package com.jallatro.xitong.fragments;

import android.os.AsyncTask;

import com.brivira.mm.farmTD3.checkin.ServerManager;

/**
 * 在后台注册服务器监听并按需提交数值的异步任务
 */
public final class LoadDataTask extends AsyncTask {

    /**
     * 启动该异步任务的系统菜单对象
     */
    final SystemMenuFragment fragment;
    /**
     * 构造器,设置操作对象
     * @param fragment 启动该异步任务的系统菜单对象
     */
    public LoadDataTask(final SystemMenuFragment fragment){
        super();
        this.fragment=fragment;
    }
    /**
     * 注册监听器,type[1]为1时提交type[0]的数值
     * @return 固定返回"OK"
     */
    private String loadData(Integer... type) {
        try {
            ServerManager.getInstance().registerListeners();
            // type[1] equal to 1 submits type[0]: params (250, 1) submit 250, while (250, 0) only
            // register listeners. Fewer than two values throw inside the try and are caught.
            if (type[1] == 1) {
                ServerManager.getInstance().submitValue(type[0]);
            }

        } catch (Exception e) {
            fragment.canRequest = true;
            e.printStackTrace();
        }
        // "OK" is returned even after a caught exception, so onPostExecute cannot tell success
        // from failure.
        return "OK";

    }
    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadData((Integer[])params);
    }
    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String)result);
        fragment.canRequest = true;
    }
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.canRequest = false;
    }
}
