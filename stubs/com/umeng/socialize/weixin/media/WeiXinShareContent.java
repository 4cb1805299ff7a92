// Stands in for Umeng social's WeiXinShareContent: what is shared to a WeChat chat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
