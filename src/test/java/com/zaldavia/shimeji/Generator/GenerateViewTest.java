/*
 * Draws GenerateView onto a recording canvas and, separately, inside a laid-out FrameLayout. The
 * checks are that nine parts are drawn at fixed offsets from the centre, that every canvas save is
 * matched by a restore, and that the head shows on a real bitmap.
 */
package com.zaldavia.shimeji.Generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenerateViewTest {

    /** Records where each part is drawn and how deep the save stack is at the end. */
    static class RecordingCanvas extends Canvas {
        /**
         * Each entry holds left, top, width and height, with the float positions truncated to int.
         */
        final List<int[]> drawn = new ArrayList<>();

        RecordingCanvas() {
            // A 400x300 bitmap puts the canvas centre at (200, 150), the point the offsets below
            // are measured from.
            super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Records the part instead of drawing it. Only this overload is overridden, so parts
            // drawn through another drawBitmap overload would not be recorded.
            drawn.add(new int[]{(int) left, (int) top, bitmap.getWidth(), bitmap.getHeight()});
        }
    }

    @Test
    public void drawsEveryPartAroundTheCanvasCentreAndRestoresEachSave() {
        GenerateView view = new GenerateView(RuntimeEnvironment.getApplication(), null);
        RecordingCanvas canvas = new RecordingCanvas();
        // The save count before drawing must equal the count after, which shows each save was
        // paired with a restore.
        int saves = canvas.getSaveCount();

        // Calls onDraw directly without any layout, so the positions depend only on the canvas.
        // The asserts expect the centre at (200, 150).
        view.onDraw(canvas);

        assertEquals(9, canvas.drawn.size());
        assertEquals(saves, canvas.getSaveCount());
        // The head (sixth part) is centred on (200, 150) and lifted by 70.
        int[] head = canvas.drawn.get(5);
        // For example, a head 60 pixels wide would have its left edge at 200 - 30 = 170.
        assertEquals(200 - head[2] / 2, head[0]);
        assertEquals(150 - head[3] / 2 - 70, head[1]);
        // The left leg (first part) sits 25 left of the centre and 115 below it.
        int[] leftLeg = canvas.drawn.get(0);
        assertEquals(200 - leftLeg[2] / 2 - 25, leftLeg[0]);
        // For example, a leg 40 pixels high would have its top at 150 - 20 + 115 = 245.
        assertEquals(150 - leftLeg[3] / 2 + 115, leftLeg[1]);
    }

    @Test
    public void shownInALayoutTheViewDrawsItsParts() {
        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        layout.addView(new GenerateView(RuntimeEnvironment.getApplication(), null));
        // EXACTLY specs give the view the full 400x300, so its centre matches the recording test's
        // (200, 150).
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 300);
        Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

        // Draws through the normal view drawing path onto a real bitmap instead of calling onDraw
        // directly.
        layout.draw(new Canvas(screen));

        // The head is centred 70 above the middle.
        assertNotEquals(Color.TRANSPARENT, screen.getPixel(200, 150 - 70));
    }
}
