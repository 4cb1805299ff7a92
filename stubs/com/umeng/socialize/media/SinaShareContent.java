// Stands in for Umeng social's SinaShareContent: what is shared to Sina Weibo.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
