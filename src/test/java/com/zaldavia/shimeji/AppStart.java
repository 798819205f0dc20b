/*
 * Launches the app through AppHost with storage granted and delivers its service intents. It then
 * prints selected log lines, whether the billing client is ready, the visible fragment tag and
 * each visible non-empty text, and writes a PNG of the window to target/start-screen.png.
 */
package com.zaldavia.shimeji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavia.shimeji.billing.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (not a test; run it with the README's start command): starts
 * MainActivity as the launcher would, prints the visible screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.startApp(true).get();
        AppHost.deliverServiceIntents();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // matches needs the whole tag to equal one of the three names, so a tag that only
            // contains one of them is not printed.
            if (item.tag.matches("FirebaseDatabase|ShimejiUtils|BillingClient")) {
                System.out.println("Log " + item.tag + ": " + item.msg);
            }
        }
        System.out.println("Billing client connected: "
                + BillingManager.getInstance(activity).getBillingClient().isReady());
        System.out.println("Visible fragment: " + AppHost.visibleTag(activity));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Uses the decor view's laid-out size from setup. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // exist or FileOutputStream throws FileNotFoundException.
        File picture = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + picture.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Returns for an invisible or gone view before reaching its children, so its whole subtree
        // is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        // Walks the children depth-first in index order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
