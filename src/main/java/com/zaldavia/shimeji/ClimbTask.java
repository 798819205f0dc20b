/*
 * Starts climbing once the shimeji is in the Climb state. At the top edge it uses a ceiling
 * animation and view offset; otherwise it uses a wall animation and offset. It then hands movement
 * to a ClimbTimer.
 */
package com.zaldavia.shimeji;

import android.graphics.drawable.AnimationDrawable;

import java.io.File;

class ClimbTask implements Runnable {
	final Shimeji shimeji;
	final int offset;

	ClimbTask(Shimeji shimeji,int offset) {
		this.shimeji = shimeji;
		this.offset = offset;
	}

	@Override
	public void run() {
		if (shimeji.getCurrentState().equals("Climb")) {
			boolean ceiling;
			// At the top edge the view is shifted up by a third of its height. On a wall it is
			// shifted left by a third of its width. For a 90-pixel view that is 30 pixels.
			if (shimeji.isAtTopEdge()) {
				ceiling = true;
				AnimationDrawable anim = ShimejiUtils.loadAnimation(shimeji.context,shimeji.folder + File.separator + "Climb (Ceiling)", false);
				if (anim != null) {
					shimeji.imageView.setOffset(0,-shimeji.imageView.getHeight() / 3);
					Shimeji.applyDrawable(shimeji, anim);
					Shimeji.startAnimation(shimeji);
				} else {
					// With no custom animation, the image is cleared so the built-in background
					// animation shows through.
					shimeji.imageView.setImageResource(android.R.color.transparent);
					shimeji.imageView.setBackgroundResource(R.drawable.ceiling_animation);
				}
			} else {
				ceiling = false;
				AnimationDrawable anim = ShimejiUtils.loadAnimation(shimeji.context,shimeji.folder + File.separator + "Climb", false);
				if (anim != null) {
					shimeji.imageView.setOffset(-shimeji.imageView.getWidth()/3,0);
					Shimeji.applyDrawable(shimeji, anim);
					Shimeji.startAnimation(shimeji);
				} else {
					shimeji.imageView.setImageResource(android.R.color.transparent);
					shimeji.imageView.setBackgroundResource(R.drawable.climb_animation);
				}
			}

			// Runs again here so the built-in background animation in the fallback branches is
			// started too.
			Shimeji.startAnimation(shimeji);

			// The ceiling flag and offset tell the timer which surface it is moving along.
			shimeji.climbTimer = shimeji.new ClimbTimer(ceiling,offset);
			shimeji.climbTimer.start();

			shimeji.busy = false;
		}
	}
}
