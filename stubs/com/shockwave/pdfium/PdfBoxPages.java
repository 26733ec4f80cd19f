// Part of the pdfium-android stand-in (see PdfiumCore): the pages of a document read and drawn by Apache PDFBox, which
// runs where java.awt does (the JVM host). Kept apart so that PdfiumCore loads where PDFBox cannot run.
package com.shockwave.pdfium;

import android.graphics.Bitmap;

import org.apache.fontbox.FontBoxFont;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.CIDFontMapping;
import org.apache.pdfbox.pdmodel.font.FontMapper;
import org.apache.pdfbox.pdmodel.font.FontMappers;
import org.apache.pdfbox.pdmodel.font.FontMapping;
import org.apache.pdfbox.pdmodel.font.PDCIDSystemInfo;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

class PdfBoxPages {
    static {
        FontMappers.set(new DeviceFonts(FontMappers.instance()));
    }

    private final PDDocument document;
    private final PDFRenderer renderer;

    PdfBoxPages(byte[] data, String password) throws IOException {
        document = Loader.loadPDF(data, password == null ? "" : password);
        renderer = new PDFRenderer(document);
    }

    float[][] pageSizes() {
        float[][] sizes = new float[document.getNumberOfPages()][];
        for (int i = 0; i < sizes.length; i++) {
            PDRectangle box = document.getPage(i).getMediaBox();
            boolean turned = document.getPage(i).getRotation() % 180 != 0;
            sizes[i] = turned ? new float[] {box.getHeight(), box.getWidth()} : new float[] {box.getWidth(), box.getHeight()};
        }
        return sizes;
    }

    String title() {
        String title = document.getDocumentInformation().getTitle();
        return title == null ? "" : title;
    }

    /** Draws the page, scaled to sizeX x sizeY pixels with its corner at startX, startY, into the bitmap. */
    void render(Bitmap bitmap, int page, int startX, int startY, int sizeX, int sizeY, float widthPoints, float heightPoints) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        // PDFBox clears the page to the background colour first (black unless set)
        graphics.setBackground(Color.WHITE);
        graphics.translate(startX, startY);
        renderer.renderPageToGraphics(page, graphics, sizeX / widthPoints, sizeY / heightPoints);
        graphics.dispose();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    void close() throws IOException {
        document.close();
    }

    /**
     * PDFBox's fonts are the host's; a Chinese, Japanese or Korean font that a PDF names without embedding it (a reader's
     * own, such as STSong-Light), which the host lacks, is drawn in the device's Chinese font (Noto Sans CJK SC, in
     * /system/fonts, or where the host keeps the device's fonts), by each character's Unicode, as a reader on the device
     * would.
     */
    private static final class DeviceFonts implements FontMapper {
        private final FontMapper host;
        private TrueTypeFont fallback;

        DeviceFonts(FontMapper host) {
            this.host = host;
        }

        @Override
        public FontMapping<TrueTypeFont> getTrueTypeFont(String baseFont, PDFontDescriptor fontDescriptor) {
            return host.getTrueTypeFont(baseFont, fontDescriptor);
        }

        @Override
        public FontMapping<FontBoxFont> getFontBoxFont(String baseFont, PDFontDescriptor fontDescriptor) {
            return host.getFontBoxFont(baseFont, fontDescriptor);
        }

        @Override
        public CIDFontMapping getCIDFont(String baseFont, PDFontDescriptor fontDescriptor, PDCIDSystemInfo cidSystemInfo) {
            CIDFontMapping found = host.getCIDFont(baseFont, fontDescriptor, cidSystemInfo);
            TrueTypeFont device = found.isFallback() ? fallback() : null;
            return device == null ? found : new CIDFontMapping(null, device, true);
        }

        private synchronized TrueTypeFont fallback() {
            if (fallback != null) return fallback;
            File file = new File(System.getProperty("robolectric.nativeruntime.fontdir", "/system/fonts/"), "NotoSansCJK-Regular.ttc");
            try {
                // the collection stays open: its fonts read their glyphs from the file
                if (file.isFile()) fallback = new TrueTypeCollection(file).getFontByName("NotoSansCJKsc-Regular");
            } catch (IOException e) {
                // the host's own fallback then
            }
            return fallback;
        }
    }
}
