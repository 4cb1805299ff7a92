package com.cyrotec.shangji.Event;

/**
 * The comment list could not be loaded.
 */
public class CommentRefreshError {
}
