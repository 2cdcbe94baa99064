/*
 * Applies a timed +2 boost to the six buff stats in GameConfig on a thread of its own. Field
 * initializers save the stats and the start time when the object is built, then the constructor
 * starts the thread, whose loop adds the boost once and, once buffDurationNanos has passed, writes
 * the saved values back and stops.
 */
package com.brivira.mm.farmTD3;

public final class TimedBoostRunner implements Runnable {
	/**
	 * Taken at construction, so any delay before the thread first runs counts toward the duration.
	 */
	private long startTime = System.nanoTime();
	private int savedR = GameConfig.buffStatFirst;
	private int savedS = GameConfig.buffStatSecond;
	private int savedT = GameConfig.buffStatThird;
	private int savedU = GameConfig.buffStatFourth;
	private int savedW = GameConfig.buffStatFifth;
	private int savedX = GameConfig.buffStatSixth;
	private boolean running = true;
	private boolean boosted = false;

	public TimedBoostRunner() {
		new Thread(this).start();
	}
	
	private void applyBoost(boolean boost) {
		if (boost) {
			GameConfig.buffStatFirst += 2;
			GameConfig.buffStatSecond += 2;
			GameConfig.buffStatThird += 2;
			GameConfig.buffStatFourth += 2;
			GameConfig.buffStatFifth += 2;
			GameConfig.buffStatSixth += 2;
		} else {
			// Restoring writes the values saved at construction, so any other change to these
			// stats during the boost is overwritten too; e.g. buffStatFirst 5 becomes 7, then 5
			// again at the end even if something set it to 9 meanwhile.
			GameConfig.buffStatFirst = savedR;
			GameConfig.buffStatSecond = savedS;
			GameConfig.buffStatThird = savedT;
			GameConfig.buffStatFourth = savedU;
			GameConfig.buffStatFifth = savedW;
			GameConfig.buffStatSixth = savedX;
		}
	}

	@Override
	public void run() {
		while (this.running) {
			long elapsed = System.nanoTime() - startTime;
			// If the duration has already passed at the first check, the stats are restored
			// without ever being boosted.
			if (elapsed > GameConfig.buffDurationNanos) {
				this.running = false;
				this.applyBoost(false);
			} else if (!this.boosted) {
				this.boosted = true;
				this.applyBoost(true);
			}
		}
	}
}
