package com.cyrotec.shangji.push;

/**
 * One row of the "message" table: a received push message kept as its JSON text.
 */
public class CustomMessage {
    private int id;
    /**
     * The whole push message as JSON text; UMessage is read back from this string.
     */
    private String content;
    private String time;
    private String type;
    private String uid;
    /**
     * A new object starts with read false, so a message counts as unread until this is set.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * "0" marks a system message, anything else a comment message.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
