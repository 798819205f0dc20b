/*
 * Starts walking when the shimeji is in the Walk state. It plays the custom walk animation, or the
 * built-in one, and lets a WalkTimer move the view.
 */
package com.zaldavia.shimeji;

import android.graphics.drawable.AnimationDrawable;

import java.io.File;

class WalkTask implements Runnable {
    final Shimeji shimeji;

    WalkTask(Shimeji shimeji) {
        this.shimeji = shimeji;
    }

    @Override
    public void run() {
        // If the state changed before this task ran, nothing happens.
        if (shimeji.getCurrentState().equals("Walk")) {
            AnimationDrawable anim = ShimejiUtils.loadAnimation(shimeji.context,shimeji.folder + File.separator + "Walk", false);
            if (anim != null) {
                Shimeji.applyDrawable(shimeji, anim);
            } else {
                // With no custom animation, the image is cleared so the built-in background walk
                // animation shows through.
                shimeji.imageView.setImageResource(android.R.color.transparent);
                shimeji.imageView.setBackgroundResource(R.drawable.walk_animation);
            }

            Shimeji.startAnimation(shimeji);

            shimeji.walkTimer = shimeji.new WalkTimer();
            shimeji.walkTimer.start();

            // Busy is cleared once the timer has taken over the movement.
            shimeji.busy = false;
        }
    }
}
