/*
 * Pairs one Story with its list of Comment objects for the detail page.
 */
package com.cyrotec.shangji.Bean;

import java.util.List;

/**
 * Story detail page: the story and its comments.
 */
public class StoryDetails {
    private Story story;
    /**
     * Unlike GoodsDetails, this list starts as null, so read it with a null check.
     */
    private List<Comment> comments;

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
