/*
 * Launches the app under Robolectric the way a device would, then reports the first screen. The
 * StubServer address is set first, and the launcher activity named by the package manager's launch
 * intent is built and set up. After a pause, the decor view is drawn into a bitmap and its visible
 * texts are printed. Any showing dialog is printed and drawn centred on top, and the result is
 * saved as target/screen.png.
 */
package com.smail.androidlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

/**
 * The README's start: runs the app in Robolectric as Android would (MyApplication from the manifest,
 * then the launcher activity), with the server stand-in on this machine. Prints what the screen shows
 * and writes target/screen.png. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before any activity exists, so anything reading netconfig.dev while the launcher
        // starts already gets the StubServer address.
        System.setProperty("netconfig.dev", StubServer.start());
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent gives the activity only as a class name, so it is loaded and narrowed
        // to Activity, letting Robolectric build it with that same intent.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The condition never holds, so this only gives start-up work up to 1500 ms before the
        // screen is read.
        AppHarness.waitFor(() -> false, 1500);

        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out here, since a zero width or height makes
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        root.draw(canvas);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + app.getClass().getName() + ")");
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("Dialog over it: " + dialog.getClass().getSimpleName());
            print(dialogRoot, "  ");
            // Shifts the canvas so the dialog sits centred: a 600-pixel-wide dialog over a
            // 720-pixel screen moves right by (720 - 600) / 2 = 60.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView prints its text, and any other view prints its content description in
        // brackets. Children keep the same indent, so the output is a flat depth-first list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
