package com.zaldavia.shimeji.animlist;

import java.io.File;

/**
 * One frame of an animation: its image file and how long it shows, in milliseconds.
 */
public class AnimFrame {
    private File file;
    private int duration;

    public AnimFrame(File file, int duration) {
        this.file = file;
        this.duration = duration;
    }

    public File getFile() {
        return file;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The value is in milliseconds. No range is enforced, so zero or negative durations are stored
     * as given.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
