/*
 * Robolectric tests that drive MainActivity from its home list through figure menus, confirmation
 * dialogs, the other screens and the figure service, checking visible views, files on disk and the
 * intents that get started. Each test starts the app with AppHost.startApp, passing true when
 * storage access is granted and false when it is not. It then acts through clicks on views in the
 * window or in the latest dialog, and asserts on fragment tags, list rows and started activities
 * or services. Tests that start figures call shutdown on them so their schedulers stop.
 */
package com.zaldavia.shimeji;

import static com.zaldavia.shimeji.AppHost.click;
import static com.zaldavia.shimeji.AppHost.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The adapter's items are File objects, so a row's label is the File name. A row holding any
     * other type would throw ClassCastException here.
     */
    private static String rowName(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        return ((File) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void startShowsTheHomeScreenListingTheSample() {
        // With storage granted, the list holds exactly one row: the bundled sample, whose folder
        // name comes from R.string.lancrab.
        MainActivity activity = AppHost.startApp(true).get();

        assertEquals("ShimejiSelectorFragment", AppHost.visibleTag(activity));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.lancrab), rowName(activity, 0));
        // The Walk frame must exist under the storage root, so the sample has been written to disk
        // and not only listed.
        assertTrue(new File(ShimejiStorage.getInstance().getRootDir(), activity.getString(R.string.lancrab) + "/Walk/0.png").exists());
    }

    @Test
    public void withoutStorageItAsksWithCodeZeroAndMakesTheSampleOnceGranted() {
        // Without storage, the activity asks for permission with request code 0, shows the message
        // view and hides the list.
        MainActivity activity = AppHost.startApp(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());

        // The grant is set on the shadow before the result is delivered. The result reuses the
        // code 0 and the permissions of the recorded request, and idle runs the posted work that
        // creates the sample and fills the list.
        AppHost.grantStorage();
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.listView).getVisibility());
        assertEquals(activity.getString(R.string.lancrab), rowName(activity, 0));
    }

    @Test
    public void tappingTheSampleOpensItsMenuWithViewAndNoDelete() {
        MainActivity activity = AppHost.startApp(true).get();
        // Row 0 is the only row, the sample, so this opens the sample's menu.
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(0);

        assertEquals(activity.getString(R.string.lancrab), ((TextView) dialogView(R.id.title_textView)).getText().toString());
        // The sample's menu offers View and hides delete; a user figure shows Edit instead, as the
        // delete test checks.
        assertEquals("View", ((TextView) dialogView(R.id.edit_textView)).getText().toString());
        assertEquals(View.GONE, dialogView(R.id.delete_textView).getVisibility());
        dialogView(R.id.cancel_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startAsksForTheOverlayThenRunsTheFigureInTheForegroundUpToTen() {
        MainActivity activity = AppHost.startApp(true).get();
        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).performItemClick(0);
        // Without overlay permission, Start opens the overlay settings screen for result with code
        // 3 and starts no figure.
        dialogView(R.id.start_textView).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, settings.requestCode);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.intent.getAction());
        assertTrue(ShimejiUtils.getShimejis().isEmpty());

        // With overlays allowed, each of the 11 rounds sends a start to the service. Only 10
        // figures exist afterwards, so the eleventh start adds none.
        ShadowSettings.setCanDrawOverlays(true);
        for (int i = 0; i < 11; i++) {
            shadowOf(list).performItemClick(0);
            dialogView(R.id.start_textView).performClick();
            AppHost.deliverServiceIntents();
        }
        assertEquals(10, ShimejiUtils.getShimejis().size());
        // The first action on the service's foreground notification wraps an intent with action
        // STOP.
        Notification notification = shadowOf(AppHost.service).getLastForegroundNotification();
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("STOP", stop.getAction());
        for (Shimeji shimeji : ShimejiUtils.getShimejis()) {
            shimeji.shutdown();
        }
    }

    @Test
    public void aStartedFigureRunsFromItsOwnFolderAndWalksWithItsOwnFrames() {
        MainActivity activity = AppHost.startApp(true).get();
        // Overlays are allowed before the click, so Start goes straight to the service without the
        // settings detour.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(0);
        dialogView(R.id.start_textView).performClick();
        AppHost.deliverServiceIntents();

        Shimeji shimeji = ShimejiUtils.getShimejis().get(0);
        // Shutting the scheduler down at once leaves the behavior choice to the test.
        shimeji.shutdown();
        File sample = new File(ShimejiStorage.getInstance().getRootDir(), activity.getString(R.string.lancrab));
        assertEquals(sample, shimeji.folder);
        // Stopping the current move and then handing over Walk, with Idle as the next state,
        // repeats one scheduler step by hand. The three frames counted afterwards come from the
        // sample's own Walk folder.
        shimeji.stopAllThreads();
        shimeji.handleBehavior(new BehaviorState("Walk", new String[]{"Idle"}));
        AppHost.idle();
        assertEquals(3, ((AnimationDrawable) shimeji.imageView.getDrawable()).getNumberOfFrames());
    }

    @Test
    public void deletingAFigureAsksFirstThenRemovesItsFolderAndRow() {
        MainActivity activity = AppHost.startApp(true).get();
        // The Bob folder must not exist yet; mkdirs returns false otherwise and the assert fails.
        File bob = new File(ShimejiStorage.getInstance().getRootDir(), "Bob/Walk");
        assertTrue(bob.mkdirs());
        ((ShimejiSelectorFragment) activity.getSupportFragmentManager().findFragmentByTag("ShimejiSelectorFragment")).refresh();
        // Row order between Bob and the sample is not fixed, so this picks Bob's row out of the
        // two.
        int position = rowName(activity, 0).equals("Bob") ? 0 : 1;

        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(position);
        assertEquals("Edit", ((TextView) dialogView(R.id.edit_textView)).getText().toString());
        // Delete only asks. The folder goes only after OK, and the whole Bob folder is removed,
        // not just Walk.
        dialogView(R.id.delete_textView).performClick();
        dialogView(R.id.ok_button).performClick();

        assertFalse(bob.getParentFile().exists());
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void closeAllAsksThenSendsStopToTheService() {
        MainActivity activity = AppHost.startApp(true).get();
        // Close all shows a confirmation first. Yes starts the service with STOP and closes the
        // dialog.
        click(activity.getWindow().getDecorView(), R.id.closeAll_button);
        dialogView(R.id.yes_button).performClick();

        assertEquals("STOP", shadowOf(AppHost.app()).getNextStartedService().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOnTheHomeScreenAsksBeforeExiting() {
        MainActivity activity = AppHost.startApp(true).get();
        // Back on the home screen shows an Exit dialog and does not finish until Yes is pressed.
        activity.onBackPressed();
        assertEquals("Exit", ((TextView) dialogView(R.id.title_textView)).getText().toString());
        assertFalse(activity.isFinishing());

        dialogView(R.id.yes_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachScreenOpensFromItsButtonAndGoesBack() {
        MainActivity activity = AppHost.startApp(true).get();
        // The button ids and fragment tags are paired by index. Each screen returns to the
        // selector through its own back_button.
        int[] buttons = {R.id.whatsnew_button, R.id.faq_button, R.id.settings_button, R.id.fab};
        String[] tags = {"WhatsNewFragment", "FAQFragment", "SettingsFragment", "CreateMenuFragment"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity.getWindow().getDecorView(), buttons[i]);
            assertEquals(tags[i], AppHost.visibleTag(activity));
            click(activity.getWindow().getDecorView(), R.id.back_button);
            assertEquals("ShimejiSelectorFragment", AppHost.visibleTag(activity));
        }
        // The World screen is left with system back instead, and needs an idle before the selector
        // shows again.
        click(activity.getWindow().getDecorView(), R.id.next_button);
        assertEquals("WorldFragment", AppHost.visibleTag(activity));
        activity.onBackPressed();
        AppHost.idle();
        assertEquals("ShimejiSelectorFragment", AppHost.visibleTag(activity));
    }

    @Test
    public void downloadOpensThePageInTheBrowserOrSaysNoLinkFound() {
        MainActivity activity = AppHost.startApp(true).get();
        // The fab opens the create menu, and its download_button opens the download screen. On
        // that screen the same id then starts an ACTION_VIEW intent for the page.
        click(activity.getWindow().getDecorView(), R.id.fab);
        click(activity.getWindow().getDecorView(), R.id.download_button);
        assertEquals("ShimejiDownloadFragment", AppHost.visibleTag(activity));

        click(activity.getWindow().getDecorView(), R.id.download_button);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // With activity checking on, Robolectric throws when no activity resolves the intent, as
        // with no browser installed. The app then shows "No link found." in a dialog.
        shadowOf(AppHost.app()).checkActivities(true);
        click(activity.getWindow().getDecorView(), R.id.download_button);
        assertEquals("No link found.", ((TextView) dialogView(R.id.message_textView)).getText().toString());
    }
}
