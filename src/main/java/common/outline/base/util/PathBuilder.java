package common.outline.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Placement helpers for drawing a bitmap around a centre point; the divisor 2 centres it.
 */
public class PathBuilder {

    /**
     * Left edge of the bitmap centred on centreX and shifted by offset.
     */
    public static int left(Bitmap bitmap, int divisor, int centreX, int offset) {
        // Integer division: width 41, divisor 2, centreX 200 and offset -25 give 200 - 20 - 25 =
        // 155.
        return centreX - bitmap.getWidth() / divisor + offset;
    }

    /**
     * Top edge of the bitmap centred on centreY and shifted by offset.
     */
    public static int top(Bitmap bitmap, int divisor, int centreY, int offset) {
        return centreY - bitmap.getHeight() / divisor + offset;
    }

    /**
     * Same as top, for a part that is rotated: the canvas is saved first and restored by the caller.
     */
    public static int rotatedTop(Bitmap bitmap, int divisor, int centreY, int offset, Canvas canvas) {
        // Each rotatedTop call must be matched by exactly one canvas.restore(), or the save stack
        // keeps growing.
        canvas.save();
        return top(bitmap, divisor, centreY, offset);
    }

    /**
     * Centre x of the bitmap drawn at left, the pivot of its rotation.
     */
    public static int pivotX(Bitmap bitmap, int divisor, int left) {
        // Width 41 at left 155 with divisor 2 gives a pivot of 155 + 20 = 175.
        return left + bitmap.getWidth() / divisor;
    }
}
