/*
 * Copies a folder of frames named shimeN.png into the app's own storage as one folder of PNG files
 * per animation, shrinking each frame to fit a 150x150 box. One import method reads a document
 * tree granted through the storage access framework, and the other reads a plain directory. Both
 * reset the log, set the character name and create its folder, then write each animation's group
 * of frames only when every frame in it is found, logging the names otherwise. The two write
 * methods share the resize logic but differ in how they open the source stream, and both read the
 * character name and log that the import method set, so an import must start each run before any
 * write. At the end the importer looks for any written file; if there is none, it shows the
 * collected log in a failure dialog on the UI thread and deletes the character folder.
 */
package com.zaldavia.shimeji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.zaldavia.shimeji.dialog.BasicDialog;
import com.zaldavia.shimeji.dialog.ShimejiMenuDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * A class for importing shimeji images into the app's storage.
 */
public class ShimejiImporter {
    /**
     * Used to open content streams and read string resources; the failure path casts it to
     * Activity to post the dialog.
     */
    private Context context;
    /**
     * Folder name under the storage root for the current import; each import method sets it before
     * any frame is written, and both write methods read it.
     */
    private String characterName;
    /**
     * Messages collected for the failure dialog; each import replaces it with a new builder, so
     * appendLog must not run before an import has started.
     */
    private StringBuilder log;
    /**
     * Source folder named in the log's header line; importFromFile also builds every frame path
     * from it.
     */
    File sourceFile;

    /**
     * Initializes the importer with a context parameter.
     * 
     * @param context The Activity to initialize it with
     */
    public ShimejiImporter(Context context) {
        this.context = context;
    }

    /**
     * Appends a message followed by a blank line. Before the first message of an import, while the
     * builder holds nothing but spaces, it writes a header naming sourceFile. The header carries
     * no line break of its own, so the first missing frame gives "Importing <folder>...Unable to
     * find ..." followed by two newlines.
     */
    private void appendLog(String message) {
        String tempLog = log.toString().replace(" ", "");
        if (tempLog.equals("")) {
            log.append("Importing " + sourceFile + "...");
        }
        log.append(message + "\n\n");
    }

    /**
     * An image that DocumentFile.findFile does not find is null, and counts as missing.
     */
    private static boolean exists(DocumentFile image) {
        return image != null && image.exists();
    }

