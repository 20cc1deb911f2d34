/*
 * Launches MainActivity under Robolectric against the stub server, then keeps opening each
 * activity the shown one starts while it finishes, so it ends on the first screen that stays open.
 * That screen's decor view is drawn into a bitmap and saved as a PNG, and its class, visible text
 * and image path are printed.
 */
package com.lanrolor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host launches the launcher activity against the server stand-in,
 * follows the screen it opens, and prints that screen, its visible text, and a screenshot path.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // The loop stops as soon as the current screen stays open, or when it finishes without
        // starting anything.
        while (shown.isFinishing() && next != null) {
            // The next class is loaded from the intent's component name, and the intent itself is
            // passed on, so its extras reach the new screen.
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            next = shadowOf(shown).getNextStartedActivity();
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + shown.getClass().getName());
        System.out.println("text:\n" + visibleText(shown));
        System.out.println("screenshot: target/start.png");
    }
}
