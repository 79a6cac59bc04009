/* Stand-in for PictureSelector's PictureFileUtils (not served here). */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    /** Deletes the files left in the app's external cache folder (the picker's camera and crop output). */
    public static void deleteCacheDirFile(Context context) {
        File dir = context.getExternalCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
