// Stand-in for Umeng share's SHARE_MEDIA (not served on any registry here; no share service is rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
