/*
 * On each timer tick, HeartbeatTask copies the user id and type from settings into its one shared
 * ReportSender. It then starts a new SendThread, so the network send runs off the Timer thread.
 * connection and reporter are package-visible so that SendThread can reach them.
 */
package com.a.j.heartbeat;

import com.client.ServiceLocator;
import com.client.net.MessageSender;
import com.client.protocol.report.ReportSender;
import com.client.data.Settings;

import java.util.TimerTask;

public final class HeartbeatTask extends TimerTask {

	MessageSender connection = MessageSender.getInstance();
	
	private Settings settings = ServiceLocator.getInstance().getSettings();
	
	ReportSender reporter = new ReportSender();

	@Override
	public final void run() {
		// User type 0 sends the user name as the id, and type 1 sends the numeric user id as a
		// string. Any other type leaves whatever id the reused reporter already held.
		if (settings.getUserType() == 0) {
			reporter.setUserId(settings.getUserName());
		} else if (settings.getUserType() == 1) {
			reporter.setUserId(String.valueOf(settings.getUserId()));
		}
		reporter.setUserType(settings.getUserType());
		System.out.println("发送------------");
		SendThread sendThread = new SendThread(this);
		sendThread.start();
	}
}
