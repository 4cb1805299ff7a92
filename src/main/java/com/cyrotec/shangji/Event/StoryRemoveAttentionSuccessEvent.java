package com.cyrotec.shangji.Event;

/**
 * Unfollowing the personage of a story succeeded.
 */
public class StoryRemoveAttentionSuccessEvent {
}
