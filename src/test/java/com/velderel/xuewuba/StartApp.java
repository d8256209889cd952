package com.velderel.xuewuba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velderel.xuewuba.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device does (README: mvn -B test -Dtest=StartApp): the backend stand-in on loopback,
 * the launcher intent to the launcher activity, then every activity the app itself starts, printing each
 * screen's text and saving it as target/screens/NN-Name.png. It starts the app twice: a first start, then
 * the next one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private int shot;

    @Test
    public void start() throws Exception {
        new File("target/screens").mkdirs();
        for (int run = 1; run <= 2; run++) {
            System.out.println("==== start " + run);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity a = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
            for (int i = 0; i < 4 && a != null; i++) {
                show(a);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
                settle();
                Intent next = shadowOf(a).getNextStartedActivity();
                a = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    private void show(Activity a) throws Exception {
        settle();
        View decor = a.getWindow().getDecorView();
        System.out.println("-- " + a.getClass().getSimpleName() + ": " + texts(decor));
        Bitmap b = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File f = new File("target/screens", String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + f);
    }
}
