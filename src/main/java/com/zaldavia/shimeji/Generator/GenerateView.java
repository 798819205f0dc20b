/*
 * Draws a preview figure from nine part bitmaps, stacked around the centre of the canvas. The
 * constructor decodes the parts once, outside the layout editor. Each onDraw clears the canvas,
 * then places every part with PathBuilder from its bitmap, the centre coordinate and a per-part
 * offset. Parts drawn later cover earlier ones: the left limbs lie behind the torso, the right
 * limbs in front, and the head, eyes, mouth and hair on top.
 */
package com.zaldavia.shimeji.Generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import common.outline.base.util.PathBuilder;

import com.zaldavia.shimeji.R;

public class GenerateView extends SurfaceView {
    /**
     * These bitmaps stay null in edit mode. onDraw reads them only outside edit mode, so null
     * never reaches drawBitmap.
     */
    private Bitmap eyes;
    private Bitmap head;
    private Bitmap mouth;
    private Bitmap hair;
    private Bitmap torso;
    private Bitmap leftLeg;
    private Bitmap rightLeg;
    private Bitmap leftArm;
    private Bitmap rightArm;

    public GenerateView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Software rendering makes the PorterDuff clear and the bitmap draws in onDraw run on a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A SurfaceView skips its own drawing by default; this one draws the figure in onDraw.
        setWillNotDraw(false);

        // The layout editor cannot use these resources as the app does, so decoding is skipped
        // there and onDraw draws nothing.
        if (!isInEditMode()) {
            eyes = BitmapFactory.decodeResource(context.getResources(), R.drawable.eyes);
            head = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_w);
            mouth = BitmapFactory.decodeResource(context.getResources(), R.drawable.mouth);
            hair = BitmapFactory.decodeResource(context.getResources(), R.drawable.hair);
            torso = BitmapFactory.decodeResource(context.getResources(), R.drawable.torso_f_w);
            leftLeg = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_leg);
            rightLeg = BitmapFactory.decodeResource(context.getResources(), R.drawable.right_leg);
            leftArm = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_arm);
            rightArm = BitmapFactory.decodeResource(context.getResources(), R.drawable.right_arm);
        }
        // Asks for a first draw once the bitmaps are ready.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isInEditMode()) {
            // Clearing to transparent erases the previous frame, so parts do not smear across
            // redraws.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The centre of the canvas is the reference point for every part. Each one is placed
            // by a horizontal offset from canvasLeft and a vertical offset from canvasTop.
            int canvasLeft = canvas.getWidth() / 2;
            int canvasTop = canvas.getHeight() / 2;

            // Limbs get their top from rotatedTop, which also takes the canvas. The canvas is then
            // rotated about a pivot from pivotX and the limb's top edge.
            int leftLegLeft = PathBuilder.left(leftLeg,2, canvasLeft, -25);
            int leftLegTop = PathBuilder.rotatedTop(leftLeg,2, canvasTop, 115, canvas);
            canvas.rotate(0,PathBuilder.pivotX(leftLeg,2, leftLegLeft), leftLegTop);
            canvas.drawBitmap(leftLeg, leftLegLeft, leftLegTop, null);
            canvas.restore();

            int leftArmLeft = PathBuilder.left(leftArm,2, canvasLeft, -35);
            int leftArmTop = PathBuilder.rotatedTop(leftArm,2, canvasTop, 47, canvas);
            canvas.rotate(0,PathBuilder.pivotX(leftArm,2, leftArmLeft), leftArmTop);
            canvas.drawBitmap(leftArm, leftArmLeft, leftArmTop, null);
            canvas.restore();

            int torsoLeft = PathBuilder.left(torso,2, canvasLeft, -5);
            // The torso, head and face parts use top rather than rotatedTop and are drawn with no
            // rotate or restore.
            int torsoTop = PathBuilder.top(torso,2, canvasTop, 45);
            // Drawn after the left leg and arm, so the torso covers them, and before the right
            // limbs, which stay in front.
            canvas.drawBitmap(torso, torsoLeft, torsoTop, null);

            int rightLegLeft = PathBuilder.left(rightLeg,2, canvasLeft, 15);
            int rightLegTop = PathBuilder.rotatedTop(rightLeg,2, canvasTop, 115, canvas);
            canvas.rotate(0,PathBuilder.pivotX(rightLeg,2, rightLegLeft), rightLegTop);
            canvas.drawBitmap(rightLeg, rightLegLeft, rightLegTop, null);
            canvas.restore();

            int rightArmLeft = PathBuilder.left(rightArm,2, canvasLeft, 25);
            int rightArmTop = PathBuilder.rotatedTop(rightArm,2, canvasTop, 47, canvas);
            canvas.rotate(0,PathBuilder.pivotX(rightArm,2, rightArmLeft), rightArmTop);
            canvas.drawBitmap(rightArm, rightArmLeft, rightArmTop, null);
            canvas.restore();

            int headLeft = PathBuilder.left(head,2, canvasLeft, 0);
            int headTop = PathBuilder.top(head,2, canvasTop, -70);
            // The head goes on after the limbs and torso; the eyes, mouth and hair follow so that
            // they sit on top of it.
            canvas.drawBitmap(head, headLeft, headTop, null);

            int eyesLeft = PathBuilder.left(eyes,2, canvasLeft, -20);
            int eyesTop = PathBuilder.top(eyes,2, canvasTop, -60);
            canvas.drawBitmap(eyes, eyesLeft, eyesTop, null);

            int mouthLeft = PathBuilder.left(mouth,2, canvasLeft, -25);
            int mouthTop = PathBuilder.top(mouth,2, canvasTop, -15);
            canvas.drawBitmap(mouth, mouthLeft, mouthTop, null);

            int hairLeft = PathBuilder.left(hair,2, canvasLeft, 5);
            int hairTop = PathBuilder.top(hair,2, canvasTop, -75);
            canvas.drawBitmap(hair, hairLeft, hairTop, null);

        }

    }
}
