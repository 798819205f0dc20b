/*
 * Robolectric tests for the animation editor reached from a figure's menu: the Idle sub-animation
 * list, the frame editor CustomizationFragment with its draggable frame list, frames added from a
 * picker, and the read-only sample. setUp writes a figure named Bob with three Walk frames and
 * twelve Idle/0 frames through writeFrames. Each frame's width and duration encode its original
 * index, so later checks can tell which frame ended up at which file name or list position.
 * openFromHome and openWalkFrames navigate from the home list, and row finds a bound item view in
 * whichever RecyclerView is on screen.
 */
package com.zaldavia.shimeji.animlist;

import static com.zaldavia.shimeji.AppHost.click;
import static com.zaldavia.shimeji.AppHost.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.shimeji.AppHost;
import com.zaldavia.shimeji.MainActivity;
import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.ShimejiStorage;
import com.zaldavia.shimeji.ShimejiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View root;
    private File figure;

    /** Frames 0..count-1 as PNGs of width 10 * (i + 1), with durations 100 + i in json.txt. */
    static void writeFrames(File folder, int count) throws Exception {
        folder.mkdirs();
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, i + ".png"))) {
                Bitmap.createBitmap(10 * (i + 1), 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // A comma goes before every entry but the first. With count 2 the text is
            // {"0.png":{"duration":100},"1.png":{"duration":101}}.
            json.append(i == 0 ? "" : ",").append('"').append(i).append(".png\":{\"duration\":").append(100 + i).append('}');
        }
        try (FileWriter out = new FileWriter(new File(folder, "json.txt"))) {
            out.write(json.append('}').toString());
        }
    }

    static int width(File png) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which is enough to read the width without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getPath(), options);
        return options.outWidth;
    }

    /**
     * Durations ascend only if frames are ordered by number. A name sort of 12 frames would play
     * 0, 1, 10, 11, 2, … and give 100, 101, 110, 111, 102, failing at index 2.
     */
    static void assertDurationsAscend(AnimationDrawable animation, int count) {
        assertEquals(count, animation.getNumberOfFrames());
        for (int i = 0; i < count; i++) {
            assertEquals(100 + i, animation.getDuration(i));
        }
    }

    @Before
    public void openFigure() throws Exception {
        // The controller is kept so a test can recreate the activity.
        controller = AppHost.startApp(true);
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        figure = new File(ShimejiStorage.getInstance().getRootDir(), "Bob");
        writeFrames(new File(figure, "Walk"), 3);
        // Idle holds sub-animation folders; 0 is Bob's only one until a test adds another.
        writeFrames(new File(figure, "Idle/0"), 12);
    }

    /**
     * Every row whose name matches is clicked. Edit is then pressed in the menu that opens, and
     * idle lets the animation list appear.
     */
    private void openFromHome(String name) {
        ListView list = root.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
                shadowOf(list).performItemClick(i);
            }
        }
        dialogView(R.id.edit_textView).performClick();
        AppHost.idle();
    }

    private View row(int position) {
        // Animation list screens use a RecyclerView as listView, while the frame editor nests one
        // inside frames_listView. findViewHolderForAdapterPosition gives null for a row not yet
        // bound, so callers idle first.
        RecyclerView list = root.findViewById(R.id.listView) instanceof RecyclerView
                ? (RecyclerView) root.findViewById(R.id.listView)
                : ((com.woxthebox.draglistview.DragListView) root.findViewById(R.id.frames_listView)).getRecyclerView();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private CustomizationFragment openWalkFrames(String name) {
        openFromHome(name);
        // In Bob's animation list, row 0 is Idle and row 1 is Walk, the three-frame animation.
        row(1).performClick();
        AppHost.idle();
        return (CustomizationFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomizationFragment");
    }

    @Test
    public void idleSubAnimationsCanBeAddedRenamedAndDeleted() {
        openFromHome("Bob");
        row(0).performClick();
        AppHost.idle();
        assertEquals("MultipleAnimListFragment", AppHost.visibleTag(activity));

        // The fab asks for a name; Create makes the Idle/wave folder, and the list grows to two
        // rows, 0 and wave.
        click(root, R.id.fab);
        ((EditText) dialogView(R.id.name_editText)).setText("wave");
        dialogView(R.id.create_button).performClick();
        AppHost.idle();
        assertTrue(new File(figure, "Idle/wave").isDirectory());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.listView)).getAdapter().getItemCount());

        // listFiles gives no fixed order, so the test uses wave's place in the listing as its row,
        // relying on the list following that same order.
        int wave = new File(figure, "Idle").listFiles()[0].getName().equals("wave") ? 0 : 1;
        // A long press opens the sub-animation menu, whose Edit reuses the name dialog to rename
        // wave to hop.
        row(wave).performLongClick();
        dialogView(R.id.edit_textView).performClick();
        ((EditText) dialogView(R.id.name_editText)).setText("hop");
        dialogView(R.id.create_button).performClick();
        assertTrue(new File(figure, "Idle/hop").isDirectory());

        AppHost.idle();
        // Delete needs no confirmation here: the hop folder goes at once and one row is left.
        row(new File(figure, "Idle").listFiles()[0].getName().equals("hop") ? 0 : 1).performLongClick();
        dialogView(R.id.delete_textView).performClick();
        AppHost.idle();
        assertFalse(new File(figure, "Idle/hop").exists());
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    @Test
    public void frameEditorShowsReordersAndRetimesFramesAndSavesOnPause() {
        CustomizationFragment editor = openWalkFrames("Bob");
        // The preview plays all three frames and loops, since it is not one-shot.
        assertEquals(3, editor.adapter.getItemCount());
        AnimationDrawable preview = (AnimationDrawable) ((ImageView) root.findViewById(R.id.preview_imageView)).getDrawable();
        assertEquals(3, preview.getNumberOfFrames());
        assertFalse(preview.isOneShot());

        // Item ids follow frames through moves, so the first frame, 10 px wide, is now at position
        // 2.
        long firstId = editor.adapter.getItemId(0);
        editor.adapter.changeItemPosition(0, 2);
        assertEquals(2, editor.adapter.getPositionForItemId(firstId));
        ((EditText) row(0).findViewById(R.id.duration_editText)).setText("500");
        // Leaving the editor pauses it, which saves the frames in list order. Old 1.png, 20 px
        // wide, becomes 0.png and old 0.png becomes 2.png. The 500 typed on row 0 becomes frame
        // 0's duration in json.txt.
        activity.onBackPressed();
        AppHost.idle();

        File walk = new File(figure, "Walk");
        assertEquals(20, width(new File(walk, "0.png")));
        assertEquals(10, width(new File(walk, "2.png")));
        assertEquals(500, ShimejiUtils.loadAnimation(activity, walk.getPath(), false).getDuration(0));
    }

    @Test
    public void aDurationTypedAfterTheRowsAreReboundChangesOnlyItsOwnFrame() {
        CustomizationFragment editor = openWalkFrames("Bob");
        // moved is the frame object first in the list, with duration 100.
        AnimFrame moved = editor.adapter.getItem(0);
        editor.adapter.changeItemPosition(0, 2);
        // After the move and the rebind, the durations in list order are 101, 102, 100. Typing on
        // row 0 must change only the frame now bound there.
        editor.adapter.notifyDataSetChanged();
        AppHost.idle();

        ((EditText) row(0).findViewById(R.id.duration_editText)).setText("700");
        assertEquals(700, editor.adapter.getItem(0).getDuration());
        assertEquals(100, moved.getDuration());
        assertEquals(102, editor.adapter.getItem(1).getDuration());
    }

    @Test
    public void framesAreAddedFromThePickerAndDeletedAfterConfirming() throws Exception {
        CustomizationFragment editor = openWalkFrames("Bob");
        // A 40 px wide picture lets the added frame be told apart from Bob's 10, 20 and 30 px
        // frames.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(root, R.id.add_imageView);
        // Add opens the picker for result with code 2. Delivering that result with the file's URI
        // copies it into Walk as the next number, 3.png.
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(4, editor.adapter.getItemCount());
        assertEquals(40, width(new File(figure, "Walk/3.png")));

        AppHost.idle();
        // Tapping row 0, the 10 px frame, offers delete, which needs a Yes. Afterwards 0.png is
        // the 20 px frame, so the remaining frames are numbered from 0 again.
        row(0).performClick();
        dialogView(R.id.delete_textView).performClick();
        dialogView(R.id.yes_button).performClick();
        assertEquals(3, editor.adapter.getItemCount());
        assertEquals(20, width(new File(figure, "Walk/0.png")));

        // A picked file that is not an image adds no frame.
        File text = new File(activity.getCacheDir(), "notes.txt");
        try (FileWriter out = new FileWriter(text)) {
            out.write("not a picture");
        }
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals(3, editor.adapter.getItemCount());
    }

    @Test
    public void aPlainFileBesideTheIdleAnimationsIsListedWithNoFrames() throws Exception {
        // A plain file in Idle is still listed as a sub-animation, making two rows. Opening it
        // gives an editor with no frames.
        new File(figure, "Idle/notes").createNewFile();
        openFromHome("Bob");
        row(0).performClick();
        AppHost.idle();
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.listView)).getAdapter().getItemCount());

        // The row is found by the file's place in Idle's directory listing.
        row(Arrays.asList(new File(figure, "Idle").list()).indexOf("notes")).performClick();
        AppHost.idle();
        CustomizationFragment editor = (CustomizationFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomizationFragment");
        assertEquals(0, editor.adapter.getItemCount());
    }

    @Test
    public void anAnimationListOpenedWithoutAPathKeepsItsNewFolderWhenRecreated() {
        AnimListFragment list = new AnimListFragment();
        // An empty Bundle means the fragment gets no path from its arguments; the folder it ends
        // up with is read after it is shown.
        list.setArguments(new Bundle());
        ShimejiUtils.showFragment(activity, list, "AnimListFragment");
        AppHost.idle();
        File folder = list.folder;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After recreation, the fragment found by tag must point at the same folder. File equality
        // compares paths.
        controller.recreate();
        AppHost.idle();
        assertEquals(folder, ((AnimListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("AnimListFragment")).folder);
    }

    @Test
    public void theSampleIsReadOnlyAndItsIdleFramesStayAfterViewing() {
        String sample = activity.getString(R.string.lancrab);
        File idle = new File(ShimejiStorage.getInstance().getRootDir(), sample + "/Idle");
        openFromHome(sample);
        row(0).performClick();
        AppHost.idle();
        // The sample's Idle sub-animation named 2 is opened, and its editor is read-only with the
        // add button hidden.
        row(Arrays.asList(idle.list()).indexOf("2")).performClick();
        AppHost.idle();
        CustomizationFragment editor = (CustomizationFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomizationFragment");
        assertTrue(editor.isReadOnly());
        assertEquals(View.GONE, root.findViewById(R.id.add_imageView).getVisibility());

        activity.getSupportFragmentManager().popBackStackImmediate();
        // Making the default figure again after viewing must leave Idle/2 with exactly three PNGs.
        // The file list is the failure message.
        ShimejiUtils.createDefaultShimeji(activity);
        File[] frames = new File(idle, "2").listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(Arrays.toString(frames), 3, frames.length);
    }

    @Test
    public void elevenOrMoreFramesPlayInNumberOrderInTheFigureAndTheIdlePreview() {
        // The loader alone must give the twelve Idle/0 frames in number order.
        assertDurationsAscend(ShimejiUtils.loadAnimation(activity, new File(figure, "Idle/0").getPath(), false), 12);

        openFromHome("Bob");
        row(0).performClick();
        AppHost.idle();
        // The same order must hold in the preview on row 0 of Bob's Idle list, which is Idle/0.
        assertDurationsAscend((AnimationDrawable) ((ImageView) row(0).findViewById(R.id.preview_imageView)).getDrawable(), 12);
    }
}
