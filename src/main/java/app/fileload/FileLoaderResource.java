/*
 * Passes the file straight to the g7.b_2 constructor and adds no behaviour.
 */
package app.fileload;

import java.io.File;

public class FileLoaderResource extends g7.b_2 {
    public FileLoaderResource(File file) {
        super(file);
    }
}
