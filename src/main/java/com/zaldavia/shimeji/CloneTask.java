/*
 * Plays a clone animation, or else the first Idle animation, on the current shimeji. It then asks
 * ShimejiService to start a new shimeji at this one's current screen position.
 */
package com.zaldavia.shimeji;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

import java.io.File;

class CloneTask implements Runnable {
    final Shimeji shimeji;

    CloneTask(Shimeji shimeji) {
        this.shimeji = shimeji;
    }

    @Override
    public void run() {
        AnimationDrawable anim = ShimejiUtils.loadAnimation(shimeji.context,shimeji.folder + File.separator + "Clone", false);
        if (anim != null) {
            // Clone アニメーションがあるか
            Shimeji.applyDrawable(shimeji, anim);
            Shimeji.startAnimation(shimeji);
        } else {
            // ない場合、Idleを代わりに使う
            File idleDir = new File(shimeji.folder + File.separator + "Idle");
            File[] idleFiles = idleDir.listFiles();
            if (idleFiles != null && idleFiles.length > 0) {
                AnimationDrawable idle = ShimejiUtils.loadAnimation(shimeji.context,idleFiles[0].getAbsolutePath(),true);
                if (idle != null) {
                    Shimeji.applyDrawable(shimeji, idle);
                    Shimeji.startAnimation(shimeji);
                    // Busy is cleared only on this Idle fallback path, not after the Clone
                    // animation.
                    shimeji.busy = false;
                }
            }
        }
        Intent intent = new Intent(shimeji.context,
                ShimejiService.class);
        // Window x and y are passed so the new shimeji appears where this one stands.
        int[] location = new int[] { shimeji.imageView.layoutParams.x, shimeji.imageView.layoutParams.y };
        intent.putExtra("ShimejiLocation", location);
        intent.setAction("START_SHIMEJI");
        try {
            PendingIntent pend = PendingIntent
                    .getService(
                            shimeji.context,
                            (int) System.currentTimeMillis(),
                            intent, 0);
            pend.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
