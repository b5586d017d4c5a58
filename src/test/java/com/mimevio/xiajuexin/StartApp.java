/*
 * Starts MainActivity under Robolectric against the shared test server, after resetting the app's
 * singletons and granting the device id and permissions. It then gives the first requests about
 * three seconds to come back, lays the window out at 1080×1920 and draws it into a bitmap saved as
 * target/start/main.png. Last, it walks the view tree and writes each shown, non-empty text to
 * target/start/texts.txt.
 */
package com.mimevio.xiajuexin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevio.xiajuexin.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start command (see README): MainActivity against the backend replacement, leaving a picture
 * of its window and its visible texts under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // Lets the first requests come back and the tabs show what they loaded.
        long end = System.currentTimeMillis() + 3000;
        // No single condition marks the screen as loaded, so the loop idles the main looper every
        // 50 ms for three seconds. waitFor with an always-true condition runs the looper once and
        // returns, which delivers any answers the io threads have handed over.
        while (System.currentTimeMillis() < end) {
            AppTestSupport.waitFor(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out with exact specs makes the decor view fill exactly the
        // 1080×1920 bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            writeTexts(root, out);
        }
        System.out.println("start: wrote " + new File(dir, "main.png").getAbsolutePath());
    }

    private static void writeTexts(View view, PrintWriter out) {
        // A view that is not shown is skipped together with its whole subtree. isShown is also
        // false when an ancestor is hidden, so texts on hidden tabs are left out.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their texts are written too, one per line, in
        // depth-first tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
