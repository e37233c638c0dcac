package com.melleria.headandtail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric hosts the app as Android would, MainActivity starts and the
 * pack download settles, then the texts on the screen are printed and a screenshot is saved as
 * target/start.png. It asserts nothing. Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void startTheApp() throws Exception {
        start();
        settle(1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        for (TextView textView : views(root, TextView.class)) {
            if (textView.getText().length() > 0) {
                System.out.println("  " + textView.getText());
            }
        }
        System.out.println("Started for sign-in: " + shadowOf(activity).peekNextStartedActivity());

        // Needs the NATIVE graphics mode above for draw to fill real pixels. createBitmap throws
        // if the window has not been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Writes into target/, which must already exist; Maven creates it during the build.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
