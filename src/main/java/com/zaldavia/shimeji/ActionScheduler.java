/*
 * Runs the periodic behavior tick for one shimeji, under the state-machine lock. During carry,
 * jump, land, drop or fling it only cancels the pending update; otherwise it stops the running
 * threads and applies the next behavior the state machine resolves.
 */
package com.zaldavia.shimeji;

import java.util.Random;
import java.util.concurrent.TimeUnit;

class ActionScheduler implements Runnable {
	final Shimeji shimeji;

	ActionScheduler(Shimeji shimeji) {
		this.shimeji = shimeji;
	}

	@Override
	public void run() {
		synchronized (shimeji.fsmLoader) {
			if (shimeji.getCurrentState().equals("Carry") || shimeji.getCurrentState().equals("Jump") || shimeji.getCurrentState().equals("Land") || shimeji.getCurrentState().equals("Drop") || shimeji.getCurrentState().equals("Fling")) {
				if (shimeji.updateFuture != null) {
					shimeji.updateFuture.cancel(true);
				}
			} else {
				try {
					shimeji.stopAllThreads();
					// Threads are stopped first so the old behavior's timers cannot keep moving
					// the view while the new behavior starts.
					BehaviorState behavior = shimeji.fsmLoader.resolveCurrentState();
					shimeji.handleBehavior(behavior);
				} catch (Exception ignored) {
				}
			}
			// Always reschedules, 4 to 6 seconds later because nextInt(3) yields 0, 1 or 2.
			// Exceptions above are swallowed, so a failed behavior still reaches this line.
			shimeji.executor.schedule(shimeji.updateTask, 4 + (new Random().nextInt(3)), TimeUnit.SECONDS);
		}
	}
}
