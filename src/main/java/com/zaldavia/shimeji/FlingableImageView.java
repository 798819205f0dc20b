/*
 * Hosts a Shimeji in its own overlay window and turns touches into carry, drag and fling calls on
 * that Shimeji. The constructor builds the window's LayoutParams from the size setting and a start
 * position. onTouchEvent feeds the gesture detector, tracks velocity and records where each
 * gesture started. A long press, reported back through the OnGestureListener methods, toggles
 * ceiling mode at the top edge; anywhere else it asks whether to close the Shimeji. When
 * pass-through is enabled, the window is made untouchable and touches go to the base ImageView.
 */
package com.zaldavia.shimeji;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import com.zaldavia.shimeji.dialog.YesNoDialog;

public class FlingableImageView extends ImageView implements GestureDetector.OnGestureListener{
    private GestureDetectorCompat gestureDetector;
    private int width;
    private int height;
    private float velocityX;
    private float velocityY;
    private Shimeji shimeji;
    private VelocityTracker velocityTracker = null;
    private int offsetX;
    private int offsetY;
    /**
     * Package-private horizontal scale used by draw(); a value of -1 mirrors the image about its
     * center.
     */
    float scaleX = 1.0f;
    public float touchStartRawX;
    public float touchStartRawY;
    /**
     * The window origin at the start of the current gesture, set on ACTION_DOWN and again on
     * ACTION_UP, alongside the raw touch start point.
     */
    public int windowStartX;
    public int windowStartY;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Non-null while a close dialog is showing, which stops a second long press from opening
     * another. Both dialog buttons reset it to null.
     */
    private Dialog closeDialog;

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas) {
        // The scale is applied before the translate, so the offset is scaled as well. With scaleX
        // -1 and offsetX 10, the content moves 10 px left instead of right.
        canvas.scale(scaleX, 1, getWidth() / 2, getHeight() / 2);
        canvas.translate(offsetX, offsetY);
        super.draw(canvas);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Log.i("FlingableImageView", "Long Press");
        // At the top edge, a long press only flips ceiling mode in either direction. The close
        // dialog is offered only away from the top edge.
        if(!shimeji.isCeilingMode() && shimeji.isAtTopEdge())
            shimeji.setCeilingMode(true);
        else if(shimeji.isCeilingMode() && shimeji.isAtTopEdge())
            shimeji.setCeilingMode(false);
        else if(closeDialog == null)
        {
            if(MainActivity.instance != null) {
                try {
                    // The dialog needs a running MainActivity as its window context. If the
                    // activity has no valid window, BadTokenException is caught and only logged,
                    // and closeDialog stays null.
                    closeDialog = new YesNoDialog().showYesNoDialog(MainActivity.instance,
                            "Close",
                            "Would you like to close this Shimeji?",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                        try {
                            // The service is asked to remove this Shimeji through a
                            // DESTROY_SHIMEJI intent that carries its identity. The finally block
                            // dismisses and clears the dialog even if sending fails.
                            Intent intent = new Intent(shimeji.context, ShimejiService.class);
                            intent.setAction("DESTROY_SHIMEJI");
                            intent.putExtra("ShimejiId", shimeji.getIdentity());
                            try {
                                PendingIntent.getService(shimeji.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT).send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            closeDialog.dismiss();
                            closeDialog = null;
                        }
                                }
                            },
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeDialog.dismiss();
                                    closeDialog = null;
                                }
                            });
                } catch (WindowManager.BadTokenException e) {
                    Log.e("FlingableImageView", "Dialog not created. Activity not running.");
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    public FlingableImageView(Context context, Shimeji shimeji, int[] position) {
        super(context);

        float size = ShimejiUtils.getSizeSetting(context);

        this.shimeji = shimeji;

        // Both sides use the same base dimension times the size factor. For example, a 100 px
        // shimeji_size and a factor of 1.5 give a 150 x 150 window.
        height = (int) (context.getResources().getDimensionPixelSize(R.dimen.shimeji_size) * size);
        width = (int) (context.getResources().getDimensionPixelSize(R.dimen.shimeji_size) * size);

        // TYPE_PHONE is used before Android O and TYPE_APPLICATION_OVERLAY from O on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        final int positionX, positionY;
        int[] offset;

        if (position == null) {
            // Without a given position, the window starts at x 0, y 100.
            offset = new int[]{ 0, 100 };
        } else {
            offset = position;
        }

        positionX = offset[0];
        positionY = offset[1];

        layoutParams.x = positionX;
        layoutParams.y = positionY;

        // Pass-through mode: the overlay neither takes focus nor touches
        if (ShimejiUtils.isPassEnabled(getContext())) {
            // This replaces the flags set above rather than adding to them, so pass-through
            // windows neither take focus nor receive touches.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        gestureDetector = new GestureDetectorCompat(context, this);
        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (ShimejiUtils.isPassEnabled(getContext())) {
            return super.onTouchEvent(e);
        }
        gestureDetector.onTouchEvent(e);
        // getAction() is compared unmasked, so multi-touch pointer actions reach the default
        // branch.
        switch(e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A tracker left from an earlier gesture is cleared and reused. A new one is
                // obtained only after ACTION_CANCEL has recycled the old one.
                if(velocityTracker == null)
                {
                    velocityTracker = VelocityTracker.obtain();
                }
                else
                {
                    velocityTracker.clear();
                }
                velocityX = 0;
                velocityY = 0;
                windowStartX = layoutParams.x;
                windowStartY = layoutParams.y;
                touchStartRawX = e.getRawX();
                touchStartRawY = e.getRawY();
                // The Shimeji's running threads are stopped before it is switched to being
                // carried.
                shimeji.stopAllThreads();
                shimeji.carry();

                return false;
            }
            case MotionEvent.ACTION_MOVE:
            {
                velocityTracker.addMovement(e);
                // A units value of 1000 makes the tracker report velocity in pixels per second,
                // which is what fling() receives on release.
                velocityTracker.computeCurrentVelocity(1000);
                velocityX = velocityTracker.getXVelocity();
                velocityY = velocityTracker.getYVelocity();

                shimeji.onDrag(e);

                return false;
            }
            case MotionEvent.ACTION_UP:
            {
                // The start values are reset to the window's and the finger's final positions, so
                // they reflect the end of this gesture.
                windowStartX = layoutParams.x;
                windowStartY = layoutParams.y;
                touchStartRawX = e.getRawX();
                touchStartRawY = e.getRawY();
                // The velocity is from this gesture's last move, zero for a tap.
                shimeji.fling(velocityX, velocityY);
                // performClick() lets click listeners and accessibility services see the release
                // as a click.
                performClick();
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                // The tracker is returned to the pool and dropped, so the next ACTION_DOWN obtains
                // a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                return false;
            }
            default:
                return super.onTouchEvent(e);
        }
    }
}
