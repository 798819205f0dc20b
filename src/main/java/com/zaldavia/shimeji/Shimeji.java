package com.zaldavia.shimeji;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.File;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One figure on the screen: its overlay view, its behavior states and its moves. Every move runs
 * on the main thread, one step per frame, and updates the window position at each step.
 */
public class Shimeji {
    /**
     * 20 ms per frame is 50 frames a second; a walk of STEP 3 pixels a frame covers 150 pixels a
     * second.
     */
    static final int FRAME_MS = 20;
    // Pixels per frame for walking and climbing, and for jumping.
    private static final int STEP = 3;
    /**
     * 12 pixels a frame is 600 pixels a second upward.
     */
    private static final int JUMP_STEP = 12;
    // Pixels per frame added to the falling speed at each frame.
    private static final float GRAVITY = 2f;

    final Context context;
    final File folder;
    final FlingableImageView imageView;
    final StateRepository fsmLoader;
    /**
     * One thread, so behavior decisions never overlap each other.
     */
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    final ActionScheduler updateTask;
    ScheduledFuture<?> updateFuture;
    boolean busy;
    /**
     * Each holds the latest move of its kind so stopAllThreads can cancel it.
     */
    volatile Motion walkTimer;
    volatile Motion climbTimer;
    volatile Motion jumpTimer;

    private volatile Motion fallTimer;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final String identity = UUID.randomUUID().toString();
    private boolean ceilingMode;
    /**
     * Both stay 0 until updateInsets runs; the constructor's drop(true) reads them before the
     * first step.
     */
    private int screenWidth;
    private int screenHeight;

    public Shimeji(Context context, File folder, WindowManager windowManager, int[] location) {
        this.context = context;
        this.folder = folder;
        this.windowManager = windowManager;
        imageView = new FlingableImageView(context, this, location);
        // Without a gravity the window manager ignores the x and y of the layout params.
        imageView.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The view must be added before drop, since every move calls updateViewLayout on it.
        windowManager.addView(imageView, imageView.layoutParams);
        fsmLoader = new StateRepository(context);
        fsmLoader.loadStates("behaviors.json");
        ceilingMode = ShimejiUtils.isCeilingEnabled(context);
        updateTask = new ActionScheduler(this);
        // The first behavior runs 5 seconds after creation, on the executor's thread.
        updateFuture = executor.schedule(updateTask, 5, TimeUnit.SECONDS);
        drop(true);
    }

    String getIdentity() {
        return identity;
    }

    FlingableImageView getImageView() {
        return imageView;
    }

    /**
     * The figure has only its image view; there is no second overlay view.
     */
    FlingableImageView getOverlayView() {
        return null;
    }

    String getCurrentState() {
        // Locked because the executor's thread and the main thread both use fsmLoader.
        synchronized (fsmLoader) {
            return fsmLoader.getCurrentState().getName();
        }
    }

    private void setState(String name) {
        synchronized (fsmLoader) {
            fsmLoader.setCurrentState(name);
        }
        // Only the custom climb frames are drawn shifted; ClimbTask sets that again.
        imageView.setOffset(0, 0);
    }

