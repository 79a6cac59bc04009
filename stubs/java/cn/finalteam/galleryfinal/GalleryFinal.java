/* Stand-in for GalleryFinal (not served here): a phone whose gallery answers only when a photo is picked through pick(path); until then the request waits. */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.Collections;
import java.util.List;

public class GalleryFinal {

    private static int pendingRequestCode;
    private static OnHanlderResultCallback pendingCallback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /** Opens the gallery for one photo; the callback hears of it when it is picked. */
    public static synchronized void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pendingRequestCode = requestCode;
        pendingCallback = callback;
    }

    /** The user picks a photo in the open gallery; false when none is open. */
    public static boolean pick(String photoPath) {
        OnHanlderResultCallback callback;
        int requestCode;
        synchronized (GalleryFinal.class) {
            callback = pendingCallback;
            requestCode = pendingRequestCode;
            pendingCallback = null;
        }
        if (callback == null) {
            return false;
        }
        callback.onHanlderSuccess(requestCode, Collections.singletonList(new PhotoInfo(photoPath)));
        return true;
    }
}
