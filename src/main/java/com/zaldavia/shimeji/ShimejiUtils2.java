package com.zaldavia.shimeji;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ShimejiUtils2 {

    private static ArrayList<Shimeji> shimejis;

    /**
     * Created lazily, so callers never get null; the list is not synchronized and belongs to the
     * main thread.
     */
    public static ArrayList<Shimeji> getShimejis() {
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

        File folder = new File(folderPath);
        if (folder.exists()) {
            // json.txt can give a duration per frame, keyed by file name; a missing or broken file
            // gives an empty object.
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
                    // An unreadable file leaves jsonData empty, so this throws JSONException and
                    // falls back to an empty object.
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
                    // Any name containing ".txt" is skipped, not only the json file.
                    if (frame.getName().contains(".txt")) {
                        continue;
                    }
                    Uri uri = Uri.fromFile(frame);
                    Drawable drawable = null;
                    try {
                        InputStream frameStream = context.getContentResolver().openInputStream(uri);
                        drawable = Drawable.createFromStream(frameStream, uri.toString());
                        frameStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Frames without a usable duration entry get 200 ms.
                    int duration = 200;
                    try {
                        duration = json.getJSONObject(frame.getName()).getInt("duration");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        animationDrawable.addFrame(drawable, duration);
                    } catch (NullPointerException e) {
                        // A frame that cannot be decoded makes the whole result null, and any
                        // later frame then throws from this null reference.
                        animationDrawable = null;
                    }
                }
            }

        } else {
            Log.i("AnimationUtils", "Failed to get animation " + folderPath);
            // A missing folder gives null, so callers must check for it.
            animationDrawable = null;
        }
        if (animationDrawable != null) {
            animationDrawable.setOneShot(oneShot);
        }

        return animationDrawable;
    }
}
