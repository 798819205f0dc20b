/*
 * Backs a drag-reorderable list of animation frames, where each row shows a position label, a
 * preview decoded from the frame's file and an editable duration. Duration edits are written
 * straight into the row's AnimFrame and then ask the fragment tagged "CustomizationFragment" to
 * rebuild its preview. Tapping a row opens a menu, unless that fragment reports read-only. The
 * menu either launches an image chooser with request code 2 or asks to delete the frame. A
 * confirmed delete removes the file and then has the fragment save, refresh and renumber the
 * frames. The context given to the adapter is cast to MainActivity wherever the fragment is looked
 * up.
 */
package com.zaldavia.shimeji.animlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.DragItemAdapter;
import com.zaldavia.shimeji.MainActivity;
import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.dialog.CustomizationMenuDialog;
import com.zaldavia.shimeji.dialog.YesNoDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import androidx.core.util.Pair;

/**
 * Each list entry pairs a long id with its frame; the frame is read from the pair's second field
 * throughout this adapter.
 */
public class AnimListAdapter extends DragItemAdapter<Pair<Long, AnimFrame>, AnimListAdapter.FrameViewHolder> {

    /**
     * Layout inflated for every row in onCreateViewHolder.
     */
    private int itemLayoutId;
    /**
     * Handle id and long-press flag are handed to each FrameViewHolder's super constructor, which
     * configures dragging.
     */
    private int grabHandleId;
    private boolean dragOnLongPress;
    Context context;

    /**
     * Used only to turn a clicked row view back into its adapter position.
     */
    private RecyclerView.LayoutManager layoutManager;

    AnimListAdapter(Context c, RecyclerView.LayoutManager lm,
                    ArrayList<Pair<Long, AnimFrame>> list, int layoutId,
                    int grabHandleId,
                    boolean dragOnLongPress ) {
        super();
        itemLayoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        context = c;

        layoutManager = lm;

        // Stable ids come from getUniqueItemId, which returns the id each item carries, so an
        // item keeps its id when it is dragged to a new slot.
        setHasStableIds(true);
        setItemList(list);
    }

