package com.cyrotec.shangji.update;

import java.io.Serializable;

/**
 * The newest version as the server announces it; passed to UpdateActivity in the Intent.
 */
public class UpdataInfo implements Serializable {
    /**
     * The JSON is matched to these fields by their setters. Keys without a setter here, such as
     * result and version_code, are dropped, and renaming a setter drops its key too.
     */
    private String version;
    private String url;
    private String description;
    /**
     * 1 = the update is forced, 0 = it may wait.
     */
    private int isforce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsforce() {
        return isforce;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }
}
