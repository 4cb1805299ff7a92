package com.cyrotec.shangji.Event;

/**
 * A comment was added (all-comments screen).
 */
public class AddCommentSuccessEvent {
}
