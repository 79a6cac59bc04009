/* Stand-in for PictureSelector's entry point (old API; not served here): the gallery is the phone's own picker, opened with ACTION_GET_CONTENT for result. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** Reads the picked files from the picker's answer: file Uris in its ClipData, or one in its data. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        for (Uri uri : uris) {
            // Uses the Uri's path part even for content Uris; PictureSelector's own gallery gives
            // file paths.
            String path = uri.getPath();
            String type = URLConnection.guessContentTypeFromName(path);
            result.add(new LocalMedia(path, type != null ? type : "image/*"));
        }
        return result;
    }
}
