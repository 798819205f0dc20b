/*
 * Frame animation for standing. When it finishes, the view falls back to one still standing image.
 */
package com.zaldavia.shimeji;

import android.graphics.drawable.AnimationDrawable;

class StandFrameAnimation extends AnimatedFrameDrawable {
    final Shimeji shimeji;

    StandFrameAnimation(Shimeji shimeji, AnimationDrawable drawable) {
        super(drawable);
        this.shimeji = shimeji;
    }

    @Override
    public void onAnimationEnd() {
        // The background is cleared first so a background animation cannot keep showing behind the
        // still image.
        shimeji.imageView.setBackgroundResource(0);
        shimeji.imageView.setImageResource(R.drawable.shime1);
    }
}
