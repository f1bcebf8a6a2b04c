/*
 * A Robolectric test class that doubles as a launcher for the viewer. intent packs the four extras
 * the activity reads, backArrow waits for the asynchronous back-arrow image, and start opens the
 * viewer from system properties, prints its title and top bar text and can save a PNG of the
 * window. Native graphics mode makes drawing into a Bitmap produce real pixels.
 */
package com.joanzapata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.listasiptv.R;
import com.appypie.snappy.utils.StaticData;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Opens the viewer as the app's screen that links to a PDF does (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartViewer {
    static Intent intent(String pdf, String textColor, String backgroundColor, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), PDFViewActivity_.class)
                .putExtra("pdfUrls", pdf)
                .putExtra("headerBarTextColor", textColor)
                .putExtra("headerBarBackgroundColor", backgroundColor)
                .putExtra("pagetitle", title);
    }

    /** Runs the main looper until Glide's load has put an image into the back arrow. */
    static ImageView backArrow(Activity activity) throws InterruptedException {
        ImageView back = activity.findViewById(R.id.back);
        // Polls at most 200 rounds of 50 ms, about ten seconds; idling the main looper runs
        // Glide's posted callbacks. The view is returned even if it is still empty.
        for (int i = 0; back.getDrawable() == null && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return back;
    }

    @Test
    public void start() throws Exception {
        String appData = System.getProperty("appData");
        // Replaces the shared app data for the rest of this JVM. Properties left unset below
        // become null extras.
        if (appData != null) StaticData.jsonObject = new JSONObject(Files.readString(Path.of(appData)));
        Activity activity = Robolectric.buildActivity(PDFViewActivity_.class, intent(System.getProperty("pdf"),
                System.getProperty("headerBarTextColor"), System.getProperty("headerBarBackgroundColor"),
                System.getProperty("pagetitle"))).setup().get();
        // Waiting first lets the printed state and the screenshot include the back arrow.
        backArrow(activity);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Top bar: " + ((TextView) activity.findViewById(R.id.docNameText)).getText());
        if (System.getProperty("shot") == null) return;
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
