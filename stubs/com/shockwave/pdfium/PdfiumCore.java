// Stand-in for pdfium-android's PdfiumCore (com.github.mhiew:pdfium-android), the renderer android-pdf-viewer draws
// with. The served library renders through native libraries built for Android devices only, which cannot load on this
// build's host (Robolectric on the JVM). This replacement has the members the viewer calls: it hands the document on to
// Apache PDFBox (PdfBoxPages) where PDFBox runs, and else reads the page count and sizes from the file itself and
// draws each page plainly (white, with its number).
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]");
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return newDocument(out.toByteArray(), password);
        }
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        if (data.length < 5 || !new String(data, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-")) throw new IOException("File not in PDF format or corrupted.");
        try {
            PdfBoxPages pages = new PdfBoxPages(data, password);
            return new PdfDocument(data, pages.pageSizes(), pages);
        } catch (LinkageError e) {
            // no PDFBox here (no java.awt): the file's own page objects, each as large as the first media box
            String text = new String(data, StandardCharsets.ISO_8859_1);
            Matcher box = MEDIA_BOX.matcher(text);
            float[] size = box.find()
                    ? new float[] {Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)), Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))}
                    : new float[] {595, 842};
            int count = 0;
            for (Matcher page = PAGE.matcher(text); page.find(); ) count++;
            float[][] sizes = new float[count][];
            for (int i = 0; i < count; i++) sizes[i] = size;
            return new PdfDocument(data, sizes, null);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.length;
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] size = doc.pageSizes[index];
        return new Size(Math.round(size[0] * dpi / 72f), Math.round(size[1] * dpi / 72f));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
        float[] size = doc.pageSizes[pageIndex];
        if (doc.pdfBox != null) {
            try {
                doc.pdfBox.render(bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, size[0], size[1]);
                return;
            } catch (IOException e) {
                // drawn plainly below
            }
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(drawSizeY / 30f);
        canvas.drawText(String.valueOf(pageIndex + 1), startX + drawSizeX / 2f, startY + drawSizeY / 2f, paint);
    }

    public void closeDocument(PdfDocument doc) {
        if (doc.pdfBox == null) return;
        try {
            doc.pdfBox.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        PdfDocument.Meta meta = new PdfDocument.Meta();
        if (doc.pdfBox != null) meta.title = doc.pdfBox.title();
        return meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /** A page rectangle (in points) in the device's pixels of the page drawn at sizeX x sizeY from startX, startY. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, RectF coords) {
        float[] size = doc.pageSizes[pageIndex];
        float sx = sizeX / size[0];
        float sy = sizeY / size[1];
        return new RectF(startX + coords.left * sx, startY + (size[1] - coords.top) * sy, startX + coords.right * sx, startY + (size[1] - coords.bottom) * sy);
    }
}
