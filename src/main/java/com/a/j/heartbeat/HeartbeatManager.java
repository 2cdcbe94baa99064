/*
 * Lazily created singleton that owns at most one Timer running HeartbeatTask 5000 ms after start
 * and then every 9*60*1000 = 540000 ms until stop.
 */
package com.a.j.heartbeat;

import java.util.Timer;

/**
 * Schedules the heartbeat task: first after 5 seconds, then every 9 minutes.
 */
public final class HeartbeatManager {
	private static HeartbeatManager Instance = null;
	private Timer timer = null;

	public static HeartbeatManager getInstance() {
		if (Instance == null)
			Instance = new HeartbeatManager();
		return Instance;
	}

	public final void start() {
		// start does nothing while a timer exists. stop nulls the timer so a later start builds a
		// new one, because a cancelled Timer cannot be scheduled again.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new HeartbeatTask(), 5000, 9*60*1000);
		}
	}
	
	public final void stop(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}

}
