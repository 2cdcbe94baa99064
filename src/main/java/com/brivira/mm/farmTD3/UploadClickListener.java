/*
 * Handles a click on the reward badge. With a network and a server session, it registers an
 * UploadCallback and sends rankType with the first entry's map and score. With no session, it
 * starts a login and shows a failure text; with no network, it shows a network error text.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

import com.client.ServiceLocator;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.jallatro.net.CommonUtils;

final class UploadClickListener implements View.OnClickListener {
	final RankListAdapter owner;

	UploadClickListener(RankListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtils.isNetworkAvailable(this.owner.activity)) {
			ServerManager.getInstance();
			if (ServerManager.client.getSession() != null) {
				ServerManager.getInstance();
				ServiceLocator client = ServerManager.client;
				ServiceLocator.setCallback(new UploadCallback(this));
				// Only items.get(0) is sent, the one entry for which getView attaches this
				// listener.
				ServerManager.getInstance().sendRequest(
						this.owner.rankType,
						Integer.valueOf(
								((LevelInfo) this.owner.items.get(0)).map)
								.intValue(),
						Integer.valueOf(((LevelInfo) this.owner.items.get(0))
								.getScore()).intValue());
			} else {
				// The upload is not retried here; a later click sends it once a session exists.
				ServerManager.getInstance().login(
						CommonUtils
								.getSubscriberId(this.owner.activity),
						TNTnew.getDeviceKey());
				this.owner.activity.sendTextMessage("上传失败，请稍等再试!");
			}
		} else {
			this.owner.activity.sendTextMessage("网络异常，请检查联网设置后重试!");
		}
	}
}
