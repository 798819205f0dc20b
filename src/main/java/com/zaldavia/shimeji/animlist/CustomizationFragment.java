/*
 * Edits one animation stored as numbered PNG files plus a json.txt of per-file durations, in the
 * directory given by the "FilePath" argument or saved state. On view creation it lists and sorts
 * the files and pairs each with its duration. It then shows them through AnimListAdapter in a
 * DragListView and builds a looping AnimationDrawable preview from the adapter's order. Picked
 * images are shrunk to fit within 150 pixels and written as the next number. saveFrames runs on
 * pause and after a delete: it renumbers files in list order, rewrites json.txt and reloads the
 * list. A path containing a given string resource makes the fragment read-only, which disables
 * dragging, adding and the row menu.
 */
package com.zaldavia.shimeji.animlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.zaldavia.shimeji.FileNameComparator;
import com.zaldavia.shimeji.R;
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

import androidx.core.util.Pair;

public class CustomizationFragment extends Fragment {
    /**
     * Extension used in every file name this fragment writes.
     */
    public static final String IMG = "png";

    /**
     * Static, so it is shared with the adapter's menu dialog and holds whichever directory the
     * latest onCreate set.
     */
    public static File frameDirectory;
    private String type;//Movement type
    /**
     * Directory path as text, restored from saved state or read from arguments in onCreate.
     */
    private String filePath;

    public Context context;

    protected TextView titleTextView;
    protected TextView summaryTextView;
    protected ImageView addImageView;
    protected ImageView previewImageView;
    protected Button doneButton;

    /**
     * Replaced with a fresh drawable on every refreshPreview.
     */
    protected AnimationDrawable animation = new AnimationDrawable();

    private DragListView frameList;
    private LinearLayoutManager layoutManager;
    /**
     * Null until onCreateView builds it; saveFrames checks for that.
     */
    AnimListAdapter adapter;



    /**
     * Decided once in onCreate from the path.
     */
    private boolean readOnly = false;


    // Sorted frame images of the directory, without the json file
   private File[] getFrameFiles(){
        File[] arrayFile;
        File jsonFile = null;
        if(frameDirectory!=null){
            File[] tempArrayFile = frameDirectory.listFiles();
            // listFiles returns null when the path is not a readable directory, which has no
            // frames.
            if (tempArrayFile == null) {
                return new File[0];
            }
            // The order produced here becomes list order on load and file numbering in saveFrames'
            // second pass.
            Arrays.sort(tempArrayFile, new FileNameComparator());

            //Remove the Json file
            for(int i =0; i < tempArrayFile.length; i++){

                // Only the first name containing "json.txt" is dropped from the result.
                if(tempArrayFile[i].getName().contains("json.txt")){
                    jsonFile = tempArrayFile[i];

                    break;
                }
            }


            ArrayList<File> arrayList = new ArrayList<>(Arrays.asList(tempArrayFile));
            if (jsonFile != null)
                arrayList.remove(jsonFile);
            arrayFile = arrayList.toArray(new File[arrayList.size()]);

            if(arrayFile.length == 0){
                return new File[0];
            }

        }else{
            arrayFile = new File[0];
        }

        return arrayFile;
    }


