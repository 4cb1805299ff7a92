package com.cyrotec.shangji.Event;

/**
 * A question was asked, so the answers list reloads.
 */
public class CommentSucceed {
}
