// Stand-in for the PDF renderer's listener (com.joanzapata.pdfview), which no registry serves.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    /** Pages are counted from 1. */
    void onPageChanged(int page, int pageCount);
}
