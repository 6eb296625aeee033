/*
 * Starts the app the way a user would and reports what its screen shows, run as a Robolectric test
 * from the command line rather than as a check. start() saves the requested step number in
 * AppPrefs before the launcher activity is built, so the app opens at that step. It then drives
 * the main looper long enough for feeds and images to arrive. Finally it prints the visible texts
 * and buttons through the recursive print() walk and writes the activity's window to a PNG file.
 */
package android.com.sidheinteractive.sif.DR;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The host's part, for README's start command (not one of the tests): launches the app from its
 * manifest's launcher at step -Dstep=N (default 0), prints the shown step's visible texts and
 * buttons, and writes a PNG of the screen to target/step-N.png. Start the feed server first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read from the "step" system property (-Dstep=N) and defaulting to 0; it must be stored
        // before the activity is built, because the activity reads the saved step when it starts.
        int step = Integer.getInteger("step", 0);
        AppPrefs.setNumberStep(step);
        // The launcher activity's class is taken from this intent, so a manifest without a
        // launcher activity gives null here and the test fails with an exception.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Lets the feeds and images of the step arrive.
        for (int i = 0; i < 30; i++) {
            // Each pass runs the main-looper tasks already posted, then sleeps so work on other
            // threads can post its results; 30 passes of 100 ms give about three seconds in all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is still showing is taken to be what the user sees; otherwise the
        // activity's own window is used.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        System.out.println("Step " + step + ": " + AppPrefs.getNavigationTypeStep());
        print(activity.getWindow().getDecorView());
        // Compared by reference, so the dialog's texts are printed separately only when a dialog
        // window was chosen above.
        if (screen != activity.getWindow().getDecorView()) {
            System.out.println("Dialog:");
            print(screen);
        }
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because Bitmap.createBitmap rejects a width or
        // height of zero, as in a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; otherwise the FileOutputStream constructor
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/step-" + step + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/step-" + step + ".png");
    }

    /**
     * Skips a view that is not shown, together with its whole subtree. Button is tested before
     * TextView because Button is a TextView subclass, so buttons print in brackets with a disabled
     * mark. A TextView with empty text prints nothing, and any other leaf view prints nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
