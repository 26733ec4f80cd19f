/*
 * Adapts a File to the j_2 interface. The untyped a and b methods cast their argument to File and
 * delegate to handles and decode. Every file is accepted, and decoding wraps the file itself in a
 * FileLoaderResource.
 */
package app.fileload;

import a7.v;

import java.io.File;

import y6.h_2;
import y6.j_2;

public class FileLoader implements j_2 {
    @Override
    public boolean a(Object obj, h_2 options) {
        // An argument that is not a File fails with a ClassCastException here.
        return handles((File) obj, options);
    }

    @Override
    public v b(Object obj, int width, int height, h_2 options) {
        return decode((File) obj, width, height, options);
    }

    public v decode(File file, int width, int height, h_2 options) {
        // Width, height and options are ignored, so the resource carries only the file.
        return new FileLoaderResource(file);
    }

    public boolean handles(File file, h_2 options) {
        return true;
    }
}
