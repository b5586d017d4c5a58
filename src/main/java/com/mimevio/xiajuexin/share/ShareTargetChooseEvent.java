/*
 * Event that carries the chosen ShareType; the field is final and package-visible, and it is set
 * once in the constructor.
 */
package com.mimevio.xiajuexin.share;

import com.mimevio.xiajuexin.share.wechat.ShareToWx;

public class ShareTargetChooseEvent {
    final ShareToWx.ShareType type;

    public ShareTargetChooseEvent(ShareToWx.ShareType type) {
        this.type = type;
    }
}
