/*
 * Runs the owning task's send of its reporter on its own thread.
 */
package com.a.j.heartbeat;

final class SendThread extends Thread {
	final HeartbeatTask owner;

	SendThread(HeartbeatTask task) {
		super();
		owner = task;
	}

	@Override
	public final void run(){
		owner.connection.send(owner.reporter);
	}
}