    /**
     * Makes the state current and runs it on the main thread. Called from the scheduler's thread.
     */
    void handleBehavior(final BehaviorState state) {
        setState(state.getName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A state name not listed here runs nothing; the state stays current.
                switch (state.getName()) {
                    case "Walk":
                        new WalkTask(Shimeji.this).run();
                        break;
                    case "Climb":
                        new ClimbTask(Shimeji.this, STEP).run();
                        break;
                    case "Jump":
                        new JumpTask(Shimeji.this).run();
                        break;
                    case "Clone":
                        // With CloneSettings off the Clone state stays current and nothing runs.
                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("CloneSettings", false)) {
                            new CloneTask(Shimeji.this).run();
                        }
                        break;
                    case "Idle":
                        idle();
                        break;
                    case "Drop":
                        drop(false);
                        break;
                }
            }
        });
    }

    /**
     * Plays one of the figure's Idle/N animations once, then shows the standing image.
     */
    private void idle() {
        // listFiles gives null when Idle is missing or not a folder.
        File[] idles = new File(folder, "Idle").listFiles();
        AnimationDrawable anim = null;
        if (idles != null && idles.length > 0) {
            anim = ShimejiUtils.loadAnimation(context, idles[random.nextInt(idles.length)].getPath(), true);
        }
        if (anim != null) {
            applyDrawable(this, new StandFrameAnimation(this, anim));
            startAnimation(this);
        } else {
            show(null, R.drawable.shime1);
        }
    }

    /**
     * Shows the figure's own frames of the named animation, looping, or the built-in image when
     * it has none.
     */
    private void show(String name, int builtIn) {
        AnimationDrawable anim = name == null ? null : ShimejiUtils.loadAnimation(context, folder + File.separator + name, false);
        if (anim != null) {
            applyDrawable(this, anim);
            startAnimation(this);
        } else {
            // Clears any background so an earlier animation does not show behind the built-in
            // image.
            imageView.setBackgroundResource(0);
            imageView.setImageResource(builtIn);
        }
    }

    static void applyDrawable(Shimeji shimeji, AnimationDrawable drawable) {
        shimeji.imageView.setBackgroundResource(0);
        shimeji.imageView.setImageDrawable(drawable);
    }

    /**
     * Starts the animation the view shows, as its image or as its background.
     */
    static void startAnimation(Shimeji shimeji) {
        // Both are checked since an animation may be set as either.
        if (shimeji.imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) shimeji.imageView.getDrawable()).start();
        }
        if (shimeji.imageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) shimeji.imageView.getBackground()).start();
        }
    }

    /**
     * Falls with gravity to the floor, then lands. With refresh the screen edges are read again
     * first.
     */
    void drop(boolean refresh) {
        if (refresh) {
            updateInsets();
        }
        fall("Drop", 0, 0);
    }

    /**
     * Throws the figure with the velocity of the finger, in pixels per second.
     */
    void fling(float velocityX, float velocityY) {
        // Pixels per second times 0.02 gives pixels per frame: 1000 px/s becomes 20 px per frame.
        fall("Fling", velocityX * FRAME_MS / 1000f, velocityY * FRAME_MS / 1000f);
    }

    private void fall(String state, float vx, float vy) {
        // Other moves stop first so only the fall moves the window.
        stopAllThreads();
        setState(state);
        show("Drop", R.drawable.shime22);
        fallTimer = new FallTimer(vx, vy);
        fallTimer.start();
    }

    /**
     * Plays Land once, then goes on to one of the states that Land leads to.
     */
    private void land() {
        setState("Land");
        AnimationDrawable anim = ShimejiUtils.loadAnimation(context, folder + File.separator + "Land", true);
        // Without Land frames the delay stays 0 and the next state is chosen at once.
        int duration = 0;
        if (anim != null) {
            applyDrawable(this, anim);
            startAnimation(this);
            for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                duration += anim.getDuration(i);
            }
        } else {
            show(null, R.drawable.shime1);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A figure picked up while landing stays carried.
                if (getCurrentState().equals("Land")) {
                    handleBehavior(fsmLoader.resolveCurrentState());
                }
            }
        }, duration);
    }

    /**
     * Shows Carry while the user holds the figure.
     */
    void carry() {
        stopAllThreads();
        setState("Carry");
        show("Carry", R.drawable.shime1);
    }

    /**
     * Moves the window with the finger, from where the window and the finger were at the press.
     */
    void onDrag(MotionEvent e) {
        // Example: window at 100, press at raw 300, finger now at 350 gives x 150.
        moveTo(imageView.windowStartX + (int) (e.getRawX() - imageView.touchStartRawX),
                imageView.windowStartY + (int) (e.getRawY() - imageView.touchStartRawY));
    }

    /**
     * Holds on to the top edge in ceiling mode; out of ceiling mode the figure falls instead.
     */
    void startClinging() {
        if (!ceilingMode) {
            drop(false);
            return;
        }
        stopAllThreads();
        setState("Cling");
        show("Cling (Ceiling)", R.drawable.ceiling_animation);
    }

    void setCeilingMode(boolean ceilingMode) {
        this.ceilingMode = ceilingMode;
    }

    boolean isCeilingMode() {
        return ceilingMode;
    }

    boolean isAtTopEdge() {
        // moveTo never sets y below 0, so this holds exactly at the top.
        return imageView.layoutParams.y <= 0;
    }

    /**
     * Reads the screen size again, for example after a rotation.
     */
    void updateInsets() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Applies the pass-through setting to the window flags, as the view's constructor does.
     */
    void updateTouchable() {
        // Never focusable, so the app below keeps key input; pass-through also lets touches go to
        // it.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (ShimejiUtils.isPassEnabled(context)) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        imageView.layoutParams.flags = flags;
        windowManager.updateViewLayout(imageView, imageView.layoutParams);
    }

    void stopAllThreads() {
        // A move never started is null and is passed over.
        for (Motion motion : new Motion[] { walkTimer, climbTimer, jumpTimer, fallTimer }) {
            if (motion != null) {
                motion.cancel();
            }
        }
    }

    /**
     * Drops every pending step of this figure, and with them the checks for a wall, the ceiling
     * or the floor that each step makes.
     */
    void stopCollisionCheck() {
        // The handler belongs to this figure, so other figures keep moving; a pending land is
        // dropped too.
        handler.removeCallbacksAndMessages(null);
    }

    void shutdown() {
        // Stops the behavior scheduler; moves already posted to the main thread are not touched.
        executor.shutdownNow();
    }

    private int maxX() {
        // Example: screen 1080 wide, view 200 wide gives 880 as the rightmost x.
        return screenWidth - imageView.layoutParams.width;
    }

    private int floorY() {
        return screenHeight - imageView.layoutParams.height;
    }

    /**
     * Moves the window to x, y kept inside the screen; false when an edge stopped it.
     */
    private boolean moveTo(int x, int y) {
        WindowManager.LayoutParams params = imageView.layoutParams;
        // Example: x -5 becomes 0 and the call returns false.
        params.x = Math.max(0, Math.min(x, maxX()));
        params.y = Math.max(0, Math.min(y, floorY()));
        windowManager.updateViewLayout(imageView, params);
        return params.x == x && params.y == y;
    }

    /**
     * -1 when the figure faces left, which is how its frames are drawn, 1 when it faces right.
     */
    private int direction() {
        // A positive scaleX shows the frames unmirrored, facing left.
        return imageView.scaleX > 0 ? -1 : 1;
    }

    private boolean isAtWall(int direction) {
        return direction < 0 ? imageView.layoutParams.x <= 0 : imageView.layoutParams.x >= maxX();
    }

    private void turnFromWall() {
        if (isAtWall(direction())) {
            imageView.scaleX = -imageView.scaleX;
            imageView.invalidate();
        }
    }

    /**
     * A move that takes one step per frame on the main thread until step returns false or it is
     * cancelled. Cancelling is safe from any thread.
     */
    abstract class Motion implements Runnable {
        private volatile boolean cancelled;

        void start() {
            handler.post(this);
        }

        void cancel() {
            cancelled = true;
            // Removing drops a step already queued; the flag stops a step running now from queuing
            // the next.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!cancelled && step()) {
                handler.postDelayed(this, FRAME_MS);
            }
        }

        abstract boolean step();
    }

    /**
     * Walks the way the figure faces until a wall, turning first when it already stands at one.
     */
    class WalkTimer extends Motion {
        WalkTimer() {
            // Turning first keeps a walk from ending at once when the figure starts against a
            // wall.
            turnFromWall();
        }

        @Override
        boolean step() {
            return moveTo(imageView.layoutParams.x + direction() * STEP, imageView.layoutParams.y);
        }
    }

    /**
     * Climbs the wall the figure faces, going to it first, and clings at the top. On the ceiling
     * it crawls along it to the next wall instead.
     */
    class ClimbTimer extends Motion {
        final boolean ceiling;
        final int offset;

        ClimbTimer(boolean ceiling, int offset) {
            this.ceiling = ceiling;
            this.offset = offset;
            if (ceiling) {
                turnFromWall();
            }
        }

        @Override
        boolean step() {
            WindowManager.LayoutParams params = imageView.layoutParams;
            if (ceiling) {
                // y is held at 0; the crawl ends when a wall clamps x.
                return moveTo(params.x + direction() * offset, 0);
            }
            // Walks to the wall it faces before climbing.
            if (!isAtWall(direction())) {
                moveTo(params.x + direction() * offset, params.y);
                return true;
            }
            if (moveTo(params.x, params.y - offset)) {
                return true;
            }
            // Out of ceiling mode this falls instead.
            startClinging();
            return false;
        }
    }

    /**
     * Jumps straight up to the top edge and clings there.
     */
    class JumpTimer extends Motion {
        @Override
        boolean step() {
            if (moveTo(imageView.layoutParams.x, imageView.layoutParams.y - JUMP_STEP)) {
                return true;
            }
            startClinging();
            return false;
        }
    }

    /**
     * Falls under gravity with a starting velocity in pixels per frame until the floor. A wall
     * stops the sideways speed; the top edge stops the upward one, or the figure clings there in
     * ceiling mode.
     */
    class FallTimer extends Motion {
        float vx;
        float vy;

        FallTimer(float vx, float vy) {
            this.vx = vx;
            this.vy = vy;
        }

        @Override
        boolean step() {
            // Speed grows before the move: from rest the figure moves 2, 4, 6 pixels in the first
            // frames.
            vy += GRAVITY;
            WindowManager.LayoutParams params = imageView.layoutParams;
            // The unclamped y is kept so y < 0 tells that the top edge was hit.
            int y = params.y + Math.round(vy);
            moveTo(params.x + Math.round(vx), y);
            // moveTo clamps y to floorY, so reaching the floor shows as equality.
            if (params.y >= floorY()) {
                land();
                return false;
            }
            if (y < 0) {
                if (ceilingMode) {
                    startClinging();
                    return false;
                }
                // Upward speed is lost at the top; gravity brings the figure down from the next
                // frame.
                vy = 0;
            }
            // Touching either side wall ends sideways motion for the rest of the fall.
            if (params.x <= 0 || params.x >= maxX()) {
                vx = 0;
            }
            return true;
        }
    }
}
