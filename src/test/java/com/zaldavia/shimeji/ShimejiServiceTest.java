/*
 * Exercises ShimejiService directly, without the home screen for most tests. setUp clears the
 * static figure list, loads sounds, points storage at a temporary folder and creates the service.
 * Tests start figures with START_SHIMEJI intents, then advance the main looper's clock with idle.
 * They read positions from each figure's window layout params and compare y with floor. tearDown
 * shuts down any figures left and clears the static MainActivity.instance, so that state does not
 * carry into the next test.
 */
package com.zaldavia.shimeji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Figures started through ShimejiService, moved on the main looper's clock. Each figure's
 * scheduler is shut down at once, so the tests pick its behaviors themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class ShimejiServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ShimejiService service;

    @Before
    public void setUp() {
        // The figure list is static and shared by all tests, so it is emptied first; counts and
        // start's pick of the last element then see only this test's figures.
        ShimejiUtils.getShimejis().clear();
        ShimejiUtils.loadSounds(AppHost.app());
        // Files the tests write under the temporary folder's root, such as a Walk folder, are what
        // started figures read.
        ShimejiStorage.getInstance().setDataDir(folder.getRoot());
        service = Robolectric.buildService(ShimejiService.class).create().get();
    }

    @After
    public void tearDown() {
        for (Shimeji shimeji : ShimejiUtils.getShimejis()) {
            shimeji.shutdown();
        }
        MainActivity.instance = null;
    }

    /**
     * The newest figure is the last in the list. The intent asks for the figure at (x, y) through
     * the ShimejiLocation extra, and every start uses startId 1.
     */
    private Shimeji start(int x, int y) {
        Intent intent = new Intent("START_SHIMEJI").putExtra("ShimejiLocation", new int[] { x, y });
        service.onStartCommand(intent, 0, 1);
        List<Shimeji> shimejis = ShimejiUtils.getShimejis();
        Shimeji shimeji = shimejis.get(shimejis.size() - 1);
        shimeji.shutdown();
        return shimeji;
    }

    private static void idle(long millis) {
        // idleFor advances the looper clock by the given time and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<View> windows() {
        // The shadow window manager records the views added to it, so a figure's view is on screen
        // exactly while this list holds it.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getWindowManager())).getViews();
    }

    private int floor(Shimeji shimeji) {
        DisplayMetrics metrics = new DisplayMetrics();
        service.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // floor is the y at which the figure's bottom meets the bottom of the screen. For example,
        // a 470 px tall screen and a 100 px tall figure give 370.
        return metrics.heightPixels - shimeji.imageView.layoutParams.height;
    }

    /** What the scheduler does: stops the current move and hands the figure a behavior. */
    private static void behave(Shimeji shimeji, String name, long millis) {
        shimeji.stopAllThreads();
        shimeji.handleBehavior(new BehaviorState(name, new String[] { "Idle" }));
        idle(millis);
    }

    private static void touch(Shimeji shimeji, int action, long time, int x, int y) {
        // The down time is always 0 and the event time is the given time, so gesture speed comes
        // from the time spacing between events. recycle returns the event to the pool after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        shimeji.imageView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses at (150, 100), drags 5 px right and up every 10 ms for 60 ms and lets go. */
    private static void throwUpRight(Shimeji shimeji) {
        touch(shimeji, MotionEvent.ACTION_DOWN, 0, 150, 100);
        for (int i = 1; i <= 6; i++) {
            touch(shimeji, MotionEvent.ACTION_MOVE, i * 10, 150 + i * 5, 100 - i * 5);
        }
        // The last move already reached (180, 70), so the release adds no distance; only the speed
        // gathered over the moves is left to throw with.
        touch(shimeji, MotionEvent.ACTION_UP, 60, 180, 70);
    }

    @Test
    public void startedFigureIsAddedToTheWindowsFallsAndLands() {
        Shimeji shimeji = start(100, 50);
        assertTrue(windows().contains(shimeji.imageView));
        // A new figure starts in Drop from y 50, and 2000 ms is enough for it to reach the floor.
        assertEquals("Drop", shimeji.getCurrentState());

        idle(2000);
        assertEquals(floor(shimeji), shimeji.imageView.layoutParams.y);
        // Land leads to Idle or Walk.
        assertTrue(shimeji.getCurrentState().matches("Idle|Walk"));
    }

    @Test
    public void walkClimbAndJumpMoveTheWindow() {
        Shimeji shimeji = start(100, 50);
        WindowManager.LayoutParams params = shimeji.imageView.layoutParams;
        // Ceiling mode lets a climb end clinging at y 0. The 3000 ms wait lets the figure land
        // before any behavior is handed over.
        shimeji.setCeilingMode(true);
        idle(3000);

        int x = params.x;
        // A 200 ms walk changes x while y stays on the floor.
        behave(shimeji, "Walk", 200);
        assertNotEquals(x, params.x);
        assertEquals(floor(shimeji), params.y);

        // Climbing for 8000 ms reaches the top of the screen, where the figure switches to Cling.
        behave(shimeji, "Climb", 8000);
        assertEquals(0, params.y);
        assertEquals("Cling", shimeji.getCurrentState());

        // A drop brings the figure back to the floor; a jump from there reaches y 0 and clings
        // again.
        behave(shimeji, "Drop", 2000);
        assertEquals(floor(shimeji), params.y);
        behave(shimeji, "Jump", 2000);
        assertEquals(0, params.y);
        assertEquals("Cling", shimeji.getCurrentState());
    }

    @Test
    public void dragAndReleaseThrowsTheFigureUntilItLands() {
        Shimeji shimeji = start(100, 50);
        WindowManager.LayoutParams params = shimeji.imageView.layoutParams;
        // The figure started at x 100 and the finger moved 30 px right, from 150 to 180. The
        // window follows the finger by the same offset, giving 130.
        throwUpRight(shimeji);
        assertEquals(130, params.x);
        // A release while moving starts Fling. After 100 ms the figure has gone on past 150, and
        // 3000 ms later it has landed.
        assertEquals("Fling", shimeji.getCurrentState());

        idle(100);
        assertTrue(params.x > 150);
        idle(3000);
        assertEquals(floor(shimeji), params.y);
    }

    @Test
    public void tapAfterAThrowDropsStraightDown() {
        Shimeji shimeji = start(100, 50);
        throwUpRight(shimeji);
        // After 40 ms of flight, the figure's x is recorded. A tap at one spot 50 ms long then
        // stops the sideways motion, so 100 ms later x has not changed.
        idle(40);
        int x = shimeji.imageView.layoutParams.x;

        touch(shimeji, MotionEvent.ACTION_DOWN, 100, 150, 100);
        touch(shimeji, MotionEvent.ACTION_UP, 150, 150, 100);
        idle(100);
        assertEquals(x, shimeji.imageView.layoutParams.x);
    }

    @Test
    public void longPressAwayFromTheTopAsksToCloseTheFigure() {
        // The user has gone from the app to the home screen; the activity is paused, not gone.
        AppHost.startApp(true).pause();
        // Starting at y 200 keeps the figure away from the top of the screen.
        Shimeji shimeji = start(100, 200);

        // Holding the press for 1000 ms with no move counts as a long press and opens the close
        // dialog. After Yes, its intent is delivered to the service, which removes the figure from
        // the list and its view from the windows.
        touch(shimeji, MotionEvent.ACTION_DOWN, 0, 150, 250);
        idle(1000);
        AppHost.dialogView(R.id.yes_button).performClick();
        AppHost.deliverServiceIntents();

        assertFalse(ShimejiUtils.getShimejis().contains(shimeji));
        assertFalse(windows().contains(shimeji.imageView));
    }

    @Test
    public void settingsUpdateAndRotationReachEveryFigure() {
        AppHost.startApp(true);
        Shimeji shimeji = start(100, 50);
        idle(3000);
        // commit writes at once, so both settings are stored before the service reads them.
        AppHost.app().getSharedPreferences(AppHost.app().getPackageName(), 0).edit()
                .putBoolean("PassSettings", true).putBoolean("CeilingSettings", true).commit();

        // PassSettings makes the window ignore touches through FLAG_NOT_TOUCHABLE, and
        // CeilingSettings turns on ceiling mode for figures already running.
        service.onStartCommand(new Intent("UPDATE_SETTINGS"), 0, 2);
        assertTrue((shimeji.imageView.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertTrue(shimeji.isCeilingMode());

        // A configuration change, as on rotation, sends every figure back into Drop.
        service.onConfigurationChanged(new Configuration());
        assertEquals("Drop", shimeji.getCurrentState());
    }

    @Test
    public void stopRemovesEveryFigure() {
        Shimeji first = start(0, 100);
        Shimeji second = start(100, 100);

        // STOP empties the figure list, removes every figure's view from the windows, and makes
        // the service stop itself.
        service.onStartCommand(new Intent("STOP"), 0, 2);
        assertTrue(ShimejiUtils.getShimejis().isEmpty());
        assertFalse(windows().contains(first.imageView));
        assertFalse(windows().contains(second.imageView));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void figureShowsItsOwnFramesWhenItHasThem() throws Exception {
        // Two 4x4 PNGs are written in a Walk folder under the data root, so a started figure's
        // walk shows 2 frames.
        File walk = folder.newFolder("Walk");
        for (String name : new String[] { "0.png", "1.png" }) {
            try (FileOutputStream out = new FileOutputStream(new File(walk, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Shimeji shimeji = start(100, 50);

        // With a wait of 0 ms, only the frame set up by handleBehavior is checked.
        behave(shimeji, "Walk", 0);
        assertEquals(2, ((AnimationDrawable) shimeji.imageView.getDrawable()).getNumberOfFrames());
    }
}
