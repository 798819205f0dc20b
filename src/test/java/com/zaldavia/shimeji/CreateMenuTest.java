/*
 * Drives the create menu of an app started by AppHost, and each test first opens that menu with
 * the FAB. Figures are made from scratch or by importing a folder. The tests check the visible
 * fragment, dialog texts, files under the storage root and the home list count. For imports,
 * importFolder registers FolderProvider as the document provider, walks to the name dialog and
 * answers the folder-picker request with a tree URI of that provider. The provider then lists
 * numbered images and serves them from a cache folder.
 */
package com.zaldavia.shimeji;

import static com.zaldavia.shimeji.AppHost.click;
import static com.zaldavia.shimeji.AppHost.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateMenuTest {
    private MainActivity activity;
    private View root;

    /** The document picker's side of a chosen folder: lists shime1..shime{images}.png, serves files of dir. */
    public static class FolderProvider extends ContentProvider {
        /**
         * Static so that a test can set them before Robolectric creates the provider, and the
         * provider reads them on each query.
         */
        static File dir;
        static int images;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> segments = uri.getPathSegments();
            // A children URI lists shime1.png up to shime{images}.png; with images 3 that gives
            // three rows. Any other URI returns its last segment as the only row. Each row has one
            // value, and MatrixCursor.addRow throws unless the projection has exactly one column.
            if (segments.get(segments.size() - 1).equals("children")) {
                for (int i = 1; i <= images; i++) {
                    cursor.addRow(new Object[]{"shime" + i + ".png"});
                }
            } else {
                cursor.addRow(new Object[]{segments.get(segments.size() - 1)});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file in dir named by the last URI segment. A missing file throws
            // FileNotFoundException, and the unreadable-folder test relies on that.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void openCreateMenu() {
        activity = AppHost.startApp(true).get();
        root = activity.getWindow().getDecorView();
        // Each test starts on the create menu, which is opened from the FAB on the home screen.
        click(root, R.id.fab);
    }

    private void enterName(String name) {
        ((EditText) dialogView(R.id.name_editText)).setText(name);
        // The idle lets the work triggered by the create button finish before the caller asserts.
        dialogView(R.id.create_button).performClick();
        AppHost.idle();
    }

    private int listed() {
        // root is the decor view, so this finds the list view on whichever screen is shown.
        return ((ListView) root.findViewById(R.id.listView)).getAdapter().getCount();
    }

    @Test
    public void scratchOpensTheAnimationListOfTheNewFigureWhichTheHomeListShows() {
        click(root, R.id.scratch_button);
        assertEquals("ScratchFragment", AppHost.visibleTag(activity));
        click(root, R.id.import_button);
        enterName("Bob");

        assertEquals("AnimListFragment", AppHost.visibleTag(activity));
        click(root, R.id.fab);
        assertEquals("ShimejiSelectorFragment", AppHost.visibleTag(activity));
        assertEquals(2, listed());
        // A figure made from scratch gets a Walk folder under its name in the storage root.
        assertTrue(new File(ShimejiStorage.getInstance().getRootDir(), "Bob/Walk").isDirectory());
    }

    @Test
    public void theSampleNameIsRefused() {
        click(root, R.id.scratch_button);
        click(root, R.id.import_button);
        // The sample figure's name, lowercased, is refused: the dialog title changes and the
        // scratch screen stays visible.
        enterName(activity.getString(R.string.lancrab).toLowerCase());

        assertEquals("Invalid File Name", ((TextView) dialogView(R.id.title_textView)).getText().toString());
        assertEquals("ScratchFragment", AppHost.visibleTag(activity));
    }

    private void importFolder(File dir, int images) throws Exception {
        FolderProvider.dir = dir;
        FolderProvider.images = images;
        // The authority test.documents must match the one used to build the tree URI below.
        Robolectric.setupContentProvider(FolderProvider.class, "test.documents");
        // Two clicks on the same id: the first is on the create menu and the second on the screen
        // that opens, after which a name is asked for.
        click(root, R.id.import_button);
        click(root, R.id.import_button);
        enterName("Imported");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The folder picker must be requested with request code 1 and ACTION_OPEN_DOCUMENT_TREE.
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", "picked");
        // Answers the picker with the tree of document picked, and the app then queries the
        // provider for that folder's children.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        AppHost.idle();
    }

    /** Writes shime1..shime{images}.png into a picked folder. */
    private static File pickedImages(int images) throws Exception {
        File dir = new File(AppHost.app().getCacheDir(), "picked");
        dir.mkdirs();
        for (int i = 1; i <= images; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "shime" + i + ".png"))) {
                // Each image is 20 pixels high and 20 + i wide, so shime1 is 21x20 and shime33 is
                // 53x20, which keeps every image distinct.
                Bitmap.createBitmap(20 + i, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir;
    }

    /** Writes shime1..shime{images}.png into a picked folder and imports it. */
    private File importImages(int images) throws Exception {
        importFolder(pickedImages(images), images);
        // Returns the figure folder that matches the name entered in importFolder.
        return new File(ShimejiStorage.getInstance().getRootDir(), "Imported");
    }

    @Test
    public void importCopiesAFolderOfShimeImagesIntoANewFigure() throws Exception {
        // With all 33 images present, Carry gets 10 files and the nested Idle/2 gets 2.
        File figure = importImages(33);

        assertEquals(10, new File(figure, "Carry").list().length);
        assertEquals(2, new File(figure, "Idle/2").list().length);
        assertEquals("ShimejiSelectorFragment", AppHost.visibleTag(activity));
        assertEquals(2, listed());
    }

    @Test
    public void importOfAFolderMissingSomeImagesMakesTheAnimationsOfThoseThereAre() throws Exception {
        // With only 20 images, the animations that can be made are still written: Walk gets 3
        // files, Land 2 and Idle 2. The Jump folder is not created at all.
        File figure = importImages(20);

        assertEquals(3, new File(figure, "Walk").list().length);
        assertEquals(2, new File(figure, "Land").list().length);
        assertEquals(2, new File(figure, "Idle").list().length);
        assertFalse(new File(figure, "Jump").exists());
        assertEquals("ShimejiSelectorFragment", AppHost.visibleTag(activity));
        assertEquals(2, listed());
    }

    @Test
    public void anImageThatIsNotAPictureIsSkippedAndTheRestImported() throws Exception {
        File dir = pickedImages(33);
        // Overwrites shime22 with text, so decoding that one file fails while the other 32 images
        // stay valid.
        try (FileWriter out = new FileWriter(new File(dir, "shime22.png"))) {
            out.write("not a picture");
        }
        importFolder(dir, 33);
        // Imports the same folder directly from the file, so both import paths meet the same
        // broken image.
        new ShimejiImporter(activity).importFromFile(dir, "FromFile");

        for (String name : new String[]{"Imported", "FromFile"}) {
            File figure = new File(ShimejiStorage.getInstance().getRootDir(), name);
            // With the broken image, Jump/0.png is not written, yet Climb (Ceiling) still gets its
            // 3 files.
            assertFalse(new File(figure, "Jump/0.png").exists());
            assertEquals(3, new File(figure, "Climb (Ceiling)").list().length);
        }
        assertEquals("ShimejiSelectorFragment", AppHost.visibleTag(activity));
    }

    @Test
    public void importOfAFolderWhoseImagesCannotBeReadShowsTheFailureWithTheLog() throws Exception {
        // The folder empty is never created, so openFile throws FileNotFoundException. The failure
        // dialog's message shows that exception's text, and no Walk frame is written.
        importFolder(new File(AppHost.app().getCacheDir(), "empty"), 33);

        assertEquals(activity.getString(R.string.import_failed), ((TextView) dialogView(R.id.title_textView)).getText().toString());
        assertTrue(((TextView) dialogView(R.id.message_textView)).getText().toString().contains("FileNotFoundException"));
        assertFalse(new File(ShimejiStorage.getInstance().getRootDir(), "Imported/Walk/0.png").exists());
    }

    @Test
    public void withoutThePaidFlagAFourthEntryGetsTheOutOfSpaceDialog() {
        // Adds A and B to what the storage already holds, so the next new entry is over the free
        // limit.
        new File(ShimejiStorage.getInstance().getRootDir(), "A").mkdir();
        new File(ShimejiStorage.getInstance().getRootDir(), "B").mkdir();

        click(root, R.id.scratch_button);
        assertEquals(activity.getString(R.string.out_of_space), ((TextView) dialogView(R.id.title_textView)).getText().toString());
        // Declining the dialog shows the out-of-space toast and leaves the create menu visible.
        dialogView(R.id.no_button).performClick();
        assertEquals(activity.getString(R.string.toast_out_of_space), ShadowToast.getTextOfLatestToast());
        assertEquals("CreateMenuFragment", AppHost.visibleTag(activity));

        // Setting the paid flag on the activity-scoped view model lifts the limit. The idle lets
        // the flag's observers run before the next click.
        new ViewModelProvider(activity).get(FlagViewModel.class).setFlag(true);
        AppHost.idle();
        click(root, R.id.scratch_button);
        assertEquals("ScratchFragment", AppHost.visibleTag(activity));
    }

    @Test
    public void purchaseFlowFindsNoStoreAndTheAppStaysUnpaid() {
        // Under Robolectric the purchase flow finds no store: exactly one toast is shown, the flag
        // stays false and two slots remain.
        click(root, R.id.paid_imageView);
        AppHost.idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(new ViewModelProvider(activity).get(FlagViewModel.class).getFlag().getValue());
        assertEquals("Available Slots Remaining: 2", ((TextView) root.findViewById(R.id.available_textView)).getText().toString());
    }
}