    /**
     * Copies one frame from a document URI into <root>/<characterName>/<animation>/<index>.png,
     * shrinking it to fit inside 150x150. Returns false if the write fails; an IOException during
     * decoding adds a stack trace to the import log, and an image that does not decode a line.
     */
    private boolean writeDocumentImage(DocumentFile image, String animation, int index) {
        // Output folder is <root>/<characterName>/<animation>; mkdirs also creates the character
        // folder if it is missing.
        File animationDir = new File(ShimejiStorage.getInstance().getRootDir() + File.separator + characterName + File.separator + animation);
        if (!animationDir.exists()) {
            animationDir.mkdirs();
        }
        File outFile;
        // Idle frames are grouped: each index is its own subfolder, and each frame in it is
        // numbered by how many files the subfolder already holds. For Idle 2, shime20 becomes
        // 2/0.png and shime21 becomes 2/1.png, and re-importing under the same name appends after
        // the files already there. The == test compares references and matches the "Idle" literal
        // the import methods pass.
        if (animation == "Idle") {
            File idleDir = new File(animationDir + File.separator + Integer.toString(index));
            idleDir.mkdirs();
            int length = idleDir.listFiles().length;
            outFile = new File(idleDir + File.separator + length + ".png");
        } else {
            // Any other animation gets one file per index, so a second write to the same index
            // replaces the first.
            outFile = new File(animationDir + File.separator + index + ".png");
        }
        String path = outFile.getAbsolutePath();
        Bitmap resized;
        try {
            //Resize images
            InputStream freshInputStream = context.getContentResolver().openInputStream(image.getUri());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(freshInputStream, null, options);
            freshInputStream.close();

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // Bounds of -1 from undecodable data also pass this test, so such a file reaches the
            // null check below instead of the resize path.
            if (imageWidth < 150 && imageHeight < 150) {
                //No need to resize since image is too small already
                InputStream res_inputStream2 = context.getContentResolver().openInputStream(image.getUri());
                Bitmap res_original = BitmapFactory.decodeStream(res_inputStream2);
                res_inputStream2.close();
                // A file that is not an image decodes to null and is skipped.
                if (res_original == null) {
                    appendLog("Unable to decode " + image.getUri());
                    return false;
                }
                // Re-encodes as PNG whatever the source format; PNG is lossless, so the quality
                // value has no effect.
                FileOutputStream fOut = new FileOutputStream(path);
                res_original.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                return true;
            }

            // The target box keeps the aspect ratio: the longer side is 150 and the shorter side
            // is scaled by the ratio of the sides. A 300x600 image gives a 75x150 box, and a
            // square image of 150 or more keeps 150x150.
            float targetX = 150;
            float targetY = 150;

            //Bitmap might be wider than it is tall or vice versa so need to correct targetX or targetY if that is the case
            if (imageHeight>imageWidth){
                //Image is taller than it is wide
                float newScale = imageWidth/(float)imageHeight;
                targetX = 150 * newScale;
            } else if (imageHeight<imageWidth) {
                //Image is wider than it is tall
                float newScale = imageHeight/(float)imageWidth;
                targetY = 150 * newScale;
            }

            //Calculate scale, if it is less than 1 those null bitmap options don't help much
            InputStream res_inputStream = context.getContentResolver().openInputStream(image.getUri());
            BitmapFactory.Options res_originalOptions = new BitmapFactory.Options();
            // The sample factor is the whole-number part of the larger shrink ratio, and the
            // decoder rounds it down to a power of two and treats values of 1 or less as 1. For
            // 300x600 both ratios are 4, so the image decodes at 75x150; for 200x100 both ratios
            // are 1.33, the factor is 1 and the full image is decoded.
            res_originalOptions.inSampleSize = (int) Math.max(imageWidth/targetX, imageHeight/targetY);
            Bitmap res_original = BitmapFactory.decodeStream(res_inputStream, null, res_originalOptions);
            res_inputStream.close();
            Matrix matrix = new Matrix();
            // CENTER picks one scale for both axes, the smaller of the two ratios, so the decoded
            // image fits inside the box without changing its shape. A 200x100 decode into a 150x75
            // box gets 0.75, and only this scale is read from the matrix, not its translation.
            matrix.setRectToRect(new RectF(0, 0, res_original.getWidth(), res_original.getHeight()), new RectF(0, 0, targetX, targetY), Matrix.ScaleToFit.CENTER);
            final float[] values = new float[9];
            matrix.getValues(values);
            // Sizes are cut down to whole pixels, and filtering is on so the downscaled frame is
            // smoothed.
            resized = Bitmap.createScaledBitmap(res_original, (int) (res_original.getWidth() * values[Matrix.MSCALE_X]), (int) (res_original.getHeight() * values[Matrix.MSCALE_Y]), true);
        } catch (IOException e) {
            // An IOException from opening or reading any of the streams lands here; the trace goes
            // to logcat, and its full text goes into the import log that the failure dialog shows.
            Log.e("Image", e.getMessage(), e);
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            appendLog(result.toString());
            return false;
        }

        // Write errors here reach only logcat, not the import log, and the method returns false.
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            resized.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            return true;
        } catch (Exception e) {
            Log.e("Image", e.getMessage(), e);
        }

