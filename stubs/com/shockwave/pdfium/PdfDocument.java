// Stand-in for pdfium-android's open document (see PdfiumCore): the file's bytes, its pages' sizes in points and,
// where PDFBox runs, its PDFBox document.
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    final byte[] data;
    /** Each page's width and height in points. */
    final float[][] pageSizes;
    /** PDFBox's document, or null where PDFBox does not run. */
    final PdfBoxPages pdfBox;

    PdfDocument(byte[] data, float[][] pageSizes, PdfBoxPages pdfBox) {
        this.data = data;
        this.pageSizes = pageSizes;
        this.pdfBox = pdfBox;
    }

    public boolean hasPage(int index) {
        return index >= 0 && index < pageSizes.length;
    }

    public static class Meta {
        String title = "";

        public String getTitle() {
            return title;
        }
    }

    /** A table-of-contents entry; the stand-in reads none. */
    public static class Bookmark {
        public List<Bookmark> getChildren() {
            return new ArrayList<>();
        }

        public boolean hasChildren() {
            return false;
        }

        public String getTitle() {
            return "";
        }

        public long getPageIdx() {
            return 0;
        }
    }

    /** A link on a page; the stand-in reads none. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public RectF getBounds() {
            return bounds;
        }
    }
}
