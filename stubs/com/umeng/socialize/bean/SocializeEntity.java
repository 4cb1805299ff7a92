// Stands in for Umeng social's SocializeEntity: the shared item handed back with a share result.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

public class SocializeEntity {
    public final BaseShareContent content;

    public SocializeEntity(BaseShareContent content) {
        this.content = content;
    }
}
