package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class Tools {

    /** A file:// Uri of the file, as Android before 7.0 accepts it in intents. */
    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** True for null, "" and blank text. */
    public static boolean isStrEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }
}
