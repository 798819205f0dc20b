/*
 * Shows the animation types of one shimeji folder as a list, one row per name in the
 * anim_list_array resource, each backed by a same-named subfolder. Binding a row creates that
 * subfolder if needed and plays a looping preview of its images, timed from its json.txt. A row
 * tap hands the fragment's folder and context to a click listener through adapter.fragment: "Idle"
 * opens MultipleAnimListFragment, any other type CustomizationFragment. The done button calls
 * ShimejiUtils.popBackStack with the ShimejiSelectorFragment tag.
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
import com.zaldavia.shimeji.ShimejiStorage;
import com.zaldavia.shimeji.ShimejiUtils;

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

public class AnimListFragment extends Fragment {

    private AnimListAdapter adapter;
    /**
     * Parent of every type folder; package-visible so the click listeners can build paths from it.
     */
    File folder;
    /**
     * The hosting activity, captured in onCreate and handed by the listeners to
     * ShimejiUtils.showFragment.
     */
    Context context;

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Saved state is read first so a recreated fragment reopens the folder it last used;
        // without saved state an arguments Bundle is required, though FilePath may be absent.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("FilePath");
        } else {
            filePath = getArguments().getString("FilePath");
        }
        // With no "FilePath" given, a new folder named after the current time in milliseconds is
        // made under the storage root; its path is kept in filePath, so it is saved too.
        if (filePath != null) {
            folder = new File(filePath);
        } else {
            folder = new File(ShimejiStorage.getInstance().getRootDir() + File.separator + Long.toString(System.currentTimeMillis()));
            filePath = folder.getPath();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.animlist_fragment, container, false);

        recyclerView = view.findViewById(R.id.listView);
        ImageView headerView = (ImageView) view.findViewById(R.id.header_imageView);
        Drawable headerImage = getResources().getDrawable(R.drawable.action_list_header);
        headerView.setImageDrawable(headerImage);

        // Built here, after attachment, because the adapter's animNames initializer calls
        // getResources().
        adapter = new AnimListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        ImageView fabView = (ImageView) view.findViewById(R.id.fab);

        Drawable fabImage = getActivity().getResources().getDrawable(R.drawable.done_button);
        fabView.setImageDrawable(fabImage);

        fabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShimejiUtils.popBackStack("ShimejiSelectorFragment");

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows are bound straight from disk: every bind lists the type folder, decodes its frames and
     * reads its timing file anew.
     */
    public class AnimListAdapter extends RecyclerView.Adapter<AnimListViewHolder> {

        /**
         * Lets the listeners, which receive only the adapter, reach the fragment's folder and
         * context.
         */
        final AnimListFragment fragment = AnimListFragment.this;

        /**
         * Read once when the adapter is created; fixes row order and row count.
         */
        String[] animNames = getResources().getStringArray(R.array.anim_list_array);

        @Override
        public int getItemCount() {
            return animNames.length;
        }

        @Override
        public void onBindViewHolder(AnimListViewHolder holder, int position) {

            View itemView = holder.itemView;
            String name = animNames[position];

            // Only "Idle" is treated as a folder of several animations and opens
            // MultipleAnimListFragment; every other name opens the customization screen for its
            // own folder.
            if (name.equals("Idle")) {
                itemView.setOnClickListener(new MultipleAnimClickListener(this, name));
            } else {
                itemView.setOnClickListener(new AnimFolderClickListener(this, name));
            }

            TextView nameView = holder.nameView;
            nameView.setText(name);

            ImageView previewView = holder.previewView;

            // Made at bind time so the listing below and the listeners' paths refer to an existing
            // directory; mkdir suffices because onCreate made the parent.
            File animFolder = new File(folder + File.separator + name);
            if (!animFolder.exists()) {
                animFolder.mkdir();
            }

            File[] files = animFolder.listFiles();

            // listFiles gives null when the path is not a readable directory; then no preview is
            // set for this row.
            if (files != null) {
                Arrays.sort(files, new FileNameComparator());

                AnimationDrawable previewGif = new AnimationDrawable();
                for (File file : files) {
                    // Any name containing ".txt", such as the json.txt timing file, is skipped;
                    // every other entry is decoded as an image.
                    if (!file.getName().contains(".txt")) {
                        Uri uri = Uri.fromFile(file);

                        BitmapDrawable drawable = null;
                        try {
                            InputStream iStream = getContext().getContentResolver().openInputStream(uri);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // Sampling by 2 halves each side and RGB_565 uses 2 bytes a pixel: a
                            // 200×100 frame takes 100×50×2 = 10,000 bytes instead of 200×100×4 =
                            // 80,000 as ARGB_8888.
                            opts.inSampleSize = 2;
                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap b = BitmapFactory.decodeStream(iStream, null, opts);
                            iStream.close();
                            drawable = new BitmapDrawable(b);
                        } catch (IOException e) {
                            // a frame that can't be opened is skipped
                        }
                        if (drawable != null) {
                            // The timing file sits in the type folder and is read again for each
                            // decoded frame.
                            File jsonFile = new File(animFolder + File.separator + "json.txt");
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
                                    // readLine drops line breaks, so the lines are joined into one
                                    // string before parsing.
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
                                // If the text does not parse, jsonobject stays the empty object
                                // and every frame takes the default delay.
                                try {
                                    jsonobject = new JSONObject(data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Delay in milliseconds: 200 unless json.txt has an object under this
                            // frame's file name with an integer "duration"; with
                            // {"a.png":{"duration":80}}, a.png shows 80 ms and the other frames
                            // 200 ms.
                            int delay = 200;
                            try {
                                delay = jsonobject.getJSONObject(file.getName()).getInt("duration");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            previewGif.addFrame(drawable, delay);
                        }
                    }
                }
                previewGif.setOneShot(false);
                previewView.setImageDrawable(previewGif);
                // AnimationDrawable is a Runnable; posting it runs it after binding returns, which
                // sets the frames cycling.
                previewView.post(previewGif);
            }


        }

        @Override
        public AnimListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View animListView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.animlist_child, parent, false);

            AnimListViewHolder animListViewHolder = new AnimListViewHolder(animListView);
            return animListViewHolder;
        }
    }

    public class AnimListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView previewView;

        public AnimListViewHolder(View itemView) {
            super(itemView);

            this.nameView = (TextView) itemView.findViewById(R.id.name_textView);
            this.previewView = (ImageView) itemView.findViewById(R.id.preview_imageView);
        }
    }

    /**
     * The folder's path, saved so a recreated fragment keeps the same folder.
     */
    private String filePath;

    /**
     * Stores filePath under the same key onCreate reads first, so recreation keeps the folder.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString("FilePath", filePath);
    }

}
