/*
 * Opens a new LeaderboardScreen for the owner's activity on each run, passing the owner along.
 */
package com.a.tracking;

final class LeaderboardRunnable implements Runnable {
	final AdManager owner;
	
	LeaderboardRunnable(final AdManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		new LeaderboardScreen(this.owner.activity, this.owner).show();
	}
}