        return false;
    }
    /**
     * Applies the same output layout, resizing and error handling as writeDocumentImage, but reads
     * the frame from a plain file with FileInputStream, opening it again for each decode. A
     * missing or unreadable file throws FileNotFoundException, which is an IOException, so its
     * trace ends up in the import log and the method returns false.
     */
    private boolean writeFileImage(File image, String animation, int index) {
        File animationDir = new File(ShimejiStorage.getInstance().getRootDir() + File.separator + characterName + File.separator + animation);
        if (!animationDir.exists()) {
            animationDir.mkdirs();
        }
        File outFile;
        // Idle indexes are subfolders whose frames are numbered by the count of files already
        // present, as in writeDocumentImage.
        if (animation == "Idle") {
            File idleDir = new File(animationDir + File.separator + Integer.toString(index));
            idleDir.mkdirs();
            int length = idleDir.listFiles().length;
            outFile = new File(idleDir + File.separator + length + ".png");
        } else {
            outFile = new File(animationDir + File.separator + index + ".png");
        }
        String path = outFile.getAbsolutePath();
        Bitmap resized;
        try {
            //Resize images
            InputStream freshInputStream = new FileInputStream(image);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(freshInputStream, null, options);
            freshInputStream.close();

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // Bounds of -1 from an undecodable file also pass here and are caught by the null
            // check.
            if (imageWidth < 150 && imageHeight < 150) {
                //No need to resize since image is too small already
                InputStream res_inputStream2 = new FileInputStream(image);
                Bitmap res_original = BitmapFactory.decodeStream(res_inputStream2);
                res_inputStream2.close();
                // A file that is not an image decodes to null and is skipped.
                if (res_original == null) {
                    appendLog("Unable to decode " + image);
                    return false;
                }
                FileOutputStream fOut = new FileOutputStream(path);
                res_original.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                return true;
            }

            // The box has 150 on the longer side; 600x300 gives a 150x75 box.
            float targetX = 150;
            float targetY = 150;

            //Bitmap might be wider than it is tall or vice versa so need to correct targetX or targetY if that is the case
            if (imageHeight>imageWidth){
                //Image is taller than it is wide
                float newScale = imageWidth/(float)imageHeight;
                targetX = 150 * newScale;
            } else if (imageHeight<imageWidth) {
                //Image is wider than it is tall
                float newScale = imageHeight/(float)imageWidth;
                targetY = 150 * newScale;
            }

            //Calculate scale, if it is less than 1 those null bitmap options don't help much
            FileInputStream res_inputStream = new FileInputStream(image);
            BitmapFactory.Options res_originalOptions = new BitmapFactory.Options();
            // The sample factor comes from the larger ratio; for 600x300 both ratios are 4, so the
            // image decodes at 150x75.
            res_originalOptions.inSampleSize = (int) Math.max(imageWidth/targetX, imageHeight/targetY);
            Bitmap res_original = BitmapFactory.decodeStream(res_inputStream, null, res_originalOptions);
            res_inputStream.close();
            Matrix matrix = new Matrix();
            // One scale for both axes keeps the shape; a 150x75 decode into a 150x75 box gets a
            // scale of 1.
            matrix.setRectToRect(new RectF(0, 0, res_original.getWidth(), res_original.getHeight()), new RectF(0, 0, targetX, targetY), Matrix.ScaleToFit.CENTER);
            final float[] values = new float[9];
            matrix.getValues(values);
            resized = Bitmap.createScaledBitmap(res_original, (int) (res_original.getWidth() * values[Matrix.MSCALE_X]), (int) (res_original.getHeight() * values[Matrix.MSCALE_Y]), true);
        } catch (IOException e) {
            Log.e("Image", e.getMessage(), e);
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            appendLog(result.toString());
            return false;
        }

        // As in writeDocumentImage, write failures reach only logcat.
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            resized.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            return true;
        } catch (Exception e) {
            Log.e("Image", e.getMessage(), e);
        }

        return false;
    }

    /**
     * Searches depth-first for any regular file under a folder and returns the first one met in
     * listFiles order. When none exists it returns the argument itself, the same object, which is
     * what the import methods test with ==. A subfolder with no files returns itself, fails the
     * isFile test and the loop moves on; a null listing, as for a path that is not a readable
     * folder, also returns the argument. For root/Walk/0.png it returns that file, and for a tree
     * of only empty animation folders it returns root.
     */
    private File findFirstFile(File file) {
        if (file.isFile()) {
            return file;
        }
        if (file.listFiles() != null) {
            for (File child : file.listFiles()) {
                File newFile = findFirstFile(child);
                if (newFile.isFile()) {
                    return newFile;
                }
            }
        }
        return file;
    }


    /**
     * Imports shimeji assets from a compatible folder as given and saves it with the given name.
     * 
     * @param folderUri The URI of a compatible folder
     * @param finName The name of the entry to be saved
     */
    public void importFromUri(Uri folderUri, String finName) {

        // A fresh log for each run, so messages from an earlier import do not reach this run's
        // dialog.
        log = new StringBuilder();
        // The tree URI's path is kept only for the log header; the frames are found through the
        // DocumentFile below.
        sourceFile = new File(folderUri.getPath());

        // Wraps the granted tree so that its children can be looked up by display name.
        DocumentFile sourceAsDocFile = DocumentFile.fromTreeUri(context, folderUri);

        //Storage location, define early so we can get the path from findFirstFile to see if we failed to import anything
        characterName = finName;
        File dirFile = new File(ShimejiStorage.getInstance().getRootDir() + File.separator + characterName);
        // Created up front so the final check has a folder to inspect even when every group is
        // skipped.
        dirFile.mkdirs();

        //Look up each source image
        DocumentFile shime1 = sourceAsDocFile.findFile( "shime1.png");
        DocumentFile shime2 = sourceAsDocFile.findFile( "shime2.png");
        DocumentFile shime3 = sourceAsDocFile.findFile( "shime3.png");
        DocumentFile shime4 = sourceAsDocFile.findFile( "shime4.png");
        DocumentFile shime5 = sourceAsDocFile.findFile( "shime5.png");
        DocumentFile shime6 = sourceAsDocFile.findFile( "shime6.png");
        DocumentFile shime7 = sourceAsDocFile.findFile( "shime7.png");
        DocumentFile shime8 = sourceAsDocFile.findFile( "shime8.png");
        DocumentFile shime9 = sourceAsDocFile.findFile( "shime9.png");
        DocumentFile shime10 = sourceAsDocFile.findFile( "shime10.png");
        DocumentFile shime11 = sourceAsDocFile.findFile( "shime11.png");
        DocumentFile shime12 = sourceAsDocFile.findFile( "shime12.png");
        DocumentFile shime13 = sourceAsDocFile.findFile( "shime13.png");
        DocumentFile shime14 = sourceAsDocFile.findFile( "shime14.png");
        DocumentFile shime18 = sourceAsDocFile.findFile( "shime18.png");
        DocumentFile shime19 = sourceAsDocFile.findFile( "shime19.png");
        DocumentFile shime20 = sourceAsDocFile.findFile( "shime20.png");
        DocumentFile shime21 = sourceAsDocFile.findFile( "shime21.png");
        DocumentFile shime22 = sourceAsDocFile.findFile( "shime22.png");
        DocumentFile shime23 = sourceAsDocFile.findFile( "shime23.png");
        DocumentFile shime24 = sourceAsDocFile.findFile( "shime24.png");
        DocumentFile shime25 = sourceAsDocFile.findFile( "shime25.png");
        DocumentFile shime26 = sourceAsDocFile.findFile( "shime26.png");
        DocumentFile shime27 = sourceAsDocFile.findFile( "shime27.png");
        DocumentFile shime28 = sourceAsDocFile.findFile( "shime28.png");
        DocumentFile shime29 = sourceAsDocFile.findFile( "shime29.png");
        DocumentFile shime30 = sourceAsDocFile.findFile( "shime30.png");
        DocumentFile shime31 = sourceAsDocFile.findFile( "shime31.png");
        DocumentFile shime32 = sourceAsDocFile.findFile( "shime32.png");
        DocumentFile shime33 = sourceAsDocFile.findFile( "shime33.png");
        
        //Standing still
        if(exists(shime1)) {
            // shime1 serves twice: here as Idle group 0 and below as the first walking frame.
            writeDocumentImage(shime1,"Idle", 0);
        } else {
            appendLog("Unable to find " + shime1);
        }

        //Walking
        if(exists(shime1) && exists(shime2) && exists(shime3)) {
            writeDocumentImage(shime1,"Walk", 0);
            writeDocumentImage(shime2,"Walk", 1);
            writeDocumentImage(shime3,"Walk", 2);
        } else {
            appendLog("Unable to find " + shime1);
            appendLog("Unable to find " + shime2);
            appendLog("Unable to find " + shime3);
        }

        //Fall
        if(exists(shime4)) {
            writeDocumentImage(shime4,"Drop", 0);
        } else {
            appendLog("Unable to find " + shime4);
        }

        //Dangle
        if(exists(shime5) && exists(shime6) && exists(shime7) && exists(shime8) && exists(shime9) && exists(shime10)) {
            // Ten carry frames run out through the six images and back: 9, 7, 5, 6, 8, 10, then 8,
            // 6, 5, 7. The return leaves out both ends, so a looped playback shows neither 10 nor
            // 9 twice in a row.
            writeDocumentImage(shime9,"Carry", 0);
            writeDocumentImage(shime7,"Carry", 1);
            writeDocumentImage(shime5,"Carry", 2);
            writeDocumentImage(shime6,"Carry", 3);
            writeDocumentImage(shime8,"Carry", 4);
            writeDocumentImage(shime10,"Carry", 5);
            writeDocumentImage(shime8,"Carry", 6);
            writeDocumentImage(shime6,"Carry", 7);
            writeDocumentImage(shime5,"Carry", 8);
            writeDocumentImage(shime7,"Carry", 9);
        } else {
            appendLog("Unable to find dangle path");
        }

        if(exists(shime11)) {
            // Idle group 1 holds the single frame shime11.
            writeDocumentImage(shime11,"Idle", 1);
        } else {
            appendLog("Unable to find " + shime11);
        }

        //Wall climb and hung
        if(exists(shime12) && exists(shime13) && exists(shime14)) {
            // shime12 is both the first wall-climb frame and the only cling frame.
            writeDocumentImage(shime12, "Climb", 0);
            writeDocumentImage(shime12, "Cling", 0);
            writeDocumentImage(shime13, "Climb", 1);
            writeDocumentImage(shime14, "Climb", 2);
        } else {
            appendLog("Unable to find " + shime12);
            appendLog("Unable to find " + shime13);
            appendLog("Unable to find " + shime14);
        }

        //Fall to land
        if(exists(shime18) && exists(shime19)) {
            writeDocumentImage(shime18,"Land", 0);
            writeDocumentImage(shime19,"Land", 1);
        } else {
            appendLog("Unable to find " + shime18);
            appendLog("Unable to find " + shime19);
        }

        if(exists(shime20) && exists(shime21)) {
            // Both frames share index 2, so the Idle branch saves them as 0.png and 1.png in that
            // subfolder.
            writeDocumentImage(shime20,"Idle", 2);
            writeDocumentImage(shime21,"Idle", 2);
        } else {
            appendLog("Unable to find " + shime20);
            appendLog("Unable to find " + shime21);
        }

        if(exists(shime22)) {
            writeDocumentImage(shime22,"Jump", 0);
        } else {
            appendLog("Unable to find " + shime22);
        }

        //Upside down climb
        if(exists(shime23) && exists(shime24) && exists(shime25)) {
            // Three ceiling-climb frames in file order, written only when all three exist.
            writeDocumentImage(shime23, "Climb (Ceiling)", 0);
            writeDocumentImage(shime24, "Climb (Ceiling)", 1);
            writeDocumentImage(shime25, "Climb (Ceiling)", 2);
        } else {
            appendLog("Unable to find " + shime23);
            appendLog("Unable to find " + shime24);
            appendLog("Unable to find " + shime25);
        }

        //Upside down
        if(exists(shime23)) {
            // This block is checked on its own, so the ceiling cling frame is written even when
            // the ceiling climb group above was skipped.
            writeDocumentImage(shime23, "Cling (Ceiling)", 0);
        } else {
            appendLog("Unable to find " + shime23);
        }

        if(exists(shime26) && exists(shime27) && exists(shime28) && exists(shime29)) {
            // Four frames in Idle group 3, saved as 0.png to 3.png in call order.
            writeDocumentImage(shime26,"Idle", 3);
            writeDocumentImage(shime27,"Idle", 3);
            writeDocumentImage(shime28,"Idle", 3);
            writeDocumentImage(shime29,"Idle", 3);
        } else {
            appendLog("Unable to find " + shime26);
            appendLog("Unable to find " + shime27);
            appendLog("Unable to find " + shime28);
            appendLog("Unable to find " + shime29);
        }

        if(exists(shime30) && exists(shime31) && exists(shime32) && exists(shime33)) {
            // Idle group 4 works the same way, with shime30 to shime33 saved as 0.png to 3.png.
            writeDocumentImage(shime30,"Idle", 4);
            writeDocumentImage(shime31,"Idle", 4);
            writeDocumentImage(shime32,"Idle", 4);
            writeDocumentImage(shime33,"Idle", 4);
        } else {
            appendLog("Unable to find " + shime30);
            appendLog("Unable to find " + shime31);
            appendLog("Unable to find " + shime32);
            appendLog("Unable to find " + shime33);
        }


        // Nothing was written if no file exists anywhere under the character directory. Then the
        // failure dialog shows the collected log. The context must be an Activity for the cast.
        // The dialog is posted to the UI thread, so this method can run on a worker thread. The
        // directory is deleted with the empty animation folders that the failed writes made.
        if (findFirstFile(dirFile) == dirFile){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BasicDialog dialog = new BasicDialog();
                    // The runnable reads the log when it runs on the UI thread, and the text is
                    // the failure description, a blank line and the whole log of this run.
                    dialog.showBasicDialog(context, context.getResources().getString(R.string.import_failed), context.getResources().getString(R.string.import_failed_description)+ "\n\n" + log.toString(), null);
                }
            });
            //Delete directory
            new ShimejiMenuDialog().deleteFile(dirFile);
        }
    }

    /**
     * Runs the same import as importFromUri for a folder reachable as a plain path. It locates
     * each frame by joining sourceFile with its name, checks it with File.exists and writes it
     * through writeFileImage; the groups, frame order and failure check match importFromUri.
     */
    public void importFromFile(File folder, String finName) {

        // A fresh log for each run, so the dialog shows only this import's messages.
        log = new StringBuilder();

        // A file URI encodes the path, so getPath gives back the folder path used to locate the
        // frames, even with a '#' or '%' in it.
        Uri uri = Uri.fromFile(folder);
        sourceFile = new File(uri.getPath());

        //Storage location, define early so we can get the path from findFirstFile to see if we failed to import anything
        characterName = finName;
        File dirFile = new File(ShimejiStorage.getInstance().getRootDir() + File.separator + characterName);
        // Created first so the final check always has a folder to inspect.
        dirFile.mkdirs();

        //Look up each source image
        File shime1 = new File(sourceFile + File.separator + "shime1.png");
        File shime2 = new File(sourceFile + File.separator + "shime2.png");
        File shime3 = new File(sourceFile + File.separator + "shime3.png");
        File shime4 = new File(sourceFile + File.separator + "shime4.png");
        File shime5 = new File(sourceFile + File.separator + "shime5.png");
        File shime6 = new File(sourceFile + File.separator + "shime6.png");
        File shime7 = new File(sourceFile + File.separator + "shime7.png");
        File shime8 = new File(sourceFile + File.separator + "shime8.png");
        File shime9 = new File(sourceFile + File.separator + "shime9.png");
        File shime10 = new File(sourceFile + File.separator + "shime10.png");
        File shime11 = new File(sourceFile + File.separator + "shime11.png");
        File shime12 = new File(sourceFile + File.separator + "shime12.png");
        File shime13 = new File(sourceFile + File.separator + "shime13.png");
        File shime14 = new File(sourceFile + File.separator + "shime14.png");
        File shime18 = new File(sourceFile + File.separator + "shime18.png");
        File shime19 = new File(sourceFile + File.separator + "shime19.png");
        File shime20 = new File(sourceFile + File.separator + "shime20.png");
        File shime21 = new File(sourceFile + File.separator + "shime21.png");
        File shime22 = new File(sourceFile + File.separator + "shime22.png");
        File shime23 = new File(sourceFile + File.separator + "shime23.png");
        File shime24 = new File(sourceFile + File.separator + "shime24.png");
        File shime25 = new File(sourceFile + File.separator + "shime25.png");
        File shime26 = new File(sourceFile + File.separator + "shime26.png");
        File shime27 = new File(sourceFile + File.separator + "shime27.png");
        File shime28 = new File(sourceFile + File.separator + "shime28.png");
        File shime29 = new File(sourceFile + File.separator + "shime29.png");
        File shime30 = new File(sourceFile + File.separator + "shime30.png");
        File shime31 = new File(sourceFile + File.separator + "shime31.png");
        File shime32 = new File(sourceFile + File.separator + "shime32.png");
        File shime33 = new File(sourceFile + File.separator + "shime33.png");


        //Standing still
        if(shime1.exists()) {
            // shime1 is Idle group 0 here and also the first walking frame below.
            writeFileImage(shime1,"Idle", 0);
        } else {
            appendLog("Unable to find " + shime1);
        }

        //Walking
        if(shime1.exists() && shime2.exists() && shime3.exists()) {
            writeFileImage(shime1,"Walk", 0);
            writeFileImage(shime2,"Walk", 1);
            writeFileImage(shime3,"Walk", 2);
        } else {
            appendLog("Unable to find " + shime1);
            appendLog("Unable to find " + shime2);
            appendLog("Unable to find " + shime3);
        }

        //Fall
        if(shime4.exists()) {
            writeFileImage(shime4,"Drop", 0);
        } else {
            appendLog("Unable to find " + shime4);
        }

        //Dangle
        if(shime5.exists() && shime6.exists() && shime7.exists() && shime8.exists() && shime9.exists() && shime10.exists()) {
            // Same out-and-back order as importFromUri: ten carry frames from six images.
            writeFileImage(shime9,"Carry", 0);
            writeFileImage(shime7,"Carry", 1);
            writeFileImage(shime5,"Carry", 2);
            writeFileImage(shime6,"Carry", 3);
            writeFileImage(shime8,"Carry", 4);
            writeFileImage(shime10,"Carry", 5);
            writeFileImage(shime8,"Carry", 6);
            writeFileImage(shime6,"Carry", 7);
            writeFileImage(shime5,"Carry", 8);
            writeFileImage(shime7,"Carry", 9);
        } else {
            appendLog("Unable to find dangle path");
        }

        if(shime11.exists()) {
            writeFileImage(shime11,"Idle", 1);
        } else {
            appendLog("Unable to find " + shime11);
        }

        //Wall climb and hung
        if(shime12.exists() && shime13.exists() && shime14.exists()) {
            writeFileImage(shime12, "Climb", 0);
            // shime12 doubles as the only cling frame.
            writeFileImage(shime12, "Cling", 0);
            writeFileImage(shime13, "Climb", 1);
            writeFileImage(shime14, "Climb", 2);
        } else {
            appendLog("Unable to find " + shime12);
            appendLog("Unable to find " + shime13);
            appendLog("Unable to find " + shime14);
        }

        //Fall to land
        if(shime18.exists() && shime19.exists()) {
            writeFileImage(shime18,"Land", 0);
            writeFileImage(shime19,"Land", 1);
        } else {
            appendLog("Unable to find " + shime18);
            appendLog("Unable to find " + shime19);
        }

        if(shime20.exists() && shime21.exists()) {
            // Shared index 2, so the two frames are saved as 0.png and 1.png.
            writeFileImage(shime20,"Idle", 2);
            writeFileImage(shime21,"Idle", 2);
        } else {
            appendLog("Unable to find " + shime20);
            appendLog("Unable to find " + shime21);
        }

        if(shime22.exists()) {
            writeFileImage(shime22,"Jump", 0);
        } else {
            appendLog("Unable to find " + shime22);
        }

        //Upside down climb
        if(shime23.exists() && shime24.exists() && shime25.exists()) {
            writeFileImage(shime23, "Climb (Ceiling)", 0);
            writeFileImage(shime24, "Climb (Ceiling)", 1);
            writeFileImage(shime25, "Climb (Ceiling)", 2);
        } else {
            appendLog("Unable to find " + shime23);
            appendLog("Unable to find " + shime24);
            appendLog("Unable to find " + shime25);
        }

        //Upside down
        if(shime23.exists()) {
            // Checked apart from the ceiling climb group, so this frame can be written on its own.
            writeFileImage(shime23, "Cling (Ceiling)", 0);
        } else {
            appendLog("Unable to find " + shime23);
        }

        if(shime26.exists() && shime27.exists() && shime28.exists() && shime29.exists()) {
            writeFileImage(shime26,"Idle", 3);
            writeFileImage(shime27,"Idle", 3);
            writeFileImage(shime28,"Idle", 3);
            writeFileImage(shime29,"Idle", 3);
        } else {
            appendLog("Unable to find " + shime26);
            appendLog("Unable to find " + shime27);
            appendLog("Unable to find " + shime28);
            appendLog("Unable to find " + shime29);
        }

        if(shime30.exists() && shime31.exists() && shime32.exists() && shime33.exists()) {
            // Idle group 4, numbered 0.png to 3.png in call order.
            writeFileImage(shime30,"Idle", 4);
            writeFileImage(shime31,"Idle", 4);
            writeFileImage(shime32,"Idle", 4);
            writeFileImage(shime33,"Idle", 4);
        } else {
            appendLog("Unable to find " + shime30);
            appendLog("Unable to find " + shime31);
            appendLog("Unable to find " + shime32);
            appendLog("Unable to find " + shime33);
        }


        // When the directory holds no files, the dialog shows the log and the directory is
        // removed with its empty subfolders.
        if (findFirstFile(dirFile) == dirFile){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BasicDialog dialog = new BasicDialog();
                    // As in importFromUri, the runnable reads the log only when the UI thread runs
                    // it, and the folder is deleted right after posting, without waiting for the
                    // dialog.
                    dialog.showBasicDialog(context, context.getResources().getString(R.string.import_failed), context.getResources().getString(R.string.import_failed_description)+ "\n\n" + log.toString(), null);
                }
            });
            //Delete directory
            new ShimejiMenuDialog().deleteFile(dirFile);
        }
    }



}
