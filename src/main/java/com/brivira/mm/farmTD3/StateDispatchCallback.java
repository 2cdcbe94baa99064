/*
 * When onFinished is called for its enemy, a boss enemy dispatches on its type to one of six
 * actions on itself, passing itself as the argument; a non-boss enemy, or any other type, does
 * nothing.
 */
package com.brivira.mm.farmTD3;

import com.brivira.mm.farmTD3.checkin.FrameEndListener;

final class StateDispatchCallback implements FrameEndListener {
	final Enemy2 owner;

	StateDispatchCallback(final Enemy2 enemy) {
		super();
		this.owner = enemy;
	}

	@Override
	public void onFinished() {
		if (this.owner.isBoss) {
			// Types map to Enemy2 methods: 7, 9 and 4 to the split methods, 3 to spawnExplosion, 1
			// to spawnEffect and 6 to launchProjectile.
			switch (this.owner.type) {
			case 7: {
					this.owner.splitIntoCopies(owner);
				break;
			}
			case 3: {
					this.owner.spawnExplosion(owner);
				break;
			}
			case 1: {
					this.owner.spawnEffect();
				break;
			}
			case 9: {
					this.owner.splitIntoThree(owner);
				break;
			}
			case 4: {
					this.owner.splitIntoClones(owner);
				break;
			}
			case 6: {
					this.owner.launchProjectile(owner);
				break;
			}
			default: {
				return;
			}
			}
		}
	}
}
