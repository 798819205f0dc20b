/*
 * Lists every entry of one type folder as a row with a looping preview of the images inside it,
 * timed by that entry's own json.txt. onCreate takes the folder path and type from saved state or
 * from the FilePathKey and TypeKey arguments MultipleAnimClickListener sets. Tapping a row opens
 * customization for that entry, a long press opens its dialog, and the add button passes the
 * folder and adapter to a NameInputDialog; refresh and reloadFiles re-list the folder and rebind
 * every row.
 */
package com.zaldavia.shimeji.animlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.shimeji.FileNameComparator;
import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.dialog.NameInputDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipleAnimListFragment extends Fragment {

    private ImageView fabView;
    File folder;
    private String type;
    private MultipleAnimAdapter adapter;
    Context context;

    /**
     * Does nothing before onCreateView has built the adapter; after that it re-lists the folder
     * and rebinds all rows.
     */
    public void refresh(){
        if(adapter!=null){
            adapter.reloadFiles();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments; either way FilePathKey must be present, because unlike
        // AnimListFragment there is no fallback folder and new File(null) throws.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("FilePathKey");
            type = savedInstanceState.getString("TypeKey");
        } else {
            filePath = getArguments().getString("FilePathKey");
            type = getArguments().getString("TypeKey");
        }

        folder = new File(filePath);
        if (!folder.exists()) {
            // mkdir makes only the last level, so the parent must already exist, as
            // AnimListFragment's row binding ensures for type folders.
            folder.mkdir();
        }
        context = getActivity();
    }

    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.animlist_fragment, container, false);
        ImageView headerView = view.findViewById(R.id.header_imageView);
        Drawable headerImage = getResources().getDrawable(R.drawable.idle_header);
        headerView.setImageDrawable(headerImage);
        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        fabView = view.findViewById(R.id.fab);
        // The listener reads the adapter field when clicked, so it gets the adapter assigned a few
        // lines below rather than the null present now.
        fabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NameInputDialog nameInputDialog = new NameInputDialog();
                nameInputDialog.show(getContext(), folder, adapter);
            }
        });

        adapter = new MultipleAnimAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    public class MultipleAnimAdapter extends RecyclerView.Adapter<MultipleAnimViewHolder> {

        /**
         * Lets AnimItemClickListener and AnimItemLongClickListener reach folder, context and
         * getContext() through the adapter.
         */
        final MultipleAnimListFragment fragment = MultipleAnimListFragment.this;

        File[] files = new File[0];

        public MultipleAnimAdapter() {
            // Row order is whatever listFiles returns; unlike the frames in each row, it is not
            // sorted.
            files = folder.listFiles();
        }

        public void reloadFiles() {
            files = folder.listFiles();
            // Rebinding every row also re-decodes every preview.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return files.length; //Number of folder
        }

        @Override
        public void onBindViewHolder(MultipleAnimViewHolder holder, int position) {

            View itemView = holder.itemView;
            File file = files[position];
            String name = file.getName();

            // The row's name is its entry's file name, which the click listener appends to folder.
            itemView.setOnClickListener(new AnimItemClickListener(this, name));
            itemView.setOnLongClickListener(new AnimItemLongClickListener(this, file));

            TextView nameView = holder.nameView;
            nameView.setText(name);

            ImageView previewView = holder.previewView;

            // Shadows the adapter's files; a plain file or unreadable folder has none, and its row
            // shows no preview.
            File[] files = file.listFiles();
            if (files == null) {
                files = new File[0];
            }
            // Frames play in the order FileNameComparator gives, as in AnimListFragment.
            Arrays.sort(files, new FileNameComparator());

            AnimationDrawable previewGif = new AnimationDrawable();
            for (File frameFile : files) {
                // Names containing ".txt", such as json.txt, are skipped; everything else is
                // decoded as a frame.
                if (!frameFile.getName().contains(".txt")) {
                    Uri uri = Uri.fromFile(frameFile);

                    BitmapDrawable drawable = null;
                    try {
                        InputStream iStream = getContext().getContentResolver().openInputStream(uri);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Decoded at half width and height in RGB_565, as in AnimListFragment: a
                        // quarter of the pixels at two bytes each.
                        opts.inSampleSize = 2;
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap b = BitmapFactory.decodeStream(iStream, null, opts);
                        iStream.close();
                        drawable = new BitmapDrawable(b);
                    } catch (IOException e) {
                        // Logs the failure; drawable stays null and this frame is left out.
                        e.printStackTrace();
                    }
                    if (drawable != null) {
                        // Timing comes from json.txt in this row's folder, file, keyed by frame
                        // file names, and is re-read for each frame.
                        File jsonFile = new File(file + File.separator + "json.txt");
                        JSONObject jsonobject = new JSONObject();
                        if (jsonFile.exists()) {
                            String data = "";
                            String path = jsonFile.getAbsolutePath();
                            StringBuilder buf = new StringBuilder();
                            try {
                                FileInputStream in =
                                        new FileInputStream(new File(path));
                                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                                String str;
                                while ((str = reader.readLine()) != null) {
                                    buf.append(str);
                                }
                                data = buf.toString();
                                reader.close();
                            } catch (FileNotFoundException e) {
                                Log.e("login activity", "File not found: " + e.toString());
                            } catch (IOException e) {
                                Log.e("login activity", "Can not read file: " + e.toString());
                            }
                            // Text that won't parse leaves the empty object, so the frame falls
                            // back to the default delay.
                            try {
                                jsonobject = new JSONObject(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // 200 ms unless this frame's name maps to an object with an integer
                        // "duration": {"b.png":{"duration":120}} shows b.png for 120 ms.
                        int delay = 200;
                        try {
                            delay = jsonobject.getJSONObject(frameFile.getName()).getInt("duration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        previewGif.addFrame(drawable, delay);
                    }
                }
            }
            // Loops; posting the drawable, a Runnable, starts the cycling after binding returns.
            previewGif.setOneShot(false);
            previewView.setImageDrawable(previewGif);
            previewView.post(previewGif);
        }

        @Override
        public MultipleAnimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View animListView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.animlist_child, parent, false);

            MultipleAnimViewHolder animListViewHolder = new MultipleAnimViewHolder(animListView);
            return animListViewHolder;
        }
    }

    /**
     * Holds the name and preview views of one animlist_child row, found once at creation.
     */
    public class MultipleAnimViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView previewView;

        public MultipleAnimViewHolder(View itemView) {
            super(itemView);

            this.nameView = (TextView) itemView.findViewById(R.id.name_textView);
            this.previewView = (ImageView) itemView.findViewById(R.id.preview_imageView);

        }
    }

    /**
     * Saved with type in onSaveInstanceState so a recreated fragment reopens the same folder.
     */
    private String filePath;

    /**
     * Writes both values under the keys onCreate checks first.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString("TypeKey", type);
        outState.putString("FilePathKey", filePath);
    }

}
