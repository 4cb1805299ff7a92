/*
 * Serializable holder of one comment: author id, name and picture, text, creation time, the
 * referred user, an official reply, and two separate like tallies.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * One comment. likeCount/liked count likes by users (questions), likeCountDevice/hasLiked likes
 * by device (other modules).
 */
public class Comment implements Serializable {
    private String id;
    /**
     * A boxed Long, so it can be null; unboxing a null value into a long throws
     * NullPointerException.
     */
    private Long userid;
    private String username;
    private String userPicture;
    private String content;
    private long createtime;
    /**
     * The referred user's id is text, unlike the author's Long userid, so the two cannot be
     * compared directly.
     */
    private String refererUid;
    private String refererUName;
    private String officialReply;
    /**
     * The user pair (likeCount, liked) and the device pair (likeCountDevice, hasLiked) are
     * independent. Setting one pair leaves the other untouched, so code that updates likes after a
     * tap must choose the pair that matches the module.
     */
    private int likeCount;
    private boolean liked;
    private int likeCountDevice;
    /**
     * Its getter is isHasLiked, following the is-prefix pattern for boolean properties.
     */
    private boolean hasLiked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getRefererUid() {
        return refererUid;
    }

    public void setRefererUid(String refererUid) {
        this.refererUid = refererUid;
    }

    public String getRefererUName() {
        return refererUName;
    }

    public void setRefererUName(String refererUName) {
        this.refererUName = refererUName;
    }

    public String getOfficialReply() {
        return officialReply;
    }

    public void setOfficialReply(String officialReply) {
        this.officialReply = officialReply;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeCountDevice() {
        return likeCountDevice;
    }

    public void setLikeCountDevice(int likeCountDevice) {
        this.likeCountDevice = likeCountDevice;
    }

    public boolean isHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }
}
