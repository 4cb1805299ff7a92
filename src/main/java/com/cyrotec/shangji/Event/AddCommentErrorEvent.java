package com.cyrotec.shangji.Event;

/**
 * A comment could not be added (all-comments screen).
 */
public class AddCommentErrorEvent {
}
