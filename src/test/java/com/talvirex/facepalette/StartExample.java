/*
 * Launches the app's launcher activity under Robolectric on a fixed 360x640 dp xhdpi screen. It
 * waits until a ViewPager in the view tree has pages and showsImage accepts it, then prints every
 * shown non-empty TextView and draws the decor view into a PNG. pagerFilled and printTexts both
 * walk the view tree depth-first, and pagerFilled also stores the pager's page count in the static
 * field pages.
 */
package com.talvirex.facepalette;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start example (README): the launcher screen against the stand-in API server, its texts
 * printed and its picture saved as target/start-screen.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppFlow {

    /**
     * Overwritten by pagerFilled at each pager it reaches, so it holds the count from the latest
     * check; 0 when the pager has no adapter.
     */
    private static int pages;

    @Test
    public void start() throws Exception {
        // The activity comes from the package manager's launch intent rather than a named class,
        // so whichever activity the manifest marks for launch is tested.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> pagerFilled(root));
        // One more simulated second on the main looper lets posted work settle before texts are
        // read and the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen: " + type.getSimpleName() + ", splash pages from the server: " + pages);
        printTexts(root);
        // 360x640 dp at xhdpi (2 pixels per dp) is 720x1280 pixels; the bitmap takes the decor
        // view's laid-out size, and NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there; PNG
        // is lossless, so the quality value 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    /** True once a page of a pager shows its image. */
    private static boolean pagerFilled(View view) {
        // A pager settles its own branch: its children are not searched for another pager.
        if (view instanceof ViewPager) {
            pages = ((ViewPager) view).getAdapter() == null ? 0 : ((ViewPager) view).getAdapter().getCount();
            return pages > 0 && showsImage(view);
        }
        // Other groups are searched child by child, stopping at the first filled pager; a leaf
        // that is not a pager gives false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pagerFilled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // isShown() also requires every ancestor to be visible, so text inside hidden views is
        // skipped even though the walk still enters them.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
