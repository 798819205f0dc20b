/*
 * Static helpers shared across the app. They read the settings kept in the preferences file named
 * after the package, play short effects from one SoundPool and looping music from one MediaPlayer,
 * and swap fragments into the main container. They also write the sample shimeji to storage and
 * turn a folder of numbered frames into an AnimationDrawable. All state lives in static fields, so
 * every caller shares the same toast, sound pool, music player and shimeji list. The frame folders
 * written by createDefaultShimeji follow the numbered layout that loadAnimation reads back.
 */
package com.zaldavia.shimeji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zaldavia.shimeji.dialog.BasicDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ShimejiUtils {
    /**
     * Current music player; startMusic replaces it, stopMusic and setMusicMuted stop and release
     * it, and nothing sets it back to null.
     */
    private static MediaPlayer musicPlayer;
    private static SoundPool soundPool;
    /**
     * Sample ids returned by soundPool.load and passed back to soundPool.play; they stay 0 until
     * loadSounds runs.
     */
    private static int menuClickSound;
    private static int backClickSound;
    private static int jumpSound;
    /**
     * Last toast shown, kept so the next showToast can cancel it.
     */
    private static Toast toast;
    /**
     * Created on first use by getShimejis and shared by every caller.
     */
    private static ArrayList<Shimeji> shimejis;

    /**
     * Tests a name by creating an empty file with it in the storage root. It fails with a dialog
     * when the name matches the sample folder ignoring case, when something with that name already
     * exists so createNewFile returns false, or when creation throws. For example, if the root
     * already holds a folder called Walkers, that name is rejected; a new name passes, and its
     * test file is removed again.
     */
    public static boolean isValidFileName(Context context, String name) {
        boolean isValid = true;
        File testValid = new File(ShimejiStorage.getInstance().getRootDir() + File.separator + name);
        String lancrab = context.getResources().getString(R.string.lancrab);
        try {
            // Because of short-circuit evaluation, no test file is created for the sample name.
            if (name.equalsIgnoreCase(lancrab) || !testValid.createNewFile()) {
                new BasicDialog().showBasicDialog(context, "Invalid File Name", "Sorry, this file could not be created.", null);
                isValid = false;
            }
        } catch (IOException e) {
            new BasicDialog().showBasicDialog(context, "Invalid File Name", "Sorry, this file could not be created.", null);
            isValid = false;
        }
        // Only the test file made above is deleted, never an existing file or folder of that name.
        if (isValid) {
            testValid.delete();
        }
        return isValid;
    }

    public static void showToast(Context context, String s) {
        // Cancelling the previous toast means quick successive calls show only the latest message
        // instead of queueing them.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        toast.show();
    }

    public static boolean isCeilingEnabled(Context c) {
        // All settings are stored in the preferences file named after the package, opened in
        // private mode.
        SharedPreferences prefs = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        // Each of these flags reads false when it has never been saved.
        return prefs.getBoolean("CeilingSettings", false);
    }

    public static boolean isMusicMuted(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        // Music plays unless MusicSettings has been saved as true.
        Log.i("ShimejiUtils", "Music muted: " + prefs.getBoolean("MusicSettings", false));
        return prefs.getBoolean("MusicSettings", false);
    }

    public static boolean isPassEnabled(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("PassSettings", false);
    }

    public static float getSizeSetting(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        // The size scale reads 1.0 when it has never been set.
        return prefs.getFloat("SizeSettings", 1.0f);
    }

    /**
     * Must run before any play method or showFragment, because those use soundPool without a null
     * check. The arguments give 5 simultaneous streams of music.
     */
    public static void loadSounds(Context c) {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // Each load returns a sample id kept in a static field; the last argument is the priority,
        // 1 for all three sounds.
        menuClickSound = soundPool.load(c, R.raw.menu_click, 1);
        backClickSound = soundPool.load(c, R.raw.back_click, 1);
        jumpSound = soundPool.load(c, R.raw.jump, 1);
    }

    // Creates the sample shimeji folder tree and copies the bundled sprites into it.
    public static void createDefaultShimeji(Context c) {
        // Every path below is the storage root plus the sample name, so the sample lands in the
        // folder the selector lists, and isValidFileName refuses that name for new folders.
        String lancrab = c.getResources().getString(R.string.lancrab);
        new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab).mkdir();
        File lambcrabIdle02 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Idle/0");
        // mkdirs also creates the missing Idle parent, while the other action folders sit directly
        // under the sample folder made above, so plain mkdir is enough. Return values are ignored,
        // so existing folders do not stop a second run.
        lambcrabIdle02.mkdirs();
        File lambcrabIdle12 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Idle/1");
        lambcrabIdle12.mkdirs();
        File lambcrabIdle22 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Idle/2");
        lambcrabIdle22.mkdirs();
        File lambcrabIdle32 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Idle/3");
        lambcrabIdle32.mkdirs();
        File lambcrabCarry2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Carry");
        lambcrabCarry2.mkdir();
        File lambcrabClimb2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Climb");
        lambcrabClimb2.mkdir();
        File lambcrabClimbCeiling2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Climb (Ceiling)");
        lambcrabClimbCeiling2.mkdir();
        File lambcrabCling2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Cling");
        lambcrabCling2.mkdir();
        File lambcrabClingCeiling2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Cling (Ceiling)");
        lambcrabClingCeiling2.mkdir();
        File lambcrabDrop2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Drop");
        lambcrabDrop2.mkdir();
        File lambcrabJump2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Jump");
        lambcrabJump2.mkdir();
        File lambcrabLand2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Land");
        lambcrabLand2.mkdir();
        File lambcrabWalk2 = new File(ShimejiStorage.getInstance().getRootDir() + "/" + lancrab + "/Walk");
        lambcrabWalk2.mkdir();
        // Each copy reads a raw resource into a buffer sized by available() and writes it as a
        // numbered PNG. Frame names start at 0 in each folder, so loadAnimation's numeric sort
        // plays them in order. FileOutputStream truncates, so a second run overwrites the frames.
        try {
            // Idle/0 gets one frame and Idle/3 one frame. Idle/1 gets two frames, and Idle/2 gets
            // three with shime5 as both its first and last frame.
            InputStream inputStream2 = c.getResources().openRawResource(R.raw.shime1);
            byte[] tmparray = new byte[inputStream2.available()];
            inputStream2.read(tmparray);
            inputStream2.close();
            FileOutputStream outputStream2 = new FileOutputStream(lambcrabIdle02 + "/0.png");
            outputStream2.write(tmparray);
            outputStream2.close();
            InputStream inputStream3 = c.getResources().openRawResource(R.raw.shime11);
            byte[] tmparray3 = new byte[inputStream3.available()];
            inputStream3.read(tmparray3);
            inputStream3.close();
            FileOutputStream outputStream3 = new FileOutputStream(lambcrabIdle32 + "/0.png");
            outputStream3.write(tmparray3);
            outputStream3.close();
            InputStream inputStream4 = c.getResources().openRawResource(R.raw.shime20);
            byte[] tmparray4 = new byte[inputStream4.available()];
            inputStream4.read(tmparray4);
            inputStream4.close();
            FileOutputStream outputStream4 = new FileOutputStream(lambcrabIdle12 + "/0.png");
            outputStream4.write(tmparray4);
            outputStream4.close();
            InputStream inputStream5 = c.getResources().openRawResource(R.raw.shime21);
            byte[] tmparray5 = new byte[inputStream5.available()];
            inputStream5.read(tmparray5);
            inputStream5.close();
            FileOutputStream outputStream5 = new FileOutputStream(lambcrabIdle12 + "/1.png");
            outputStream5.write(tmparray5);
            outputStream5.close();
            InputStream inputStream6 = c.getResources().openRawResource(R.raw.shime5);
            byte[] tmparray6 = new byte[inputStream6.available()];
            inputStream6.read(tmparray6);
            inputStream6.close();
            FileOutputStream outputStream6 = new FileOutputStream(lambcrabIdle22 + "/0.png");
            outputStream6.write(tmparray6);
            outputStream6.close();
            InputStream inputStream7 = c.getResources().openRawResource(R.raw.shime6);
            byte[] tmparray7 = new byte[inputStream7.available()];
            inputStream7.read(tmparray7);
            inputStream7.close();
            FileOutputStream outputStream7 = new FileOutputStream(lambcrabIdle22 + "/1.png");
            outputStream7.write(tmparray7);
            outputStream7.close();
            InputStream inputStream8 = c.getResources().openRawResource(R.raw.shime5);
            byte[] tmparray8 = new byte[inputStream8.available()];
            inputStream8.read(tmparray8);
            inputStream8.close();
            FileOutputStream outputStream8 = new FileOutputStream(lambcrabIdle22 + "/2.png");
            outputStream8.write(tmparray8);
            outputStream8.close();
            InputStream inputStream9 = c.getResources().openRawResource(R.raw.shime7);
            byte[] tmparray9 = new byte[inputStream9.available()];
            inputStream9.read(tmparray9);
            inputStream9.close();
            // Carry plays shime7, shime8, shime9, shime8, shime7, then shime10, so its first
            // frames swing out and back.
            FileOutputStream outputStream9 = new FileOutputStream(lambcrabCarry2 + "/0.png");
            outputStream9.write(tmparray9);
            outputStream9.close();
            InputStream inputStream10 = c.getResources().openRawResource(R.raw.shime8);
            byte[] tmparray10 = new byte[inputStream10.available()];
            inputStream10.read(tmparray10);
            inputStream10.close();
            FileOutputStream outputStream10 = new FileOutputStream(lambcrabCarry2 + "/1.png");
            outputStream10.write(tmparray10);
            outputStream10.close();
            InputStream inputStream11 = c.getResources().openRawResource(R.raw.shime9);
            byte[] tmparray11 = new byte[inputStream11.available()];
            inputStream11.read(tmparray11);
            inputStream11.close();
            FileOutputStream outputStream11 = new FileOutputStream(lambcrabCarry2 + "/2.png");
            outputStream11.write(tmparray11);
            outputStream11.close();
            InputStream inputStream12 = c.getResources().openRawResource(R.raw.shime8);
            byte[] tmparray12 = new byte[inputStream12.available()];
            inputStream12.read(tmparray12);
            inputStream12.close();
            FileOutputStream outputStream12 = new FileOutputStream(lambcrabCarry2 + "/3.png");
            outputStream12.write(tmparray12);
            outputStream12.close();
            InputStream inputStream13 = c.getResources().openRawResource(R.raw.shime7);
            byte[] tmparray13 = new byte[inputStream13.available()];
            inputStream13.read(tmparray13);
            inputStream13.close();
            FileOutputStream outputStream13 = new FileOutputStream(lambcrabCarry2 + "/4.png");
            outputStream13.write(tmparray13);
            outputStream13.close();
            InputStream inputStream14 = c.getResources().openRawResource(R.raw.shime10);
            byte[] tmparray14 = new byte[inputStream14.available()];
            inputStream14.read(tmparray14);
            inputStream14.close();
            FileOutputStream outputStream14 = new FileOutputStream(lambcrabCarry2 + "/5.png");
            outputStream14.write(tmparray14);
            outputStream14.close();
            InputStream inputStream15 = c.getResources().openRawResource(R.raw.shime12);
            byte[] tmparray15 = new byte[inputStream15.available()];
            inputStream15.read(tmparray15);
            inputStream15.close();
            // Climb uses shime12 to shime14, and Climb (Ceiling) uses shime23 to shime25.
            FileOutputStream outputStream15 = new FileOutputStream(lambcrabClimb2 + "/0.png");
            outputStream15.write(tmparray15);
            outputStream15.close();
            InputStream inputStream16 = c.getResources().openRawResource(R.raw.shime13);
            byte[] tmparray16 = new byte[inputStream16.available()];
            inputStream16.read(tmparray16);
            inputStream16.close();
            FileOutputStream outputStream16 = new FileOutputStream(lambcrabClimb2 + "/1.png");
            outputStream16.write(tmparray16);
            outputStream16.close();
            InputStream inputStream17 = c.getResources().openRawResource(R.raw.shime14);
            byte[] tmparray17 = new byte[inputStream17.available()];
            inputStream17.read(tmparray17);
            inputStream17.close();
            FileOutputStream outputStream17 = new FileOutputStream(lambcrabClimb2 + "/2.png");
            outputStream17.write(tmparray17);
            outputStream17.close();
            InputStream inputStream18 = c.getResources().openRawResource(R.raw.shime23);
            byte[] tmparray18 = new byte[inputStream18.available()];
            inputStream18.read(tmparray18);
            inputStream18.close();
            FileOutputStream outputStream18 = new FileOutputStream(lambcrabClimbCeiling2 + "/0.png");
            outputStream18.write(tmparray18);
            outputStream18.close();
            InputStream inputStream19 = c.getResources().openRawResource(R.raw.shime24);
            byte[] tmparray19 = new byte[inputStream19.available()];
            inputStream19.read(tmparray19);
            inputStream19.close();
            FileOutputStream outputStream19 = new FileOutputStream(lambcrabClimbCeiling2 + "/1.png");
            outputStream19.write(tmparray19);
            outputStream19.close();
            InputStream inputStream20 = c.getResources().openRawResource(R.raw.shime25);
            byte[] tmparray20 = new byte[inputStream20.available()];
            inputStream20.read(tmparray20);
            inputStream20.close();
            FileOutputStream outputStream20 = new FileOutputStream(lambcrabClimbCeiling2 + "/2.png");
            outputStream20.write(tmparray20);
            outputStream20.close();
            InputStream inputStream21 = c.getResources().openRawResource(R.raw.shime12);
            byte[] tmparray21 = new byte[inputStream21.available()];
            inputStream21.read(tmparray21);
            inputStream21.close();
            // Cling and Cling (Ceiling) each hold one frame, reused from the first frame of the
            // matching climb folder.
            FileOutputStream outputStream21 = new FileOutputStream(lambcrabCling2 + "/0.png");
            outputStream21.write(tmparray21);
            outputStream21.close();
            InputStream inputStream22 = c.getResources().openRawResource(R.raw.shime23);
            byte[] tmparray22 = new byte[inputStream22.available()];
            inputStream22.read(tmparray22);
            inputStream22.close();
            FileOutputStream outputStream22 = new FileOutputStream(lambcrabClingCeiling2 + "/0.png");
            outputStream22.write(tmparray22);
            outputStream22.close();
            InputStream inputStream23 = c.getResources().openRawResource(R.raw.shime4);
            byte[] tmparray23 = new byte[inputStream23.available()];
            inputStream23.read(tmparray23);
            inputStream23.close();
            FileOutputStream outputStream23 = new FileOutputStream(lambcrabDrop2 + "/0.png");
            outputStream23.write(tmparray23);
            outputStream23.close();
            InputStream inputStream24 = c.getResources().openRawResource(R.raw.shime22);
            byte[] tmparray24 = new byte[inputStream24.available()];
            inputStream24.read(tmparray24);
            inputStream24.close();
            FileOutputStream outputStream24 = new FileOutputStream(lambcrabJump2 + "/0.png");
            outputStream24.write(tmparray24);
            outputStream24.close();
            InputStream inputStream25 = c.getResources().openRawResource(R.raw.shime18);
            byte[] tmparray25 = new byte[inputStream25.available()];
            inputStream25.read(tmparray25);
            inputStream25.close();
            FileOutputStream outputStream25 = new FileOutputStream(lambcrabLand2 + "/0.png");
            outputStream25.write(tmparray25);
            outputStream25.close();
            InputStream inputStream26 = c.getResources().openRawResource(R.raw.shime19);
            byte[] tmparray26 = new byte[inputStream26.available()];
            inputStream26.read(tmparray26);
            inputStream26.close();
            FileOutputStream outputStream26 = new FileOutputStream(lambcrabLand2 + "/1.png");
            outputStream26.write(tmparray26);
            outputStream26.close();
            InputStream inputStream27 = c.getResources().openRawResource(R.raw.shime1);
            byte[] tmparray27 = new byte[inputStream27.available()];
            inputStream27.read(tmparray27);
            inputStream27.close();
            // Walk starts with shime1, the same image as the only frame of Idle/0.
            FileOutputStream outputStream27 = new FileOutputStream(lambcrabWalk2 + "/0.png");
            outputStream27.write(tmparray27);
            outputStream27.close();
            InputStream inputStream28 = c.getResources().openRawResource(R.raw.shime2);
            byte[] tmparray28 = new byte[inputStream28.available()];
            inputStream28.read(tmparray28);
            inputStream28.close();
            FileOutputStream outputStream28 = new FileOutputStream(lambcrabWalk2 + "/1.png");
            outputStream28.write(tmparray28);
            outputStream28.close();
            InputStream inputStream29 = c.getResources().openRawResource(R.raw.shime3);
            byte[] tmparray29 = new byte[inputStream29.available()];
            inputStream29.read(tmparray29);
            inputStream29.close();
            FileOutputStream outputStream29 = new FileOutputStream(lambcrabWalk2 + "/2.png");
            outputStream29.write(tmparray29);
            outputStream29.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playBackClick() {
        // Plays once (loop 0) at full volume on both channels, with priority 0 and normal rate;
        // the other effect methods use the same arguments.
        soundPool.play(backClickSound, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public static void startMusic(Context c) {
        // Does nothing while muted. Each unmuted call creates a new looping player and stores it
        // in musicPlayer, where stopMusic and setMusicMuted find it.
        if (!isMusicMuted(c)) {
            try {
                // An IllegalStateException during setup is swallowed, and music simply stays off.
                musicPlayer = MediaPlayer.create(c, R.raw.welcome);
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setLooping(true);
                musicPlayer.start();
            } catch (IllegalStateException e) {
            }
        }
    }

    public static void playJumpSound() {
        soundPool.play(jumpSound, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public static void playMenuClick() {
        soundPool.play(menuClickSound, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public static void popBackStack(String tag) {
        // Flags 0 pops every entry above the one added under this tag and leaves that entry on
        // top. This needs MainActivity.instance to be set.
        MainActivity.instance.getSupportFragmentManager().popBackStack(tag, 0);
    }

    public static void showFragment(Context c, Fragment f, String tag) {
        // The context must be a ShimejiBaseActivity, so callers pass an activity; any other
        // context fails this cast.
        FragmentActivity activity = (ShimejiBaseActivity) c;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A tap while the tagged fragment is already showing is ignored, so repeated taps do not
        // stack copies. The click sound plays only when navigation actually happens.
        if (fragment == null || !fragment.isVisible()) {
            soundPool.play(menuClickSound, 1.0f, 1.0f, 0, 0, 1.0f);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            // replace removes whatever is in the activity_main container. Adding the transaction
            // to the back stack under the same tag lets back or popBackStack(tag) return here.
            transaction.replace(R.id.activity_main, f, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
    }

    public static void stopMusic() {
        try {
            if (musicPlayer != null) {
                // The player is stopped, then released, and musicPlayer still refers to it
                // afterwards.
                musicPlayer.stop();
                musicPlayer.release();
            }
        } catch (IllegalStateException e) {
            //musicPlayer has been released
        }
    }

    public static void setMusicMuted(Context c, boolean muted) {
        Log.i("ShimejiUtils","Music muted set to: " + muted);
        SharedPreferences prefs = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        // commit writes synchronously before the branch below, so when unmuting, startMusic reads
        // the new false value.
        prefs.edit().putBoolean("MusicSettings", muted).commit();
        // Unmuting starts music at once; muting stops and releases the current player, as
        // stopMusic does.
        if (!muted) {
            startMusic(c);
        } else {
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                    musicPlayer.release();
                    return;
                }
            } catch (IllegalStateException e) {
                //musicPlayer has been released
            }
        }
    }

    public static ArrayList<Shimeji> getShimejis() {
        // After the first call the same non-null list is returned every time.
        if(shimejis == null) {
            shimejis = new ArrayList<>();
        }
        return shimejis;
    }

    /**
     * Loads animation from folderPath
     *
     * @param context    application context to open files.
     * @param folderPath folder path.
     * @param oneShot    True if animation is one shot.
     * @return AnimationDrawable
     */
    public static AnimationDrawable loadAnimation(Context context, String folderPath,
                                                 boolean oneShot) {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        // A missing folder makes the result null; an existing folder with no entries gives an
        // empty animation that is not null.
        File folder = new File(folderPath);
        if (folder.exists()) {
            // An optional json.txt in the frame folder maps each frame's file name to an object
            // holding its duration.
            File jsonFile = new File(folder + File.separator + "json.txt");
            JSONObject json;
            try {
                if (jsonFile.exists()) {
                    String jsonData = "";
                    String path = jsonFile.getAbsolutePath();
                    try {

                        InputStream inputStream = new FileInputStream(new File(path));

                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String receiveString = "";
                        StringBuilder stringBuilder = new StringBuilder();

                        // Lines are joined without separators, which does not affect JSON parsing.
                        while ((receiveString = bufferedReader.readLine()) != null) {
                            stringBuilder.append(receiveString);
                        }
                        jsonData = stringBuilder.toString();
                        bufferedReader.close();
                    } catch (FileNotFoundException e) {
                        Log.e("login activity", "File not found: " + e.toString());
                    } catch (IOException e) {
                        Log.e("login activity", "Can not read file: " + e.toString());
                    }
                    // If reading failed, jsonData is still empty, so JSONObject throws
                    // JSONException and the catch below uses an empty object; every frame then
                    // falls back to the default duration.
                    json = new JSONObject(jsonData);
                } else {
                    json = new JSONObject();
                }

            } catch (JSONException e) {
                json = new JSONObject();
                e.printStackTrace();
            }

            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                // Frames play in number order, as the editor saves them: "2.png" before "10.png".
                Arrays.sort(files, new FileNameComparator());// Sort files. Listed file are not in order.
                for (File frame : files) {
                    // Any name containing .txt, json.txt included, is skipped; every other entry
                    // is treated as a frame.
                    if (frame.getName().contains(".txt")) {
                        continue;
                    }
                    Uri uri = Uri.fromFile(frame);
                    Drawable drawable = null;
                    try {
                        // Frames are decoded through the content resolver from a file Uri; after
                        // an IOException the drawable stays null.
                        InputStream frameStream = context.getContentResolver().openInputStream(uri);
                        drawable = Drawable.createFromStream(frameStream, uri.toString());
                        frameStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Frames missing from the JSON, or without a duration, last 200 ms. With
                    // {"0.png":{"duration":100}}, 0.png shows for 100 ms and 1.png for 200 ms.
                    int duration = 200;
                    try {
                        duration = json.getJSONObject(frame.getName()).getInt("duration");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // If addFrame throws a NullPointerException, the result becomes null and
                        // stays null, because each later addFrame on the null reference lands in
                        // the same catch.
                        animationDrawable.addFrame(drawable, duration);
                    } catch (NullPointerException e) {
                        animationDrawable = null;
                    }
                }
            }

        } else {
            Log.i("AnimationUtils", "Failed to get animation " + folderPath);
            animationDrawable = null;
        }
        // oneShot is applied only to a non-null result; callers get null for a missing folder or a
        // failed frame.
        if (animationDrawable != null) {
            animationDrawable.setOneShot(oneShot);
        }

        return animationDrawable;
    }
}