    /**
     * The fragment's saveFrames and refreshPreview walk frames through this, so they follow the
     * list's current, possibly dragged, order.
     */
    public AnimFrame getItem(int position){
        return mItemList.get(position).second;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AnimFrame frame = mItemList.get(position).second;
        // The label comes from the position, not the file name, so after a drag and rebind the row
        // now at index 0 reads "Frame 0".
        String name = "Frame " + position;
        holder.nameTextView.setText(name);

        Uri uri = Uri.fromFile(mItemList.get(position).second.getFile());
        Drawable drawable;
        try {
            // A FileNotFoundException is an IOException, so a missing file falls through to a null
            // drawable and clears the preview.
            InputStream frameStream = context.getContentResolver().openInputStream(uri);
            drawable = Drawable.createFromStream(frameStream, uri.toString());
            frameStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            drawable = null;
        }
        holder.previewImageView.setImageDrawable(drawable);
        // The watcher of the frame this recycled row showed before is removed first, so neither
        // this text nor a later edit reaches that frame.
        holder.durationEditText.removeTextChangedListener(holder.durationWatcher);
        holder.durationEditText.setText(Integer.toString(frame.getDuration()));

        holder.durationEditText.addTextChangedListener(holder.durationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Blank text gives 200 and "0" becomes 1. Text that fails parsing, such as "abc"
                // or " 5" (untrimmed), leaves the default of 200. Other numbers, including
                // negatives, are kept as typed.
                int duration = 200;
                try{
                    if(!charSequence.toString().trim().equals(""))
                        duration = Integer.parseInt(charSequence.toString());
                    if(duration == 0)
                        duration = 1;

                } catch(NumberFormatException e){
                }
                // The frame is the same object held in the item list, so saveFrames later reads
                // this value without any extra copy step.
                frame.setDuration(duration);
                CustomizationFragment frag = (CustomizationFragment)((MainActivity) context).getSupportFragmentManager().findFragmentByTag("CustomizationFragment");
                if(frag != null)
                    frag.refreshPreview();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The row view carries its id/frame pair as a tag.
        holder.itemView.setTag(mItemList.get(position));
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutId, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The id is the pair's first field, which the fragment sets to the file's index in the
        // sorted directory listing when it loads frames.
        return mItemList.get(position).first;
    }

    class FrameViewHolder extends DragItemAdapter.ViewHolder {

        /**
         * Views are looked up once per holder and reused across binds.
         */
        TextView nameTextView;
        EditText durationEditText;
        /**
         * Kept so the next bind can remove exactly this watcher before attaching a new one.
         */
        TextWatcher durationWatcher;
        ImageView previewImageView;
        /**
         * Holds whichever dialog is showing: first the menu, then the confirmation that replaces
         * it. The nested listeners dismiss through this field.
         */
        Dialog deleteDialog;
        /**
         * Set on each click from the fragment's read-only flag, and checked again by the delete
         * listener before it opens the confirmation.
         */
        boolean locked;

        FrameViewHolder(View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            durationEditText = itemView.findViewById(R.id.duration_editText);
            nameTextView = itemView.findViewById((R.id.name_textView));
            previewImageView = itemView.findViewById(R.id.preview_imageView);
        }

        @Override
        public void onItemClicked(View view) {
            // This position is captured now and carried into the delete listeners, which use it as
            // the list index when the delete is confirmed.
            final int position = layoutManager.getPosition(view);
            //Get the "readOnly"
            CustomizationFragment frag = (CustomizationFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("CustomizationFragment");
            locked = false;
            if(frag!=null)
                locked = frag.isReadOnly();
            if(locked){
                return;
            }
            deleteDialog = new CustomizationMenuDialog().showCustomizationMenu(context,
                    CustomizationFragment.frameDirectory,

                    new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();


                            //Open up file browser
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            ((Activity) context).startActivityForResult(Intent.createChooser(intent,"Select Picture"), 2);

                        }
                    },
                    new DeleteFrameListener(this, position));
        }

        @Override
        public boolean onItemLongClicked(View view) { return true; }

        class DeleteFrameListener implements View.OnClickListener{
            final int position;
            final FrameViewHolder holder;

            DeleteFrameListener(FrameViewHolder holder, int position){
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onClick(View view){
                // Guards the delete path with the flag captured at the last click.
                if(holder.locked)
                    return;
                holder.deleteDialog.dismiss();
                // The confirmation replaces the menu as the holder's current dialog, and its
                // second listener is left null.
                holder.deleteDialog = new YesNoDialog().showYesNoDialog(context, "Delete Frame", "Would you like to delete this frame?",
                        new DeleteConfirmListener(this),
                        null);
            }
            class DeleteConfirmListener implements View.OnClickListener{
                final DeleteFrameListener listener;

                DeleteConfirmListener(DeleteFrameListener listener){
                    this.listener = listener;
                }

                @Override
                public void onClick(View view){
                    listener.holder.deleteDialog.dismiss();

                    int index = listener.position;
                    //Delete the file and force deletion to occur, then refresh
                    CustomizationFragment frag = (CustomizationFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("CustomizationFragment");
                    // Without the fragment nothing is deleted, and the dialog only closes. Trace
                    // with files 0,1,2 and 1 deleted: saveFrames renames 0 to temp_0, fails and
                    // skips 1, renames 2 to temp_1, and then the files become 0.png and 1.png.
                    if(frag != null) {
                        File f = mItemList.get(index).second.getFile();
                        Log.i("AnimListAdapter", "Deleting " + f.getName());
                        f.delete();
                        frag.saveFrames();
                        frag.refreshPreview();
                        // saveFrames has already reset the list through reloadFrames, and this
                        // redraws every row with the new labels.
                        notifyDataSetChanged();
                    }
                }
            }


        }
    }

}
