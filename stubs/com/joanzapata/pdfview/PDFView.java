// Stand-in for the PDF renderer (com.joanzapata.pdfview): no registry serves it and its native decoder
// cannot run on a JVM. It counts the file's pages with PDFBox, draws nothing, and turns pages on swipes.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFView extends View {
    private File file;
    private int defaultPage = 1;
    private boolean swipeVertical;
    private OnPageChangeListener onPageChangeListener;
    private int page;
    private int pageCount;
    private float touchStart;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public PDFView fromFile(File file) {
        this.file = file;
        return this;
    }

    public PDFView defaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
        return this;
    }

    public PDFView swipeVertical(boolean swipeVertical) {
        this.swipeVertical = swipeVertical;
        return this;
    }

    public PDFView onPageChange(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public void load() {
        pageCount = 0;
        try (PDDocument document = PDDocument.load(file)) {
            pageCount = document.getNumberOfPages();
        } catch (IOException e) {
            Log.e("PDFView", "Cannot read " + file, e);
            return;
        }
        showPage(defaultPage);
    }

    private void showPage(int wanted) {
        page = Math.max(1, Math.min(pageCount, wanted));
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageCount);
    }

    // Up (left when horizontal) is the next page.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float at = swipeVertical ? event.getY() : event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStart = at;
        } else if (event.getAction() == MotionEvent.ACTION_UP && pageCount > 0 && at != touchStart) {
            // Any release away from the press point turns exactly one page, clamped to the first
            // and last. The real view pans and zooms under the finger instead.
            showPage(at < touchStart ? page + 1 : page - 1);
        }
        return true;
    }
}
