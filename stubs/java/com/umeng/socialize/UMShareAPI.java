/* Stand-in for Umeng's UMShareAPI (Umeng share is not served here): as on a phone without WeChat or QQ, no share client is installed. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** 没有可用的分享客户端 */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** 分享从不打开客户端，所以没有要接收的结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            instance = null;
        }
    }
}
