/*
 * Copies the frames and per-frame durations of a given AnimationDrawable, and on start() schedules
 * the abstract onAnimationEnd() to run once, after one full pass through the frames.
 */
package com.zaldavia.shimeji;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public abstract class AnimatedFrameDrawable extends AnimationDrawable {
    Handler handler;

    public AnimatedFrameDrawable(AnimationDrawable ad) {
        try {
            for (int i = 0; i < ad.getNumberOfFrames(); i++) {
                addFrame(ad.getFrame(i), ad.getDuration(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onAnimationEnd();

    @Override
    public void start() {
        super.start();

        // new Handler() binds to the calling thread's Looper, so start() must be called on a
        // Looper thread, usually the main one, and onAnimationEnd() runs on that thread.
        handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                onAnimationEnd();
            }
        };

        int duration = 0;

        // Total time of one pass through all frames
        for (int i = 0; i < getNumberOfFrames(); i++) {
            duration += getDuration(i);
        }

        handler.postDelayed(r, duration);
    }
}