    /**
     * Looks the file name up as a key, so {"3.png":{"duration":150}} gives 150 for "3.png". A
     * missing json.txt, unreadable text, missing key or malformed JSON each give 200.
     */
    private int getDuration(String fileName){
        // json.txt is read and parsed again for every frame looked up.
        File f = new File(frameDirectory + File.separator + "json.txt");

        if (f.exists()) {
            String jsonData = readFile(f.getAbsolutePath());

            try {
                JSONObject json = new JSONObject(jsonData);

                return json.getJSONObject(fileName).getInt("duration");


            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return 200;
    }


    //Returns the file contents back as String
    private String readFile(String fileName) {
        // Yields "" when the file cannot be opened or read. Lines are joined without separators,
        // which JSON parsing tolerates.
        String content = "";

        try {
            InputStream inputStream = new FileInputStream(new File(fileName));

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";


            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString);
            }

            content = stringBuilder.toString();
            bufferedReader.close();

        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return content;
    }


    public boolean isReadOnly(){
        return readOnly;
    }



    /**
     * Writes the current list order to disk in two passes and then reloads so each AnimFrame
     * points at its new file name.
     */
    public void saveFrames(){
        //Write down the duration onto a text file
        if(adapter == null)
            return;
        JSONObject newJson = new JSONObject();
        // First rename all the files to avoid existing filename conflict
        int fileCnt = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AnimFrame frame = adapter.getItem(i);
            File f = frame.getFile();
            int duration = frame.getDuration();
            // A temporary prefix avoids renaming onto a name another frame still holds. For
            // example, swapping 0.png and 1.png directly would rename 1.png onto the existing
            // 0.png.
            File newname = new File(filePath + File.separator + "temp_" + fileCnt + "." + IMG);

            // A failed rename skips the frame without advancing fileCnt, so the json keys stay
            // contiguous from 0.
            if(!f.renameTo(newname)){
                Log.i("CustomizationFragment", "Failed to rename " + f.getName() + " to " + newname.getName());
                continue;
            }
            try{
                JSONObject jsonNew = new JSONObject();
                jsonNew.put("duration", duration);
                // The key is already the final name N.png that the second pass produces.
                newJson.put(fileCnt + "." + IMG, jsonNew);
            }catch(JSONException e){
                Log.e("CustomizationFragment", "Failed to update json during final save");
            }
            fileCnt++;
        }

        //Rename the files to their final numbered names
        File[] duplicateFiles = getFrameFiles();
        for(int i = 0; i < duplicateFiles.length; i++){
            File f = duplicateFiles[i];
            File newname = new File(filePath + File.separator + i + "." + IMG);
            if(!f.renameTo(newname)){
                Log.i("CustomizationFragment", "Failed to rename " + f.getName() + " to " + newname.getName());
                continue;
            }
        }

        File jsonFile = new File(frameDirectory + File.separator + "json.txt");

        String newJsonString = newJson.toString();
        try {
            // Passing false overwrites json.txt instead of appending.
            FileOutputStream out = new FileOutputStream(jsonFile, false);
            byte[] contents = newJsonString.getBytes();
            out.write(contents);
            out.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Without this reload, the adapter's frames would still reference the temp_ names, which
        // no longer exist.
        this.reloadFrames();

    }

    /**
     * Rebuilds the adapter's list from the directory. Each pair's id is the file's index in the
     * sorted listing.
     */
    public void reloadFrames(){
        //Iterate through all the files, and assign durations
        File[] arrayFile = getFrameFiles();


        if(arrayFile != null){
            ArrayList<Pair<Long, AnimFrame>> frameArrayList = new ArrayList<>();

            for(int i = 0; i < arrayFile.length; i++){
                // Any name containing ".txt" is skipped, not only the json file that getFrameFiles
                // already removed.
                if(!arrayFile[i].getName().contains(".txt")){
                    AnimFrame f = new AnimFrame(arrayFile[i],
                            getDuration(arrayFile[i].getName()));
                    frameArrayList.add(new Pair<>((long)i, f));
                }


            }

            // Requires the adapter created in onCreateView.
            adapter.setItemList(frameArrayList);

        }




    }


    //Refreshes the preview that loops over animation.
    public void refreshPreview() {
        //Get new duration and refresh!
        File[] data = getFrameFiles();


        if (data == null) {
            Log.i("CustomizationFragment", "Data is null");
            return;
        }
        Arrays.sort(data, new FileNameComparator());

        // Frames are read from the adapter, not from the sorted files, so the preview follows
        // dragged order and edited durations.
        animation = new AnimationDrawable();

        for(int i = 0; i < adapter.getItemCount(); i++){
            AnimFrame frame = adapter.getItem(i);
            File f = frame.getFile();
            int duration = frame.getDuration();

            Uri uri = Uri.fromFile(f);

            Drawable d = null;
            try {
                InputStream is = getContext().getContentResolver().openInputStream(uri);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at half width and height in RGB_565 (2 bytes per pixel, no alpha) to
                // keep preview memory small.
                opts.inSampleSize = 2;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                is.close();
                d = new BitmapDrawable(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only a frame whose stream could not be opened is left out of the loop.
            if(d!=null)
                animation.addFrame(d, duration);
        }

        animation.setOneShot(false);
        previewImageView.setImageDrawable(animation);
        // AnimationDrawable is a Runnable. Posting it runs it on the view's UI thread once queued,
        // which starts the frames cycling.
        previewImageView.post(animation);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Code 2 matches both image-picker launches, from the add button and from the row menu.
        if(requestCode == 2){
            if(resultCode == Activity.RESULT_OK){
                Uri selectedfile = data.getData();
                //Copy the picked image into the frame directory

                int imgCnt = 0;
                try{
                    // The new file takes the current frame count as its number, so frames 0..4
                    // produce 5.png.
                    imgCnt = getFrameFiles().length;
                    Log.i("CustomizationFragment", "Count: " + imgCnt);
                }catch(NullPointerException e){}
                File destination = new File(filePath + File.separator + imgCnt + "." + IMG);

                try {
                    InputStream imageStream = context.getContentResolver().openInputStream(selectedfile);
                    // Probe the dimensions

                    BitmapFactory.Options optsi = new BitmapFactory.Options();
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
                    // That consumes the stream, so it is reopened for the real decode.
                    optsi.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(imageStream, null, optsi);
                    //Close already opened stream
                    imageStream.close();


                    int inWidth = optsi.outWidth;
                    int inHeight = optsi.outHeight;

                    // Both sides must be under 150 to skip resizing, so a 100x200 image still goes
                    // through the resize branch.
                    if (inWidth < 150 && inHeight < 150) {
                        //No need to resize
                        imageStream = context.getContentResolver().openInputStream(selectedfile);
                        Bitmap resizedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        // A file that is not an image decodes to null and adds no frame.
                        if (resizedImage == null) {
                            throw new IOException("Unable to decode " + selectedfile);
                        }

                        FileOutputStream out = new FileOutputStream(destination.getAbsolutePath());
                        resizedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();

                    } else {
                        // Resize
                        float maxSize = 150;
                        float desiredWidth;
                        float desiredHeight;
                        // Keeps the aspect ratio with the longer side set to 150. For example,
                        // 300x600 gives a desired size of 75x150.
                        if (inHeight > inWidth) {
                            desiredHeight = maxSize;
                            desiredWidth = (inWidth / (float) inHeight) * desiredHeight;
                        } else if (inHeight < inWidth) {
                            desiredWidth = maxSize;
                            desiredHeight = (inHeight / (float) inWidth) * desiredWidth;
                        } else {
                            desiredWidth = maxSize;
                            desiredHeight = maxSize;
                        }

                        imageStream = context.getContentResolver().openInputStream(selectedfile);

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // For 1000x500 the desired size is 150x75, so this computes 6. The decoder
                        // rounds the sample size down to a power of two, 4, and yields 250x125.
                        opts.inSampleSize = (int) Math.max(inWidth / desiredWidth, inHeight / desiredHeight);
                        Bitmap bmp = BitmapFactory.decodeStream(imageStream, null, opts);
                        imageStream.close();
                        if (bmp == null) {
                            throw new IOException("Unable to decode " + selectedfile);
                        }



                        Matrix m = new Matrix();
                        // Fitting the decoded bitmap into the desired box with CENTER gives one
                        // uniform scale. Continuing the example, 0.6 turns 250x125 into 150x75.
                        m.setRectToRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(0, 0, desiredWidth, desiredHeight), Matrix.ScaleToFit.CENTER);
                        float[] values = new float[9];
                        m.getValues(values);
                        int newWidth = (int) (bmp.getWidth() * values[Matrix.MSCALE_X]);
                        int newHeight = (int) (bmp.getHeight() * values[Matrix.MSCALE_Y]);
                        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);

                        // Save the resized bitmap to a file
                        try {
                            FileOutputStream out = new FileOutputStream(destination.getAbsolutePath());
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        } catch(Exception e){
                            Log.e("Image", e.getMessage(), e);
                        }



                    }
                }catch (IOException e) { Log.e("Image", e.getMessage(), e); }



                // Reloading before the refresh puts the new file into the adapter, which
                // refreshPreview reads. Both run even if the copy failed.
                reloadFrames();
                refreshPreview();

            }

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host activity for content-resolver access when a picked image is copied.
        context = this.getActivity();


        // Saved state takes priority over the original arguments.
        if(savedInstanceState != null){
            filePath = savedInstanceState.getString("FilePath");
            type = savedInstanceState.getString("Type");

        }else{
            filePath = getArguments().getString("FilePath");
            type = getArguments().getString("Type");
        }
        // Creates the directory on first use so later listing and writing have somewhere to go.
        frameDirectory = new File(filePath);
        if(!frameDirectory.exists()){
            frameDirectory.mkdirs();
        }


        //Set up readOnly, based on the path
        if(filePath.contains(getResources().getString(R.string.lancrab))){
            readOnly = true;
        }else{
            readOnly = false;
        }


        // Parses json.txt only to test it. Valid and invalid data both leave the fragment
        // unchanged here.
        File f = new File(frameDirectory + File.separator + "json.txt");

        if (f.exists()) {
            String jsonData = readFile(f.getAbsolutePath());

            try {
                //Test if the JSON Data is Valid
                JSONObject json = new JSONObject(jsonData);
                // Valid JSON returns early. Invalid data is not replaced here; saveFrames rewrites
                // json.txt later.
                return;


            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(
                R.layout.customize_pageone_fragment, container, false);




        titleTextView = root.findViewById(R.id.title_textView);
        // The movement type from arguments fills the title and summary text.
        titleTextView.setText(type + " Pose");
        summaryTextView = root.findViewById(R.id.summary_textView);
        summaryTextView.setText("Set the shimeji's " + type + " animation cycle here!");
        frameList = root.findViewById(R.id.frames_listView);
        frameList.getRecyclerView().setVerticalScrollBarEnabled(true);
        frameList.setCustomDragItem(new FrameDragItem(getContext(), R.layout.animframelist_child));

        // Drag reordering is available only when the animation is editable.
        if(!readOnly) {

            frameList.setDragEnabled(true);



            frameList.setDragListListener(new DragListView.DragListListenerAdapter() {
                @Override
                public void onItemDragStarted(int position) {
                    super.onItemDragStarted(position);

                }

                @Override
                public void onItemDragEnded(int fromPosition, int toPosition) {
                    super.onItemDragEnded(fromPosition, toPosition);
                    Log.i("CustomizationFragment", "Moving " + fromPosition + " to " + toPosition);
                    // refreshPreview rebuilds from the adapter's current order, so it runs only
                    // when the item actually moved.
                    if (fromPosition != toPosition)
                        refreshPreview();

                }

            });


        }else{
            frameList.setDragEnabled(false);
        }

        layoutManager = new LinearLayoutManager(getContext());
        frameList.setLayoutManager(layoutManager);


        //Get Frames, and their durations from directory:
        File[] arrayFile = getFrameFiles();


        if(arrayFile != null){
            ArrayList<Pair<Long, AnimFrame>> frameArrayList = new ArrayList<>();

            for(int i = 0; i < arrayFile.length; i++){
                // Same loading as reloadFrames, but this one builds the adapter the first time.
                if(!arrayFile[i].getName().contains(".txt")) {
                    AnimFrame f = new AnimFrame(arrayFile[i],
                            getDuration(arrayFile[i].getName()));
                    frameArrayList.add(new Pair<>((long)i, f));
                }


            }

            // R.id.background is the drag handle, and true lets a long press start a drag.
            adapter = new AnimListAdapter(getContext(),
                    layoutManager,
                    frameArrayList,
                    R.layout.animframelist_child,
                    R.id.background,
                    true);
            frameList.setAdapter(adapter, true);
        }
        frameList.setCanDragHorizontally(false);
        frameList.setCustomDragItem(new FrameDragItem(getContext(), R.layout.animframelist_child));

        previewImageView = root.findViewById(R.id.preview_imageView);
        addImageView = (ImageView) root.findViewById(R.id.add_imageView);

        if(readOnly){
            addImageView.setVisibility(View.GONE);

        }else{

            addImageView.setVisibility(View.VISIBLE);
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The chooser is started from the activity with the same request code 2
                        // that onActivityResult checks.
                        getActivity().startActivityForResult(Intent.createChooser(intent,"Select Picture"), 2);
                    }catch(ActivityNotFoundException e){
                        new BasicDialog().showBasicDialog(getContext(), "Error", "No file explorer found. Please download a file explorer app first.", null);
                    }

                }
            });
        }
        doneButton = (Button) root.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done defers to the activity's back handling, and the save itself happens in
                // onPause.
                getActivity().onBackPressed();
            }
        });

        // Must run after the adapter exists, because refreshPreview reads frames from it.
        refreshPreview();


        return root;
    }

    @Override
    public void onPause() {
        // Every pause saves, so durations and order edited in the list reach disk without an
        // explicit save step.
        super.onPause();

        //Always save data when leaving
        saveFrames();
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate in preference to the arguments.
        outState.putString("FilePath", filePath);
        outState.putString("Type", type);
    }

    /**
     * Makes the floating drag view match the pressed row.
     */
    private class FrameDragItem extends DragItem {

        FrameDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Copies the label, preview drawable and duration text from the pressed row into the
            // drag view, so the dragged copy looks like the row it came from.
            CharSequence text = ((TextView) clickedView.findViewById(R.id.name_textView)).getText();
            ((TextView) dragView.findViewById(R.id.name_textView)).setText(text);
            android.graphics.drawable.Drawable d = ((ImageView) clickedView.findViewById(R.id.preview_imageView)).getDrawable();
            ((ImageView) dragView.findViewById(R.id.preview_imageView)).setImageDrawable(d);

            CharSequence duration = ((EditText) clickedView.findViewById(R.id.duration_editText)).getText().toString();
            ((EditText) dragView.findViewById(R.id.duration_editText)).setText(duration);

        }
    }
}
