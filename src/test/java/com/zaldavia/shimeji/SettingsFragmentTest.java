/*
 * Robolectric tests for the settings screen, which setUp opens fresh before each test from the
 * home screen's settings_button. Each test changes one control and checks what it leads to: the
 * preferences file named after the package, an UPDATE_SETTINGS start of the service, the mute
 * flag, the size preview, or a dialog when no browser can open a link.
 */
package com.zaldavia.shimeji;

import static com.zaldavia.shimeji.AppHost.click;
import static com.zaldavia.shimeji.AppHost.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity activity;
    private View root;

    @Before
    public void openSettings() {
        activity = AppHost.startApp(true).get();
        root = activity.getWindow().getDecorView();
        click(root, R.id.settings_button);
    }

    /**
     * This preferences file is named after the package and opened in private mode 0;
     * ShimejiServiceTest writes the same file.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences(activity.getPackageName(), 0);
    }

    @Test
    public void switchesSaveTheirSettingAndTellTheService() {
        // Switch ids and preference keys are paired by index. Each switch must start exactly one
        // UPDATE_SETTINGS service intent: they are read one per switch from the started-service
        // queue, so an extra or a missing intent shifts every later check.
        int[] switches = {R.id.pass_switch, R.id.ceiling_switch, R.id.cloning_switch};
        String[] keys = {"PassSettings", "CeilingSettings", "CloneSettings"};
        for (int i = 0; i < switches.length; i++) {
            ((CompoundButton) root.findViewById(switches[i])).setChecked(true);
            assertTrue(prefs().getBoolean(keys[i], false));
            assertEquals("UPDATE_SETTINGS", shadowOf(AppHost.app()).getNextStartedService().getAction());
        }
        ((CompoundButton) root.findViewById(R.id.mute_toggle)).setChecked(true);
        assertTrue(ShimejiUtils.isMusicMuted(activity));
    }

    @Test
    public void sizeSliderPreviewShowsTheSizeThatIsSaved() {
        SeekBar seekBar = root.findViewById(R.id.size_seekbar);
        View sample = root.findViewById(R.id.sample_imageView);
        int fullSize = activity.getResources().getDimensionPixelSize(R.dimen.shimeji_size);

        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand.
        // A progress of 270 is saved as size 2.0, and the preview's width becomes twice the
        // shimeji_size dimension.
        seekBar.setProgress(270);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);

        assertEquals(2.0f, ShimejiUtils.getSizeSetting(activity), 0.001f);
        assertEquals(fullSize * 2, sample.getLayoutParams().width);
    }

    @Test
    public void creditLinkWithoutABrowserSaysNoLinkFound() {
        // With activity checking on, no browser resolves the credit link, so the app falls back to
        // the "No link found." dialog.
        shadowOf(AppHost.app()).checkActivities(true);
        click(root, R.id.lancrab_credit_textView);
        assertEquals("No link found.", ((TextView) dialogView(R.id.message_textView)).getText().toString());
    }
}
