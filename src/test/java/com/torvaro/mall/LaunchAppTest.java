/*
 * Launches whichever activity the manifest marks as LAUNCHER, both as a smoke test and as a
 * screenshot tool. It starts the test server, asks the package manager for the launch intent,
 * loads the activity class by name and runs it through setup, then lets pending work finish with
 * TestSupport.settle. The decor view is walked to print every visible non-empty text, then drawn
 * into a bitmap in native graphics mode on a fixed 360x640 dp xhdpi screen and saved as a PNG.
 */
package com.torvaro.mall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app": starts the backend stand-in, resolves the LAUNCHER activity from the manifest, launches it under Robolectric,
 * prints the visible texts and writes target/screenshots/launch.png.
 * Run alone with: mvn -q test -Dtest=LaunchAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {

    @Test
    public void launchAndScreenshot() throws Exception {
        // The server is started before the activity, so any request made during setup finds it
        // running.
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A null intent means the manifest has no LAUNCHER activity; the assert fails with that
        // message before the next line would throw a NullPointerException.
        assertNotNull("no LAUNCHER activity in manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        TestSupport.settle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Launched " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        printTexts(root, "  ");

        // The size comes from the laid-out decor view, and createBitmap rejects a zero width or
        // height, so this line also fails if layout did not happen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The result of mkdirs is ignored; if the folder cannot be created, the FileOutputStream
        // below throws.
        dir.mkdirs();
        File png = new File(dir, "launch.png");
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + png.length() + " bytes)");
        // More than 1000 bytes is a coarse check that the PNG holds a real picture.
        assertTrue(png.length() > 1000);
    }

    private static void printTexts(View v, String indent) {
        // A hidden or gone view is skipped together with its whole subtree, so only texts a user
        // could see are printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Every child gets the same indent, so the output is a flat depth-first list, not an
            // indented tree.
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }
}
