// Stands in for the common part of Umeng social's per-platform share contents.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String content;
    public String title;
    public String targetUrl;
    public UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
