// Part of the pdfium-android stand-in (see PdfiumCore): the pages of a document read and drawn by Apache PDFBox, which
// runs where java.awt does (the JVM host). Kept apart so that PdfiumCore loads where PDFBox cannot run.
package com.shockwave.pdfium;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

class PdfBoxPages {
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
        graphics.translate(startX, startY);
        renderer.renderPageToGraphics(page, graphics, sizeX / widthPoints, sizeY / heightPoints);
        graphics.dispose();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    void close() throws IOException {
        document.close();
    }
}
