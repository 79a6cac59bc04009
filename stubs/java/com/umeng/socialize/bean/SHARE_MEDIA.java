/* Stand-in for Umeng's SHARE_MEDIA (Umeng share is not served here): the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
