package com.cyrotec.shangji.Event;

/**
 * Following the personage of a story succeeded.
 */
public class StoryAttentionSuccessEvent {
}
