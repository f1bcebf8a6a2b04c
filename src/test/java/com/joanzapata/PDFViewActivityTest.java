/*
 * Robolectric tests that open PDFViewActivity_ with extras from StartViewer.intent and check the
 * window title, the top bar, the back arrow, swipe page turns and the about document reached from
 * the menu. The title names sample.pdf and the current page over the page count, whatever file is
 * passed. Each test builds its activity through start, which can first write a three-page PDF into
 * a per-test temporary folder. StaticData.jsonObject is static and shared by every activity, so
 * the test that sets it puts an empty object back in a finally block.
 */
package com.joanzapata;

import static com.joanzapata.PDFViewActivity.getObjColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.listasiptv.R;
import com.appypie.snappy.utils.StaticData;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PDFViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes three.pdf only when pdf is true, so with false the intent names a file that does not
     * exist. The background is always rgb(0,0,255), which is why the colour test expects blue.
     * setup() takes the activity through create, start and resume before returning.
     */
    private ActivityController<PDFViewActivity_> start(boolean pdf, String textColor, String title) throws Exception {
        File file = new File(folder.getRoot(), "three.pdf");
        if (pdf) {
            try (PDDocument document = new PDDocument()) {
                for (int i = 0; i < 3; i++) document.addPage(new PDPage());
                document.save(file);
            }
        }
        return Robolectric.buildActivity(PDFViewActivity_.class,
                StartViewer.intent(file.getPath(), textColor, "rgb(0,0,255)", title)).setup();
    }

    private static void swipe(Activity activity, float fromY, float toY) {
        View pdfView = activity.findViewById(R.id.pdfView);
        // Only a down and an up event are sent, at the same x and different y, with nothing
        // between them. The swipe test shows that an upward stroke, from 300 to 100, turns
        // forward.
        pdfView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        pdfView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void opensTheDocumentOrStaysOpenWithoutIt() throws Exception {
        // A missing file leaves the title with no page part, and the activity stays open.
        Activity missing = start(false, "#fff", null).get();
        assertEquals("sample.pdf", missing.getTitle());
        assertFalse(missing.isFinishing());
        assertEquals("sample.pdf 1 / 3", start(true, "#fff", null).get().getTitle());
    }

    @Test
    public void dressesTheTopBarFromTheExtras() throws Exception {
        // The same red, written with a hash, without one and in six-digit form, must give the same
        // colour each time.
        for (String red : new String[] {"#f00", "f00", "#ff0000"}) {
            Activity activity = start(true, red, "Menu").get();
            TextView name = activity.findViewById(R.id.docNameText);
            assertEquals("Menu", name.getText().toString());
            assertEquals(Color.RED, name.getCurrentTextColor());
            assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.topBar).getBackground()).getColor());
        }
        assertEquals("", ((TextView) start(true, "#fff", null).get().findViewById(R.id.docNameText)).getText());
    }

    @Test
    public void getObjColorReadsRgbaRgbAndHex() {
        // Alpha in rgba is dropped here, so 0.5 still yields an opaque colour.
        assertEquals(Color.rgb(10, 20, 30), getObjColor("rgba(10, 20, 30, 0.5)"));
        // A zero alpha is the exception and yields black, not white.
        assertEquals(Color.BLACK, getObjColor("rgba(255,255,255,0)"));
        assertEquals(Color.rgb(1, 2, 3), getObjColor("rgb(1,2,3)"));
        assertEquals(0xff12ab34, getObjColor("#12ab34"));
        // Three hex digits are doubled one by one, so abc becomes aabbcc; two digits, an unknown
        // word and null all fall back to black.
        assertEquals(0xffaabbcc, getObjColor("#abc"));
        assertEquals(Color.BLACK, getObjColor("#ab"));
        assertEquals(Color.BLACK, getObjColor("blue-ish"));
        assertEquals(Color.BLACK, getObjColor(null));
    }

    @Test
    public void backArrowShowsTheAppImageOrTheDefaultAndCloses() throws Exception {
        Activity plain = start(true, "#fff", null).get();
        ImageView back = plain.findViewById(R.id.back);
        // With no headerBackNav in StaticData, the arrow comes from the bundled resource.
        assertEquals(R.drawable.ic_arrow_left_white, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        assertTrue(plain.isFinishing());

        // The path is relative to the working directory, so the test must run from the module
        // root.
        File image = new File("src/main/res/drawable/ic_arrow_left_white.png");
        StaticData.jsonObject = new JSONObject().put("appData", new JSONObject().put("headerBackNav", image.getAbsolutePath()));
        try {
            // Glide loads the file asynchronously, so backArrow polls until the drawable is set.
            assertTrue(StartViewer.backArrow(start(true, "#fff", null).get()).getDrawable() instanceof GlideDrawable);
        } finally {
            StaticData.jsonObject = new JSONObject();
        }
    }

    @Test
    public void swipesTurnPagesAndRecreationKeepsThePage() throws Exception {
        ActivityController<PDFViewActivity_> controller = start(true, "#fff", null);
        // A downward stroke on the first page stays on page 1, because pages are clamped at the
        // ends.
        swipe(controller.get(), 100, 300);
        assertEquals("sample.pdf 1 / 3", controller.get().getTitle());
        swipe(controller.get(), 300, 100);
        assertEquals("sample.pdf 2 / 3", controller.get().getTitle());
        // The page survives the activity being destroyed and rebuilt.
        controller.recreate();
        assertEquals("sample.pdf 2 / 3", controller.get().getTitle());
    }

    @Test
    public void aboutOpensFromTheMenuAndBackReturnsToTheSample() throws Exception {
        Activity activity = start(true, "#fff", null).get();
        // Leaving page 1 first shows that returning from about reopens the sample at page 1, not
        // at the page left.
        swipe(activity, 300, 100);
        assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.about)));
        assertEquals("about.pdf 1 / 3", activity.getTitle());
        activity.onBackPressed();
        assertEquals("sample.pdf 1 / 3", activity.getTitle());
        assertFalse(activity.isFinishing());
        // Only the second back press, with no about document open, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
