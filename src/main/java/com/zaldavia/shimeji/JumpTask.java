/*
 * Starts a jump when the shimeji is in the Jump state. At the top edge it clings instead.
 * Otherwise it shows the jump animation, or a fixed image, and lets a JumpTimer drive the motion.
 */
package com.zaldavia.shimeji;

import android.graphics.drawable.AnimationDrawable;

import java.io.File;

class JumpTask implements Runnable {
	final Shimeji shimeji;

	JumpTask(Shimeji shimeji) {
		this.shimeji = shimeji;
	}

	@Override
	public void run() {
		if (shimeji.getCurrentState().equals("Jump")) {
			if (shimeji.isAtTopEdge()) {
				// At the top edge the jump becomes clinging, and no jump timer starts.
				shimeji.startClinging();
			} else {
				AnimationDrawable anim = ShimejiUtils.loadAnimation(shimeji.context,shimeji.folder + File.separator + "Jump", false);
				if (anim != null) {
					Shimeji.applyDrawable(shimeji,anim);
					Shimeji.startAnimation(shimeji);
				} else {
					shimeji.imageView.setBackgroundResource(0);
					shimeji.imageView.setImageResource(R.drawable.shime22);
				}
				shimeji.jumpTimer = shimeji.new JumpTimer();
				shimeji.jumpTimer.start();
				// Busy is set here, while the walk and climb tasks clear it after starting their
				// timers.
				shimeji.busy = true;
			}
		}
	}
}
